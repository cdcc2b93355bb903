/*
 * Drives a paged list of users to follow. createObservable fetches the list with a random id,
 * onPageLoadSuc trims the list and tells FocusActivity, and three calls follow one user, follow
 * every listed user, or cancel one follow. The follow calls share the isloading flag, so while one
 * runs, any other follow call returns at once. After each successful reply the beans in list are
 * changed in place, their adapter rows are refreshed, and the follow button state is recomputed.
 * refresh draws a new random id before reloading, while loadFocusUserList reloads with the current
 * one.
 */
package com.dorraria.ykcs.business.main.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.iol.utils.Utils;
import com.dorraria.ykcs.business.main.bean.FocusUserBean;
import com.dorraria.ykcs.business.main.view.FocusActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class FocusActivityPresenter extends ABaseListPresenter<FocusActivity, FocusUserBean> {
    /**
     * Eight-character random string passed to getFocusList; it stays the same across
     * loadFocusUserList calls and is replaced only by refresh.
     */
    private String randomId = Utils.getRandomString(8);

    public FocusActivityPresenter() {
        // Seven is the batch length onPageLoadSuc keeps once the list grows past it.
        size = 7;
    }

    @Override
    public void refresh() {
        // The new id is drawn before the base reload so the request built by createObservable
        // carries it.
        randomId = Utils.getRandomString(8);
        super.refresh();
    }

    @Override
    public void onPageLoadSuc() {
        // With 14 entries after a second load, removeAll drops every entry equal to one of the
        // first seven, leaving the later seven; with seven or fewer nothing is removed.
        if(list.size() > size){
            list.removeAll(list.subList(0, size));
        }
        // setFocusBtn receives false after each load, whatever the follow state of the loaded
        // entries.
        getView().setFocusBtn(false);
        getView().loadFocusUserListSuc();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<FocusUserBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getFocusList(randomId);
    }

    /**
     * Guards all three follow calls. It is cleared when a request ends, whether it succeeds or
     * fails.
     */
    private boolean isloading;

    /**
     * Given to doFinally in each follow call, so isloading is cleared when a request ends in an
     * error or is disposed, not only on success.
     */
    private Action resetLoading() {
        return new Action() {
            @Override
            public void run() {
                isloading = false;
            }
        };
    }

    /**
     * Cancels the follow of one user; the row to redraw is found in list rather than taken from
     * position.
     */
    public void cancelFocus(final FocusUserBean focusUserBean, final int position) {
        if (isloading) {
            return;
        }
        isloading = true;
        RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .cancelFocusUser(focusUserBean.getTranslatorId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(resetLoading())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        focusUserBean.setFocus(false);
                        // The count changes on focusUserBean itself and its row is looked up again,
                        // since the list may have been reloaded before the reply.
                        focusUserBean.setFollowCount(focusUserBean.getFollowCount() - 1);
                        int index = list.indexOf(focusUserBean);
                        if (index >= 0) {
                            getView().focusUserAdapter.notifyItemChanged(index);
                        }
                        // The button state is recomputed from the whole list rather than set
                        // directly.
                        getView().setFocusBtn(isAllFocused());
                        isloading = false;
                    }
                });

    }

    /**
     * Joins the translator ids of every listed user into one string, e.g. "a,b,c" for three users,
     * and sends it through focusUsers; an empty list sends nothing.
     */
    public void focusAll() {
        if (list.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getTranslatorId() + ",");
        }
        String tempString = builder.toString();
        // The list is not empty here, so the trailing comma is always present.
        String ids = tempString.substring(0, tempString.length() - 1);
        focusUsers(ids);
    }

    public void focusUsers(String translatorIds) {
        if (isloading) {
            return;
        }
        isloading = true;
        RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .focusUser(translatorIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(resetLoading())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Every entry in list is marked followed, not only those named in
                        // translatorIds; the count rises by one only for entries not yet followed,
                        // so users who were already followed keep their count.
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).isFocus()) {
                                list.get(i).setFollowCount(list.get(i).getFollowCount() + 1);
                            }
                            list.get(i).setFocus(true);
                        }
                        getView().focusUserAdapter.notifyDataSetChanged();
                        getView().setFocusBtn(true);
                        isloading = false;
                    }
                });

    }

    /**
     * Follows one user; on success the bean is updated in place and its row is found again with
     * indexOf, as in cancelFocus.
     */
    public void focus(final FocusUserBean focusUserBean, final int position) {
        if (isloading) {
            return;
        }
        isloading = true;
        RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .focusUser(focusUserBean.getTranslatorId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(resetLoading())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        focusUserBean.setFocus(true);
                        focusUserBean.setFollowCount(focusUserBean.getFollowCount() + 1);
                        int index = list.indexOf(focusUserBean);
                        if (index >= 0) {
                            getView().focusUserAdapter.notifyItemChanged(index);
                        }
                        getView().setFocusBtn(isAllFocused());
                        isloading = false;
                    }
                });

    }

    /**
     * Returns true for an empty list; otherwise stops at the first unfollowed entry and returns
     * false.
     */
    public boolean isAllFocused() {
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            result = list.get(i).isFocus();
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Reloads through the base refresh directly, bypassing this class's refresh, so randomId is
     * kept.
     */
    public void loadFocusUserList(){
        super.refresh();
    }
}
