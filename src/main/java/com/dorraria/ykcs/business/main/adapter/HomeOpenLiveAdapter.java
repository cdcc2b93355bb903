/*
 * Binds home-page rows of upcoming and running live courses from a single layout, and opens the
 * live detail web page when a row is tapped. Each bind first resets the status badge: background,
 * padding, a stopped and hidden animation, and the cancellation of any CountDownTimer kept on the
 * badge view. It then sets the badge from liveType: 3 ended, 4 and 5 replay, 1 live with
 * animation. Type 2 shows live once the start time has passed and otherwise runs a one-second
 * countdown that switches to live when it finishes. setPalyStatus stops and reloads, or starts,
 * the frame animation and updates the shared mAnimationDrawable field.
 */
package com.dorraria.ykcs.business.main.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能模块：首页直播开课课程 适配器
 */
public class HomeOpenLiveAdapter extends BaseQuickAdapter<HomePageChildrenBean.ListBean, BaseViewHolder> {
    /**
     * This single drawable is shared by the whole adapter and points at whichever row was bound or
     * started last. A row stops the drawable its own view holds, never this one.
     */
    private AnimationDrawable mAnimationDrawable;

    /**
     * The item click listener is registered once here, not per bind, and reads the tapped bean
     * from getData() by position.
     */
    public HomeOpenLiveAdapter(int layoutResId, @Nullable List<HomePageChildrenBean.ListBean> data) {
        super(layoutResId, data);
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (RepeatedClickUtil.isFastClick()) return;
                HomePageChildrenBean.ListBean homePage = getData().get(position);
                HashMap<String, String> requestMap = new HashMap<>();
                // Same detail route, extras and $AppClick event as the past-class adapter's row
                // click.
                String protocol = AppHelper.buildUrl(mContext, "static/#/wikiLive?type=detail&id=" + homePage.getLiveId(), requestMap, true);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", protocol);
                Intent intent = new Intent(mContext, CommonWebActivity.class);
                intent.putExtra(RootFragment.BUNDLE, bundle);
                mContext.startActivity(intent);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", Integer.parseInt(homePage.getLiveId() + ""));
                    jsonObject.put("$element_id", "iv_micro_class_history_live");
                    SensorsDataAPI.sharedInstance().track("$AppClick", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomePageChildrenBean.ListBean item) {
        helper.setText(R.id.live_two_title, item.getSubject());//课程名称
        helper.setText(R.id.live_abstract, item.getLiveAbstract());//直播课程描述
        GlideImageLoader.with(mContext, item.getLiveImg(), R.drawable.shape_home_place,
                R.drawable.shape_home_place, (ImageView) helper.getView(R.id.item_live_iv));//直播课程封面
        // getStartTime feeds both this date label and the countdown below.
        helper.setText(R.id.time_tv, DateUtil.getLiveDetailTimeStr(item.getStartTime()));//日期
        final LinearLayout textView = helper.getView(R.id.qmui_open_live_layout);

        long current = System.currentTimeMillis();
        // Milliseconds left until the start; zero or less means the course has already started. A
        // start 90,000 ms ahead gives 90000.
        long zero = item.getStartTime() - current;
        RelativeLayout countdown_re = helper.getView(R.id.countdown_re);
        // The background is reset on every bind because case 3 swaps it to grey, and a recycled
        // view would otherwise stay grey.
        countdown_re.setBackground(mContext.getResources().getDrawable(R.drawable.live_right_time_bg));
        final ImageView live_animation = helper.getView(R.id.live_animation);
        // The animation is stopped and hidden before the switch, so only cases 1 and 2 turn it
        // back on.
        setPalyStatus(0, live_animation);
        live_animation.setVisibility(View.INVISIBLE);
        // The timer from an earlier bind of this view is cancelled so it no longer writes its
        // countdown into a row that now shows another item.
        Object oldTimer = countdown_re.getTag(R.id.countdown_re);
        if (oldTimer instanceof CountDownTimer) ((CountDownTimer) oldTimer).cancel();
        countdown_re.setTag(R.id.countdown_re, null);
        switch (item.getLiveType()) {
            case 3:
                helper.setText(R.id.countdown_tv, mContext.getString(R.string.end_live));

                countdown_re.setBackground(mContext.getResources().getDrawable(R.drawable.grey_moment));
                // Right padding is 10 while the animation is visible and 0 for plain text labels.
                countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 0), 0);
                break;
            case 4:
                helper.setText(R.id.countdown_tv, mContext.getString(R.string.back_live));
                countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 0), 0);

                break;
            case 5:
                helper.setText(R.id.countdown_tv, mContext.getString(R.string.back_live));
                countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 0), 0);

                break;
            case 1:
                helper.setText(R.id.countdown_tv, mContext.getString(R.string.hot_live));
                setPalyStatus(1, live_animation);
                live_animation.setVisibility(View.VISIBLE);
                countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 10), 0);

                break;
            case 2:
                // The course is type 2 but its start time has passed, so it is shown live the same
                // way as case 1.
                if (zero <= 0) {
                    helper.setText(R.id.countdown_tv, mContext.getString(R.string.hot_live));
                    setPalyStatus(1, live_animation);
                    live_animation.setVisibility(View.VISIBLE);
                    countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 10), 0);

                } else {
                    // A new timer is created on each bind and kept on the row view, so the next
                    // bind of that view cancels it.
                    countdown_re.setTag(R.id.countdown_re, new CountDownTimer(zero, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Remaining time is cut to whole seconds, e.g. 90,500 ms becomes 90,
                            // before DateUtil.secondToTimeTwo formats it.
                            String timeText = DateUtil.secondToTimeTwo(millisUntilFinished / 1000);
                            helper.setText(R.id.countdown_tv, "" + timeText);
                            countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 0), 0);
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the row switches to the same live state as
                            // the zero-or-less branch.
                            helper.setText(R.id.countdown_tv, mContext.getString(R.string.hot_live));
                            setPalyStatus(1, live_animation);
                            live_animation.setVisibility(View.VISIBLE);
                            countdown_re.setPadding(0, 0, SystemUtil.dip2qx(mContext, 10), 0);
                        }
                    }.start());
                }
                break;
        }
    }


    public void setPalyStatus(int playStatus, ImageView animationView) {


        // Mode 0 stops any running animation on the view and reloads R.drawable.live_animation,
        // leaving the view with a stopped animation that is also stored in mAnimationDrawable.
        if (playStatus == 0) {//停止
            if (animationView.getDrawable() instanceof AnimationDrawable)
                ((AnimationDrawable) animationView.getDrawable()).stop();
            animationView.setImageDrawable(null);
            animationView.setImageResource(R.drawable.live_animation);
            mAnimationDrawable = (AnimationDrawable) animationView.getDrawable();
            mAnimationDrawable.stop();

        } else if (playStatus == 1) {//播放
            // Mode 1 starts whatever drawable the view holds. It depends on an earlier mode 0
            // call, as convert makes on each bind, having put the animation drawable there for the
            // cast.
            mAnimationDrawable = (AnimationDrawable) animationView.getDrawable();
            mAnimationDrawable.start();
        }

    }
}
