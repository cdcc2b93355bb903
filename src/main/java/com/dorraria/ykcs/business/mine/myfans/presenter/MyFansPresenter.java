/*
 * Supplies the paged list of fans or followed users to MyFansActivity and handles follow and
 * unfollow taps. The base list presenter calls createObservable to fetch each page with its
 * current size, pageNum and pageTime, then calls onPageLoadSuc so the view can redraw. setPageTime
 * maps a bean to its creation time for the base class's page-time value. cancelFocus and focus
 * send their request on an io thread. On success, back on the main thread, they flip the bean's
 * follow flag and refresh only that adapter row.
 */
package com.dorraria.ykcs.business.mine.myfans.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.mine.myfans.bean.MyFansBean;
import com.dorraria.ykcs.business.mine.myfans.view.MyFansActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyFansPresenter extends ABaseListPresenter<MyFansActivity, MyFansBean> {

    /**
     * Passed unchanged as the first argument of every list request; the activity supplies it from
     * its bundle, with "myFans" selecting the fans list title.
     */
    private String type;

    public MyFansPresenter(String type) {
        this.type = type;
    }

    @Override
    public void onPageLoadSuc() {
        // Runs after a page loads; the view builds its adapter on the first call and only notifies
        // it on later ones.
        getView().showData();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<MyFansBean>>> createObservable() {
        // size, pageNum and pageTime are base-class fields read at each call, so every request
        // reflects the paging state at that moment.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getMyFansFocusList(type, size, pageNum, pageTime);
    }

    /**
     * 取消关注
     * @param focusUserBean
     * @param position
     */
    public void cancelFocus(final MyFansBean focusUserBean, final int position) {

        // The request runs on an io thread and the callback on the main thread because it touches
        // the adapter; only onSuccess is overridden, so the flag changes only when the call
        // succeeds.
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .cancelFocusUser(focusUserBean.getTranslatorId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object response) {

                        focusUserBean.setFollow(false);
                        // Redraws just the tapped row, whose convert reads the new flag to restyle
                        // the button as "+关注".
                        getView().mMyFansAdapter.notifyItemChanged(position);
                    }
        });
    }

    /**
     * 关注
     * @param focusUserBean
     * @param position
     */
    public void focus(final MyFansBean focusUserBean, final int position) {

        // Same flow as cancelFocus, but the server call follows the user and success sets the flag
        // to true.
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .focusUser(focusUserBean.getTranslatorId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object response) {

                        focusUserBean.setFollow(true);
                        // Redraws just the tapped row so its button shows "已关注".
                        getView().mMyFansAdapter.notifyItemChanged(position);
                    }
        });
    }

    @Override
    protected long setPageTime(MyFansBean bean) {
        // The value is the bean's createTime, passed through as is.
        return bean.getCreateTime();
    }
}
