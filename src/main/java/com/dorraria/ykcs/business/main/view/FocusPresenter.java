/*
 * Presenter that loads the recommended-user list in pages of 7 and tags each request with an
 * 8-character random ID. A new ID is drawn only in refresh. Follow, unfollow and follow-all each
 * send one request, guarded by the shared isloading flag. On success they update the beans in the
 * shared list in place, notify the fragment's adapter, and set the follow-all button from the
 * list's state. All UI callbacks run on the Android main thread through observeOn.
 */
package com.dorraria.ykcs.business.main.view;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.iol.utils.Utils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.FocusUserBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class FocusPresenter extends FBaseListPresenter<FocusFragment, FocusUserBean> {
    /**
     * Sent with every list request from createObservable, and replaced only when refresh is
     * called.
     */
    private String randomId = Utils.getRandomString(8);
    /**
     * Allows one follow request at a time; further taps are ignored until the request ends. It is
     * reset on success, failure or disposal.
     */
    private boolean isloading;

    /**
     * Used in doFinally, so isloading is cleared whether the request succeeds, fails or is
     * disposed.
     */
    private Action resetLoading() {
        return new Action() {
            @Override
            public void run() throws Exception {
                isloading=false;
            }
        };
    }
    @Override
    public int getEmptyPageIconRes() {
        return R.drawable.empty_focus;
    }

    @Override
    public String getEmptyPageStr() {
        return "没有更多推荐用户";
    }

    public FocusPresenter() {
        // size is both the page size and the trim threshold in onPageLoadSuc.
        this.size = 7;
    }

    public void loadFocusUserList() {
        // Skips the override below, so the existing randomId is reused for this load.
        super.refresh();

    }

    @Override
    public void refresh() {
        randomId = Utils.getRandomString(8);
        super.refresh();
    }

    @Override
    public void onPageLoadSuc() {
        // Once the list holds more than size entries, the ones in the first size slots are
        // removed. For example, 14 entries after a second batch of 7 leaves the newer 7.
        if (list.size()>size){
            list.removeAll(list.subList(0,size));
        }
        // A new batch is shown with the follow-all button enabled, whatever the loaded beans'
        // follow state.
        getView().setFocusBtn(false);
        getView().loadFocusUserListSuc();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<FocusUserBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getFocusList(randomId);
    }


    public void focusAll() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins every ID with a trailing comma. Already-followed users are included too.
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i).getTranslatorId() + ",");
        }
        String str = stringBuilder.toString();
        // 没有可关注的用户时不发请求
        if (str.isEmpty()) {
            return;
        }
        // Drops the final comma, so IDs a, b and c become "a,b,c".
        focusUsers(str.substring(0,str.length()-1));
    }

    public void cancelFocus(FocusUserBean focusUserBean,int position) {
        if (isloading){
            return;
        }
        isloading=true;
        RetrofitUtils.getInstance().getMeServceRetrofit().cancelFocusUser(focusUserBean.getTranslatorId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(resetLoading()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                focusUserBean.setFocus(false);
                // The count is changed on focusUserBean itself and its row is looked up again,
                // since the list may have been reloaded before the response arrives.
                focusUserBean.setFollowCount(focusUserBean.getFollowCount()-1);
                // If the bean is no longer in the list, index is -1 and no row is refreshed.
                int index = list.indexOf(focusUserBean);
                if (index >= 0) {
                    getView().focusUserAdapter.notifyItemChanged(index);
                }
                // Enables or disables follow-all, depending on whether any row is still
                // unfollowed.
                getView().setFocusBtn(isAllFocused());
                isloading=false;
            }
        });
    }
    public void focus(FocusUserBean focusUserBean,int position) {
        if (isloading){
            return;
        }
        isloading=true;
        RetrofitUtils.getInstance().getMeServceRetrofit().focusUser(focusUserBean.getTranslatorId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(resetLoading()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                focusUserBean.setFocus(true);
                // Mirrors cancelFocus: the count goes up by one on the same bean, and its row is
                // found again by indexOf.
                focusUserBean.setFollowCount(focusUserBean.getFollowCount()+1);
                int index = list.indexOf(focusUserBean);
                if (index >= 0) {
                    getView().focusUserAdapter.notifyItemChanged(index);
                }
                getView().setFocusBtn(isAllFocused());
                isloading=false;
            }
        });
    }
    /**
     * Sends the comma-joined IDs through the same focusUser endpoint that focus uses for a single
     * ID.
     */
    public void focusUsers(String str) {
        if (isloading){
            return;
        }
        isloading=true;
        RetrofitUtils.getInstance().getMeServceRetrofit().focusUser(str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(resetLoading()).subscribe(new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                for (int i = 0; i < list.size(); i++) {
                    // Only users who were not already followed gain one follower, so counts are
                    // not raised twice.
                    if (!list.get(i).isFocus()){
                        list.get(i).setFollowCount(list.get(i).getFollowCount()+1);
                    }
                    list.get(i).setFocus(true);
                }
                getView().focusUserAdapter.notifyDataSetChanged();
                getView().setFocusBtn(true);
                isloading=false;
            }
        });
    }
    /**
     * Returns false at the first unfollowed bean. An empty list returns true.
     */
    public boolean isAllFocused(){
        boolean isAllFocused=true;
        for (int i = 0; i < list.size(); i++) {
            isAllFocused=list.get(i).isFocus();
            if (!isAllFocused){
                return false;
            }
        }
        return isAllFocused;
    }
}
