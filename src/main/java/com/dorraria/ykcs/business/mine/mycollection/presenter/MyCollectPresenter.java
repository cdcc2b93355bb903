/*
 * Loads the paged list of collected articles and removes a single collection. The base list
 * presenter owns list, size, pageNum and pageTime. createObservable builds each page request from
 * those values, and setPageTime hands back an item's createTime. onPageLoadSuc passes control to
 * the activity, whose adapter holds this same list object.
 */
package com.dorraria.ykcs.business.mine.mycollection.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.mycollection.bean.MyCollectbean;
import com.dorraria.ykcs.business.mine.mycollection.view.MyCollectionActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyCollectPresenter extends ABaseListPresenter<MyCollectionActivity, MyCollectbean> {


    @Override
    public void onPageLoadSuc() {
        getView().showData();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<MyCollectbean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getCollectionArticleList(size, pageNum, pageTime);
    }

    @Override
    protected long setPageTime(MyCollectbean mycollectbean) {
        return mycollectbean.getCreateTime();
    }

    /**
     * position indexes list as the adapter shows it. The request is keyed by that row's articleId,
     * and list and adapter change only in onSuccess, so a failed request leaves the row in place.
     */
    public void cancelCollection(final int position){
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .cancelCollectionArticle(list.get(position).getArticleId())
                .compose(this.<Object>loadViewSchTrans())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        list.remove(position);
                        // notifyItemRemoved animates only this one row. The adapter shares this
                        // list, so the removal above is what it displays.
                        getView().mMyCollectAdapter.notifyItemRemoved(position);
                        // When the last row goes, the empty-state text and image replace the list.
                        if(list.size() ==0){
                            getView().showNoDataView("您尚未收藏任何文章",R.drawable.empty_no_focus);
                        }
                    }
                });
    }
}
