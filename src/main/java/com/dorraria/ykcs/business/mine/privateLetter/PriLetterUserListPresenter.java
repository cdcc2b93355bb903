/*
 * Feeds the list base class a server request for the private-letter user list and a paging cursor
 * for each bean. After each page loads, it overlays every row with the newest locally stored
 * message for that user, then asks the activity to render. Deletion goes to the server first; only
 * on success are the local messages cleared and the row removed.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.text.TextUtils;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterUserBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PriLetterUserListPresenter extends ABaseListPresenter<PriLetterUserListActivity, PriLetterUserBean> {

    @Override
    public void onPageLoadSuc() {

        // The loop covers every bean in the list, not only the page just loaded.
        for (int i = 0; i < list.size(); i++) {
            PriLetterUserBean bean = list.get(i);
            IMMessage message = PriLetterUtils.getBestNewPriLetter(bean.getUserId());
            if (null != message) {
                // If the server gave no preview text, the local message is used regardless of
                // time. Otherwise it replaces the preview only when strictly newer: with server
                // time 1000, a local message at 1500 wins, one at 900 does not.
                if (TextUtils.isEmpty(bean.getMsg())) {
                    bean.setCreateTime(message.getCreatTime());
                    // A messageType of 2 is shown as the "[图片]" placeholder instead of its
                    // content.
                    if (message.getMessageType() == 2) {
                        //是图片
                        bean.setMsg("[图片]");
                    } else {
                        bean.setMsg(message.getMessageContent());
                    }
                } else {
                    if (bean.getCreateTime() < message.getCreatTime()) {
                        bean.setCreateTime(message.getCreatTime());
                        if (message.getMessageType() == 2) {
                            //是图片
                            bean.setMsg("[图片]");
                        } else {
                            bean.setMsg(message.getMessageContent());
                        }
                    }
                }

            }
        }

        getView().showPriLetterUserList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<PriLetterUserBean>>> createObservable() {
        // size and pageTime are inherited paging fields.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getPriLetterUserList(size, pageTime);
    }

    @Override
    protected long setPageTime(PriLetterUserBean priLetterUserBean) {
        // The cursor is the bean's own pageTime field.
        return priLetterUserBean.getPageTime();
    }


    /**
     * The bean is read now, and after the server succeeds its entry is looked up again, since the
     * list may have shifted in between.
     */
    public void delPriLetter(int pos) {
        PriLetterUserBean delUser = list.get(pos);
        RetrofitUtils.getInstance().getMeServceRetrofit()
                .delPriLetter(delUser.getUserId(), null)
                .compose(loadViewSchTrans())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        // The row is found again by object lookup; a refresh that replaced the
                        // list in the meantime gives -1.
                        int index = list.indexOf(delUser);
                        //清除本地私信
                        PriLetterUtils.removeAllPriLetter(delUser.getUserId());
                        // With no row found, the list and view are left unchanged.
                        if (index >= 0) {
                            list.remove(index);
                            getView().delSuc(index);
                        }
                    }
                });
    }

    @Override
    public int getEmptyPageIconRes() {
        return R.drawable.icon_empty_pri_letter;
    }

    @Override
    public String getEmptyPageStr() {
        return "还没有用户私信，点击刷新试试";
    }

}
