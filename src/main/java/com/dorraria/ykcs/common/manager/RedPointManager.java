/*
 * Tracks which red-dot badges should show, as named boolean flags in one eagerly created instance,
 * and tells the UI through a broadcast with action update_red_point. initRed must run first: it
 * stores the Context used for broadcasts and seeds the three keys, then, when the user is logged
 * in, asks the server whether the online evaluation dot is set. person_fragment is not set
 * directly; updateMainRed derives it from the other two flags.
 */
package com.dorraria.ykcs.common.manager;

import android.content.Context;
import android.content.Intent;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.common.bean.RedPointConfigBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class RedPointManager {
    private static RedPointManager sRedPointManager = new RedPointManager();
    private Context mContext;
    /**
     * Keys are seeded by initData; updateMainRed unboxes online_evalution and mine_message, so
     * calling it before they are seeded throws NullPointerException.
     */
    private HashMap<String, Boolean> mRedPointKey = new HashMap<>();

    public HashMap<String, Boolean> getRedPointKey() {
        return mRedPointKey;
    }
    private RedPointManager() {
    }

    public static RedPointManager getInstance() {
        return sRedPointManager;
    }

    /***
     * 初始化红点项
     */
    public void initRed(Context context) {
        mContext = context;
        initData();
        if (AppHelper.isLoggedIn()) {
            getOnlineEvaluationStatus();
        }
    }

    private void initData() {
        mRedPointKey.put("online_evalution", false);
        mRedPointKey.put("mine_message", false);
        mRedPointKey.put("person_fragment", false);
    }

    /***
     * 外部调用，获取当前值
     */
    public boolean getKeyValue(String key) {
        // Unknown keys read as false; stored values are never null because setKeyValue takes a
        // primitive.
        if (mRedPointKey.containsKey(key)) {
            return mRedPointKey.get(key);
        }
        return false;
    }

    /***
     * 外部调用，设置当前值
     */
    public void setKeyValue(String key, boolean value) {
        // Only stores the flag; updateMainRed must be called afterwards for person_fragment and
        // the listeners to see the change.
        mRedPointKey.put(key, value);
    }

    /***
     * 查询在线测评是否有红点
     */
    private void getOnlineEvaluationStatus() {
        // The request runs on the io scheduler and the callback on the main thread, so the map
        // write and the broadcast happen on the main thread.
        RetrofitUtils.getInstance().getMeServceRetrofit().checkRedPointConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<RedPointConfigBean>() {
                    @Override
                    public void onSuccess(RedPointConfigBean redPointConfigBean) {
                        // isOnlineTest equal to 1 turns the dot on; any other value turns it off.
                        mRedPointKey.put("online_evalution", (redPointConfigBean.isOnlineTest == 1) ? true : false);
                        updateMainRed();
                    }

                    @Override
                    public void onError(String info) {

                    }

                    @Override
                    public void onFailed(BaseResponse baseRespone) {

                    }
                });
    }

    /***
     * 更新主页红点
     */
    public void updateMainRed() {
        // Example: online_evalution true and mine_message false give person_fragment true; both
        // false give false.
        if (mRedPointKey.get("online_evalution") || mRedPointKey.get("mine_message")) {
            mRedPointKey.put("person_fragment", true);
        } else {
            mRedPointKey.put("person_fragment", false);
        }
        notifyRedUpdate();
    }

    private void notifyRedUpdate() {
        // Relies on mContext set by initRed, which is null until then.
        mContext.sendBroadcast(new Intent("update_red_point"));
    }

    /***
     * 退出登录更新红点
     */
    public void logoutUpdateRed() {
        // Resets all three flags to false, which also clears person_fragment, then broadcasts
        // once.
        initData();
        notifyRedUpdate();
    }
}
