/*
 * Feeds SearchPriLetterUserActivity its paged user list and handles follow and unfollow for single
 * rows. Pages come from getSearchPriLetterList with the base class's size and pageTime. After each
 * load, the list is shown through the activity. Follow and unfollow share one busy flag, so only
 * one such request runs at a time. On success the row's bean is changed in place and that row
 * redrawn.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterSearchUserBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchPriLetterUserPresenter extends ABaseListPresenter<SearchPriLetterUserActivity, PriLetterSearchUserBean> {

    /**
     * Set while a follow or unfollow request is in progress. Taps made in that time are dropped,
     * not queued.
     */
    private boolean isloading;

    @Override
    public void onPageLoadSuc() {
        getView().showPriLetterUserList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<PriLetterSearchUserBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getSearchPriLetterList(size, pageTime);
    }

    @Override
    protected long setPageTime(PriLetterSearchUserBean bean) {
        // Supplies a bean's own pageTime to the base class's paging.
        return bean.getPageTime();
    }

    /**
     * Unfollows the user at position; the bean and position are kept until the response arrives.
     */
    public void cancelFocus(final PriLetterSearchUserBean focusUserBean, final int position) {
        if (isloading) {
            return;
        }
        isloading = true;
        RetrofitUtils.getInstance().getMeServceRetrofit().cancelFocusUser(focusUserBean.getUserId())
                .subscribeOn(Schedulers.io())                                                //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())                                        //请求完成后在主线程中执行
                .subscribe(new HttpResponseSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {
                        // The bean is changed in place, so notifyItemChanged for its row shows the
                        // new button state.
                        focusUserBean.setIsFollow(false);
                        getView().priLetterAdapter.notifyItemChanged(position);
                        isloading = false;
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // onEnd also clears the flag.
                        isloading = false;
                    }

                });
    }

    /**
     * Follows the user at position, with the same busy-flag rule as cancelFocus.
     */
    public void focus(final PriLetterSearchUserBean focusUserBean, final int position) {
        if (isloading) {
            return;
        }
        isloading = true;
        RetrofitUtils.getInstance().getMeServceRetrofit().focusUser(focusUserBean.getUserId())
                .subscribeOn(Schedulers.io())                                                //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())                                        //请求完成后在主线程中执行
                .subscribe(new HttpResponseSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {
                        focusUserBean.setIsFollow(true);
                        getView().priLetterAdapter.notifyItemChanged(position);
                        isloading = false;
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        isloading = false;
                    }

                });
    }

    @Override
    public int getEmptyPageIconRes() {
            // Icon and text for the list's empty state.
            return R.drawable.icon_empty_pri_letter;
    }

    @Override
    public String getEmptyPageStr() {
        return "还没有用户私信，点击刷新试试";
        }

    }
