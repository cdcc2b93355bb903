/*
 * Loads the recommendation page for TopFragment. A paged recommendation list comes through the
 * base list presenter, and a separate header request stores its result in recommendTopBean.
 * refresh reloads the list and then the header, so both parts update on each pull.
 */
package com.dorraria.ykcs.business.main.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.main.bean.RecommendBean;
import com.dorraria.ykcs.business.main.bean.RecommendTopBean;
import com.dorraria.ykcs.business.main.view.TopFragment;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopPresenter extends FBaseListPresenter<TopFragment, RecommendBean> {

    /**
     * Set only on a successful header reply; failures leave it as it was, which is null before the
     * first success.
     */
    public RecommendTopBean recommendTopBean;
    public void loadTop() {
        RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .getRecommendTop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<RecommendTopBean>() {
                    @Override
                    public void onSuccess(RecommendTopBean obj) {
                        recommendTopBean = obj;
                        // showHeadData is called on success, failure and error alike, so the
                        // header is drawn whatever the outcome.
                        getView().showHeadData();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        getView().showHeadData();
                    }
                    @Override
                    public void onError(String msg) {
                        getView().showHeadData();
                    }
                });
    }

    @Override
    public void onPageLoadSuc() {
        getView().showRecommendList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<RecommendBean>>> createObservable() {
        // pageNum and size come from the base list presenter.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getRecommendList(pageNum, size);
    }

    @Override
    public void refresh() {
        super.refresh();
        loadTop();
    }

    @Override
    public String getEmptyPageStr() {
        // Text the base shows when the list comes back empty.
        return "暂无推荐数据，点击刷新列表";
    }
}
