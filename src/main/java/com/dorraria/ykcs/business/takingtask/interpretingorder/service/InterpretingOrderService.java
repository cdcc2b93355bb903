/*
 * Alerts the user to incoming orders and opens the screens for taking them. It registers with
 * IolManager for connection state, order-list changes and light-order pushes, and with EventBus
 * and a headset-plug receiver; onDestroy undoes all of these. Regular order IDs collect in
 * mOrderSet, and each new batch rings, notifies or wakes the screen, then opens
 * OrderTakingActivity and sets mOpenTeOrder, which blocks light orders until a
 * "close_te_taking_order" event arrives. Light orders queue in mLightOrderBeans and are opened one
 * at a time, every four seconds, through a main-looper Handler. The last wired-headset state
 * chooses speaker or earpiece for the ring.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.floatnotifycation.FloatNotifycation;
import com.brarilin.im.constant.ConnectionState;
import com.brarilin.im.inter.OnIMConnectListener;
import com.brarilin.iol.bean.LightOrderBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnAcceptLightOrderListener;
import com.brarilin.iol.inter.OnOrderTakingListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.NotificationHelper;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.FloatWindow;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.OrderTakingActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TakingLightOrderActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.OrderTaskDetailActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接单服务
 */
public class InterpretingOrderService extends Service {
    /**
     * startOpenLightOrderTaking reposts itself with this delay, so with three light orders queued
     * their screens open at 0, 4000 and 8000 ms.
     */
    private static final long SHOW_LIGHT_ORDER_TIME = 4000; //四秒弹出
    /**
     * IDs of the regular orders currently on offer; as a set it ignores duplicates, and
     * removeOrder stops the ring once it becomes empty.
     */
    private Set<String> mOrderSet = new TreeSet<>();
    private AudioManager mAudioManager;
    /**
     * Last "state" extra from ACTION_HEADSET_PLUG; 0, which is also the starting value, makes the
     * ring use the speakerphone, and any other value turns the speakerphone off.
     */
    private int mErjiState;
    //屏幕唤醒
    private PowerManager.WakeLock mWakeLock;
    /**
     * Set when the regular order-taking screen is opened; while true, notifyNewOrder drops every
     * light order. Only the "close_te_taking_order" event clears it.
     */
    private boolean mOpenTeOrder;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("开启译订单服务");
        // init runs before registerListener so mAudioManager and the EventBus registration exist
        // before any listener callback can reach notifyNewOrder.
        init();
        registerListener();
    }

    private void init() {
        // Starts true so that the first non-connected state in onConnectState counts as a drop and
        // shows the toast.
        mIMConnecedState = true;
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // The keep-alive float view is added only when none is showing, so a recreated service
        // does not add a second one.
        if (!FloatNotifycation.getInstance().isShowing()) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(com.dorraria.ykcs.R.layout.view_keep_live, null);
            FloatNotifycation.getInstance().showNotifycation(getApplicationContext(), view, 0, 2, 2);
        }
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; onDestroy releases it
        // only if it was created and is still held.
        if (pm != null && IolManager.getInstance().isLogin()) { //登陆情况下才获取唤醒锁
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myPartialWakeLock");
            mWakeLock.acquire();
        }

    }

    private void registerListener() {
        IolManager.getInstance().addConnectListener(mOnIMConnectListener);
        // This listener is a single slot, replaced here and cleared with null in
        // unregisterListener, unlike the add/remove pairs around it.
        IolManager.getInstance().setOnOrderTakingListener(mOnOrderTakingListener);
        IolManager.getInstance().addOnAcceptLightOrderListener(mOnAcceptLightOrderListener);
        initErJiListener();
    }

    private FloatWindow floatWindow;

    /**
     * Creates the FloatWindow lazily and reuses it afterwards; onDestroy hides it if it was ever
     * created.
     */
    private void startFloatWindow() {
        if (floatWindow == null) {
            floatWindow = new FloatWindow(this);
        }
        floatWindow.showFloatWindow();
    }

    private void initErJiListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED); //蓝牙耳机连接、断开状态变化意图
        // Must stay paired with unregisterReceiver in unregisterListener.
        registerReceiver(mheadSetBroadcastReceiver, intentFilter);
    }

    /**
     * 添加走单消息
     *
     * @param strings
     */
    public void addNewOrder(String[] strings) {
        // A null array adds nothing, but the alert below still fires.
        if (strings != null) {
            for (String str : strings) {
                if (!mOrderSet.contains(str)) {
                    mOrderSet.add(str);
                }
            }
        }
        // Every batch triggers the regular-order alert, even when all its IDs were already known.
        notifyNewOrder(false, null);
    }

    private boolean isStartLightOrderShow;
    private ArrayList<LightOrderBean> mLightOrderBeans = new ArrayList();

    /**
     * Shares the service's lock with startOpenLightOrderTaking and goLightOrderTaking. Light
     * orders are queued and shown in rotation; a regular order instead cancels the light-order
     * queue and opens OrderTakingActivity.
     */
    public synchronized void notifyNewOrder(boolean isLightOrder, LightOrderBean lightOrderBean) {
        if (isLightOrder) {
            // Light orders are ignored while the order-detail screen is on top or the regular
            // order-taking screen has been opened.
            if (AppManager.getInstance().getTopActivity().getClass().getName().equals(OrderTaskDetailActivity.class.getName()) || mOpenTeOrder) {
                return;
            }
            mLightOrderBeans.add(lightOrderBean);
            // Any ring still playing is stopped first so a new alert restarts the tone instead of
            // overlapping it.
            if (MediaPlayUtils.getInstance().isPlaying()) {
                MediaPlayUtils.getInstance().stopPalyer();
            }
            if (mErjiState == 0) { //如果最后是 0 则是没有插耳机,使用扩音器
                mAudioManager.setSpeakerphoneOn(true);
                // Same tone as for regular orders, but with the last flag false where the regular
                // branch passes true.
                MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.avchat_ring, false, false);
            } else {
                mAudioManager.setSpeakerphoneOn(false);
                MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.avchat_ring, false, false);
            }
            // In the background a notification is always posted and the screen woken only if off;
            // in the foreground both happen only when the screen is off.
            if (SystemUtil.isBackground(getApplicationContext())) {//在后台
                NotificationHelper.showGetOrderNotification(getApplicationContext());
                //在熄屏情况下唤醒屏幕
                if (!SystemUtil.isScreenOn(getApplicationContext())) {
                    SystemUtil.wakeAndUnlock(getApplicationContext());
                }
            } else { //在前台
                if (!SystemUtil.isScreenOn(getApplicationContext())) {
                    NotificationHelper.showGetOrderNotification(getApplicationContext());
                    SystemUtil.wakeAndUnlock(getApplicationContext());
                }
            }
            // If a display cycle is already running, the new bean just waits in the queue for the
            // next four-second tick.
            if (!isStartLightOrderShow) {
                startOpenLightOrderTaking();
            }
        } else {
            // A regular order takes priority: pending light-order openings are cancelled and the
            // queue emptied before ringing.
            mHandler.removeCallbacks(mGoLightOrderTaking);
            stopOpenLightOrderTaking();
            if (MediaPlayUtils.getInstance().isPlaying()) {
                MediaPlayUtils.getInstance().stopPalyer();
            }
            if (mErjiState == 0) { //如果最后是 0 则是没有插耳机,使用扩音器
                mAudioManager.setSpeakerphoneOn(true);
                MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.avchat_ring, false, true);
            } else {
                mAudioManager.setSpeakerphoneOn(false);
                MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.avchat_ring, false, true);
            }
            if (SystemUtil.isBackground(getApplicationContext())) {//在后台
                NotificationHelper.showGetOrderNotification(getApplicationContext());
                //在熄屏情况下唤醒屏幕
                if (!SystemUtil.isScreenOn(getApplicationContext())) {
                    SystemUtil.wakeAndUnlock(getApplicationContext());
                }
            } else {//在前台
                if (!SystemUtil.isScreenOn(getApplicationContext())) {
                    NotificationHelper.showGetOrderNotification(getApplicationContext());
                    SystemUtil.wakeAndUnlock(getApplicationContext());
                }
            }
            // Opens the order-taking screen only when it is not already on top;
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
            if (!OrderTakingActivity.class.getName().equals(AppManager.getInstance().getTopActivity().getClass().getName())) {
                //非抢单界面弹抢单界面
                Intent intent = new Intent(getBaseContext(), OrderTakingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            AppManager.getInstance().finishActivity(TakingLightOrderActivity.class);

            // From here on notifyNewOrder ignores light orders.
            mOpenTeOrder = true;
        }

    }

    private Runnable mOpenLightOrderTakingRunnable = new Runnable() {

        @Override
        public void run() {
            startOpenLightOrderTaking();
        }
    };

    /**
     * While the queue is non-empty this opens the head and schedules itself again; once empty it
     * clears the flag so the next light order restarts the cycle. Example: two beans queued at 0
     * ms open at 0 and 4000 ms, and at 8000 ms the flag goes false.
     */
    private synchronized void startOpenLightOrderTaking() {
        if (mLightOrderBeans.size() > 0) {
            isStartLightOrderShow = true;
            goLightOrderTaking();
            mHandler.postDelayed(mOpenLightOrderTakingRunnable, SHOW_LIGHT_ORDER_TIME);
        } else {
            isStartLightOrderShow = false;
        }
    }

    /**
     * Cancels both pending runnables before clearing the queue so neither can run later against
     * the emptied list.
     */
    private void stopOpenLightOrderTaking() {
        mHandler.removeCallbacks(mOpenLightOrderTakingRunnable);
        mHandler.removeCallbacks(mGoLightOrderTaking);
        mLightOrderBeans.clear();
        isStartLightOrderShow = false;
    }

    private synchronized void goLightOrderTaking() {

        // If a light-order screen is still on top, it is finished and the next one opened 500 ms
        // later by mGoLightOrderTaking rather than at once. If the regular order-taking screen is
        // on top, nothing opens and the bean stays queued for the next tick.
        if (AppManager.getInstance().getTopActivity().getClass().getName().equals(TakingLightOrderActivity.class.getName())) {
            //如果还在轻单界面，杀死之
            AppManager.getInstance().getTopActivity().finish();
            mHandler.postDelayed(mGoLightOrderTaking, 500);

        } else if (!AppManager.getInstance().getTopActivity().getClass().getName().equals(OrderTakingActivity.class.getName())) {
            Bundle bundle = new Bundle();
            // Takes the oldest bean, so light orders open first-in first-out.
            LightOrderBean lightOrderBean = mLightOrderBeans.get(0);
            mLightOrderBeans.remove(0);
            bundle.putSerializable("light_order_push_data", lightOrderBean);
            Intent intent = new Intent(getBaseContext(), TakingLightOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * Bound to the main looper, so posted runnables always run on the UI thread whatever thread
     * posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mGoLightOrderTaking = new Runnable() {

        @Override
        public void run() {

            // Opens the queue head the same way as the second branch of goLightOrderTaking.
            Bundle bundle = new Bundle();
            LightOrderBean lightOrderBean = mLightOrderBeans.get(0);
            mLightOrderBeans.remove(0);
            bundle.putSerializable("light_order_push_data", lightOrderBean);
            Intent intent = new Intent(getBaseContext(), TakingLightOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    };


    /**
     * 移除已经抢走的单
     *
     * @param orderId
     */
    public void removeOrder(String orderId) {
        // When removing an ID empties the set and IolManager still allows accepting orders, a
        // toast is shown and the ring stopped. An empty ID with an empty set stops the ring
        // without the toast.
        if (mOrderSet.contains(orderId)) {
            mOrderSet.remove(orderId);
            if (mOrderSet.size() == 0 && IolManager.getInstance().isCanAcceptedOrder()) {
                ToastUtil.showMessage(R.string.find_fg_order_Robbed);
                dealOrderRobbed();
            }
        } else if (TextUtils.isEmpty(orderId)) {
            if (mOrderSet.size() == 0 && IolManager.getInstance().isCanAcceptedOrder()) {
                dealOrderRobbed();
            }
        }
    }

    private void dealOrderRobbed() {
        MediaPlayUtils.getInstance().stopPalyer();
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down in order: order IDs, every registration, the light-order queue and its
        // runnables, the float view, the wake lock, then the float window.
        mOrderSet.clear();
        LogUtils.i("关闭译订单服务");
        unregisterListener();
        stopOpenLightOrderTaking();
        if (FloatNotifycation.getInstance().isShowing()) {
            FloatNotifycation.getInstance().removeView();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (floatWindow != null) {
            floatWindow.hideFloatWindow();
        }
    }

    private void unregisterListener() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        IolManager.getInstance().removeConnectListener(mOnIMConnectListener);
        IolManager.getInstance().setOnOrderTakingListener(null);
        IolManager.getInstance().removeOnAcceptLightOrderListener(mOnAcceptLightOrderListener);
        unregisterReceiver(mheadSetBroadcastReceiver);

    }


    /**
     * Static so other classes can read the IM connection state; only onConnectState and init write
     * it.
     */
    public static boolean mIMConnecedState;

    /**
     * IOL SDK网络连接监听器
     */
    private OnIMConnectListener mOnIMConnectListener = new OnIMConnectListener() {
        @Override
        public void onLogined() {
        }

        @Override
        public void onConnectState(ConnectionState connectionState) {
            // When no statistics are loaded, the notification shows 0 as the day count.
            TrTotalStaticsDataBean trTotalStaticsDataBean = AppHelper.getApp(getApplicationContext()).getStaticsData();
            switch (connectionState) {
                case Connected:
                    mIMConnecedState = true;
                    if (trTotalStaticsDataBean != null) {
                        NotificationHelper.showOrderTakingNotification(getApplicationContext(), false, trTotalStaticsDataBean.getDaySize(), mIMConnecedState);
                    } else {
                        NotificationHelper.showOrderTakingNotification(getApplicationContext(), false, 0, mIMConnecedState);
                    }
                    break;
                case Connecting:
                case None:
                case Close:
                    // Reacts only on the change from connected, so repeated Connecting, None or
                    // Close callbacks show the toast once.
                    if (mIMConnecedState) {
                        mIMConnecedState = false;
                        ToastUtil.showMessage(R.string.im_unconnected);
                        if (trTotalStaticsDataBean != null) {
                            NotificationHelper.showOrderTakingNotification(getApplicationContext(), false, trTotalStaticsDataBean.getDaySize(), mIMConnecedState);
                        } else {
                            NotificationHelper.showOrderTakingNotification(getApplicationContext(), false, 0, mIMConnecedState);
                        }
                    }
                    break;
            }
        }

    };

    private OnOrderTakingListener mOnOrderTakingListener = new OnOrderTakingListener() {
        @Override
        public void onAddOrder(String[] strings) {
            addNewOrder(strings);
        }

        @Override
        public void onRemoveOrder(String orderId) {
            removeOrder(orderId);
        }
    };

    private OnAcceptLightOrderListener mOnAcceptLightOrderListener = new OnAcceptLightOrderListener() {
        @Override
        public void acceptLightOrder(LightOrderBean lightOrder) {
            // 收到在线轻单
            notifyNewOrder(true, lightOrder);
        }
    };

    private BroadcastReceiver mheadSetBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                //蓝牙设备耳机状态改变
                if (BluetoothProfile.STATE_DISCONNECTED == blueadapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    //蓝牙设备耳机断开
                } else {
                    if (BluetoothProfile.STATE_CONNECTED == blueadapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                //有线耳机状态改变
                if (intent.hasExtra("state")) {
                    mErjiState = intent.getIntExtra("state", 0);
                }
            }
        }
    };

    /**
     * Delivered on the main thread, the same thread as the Handler runnables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusMessageEvent messageEvent) {
        if (messageEvent == null || TextUtils.isEmpty(messageEvent.getMessage())) {
            return;
        }
        // "move_all_order:A12" splits into two parts and removes order A12; a value with two
        // colons splits into three parts and is ignored, and plain "move_all_order" clears the
        // whole set without stopping the ring.
        if (messageEvent.getMessage().startsWith("move_all_order")) {
            if (messageEvent.getMessage().contains(":")) {
                String[] origs = messageEvent.getMessage().split(":");
                if (origs.length == 2 && !TextUtils.isEmpty(origs[1])) {
                    removeOrder(origs[1]);
                }
            } else {
                mOrderSet.clear();
            }
        } else if ("clear_light_order".equals(messageEvent.getMessage())) {
            // Stops the light-order rotation and empties its queue.
            stopOpenLightOrderTaking();
        } else if ("close_te_taking_order".equals(messageEvent.getMessage())) {
            mOpenTeOrder = false;
        } else if ("update_statistcs_data".equals(messageEvent.getMessage())) {
            updateTotalStatistcs();
        }
    }

    /**
     * Refreshes the order-taking notification only in order-taking mode and only when statistics
     * exist, passing the current connection state.
     */
    public void updateTotalStatistcs() {
        if (IolManager.getInstance().isTakingOrder()) {//接单模式才刷新
            TrTotalStaticsDataBean trTotalStaticsDataBean = MeApplication.instance.getStaticsData();
            if (trTotalStaticsDataBean != null) {
                NotificationHelper.showOrderTakingNotification(getApplicationContext(), false, trTotalStaticsDataBean.getDaySize(), mIMConnecedState);
            }
        }
    }
}
