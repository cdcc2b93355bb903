/*
 * Hosts the app's main screen: a five-tab bottom bar whose tap areas animate an icon and check a
 * hidden radio button, and whose checked-change listener lazily builds, hides and shows one
 * fragment per tab. The starting tab and a sub-tab come from the launching intent, either a data
 * URI query or extras, and are read once and then cleared. The activity also registers
 * download-complete handling for an update APK and for user-chosen files, and listens for kick-out
 * and new light-order messages while it lives. Back presses are intercepted to either exit via a
 * double-press helper or, while taking an order, move the app to the background after two presses.
 */
package com.dorraria.ykcs.business.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DoubleClickExitUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemAppUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.view.CommonDialog;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnKickOutListener;
import com.brarilin.iol.inter.OnLigthOrderAcceptMessageListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.NotificationHelper;
import com.dorraria.ykcs.update.dialog.UpdateChecker;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.account.view.OfflineActivity;
import com.dorraria.ykcs.business.association.AssociationFragment;
import com.dorraria.ykcs.business.evaluation.view.OnlineTestTipsActivity;
import com.dorraria.ykcs.business.im.view.AliIMActivity;
import com.dorraria.ykcs.business.im.view.TeIMActivity;
import com.dorraria.ykcs.business.im.view.DorrariaBoxActivity;
import com.dorraria.ykcs.business.main.bean.OnlineTestTimeBean;
import com.dorraria.ykcs.business.main.presenter.MainPresenter;
import com.dorraria.ykcs.business.mine.MineFragment;
import com.dorraria.ykcs.business.takingtask.TakingTaskFragment;
import com.dorraria.ykcs.business.takingtask.interpretingorder.service.InterpretingOrderService;
import com.dorraria.ykcs.business.takingtask.lightorder.LightImActivity;
import com.dorraria.ykcs.business.task.TaskIndexFragment;
import com.dorraria.ykcs.common.manager.RedPointManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Main activity tied to MainPresenter through RootActivity; the presenter is created in
 * createPresenter and calls back into the public show and update methods here.
 */
public class MainActivity extends RootActivity<MainActivity, MainPresenter> {

    /**
     * Checked state of this group drives fragment switching; tabOf relies on its buttons being in
     * the same order as the five lin tap areas.
     */
    @BindView(R.id.rg_navigation_bar)
    RadioGroup rgNavigationBar;

    /**
     * Badge over the mine tab, toggled by updateRedPoint from the red-point manager.
     */
    @BindView(R.id.view_red_point)
    View view_red_point;

    /**
     * Five tap areas with their icons; each click highlights its icon and checks the matching
     * radio button in onViewClicked.
     */
    @BindView(R.id.lin_one)
    LinearLayout linOne;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.lin_two)
    LinearLayout linTwo;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.lin_three)
    LinearLayout linThree;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.lin_four)
    LinearLayout linFour;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.lin_five)
    LinearLayout linFive;
    @BindView(R.id.iv_five)
    ImageView ivFive;

    /**
     * Tab fragments start null, are created on first selection or recovered by tag after
     * recreation, and then kept so switching only hides and shows them.
     */
    private HomepageFragment indexFragment;
    private AssociationFragment associationFragment;
    private MineFragment mineFragment;
    private TakingTaskFragment orderFragment;
    private TaskIndexFragment taskIndexFragment;

    /**
     * Registered in apkDownlistener and unregistered in onDestroy when non-null.
     */
    private BroadcastReceiver mDownBroadcastReceiver;
    /**
     * Download id reported by UpdateChecker; it stays 0 until the callback runs and is compared
     * with each finished download's id.
     */
    private long mDownAPKId;

    /**
     * Fetched once and reused for every tab icon; setGifToIv overwrites its placeholder and error
     * images on each call.
     */
    private RequestOptions commonRequestOptions;

    /**
     * Length in seconds of the window in which a second back press sends the app home.
     */
    private static final long TIME = 2;
    /**
     * Zero means no first back press is pending; it is only tested against zero and reset by the
     * timer, never compared to elapsed time.
     */
    private long sStartTimeMillis;

    /**
     * Timer that clears the pending back press after TIME seconds; disposed when the second press
     * arrives first.
     */
    private Disposable mBackDisposable;
    /**
     * Last dialog built by showUnCompleteAliOrder, dismissed in unRegisterListener if still
     * showing.
     */
    private CommonDialog mCommonDialog;

    /**
     * Builds the intent on the application context, so FLAG_ACTIVITY_NEW_TASK is added to allow
     * starting from any context; failures are logged and swallowed. For example index 3 with
     * subIndex 0 opens on the order tab through getRdResId.
     */
    public static void startMainActivity(Context context, int index, int subIndex) {
        try {
            Intent intent = new Intent(MeApplication.instance, MainActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("subIndex", subIndex);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-selects a tab as a tap on it would; the listener then reads subIndex from
        // the intent set in getRdResId.
        int resId = getRdResId(intent);
        onViewClicked(tabOf(resId));
    }

    /**
     * Picks the radio button to select: a data URI's "index" query parameter wins over the "index"
     * extra. A missing or non-numeric parameter makes parseInt throw NumberFormatException, giving
     * 0; for example a URI with index=abc lands on the index tab, while index=2 selects the task
     * tab.
     */
    private int getRdResId(Intent intent) {
        int resId = R.id.main_rb_index;
        if (intent == null) {
            return resId;
        }

        Uri data = intent.getData();
        int target = 0;
        if (data != null) {
            String queryParameter = data.getQueryParameter("index");
            try {
                target = Integer.parseInt(queryParameter);
            } catch (NumberFormatException e) {
                target = 0;
            }
        } else {
            target = intent.getIntExtra("index", 0);
        }

        // Stored so the checked-change listener can read subIndex from this same intent; the
        // listener clears it after one use.
        setIntent(intent);

        // Target 0 and every value outside 1 to 4 keep the default index tab.
        switch (target) {
            case 1:
                resId = R.id.main_rb_association;
                break;
            case 2:
                resId = R.id.main_rb_task;
                break;
            case 3:
                resId = R.id.main_rb_order;
                break;
            case 4:
                resId = R.id.main_rb_mine;
                break;
            default:
                break;
        }
        return resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideTitleBar();
        ButterKnife.bind(this);
        // Runs before the tabs are set up; the rest of onCreate continues even when the login
        // screen is opened.
        checkToken(getIntent());
        resumeFragmentState(savedInstanceState);
        addRedPointListener();
        initListener();

        int resId = getRdResId(getIntent());
        // The intent's tab is tapped: its icon is highlighted and checking its button fires the
        // checked-change listener, which builds and shows the fragment.
        onViewClicked(tabOf(resId));
        // Presenter work, listener registration, red points and the update check start only after
        // the first tab is shown.
        initData();
        initRegisterListener();
        init();
    }

    /**
     * 用来判断是判断需要跳转到登陆界面
     *
     * @param intent
     */
    private void checkToken(Intent intent) {
        // Opens LoginActivity when the boolean extra "goto_login" is true; a null intent or a
        // missing extra does nothing but log.
        if (null != intent) {
            boolean booleanExtra = intent.getBooleanExtra("goto_login", false);
            if (booleanExtra)
                goActivity(LoginActivity.class, false);
            LogUtils.d("checkToken", "booleanExtra" + booleanExtra);
        }
        LogUtils.d("checkToken", "intent=" + intent);
    }

    /**
     * 初始化红点并检查更新
     */
    private void init() {
        RedPointManager.getInstance().initRed(getApplicationContext());
        checkApkUpdate();
    }

    /**
     * 检查更新
     */
    private void checkApkUpdate() {
        // The update download id arrives asynchronously through the callback, and the receiver is
        // registered right after, so a finished download is matched against whatever id has been
        // stored by then.
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.checkUpdate(this, new UpdateChecker.UpdateIdCallback() {
            @Override
            public void onUpdataId(long id) {
                mDownAPKId = id;
            }
        });
        apkDownlistener();
    }

    private void apkDownlistener() {
        // Two paths share this receiver: a finished update APK is installed when its signature
        // matches, and any download listed in AppHelper's selected ids produces a toast with its
        // path.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which differs from the initial mDownAPKId of 0.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // A matching id is ignored while IolManager reports telephone mode, and handling
                // falls through to the selected-id path below.
                if (id == mDownAPKId && !IolManager.getInstance().isTelephone()) {
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        Cursor cursor = downloadManager.query(query);
                        // An empty cursor means the download row is gone, so nothing is installed.
                        if (null != cursor && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            String downPath = cursor.getString(columnIndex);
                            int uriSdkVersion = Build.VERSION_CODES.M;
                            String filePath = null;
                            // Above API 23 the local URI column is parsed into a path; on 23 and
                            // below the local filename column is read instead. For example on API
                            // 23 the path comes straight from COLUMN_LOCAL_FILENAME.
                            if (Build.VERSION.SDK_INT > uriSdkVersion) {
                                if (null != downPath) {
                                    Uri downUri = Uri.parse(downPath);
                                    filePath = downUri.getPath();
                                }
                            } else {
                                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                                filePath = cursor.getString(columnIndex);
                            }
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                // The APK is installed only when its signatures equal this app's;
                                // otherwise the mismatch is logged.
                                if (isSignedLikeThisApp(file)) {
                                    SystemAppUtil.installAPK(getApplicationContext(), file);
                                } else {
                                    LogUtils.e("apk signature mismatch: " + filePath);
                                }
                            }
                        }
                        // Closed whether or not a row was found.
                        if (null != cursor) {
                            cursor.close();
                        }
                        // Returning here skips the selected-id toast and the removeSelectedId call
                        // for the update download.
                        return;
                    }
                }
                // Downloads the user started through AppHelper are reported with a toast naming
                // the saved file path.
                if (AppHelper.getApp(getApplicationContext()).getSelectedIds().contains(id)) {
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor cursor = downloadManager.query(query);
                    if (null != cursor && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String downPath = cursor.getString(columnIndex);
                        int uriSdkVersion = Build.VERSION_CODES.M;
                        String filePath = null;
                        if (Build.VERSION.SDK_INT > uriSdkVersion) {
                            if (null != downPath) {
                                Uri downUri = Uri.parse(downPath);
                                filePath = downUri.getPath();
                            }
                        } else {
                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                            filePath = cursor.getString(columnIndex);
                        }
                        if (!TextUtils.isEmpty(filePath)) {
                            ToastUtil.showMessage(MainActivity.this.getString(R.string.file_down_complete) + filePath);
                        }
                    }
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                // Runs for every id that reached this point, whether or not it was in the selected
                // set.
                AppHelper.getApp(getApplicationContext()).removeSelectedId(id);
            }
        };
        registerReceiver(mDownBroadcastReceiver, intentFilter);
    }

    /**
     * Compares the archive's signing certificates with the installed package's using
     * Arrays.equals, which needs the same count, order and equal entries. An unparsable or
     * unsigned file gives null or empty signatures and returns false, and any exception is logged
     * and also returns false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] installedSignatures = installedInfo.signatures;
            return installedSignatures != null && Arrays.equals(archiveInfo.signatures, installedSignatures);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return false;
        }
    }

    /**
     * Delegates to the presenter, which reports back through the public methods of this activity.
     */
    public void initData() {
        mPresenter.initData();
    }

    /**
     * Paired with unRegisterListener in onDestroy, which clears the kick-out listener and removes
     * this message listener.
     */
    public void initRegisterListener() {
        IolManager.getInstance().addLigthOrderAcceptMessageListener(mOnLigthOrderAcceptMessageListener);
        IolManager.getInstance().setOnKickOutListener(mOnKickOutListener);
    }

    /**
     * Shows or hides the mine-tab badge from the "person_fragment" flag kept by RedPointManager.
     */
    @Override
    public void updateRedPoint() {
        showMineRedPoint(RedPointManager.getInstance().getKeyValue("person_fragment"));
    }

    /**
     * On each check the selected tab's fragment is created if needed; only the index and
     * association tabs get a subIndex argument. All fragments are then hidden and the chosen one
     * shown, or added with its simple class name as tag so resumeFragmentState can find it later.
     */
    private void initListener() {
        rgNavigationBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RootFragment fragment = null;
                switch (checkedId) {
                    case R.id.main_rb_index:
                        if (null == indexFragment) {
                            indexFragment = new HomepageFragment();
                        }
                        // subIndex is read the same way as index in getRdResId, query parameter
                        // before extra, with unparsable values becoming 0. When the intent has
                        // already been cleared, setArguments is not called and the fragment keeps
                        // its earlier bundle.
                        Intent intent = getIntent();
                        if (null != intent) {
                            Uri data = intent.getData();
                            int target = 0;
                            if (data != null) {
                                String queryParameter = data.getQueryParameter("subIndex");
                                try {
                                    target = Integer.parseInt(queryParameter);
                                } catch (NumberFormatException e) {
                                    target = 0;
                                }
                            } else {
                                target = intent.getIntExtra("subIndex", 0);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("subIndex", target);
                            indexFragment.setArguments(bundle);
                        }
                        fragment = indexFragment;
                        break;
                    case R.id.main_rb_association:
                        if (null == associationFragment) {
                            associationFragment = new AssociationFragment();
                        }
                        intent = getIntent();
                        if (null != intent) {
                            Uri data = intent.getData();
                            int target = 0;
                            if (data != null) {
                                String queryParameter = data.getQueryParameter("subIndex");
                                try {
                                    target = Integer.parseInt(queryParameter);
                                } catch (NumberFormatException e) {
                                    target = 0;
                                }
                            } else {
                                target = intent.getIntExtra("subIndex", 0);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("subIndex", target);
                            associationFragment.setArguments(bundle);
                        }
                        fragment = associationFragment;
                        break;
                    case R.id.main_rb_task:
                        if (null == taskIndexFragment) {
                            taskIndexFragment = new TaskIndexFragment();
                        }
                        fragment = taskIndexFragment;
                        break;
                    case R.id.main_rb_order:
                        if (null == orderFragment) {
                            orderFragment = new TakingTaskFragment();
                        }
                        fragment = orderFragment;
                        break;
                    case R.id.main_rb_mine:
                        if (null == mineFragment) {
                            mineFragment = new MineFragment();
                        }
                        fragment = mineFragment;
                        break;
                    default:
                        break;
                }
                // Hiding commits its own transaction before the one that shows or adds the chosen
                // fragment.
                hideFragment();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                // An added fragment is only shown again, so its state survives tab switches; the
                // first selection adds it to the container.
                if (fragment.isAdded()) {
                    trans.show(fragment);
                } else {
                    trans.add(R.id.main_fragment_container, fragment, fragment.getClass().getSimpleName());
                }
                trans.commit();
                // Clearing the intent stops later taps from reapplying the launch subIndex.
                setIntent(null);
            }
        });
    }

    /**
     * 恢复fragment状态
     */
    private void resumeFragmentState(Bundle savedInstanceState) {
        // After recreation the fragment manager restores added fragments itself, so they are
        // looked up by their simple class name tags; on a fresh start the bundle is null and the
        // fields stay null.
        if (null != savedInstanceState) {
            indexFragment = (HomepageFragment) getSupportFragmentManager().findFragmentByTag(HomepageFragment.class.getSimpleName());
            associationFragment = (AssociationFragment) getSupportFragmentManager().findFragmentByTag(AssociationFragment.class.getSimpleName());
            taskIndexFragment = (TaskIndexFragment) getSupportFragmentManager().findFragmentByTag(TaskIndexFragment.class.getSimpleName());
            orderFragment = (TakingTaskFragment) getSupportFragmentManager().findFragmentByTag(TakingTaskFragment.class.getSimpleName());
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
        }
    }

    /**
     * 选择fragment
     */
    private void switchFragment(@IdRes int resId) {
        // Checking a button fires the group's listener, which performs the actual fragment switch;
        // checking a button that is already checked changes nothing, so the listener does not run
        // again.
        RadioButton radioButton = (RadioButton) rgNavigationBar.findViewById(resId);
        radioButton.setChecked(true);
    }

    /** The tab area under a radio button: both rows hold the five tabs in the same order. */
    private View tabOf(@IdRes int resId) {
        // For example main_rb_task, the third button at index 2, returns child 2 of the row
        // holding linOne, the third tap area, which onViewClicked then handles.
        return ((ViewGroup) linOne.getParent()).getChildAt(rgNavigationBar.indexOfChild(rgNavigationBar.findViewById(resId)));
    }

    /**
     * 隐藏fragmeng
     */
    private void hideFragment() {
        // Only fragments that exist and are added are hidden; all hides go into one commit.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (null != indexFragment && indexFragment.isAdded()) {
            trans.hide(indexFragment);
        }
        if (null != associationFragment && associationFragment.isAdded()) {
            trans.hide(associationFragment);
        }
        if (null != taskIndexFragment && taskIndexFragment.isAdded()) {
            trans.hide(taskIndexFragment);
        }
        if (null != orderFragment && orderFragment.isAdded()) {
            trans.hide(orderFragment);
        }
        if (null != mineFragment && mineFragment.isAdded()) {
            trans.hide(mineFragment);
        }

        trans.commit();
    }

    @Override
    protected void createPresenter() {
        // Built with the application context plus this view, the presenter used by initData and
        // unRegisterListener.
        mPresenter = new MainPresenter(getApplicationContext(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterListener();
        // The receiver is null if onCreate never reached the update check, so unregistering is
        // guarded.
        if (null != mDownBroadcastReceiver)
            unregisterReceiver(mDownBroadcastReceiver);
    }

    /**
     * Stops the presenter's online-test countdown and dismisses a still-showing dialog so nothing
     * outlives the activity.
     */
    private void unRegisterListener() {
        IolManager.getInstance().setOnKickOutListener(null);
        IolManager.getInstance().removeLigthOrderAcceptMessageListener(mOnLigthOrderAcceptMessageListener);
        mPresenter.stopOnlineTestTipsCoutDown();
        if (null != mCommonDialog) {
            if (mCommonDialog.isShowing())
                mCommonDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * On kick-out the session is cleared through AppHelper before the offline screen is opened.
     */
    private OnKickOutListener mOnKickOutListener = new OnKickOutListener() {
        @Override
        public void onKickOut(String error) {
            AppHelper.logout(getApplicationContext());
            goActivity(OfflineActivity.class, false);
        }
    };

    /**
     * 新的接单消息监听
     */
    private OnLigthOrderAcceptMessageListener mOnLigthOrderAcceptMessageListener = new OnLigthOrderAcceptMessageListener() {
        @Override
        public void onAcceptMessage(String fromAccount, String thread, LightOrderMessageBean lightOrderMessageBean) {
            Activity activity = AppManager.getInstance().getActivityByClass(LightImActivity.class);
            if (null != activity) {
                return;
            }

            if (AppHelper.isLoggedIn(getApplicationContext())) {
                int count = PreferenceHelper.readInt(getApplicationContext(), MeApplication.instance.getCurrentTranslator().getTranslatorId(), lightOrderMessageBean.getFlowId(), 0);
                PreferenceHelper.write(getApplicationContext(), MeApplication.instance.getCurrentTranslator().getTranslatorId(), lightOrderMessageBean.getFlowId(), count + 1);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When not taking an order, the result of the double-press exit helper is returned
        // directly, so progessBackgroup runs only while an order is being taken; its result is
        // ignored and super.onKeyDown still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!IolManager.getInstance().isTakingOrder()) {
                return DoubleClickExitUtil.getInstance().extitKillProcess(getApplicationContext(), getString(R.string.tip_double_click_exit), new DoubleClickExitUtil.OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick() {
                        // On the confirming second press the interpreting order service is stopped
                        // if it is running.
                        if (SystemUtil.isServiceWork(getApplicationContext(), InterpretingOrderService.class.getName())) {
                            Intent intent = new Intent(getApplicationContext(), InterpretingOrderService.class);
                            stopService(intent);
                        }
                    }
                });
            }
            progessBackgroup();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按下两次返回键后进入后台
     */
    private boolean progessBackgroup() {
        // The first press shows a hint and starts a TIME-second timer that resets the state; a
        // second press before it fires cancels it and sends the app home. For example presses at 0
        // s and 1.5 s go home, while presses at 0 s and 3 s count as two first presses.
        if (sStartTimeMillis == 0) {
            ToastUtil.showMessage(R.string.tip_double_click_background);
            sStartTimeMillis = System.currentTimeMillis();
            // The timer runs on the computation scheduler but its result is observed on the main
            // thread, where the key handling also runs, so the fields are written from one thread.
            mBackDisposable = Observable.timer(TIME, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            sStartTimeMillis = 0;
                            mBackDisposable = null;
                        }
                    });
            return true;
        } else {
            // Disposing the timer keeps it from clearing the state after the app has already been
            // sent home.
            if (null != mBackDisposable) {
                if (!mBackDisposable.isDisposed()) {
                    mBackDisposable.dispose();
                    mBackDisposable = null;
                }
            }
            sStartTimeMillis = 0;
            SystemAppUtil.goHome(getApplicationContext());
            return true;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden badge takes no layout space.
     */
    private void showMineRedPoint(boolean isShow) {
        view_red_point.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppHelper.isLoggedIn()) {
            NotificationHelper.cancelGetOrderNotification();
        }
    }

    /**
     * 弹出未完成ali单提示
     */
    public void showUnCompleteAliOrder(RobOrderBean robOrderBean) {
        // A new dialog is built on every call and replaces the stored one; only the right button
        // acts, opening AliIMActivity with the order bean under "rob_order_data".
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setContent(getString(R.string.tips), getString(R.string.main_has_uncomplete_order), "", getString(R.string.main_goto_complete));
        mCommonDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("rob_order_data", robOrderBean);
                goActivity(AliIMActivity.class, bundle, false);
            }

            @Override
            public void clickLeft(Dialog dialog) {

            }
        });
        mCommonDialog.show();
    }

    /**
     * 显示未接线上测试单
     */
    public void showHasOnlineTest(OnlineTestTimeBean onlineTestTimeBean) {
        // No tip is shown while the top activity is TeIMActivity, DorrariaBoxActivity or
        // AliIMActivity, matched by class name; otherwise OnlineTestTipsActivity is opened with
        // the bean under "online_test_data".
        if (AppManager.getInstance().getTopActivity().getClass().getName().equals(TeIMActivity.class.getName())
                || AppManager.getInstance().getTopActivity().getClass().getName().equals(DorrariaBoxActivity.class.getName())
                || AppManager.getInstance().getTopActivity().getClass().getName().equals(AliIMActivity.class.getName())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("online_test_data", onlineTestTimeBean);
        goActivity(OnlineTestTipsActivity.class, bundle, false, true);
    }

    /**
     * Bound to the five tap areas and also called from onCreate and onNewIntent through tabOf;
     * each case animates its icon and then checks the matching radio button.
     */
    @OnClick({R.id.lin_one, R.id.lin_two, R.id.lin_three, R.id.lin_four, R.id.lin_five})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_one:
                setGifToIv(R.drawable.home_gif_true, ivOne, R.drawable.home_no);
                switchFragment(R.id.main_rb_index);
                break;
            case R.id.lin_two:
                setGifToIv(R.drawable.community_gif_true, ivTwo, R.drawable.community_no);
                switchFragment(R.id.main_rb_association);
                break;
            case R.id.lin_three:
                setGifToIv(R.drawable.task_gif_true, ivThree, R.drawable.task_no);
                switchFragment(R.id.main_rb_task);
                break;
            case R.id.lin_four:
                setGifToIv(R.drawable.receipt_gif_true, ivFour, R.drawable.receipt_no);
                switchFragment(R.id.main_rb_order);
                break;
            case R.id.lin_five:
                setGifToIv(R.drawable.mine_gif_true, ivFive, R.drawable.mine_no);
                switchFragment(R.id.main_rb_mine);
                break;
            default:
                break;
        }
    }

    /**
     * 设置gif图片
     */
    private void setGifToIv(int imgResorId, ImageView imageView, int errorImage) {
        // The other four icons are reset to their static images first; the static image of this
        // tab serves as both placeholder and error image, so a failed GIF load shows the inactive
        // icon.
        setOtherToIv(imageView);
        if (commonRequestOptions == null) {
            commonRequestOptions = GlideImageLoader.getCommonRequestOptions();
        }
        commonRequestOptions.placeholder(errorImage).error(errorImage);
        Glide.with(this).asGif().apply(commonRequestOptions).load(imgResorId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    // A loop count of 1 plays the selection animation once, after which it stops.
                    int loopCount = 1;//gif加载的次数
                    resource.setLoopCount(loopCount);
                    resource.start();
                }
                // Returning false lets Glide deliver the drawable to the image view itself.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Loads the static images into the four icons other than the given one; the selected icon is
     * left for setGifToIv to fill.
     */
    private void setOtherToIv(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.iv_one:
                Glide.with(this).load(R.drawable.community_no).into(ivTwo);
                Glide.with(this).load(R.drawable.task_no).into(ivThree);
                Glide.with(this).load(R.drawable.receipt_no).into(ivFour);
                Glide.with(this).load(R.drawable.mine_no).into(ivFive);
                break;
            case R.id.iv_two:
                Glide.with(this).load(R.drawable.home_no).into(ivOne);
                Glide.with(this).load(R.drawable.task_no).into(ivThree);
                Glide.with(this).load(R.drawable.receipt_no).into(ivFour);
                Glide.with(this).load(R.drawable.mine_no).into(ivFive);
                break;
            case R.id.iv_three:
                Glide.with(this).load(R.drawable.home_no).into(ivOne);
                Glide.with(this).load(R.drawable.community_no).into(ivTwo);
                Glide.with(this).load(R.drawable.receipt_no).into(ivFour);
                Glide.with(this).load(R.drawable.mine_no).into(ivFive);
                break;
            case R.id.iv_four:
                Glide.with(this).load(R.drawable.home_no).into(ivOne);
                Glide.with(this).load(R.drawable.community_no).into(ivTwo);
                Glide.with(this).load(R.drawable.task_no).into(ivThree);
                Glide.with(this).load(R.drawable.mine_no).into(ivFive);
                break;
            case R.id.iv_five:
                Glide.with(this).load(R.drawable.home_no).into(ivOne);
                Glide.with(this).load(R.drawable.community_no).into(ivTwo);
                Glide.with(this).load(R.drawable.task_no).into(ivThree);
                Glide.with(this).load(R.drawable.receipt_no).into(ivFour);
                break;
            default:
                break;
        }
    }
}
