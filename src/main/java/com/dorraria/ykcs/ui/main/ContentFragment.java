/*
 * Hosts the main screen's five tabbed pages and keeps the tab buttons, the ViewPager, the sliding
 * side menu and the statistics tracking in step. A tab click moves the pager. A page selection
 * sets currentTab and clicks the matching tab. Both paths end in count(), which closes the event
 * of the previously tracked tab through endTrack() before it begins the new one. lastFragment
 * names the tab whose event is open and is static, so every instance shares it. Pausing or opening
 * the menu ends that event, and returning home or closing the menu reopens it through
 * startTrack(); creation arguments can pick a tab, launch an activity or show a dialog.
 */
package com.dorraria.ykcs.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.apibean.ExtrasBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.ui.job.JobFragment;
import com.dorraria.ykcs.ui.msg.PersonMsgActivity;
import com.dorraria.ykcs.ui.news.NewsFragment;
import com.dorraria.ykcs.ui.planning.PlanningFragment;
import com.dorraria.ykcs.ui.task.TaskFragment;
import com.dorraria.ykcs.ui.timely.FightOrderActivity;
import com.dorraria.ykcs.ui.timely.TimelyFragment;
import com.dorraria.ykcs.widget.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

    /**
     * Host activity, cast from the inherited mActivity in onCreateView. The cast requires the host
     * to be a SlidingMainActivity, and its sliding menu is reconfigured on every tab change.
     */
    private SlidingMainActivity activity;
    /**
     * Pages in pager order: news, task, timely, job, planning. Position p shows the tab whose
     * constant is p + 1.
     */
    private List<android.support.v4.app.Fragment> fragmentList;
    public RadioButton tabTask;
    public RadioButton tabTimely;
    private RadioButton tabNews;
    private RadioButton tabPlanning;
    private RadioButton tabJob;
    private ViewPager viewPager;
    private ImageView goLeftMenu;
    private RelativeLayout mRrlyLeftBtn;       //左上角图片的容器

    /**
     * Tab constant now on screen, or MENU_FRAGMENT while the side menu is open. It starts at
     * NEWS_FRAGMENT to match page 0.
     */
    private int currentTab = 1;
    /**
     * Tab whose statistics event is currently open, or -1 when none has been opened yet. Because
     * it is static, a new ContentFragment inherits the value an earlier one left, and count()
     * begins tracking only when currentTab differs from it.
     */
    public static int lastFragment = -1;
    private MenuFragment menuFragment = null;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String TAG_TABINDEX = "com.dorraria.ykcs.ui.main.ContentFragment.tag_tabindex";
    public static final String TAG_EXTRAS = "com.dorraria.ykcs.ui.main.ContentFragment.tag_extras";

    private int mTabIndex;
    private String mExtras;

    /**
     * Tab identifiers. Each of the first five equals its ViewPager position plus one, which
     * clickListener and onClose rely on. MENU_FRAGMENT has no page and marks the open side menu.
     */
    public final static int NEWS_FRAGMENT = 1;
    public final static int TASK_FRAGMENT = 2;
    public final static int TIMELY_FRAGMENT = 3;
    public final static int JOB_FRAGMENT = 4;
    public final static int PLANNING_FRAGMENT = 5;
    public final static int MENU_FRAGMENT = 6;

    private ImageView mDot_Red;

    /**
     * Broadcast action that NewCommentReceiver listens for to show or hide the red dot.
     */
    public final static String NEWCOMMENT = "com.dorraria.ykcs.ui.task.newcomment";
    private NewCommentReceiver mNewCommentReceiver = null;

    /**
     * Packs the start-up tab index and an extras string into the arguments bundle. onCreate reads
     * getArguments() without a null check, so instances must be created here rather than through
     * the constructor.
     */
    public static final ContentFragment newInstance(int TabIndex, String Extras) {
        ContentFragment cf = new ContentFragment();
        Bundle bdl = new Bundle(2);
        bdl.putInt(TAG_TABINDEX, TabIndex);
        bdl.putString(TAG_EXTRAS, Extras);
        cf.setArguments(bdl);
        return cf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing index reads as 0, which matches no case in the start-up switch, so nothing
        // extra happens.
        mTabIndex = getArguments().getInt(TAG_TABINDEX, 0);
        mExtras = getArguments().getString(TAG_EXTRAS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sliding_content, null);

        goLeftMenu = (ImageView)view.findViewById(R.id.main_tab_leftMenu);
        mRrlyLeftBtn = (RelativeLayout)view.findViewById(R.id.rrly_leftmenu);
        // The click that opens the menu is taken by the container around the left image, not by
        // the image itself.
        mRrlyLeftBtn.setOnClickListener(clickListener);

        tabNews = (RadioButton)view.findViewById(R.id.main_tab_news);
        tabNews.setOnClickListener(clickListener);
        tabTask = (RadioButton)view.findViewById(R.id.main_tab_task);
        tabTask.setOnClickListener(clickListener);
        tabJob = (RadioButton)view.findViewById(R.id.main_tab_job);
        tabJob.setOnClickListener(clickListener);
        tabPlanning = (RadioButton)view.findViewById(R.id.main_tab_planning);
        tabPlanning.setOnClickListener(clickListener);
        tabTimely = (RadioButton)view.findViewById(R.id.main_tab_timely);
        tabTimely.setOnClickListener(clickListener);

        activity = (SlidingMainActivity)mActivity;
        viewPager = (ViewPager)view.findViewById(R.id.content_viewpager);

        fragmentList = new ArrayList<>();

        NewsFragment newsFragment = new NewsFragment();
        JobFragment jobFragment = new JobFragment();
        TaskFragment taskFragment = new TaskFragment();
        TimelyFragment timelyFaragment = new TimelyFragment();
        PlanningFragment planningFragment = new PlanningFragment();

        fragmentList.add(newsFragment);
        fragmentList.add(taskFragment);
        fragmentList.add(timelyFaragment);
        fragmentList.add(jobFragment);
        fragmentList.add(planningFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getFragmentManager()));
        // Page 0 (news) matches the initial currentTab. The listener is attached only afterwards,
        // so this initial selection never reaches onPageSelected.
        viewPager.setCurrentItem(0, false);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        // Swipe-opening of the menu starts enabled because the news page is shown first; the other
        // tabs turn it off.
        activity.getSlidingMenu().setSlidingEnabled(true);
        activity.getSlidingMenu().setOnOpenListener(mOpenListener);
        activity.getSlidingMenu().setOnCloseListener(mCloseListener);

        //更新数据统计
        StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_loading_model_key), getString(R.string.mta_load));
        StatService.trackCustomEvent(mActivity, getString(R.string.mta_loadkey), getString(R.string.mta_load));
        new UserStat(mActivity, Conf.ClassName.LOADING_MODEL).execute("");
        // With currentTab at NEWS_FRAGMENT this begins the news event. If lastFragment is already
        // 1 from an earlier instance, nothing is recorded.
        count();

        // Start-up index to action, as coded: 6 clicks the planning tab, 5 the job tab, 4 the news
        // tab and 2 the task tab. 3 opens FightOrderActivity with the extras, 1 opens
        // PersonMsgActivity, and 8 shows a dialog.
        switch (mTabIndex) {
            case MENU_FRAGMENT:
                tabPlanning.performClick();
                break;
            case PLANNING_FRAGMENT:
                tabJob.performClick();
                break;

            case JOB_FRAGMENT:
                tabNews.performClick();
                break;

            case TIMELY_FRAGMENT:
                // Null or empty extras skip the launch and leave the news page showing.
                if ((mExtras != null) && (mExtras.length() > 0)) {
                    Intent intent = new Intent(mActivity, FightOrderActivity.class);
                    intent.putExtra("extras", mExtras);
                    mActivity.startActivity(intent);
                }
                break;

            case TASK_FRAGMENT:
                tabTask.performClick();
                break;

            case NEWS_FRAGMENT:
                startActivity(new Intent(mActivity, PersonMsgActivity.class));
                break;
            case 8:
                // Expects mExtras to be JSON whose message field becomes the dialog body. The
                // dialog shows only a confirm button; the remaining arguments are null or false.
                ExtrasBean nBean = JSON.parseObject(mExtras, ExtrasBean.class);
                PSAlertView.showAlertView(
                        mActivity,
                        mActivity.getString(R.string.scan_dialog_tip),
                        nBean.message,
                        mActivity.getString(R.string.dialog_confirm),
                        null,
                        null,
                        null,
                        false);
                break;
            default:
                break;
        }

        // The receiver that updates this view is registered only after this lookup, so no
        // broadcast can reach it while the field is still unset.
        mDot_Red = (ImageView)view.findViewById(R.id.view_content_badgeview);

        // The stored comment count sets the initial red-dot state; after that, NewCommentReceiver
        // drives it.
        if (SPManage.getNewCommentCount(mActivity) > 0) {
            mDot_Red.setVisibility(View.VISIBLE);
        } else {
            mDot_Red.setVisibility(View.INVISIBLE);
        }

        IntentFilter nNewCommentIF = new IntentFilter();
        nNewCommentIF.addAction(NEWCOMMENT);
        mNewCommentReceiver = new  NewCommentReceiver();
        // Registered on the activity here and unregistered in onDestroyView, so each view creation
        // needs that matching teardown.
        mActivity.registerReceiver(mNewCommentReceiver, nNewCommentIF);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once the stored first-run flag is false, the left button gets the btn_left_no
        // background.
        if(!SPManage.getIsFirst(mActivity)){
            goLeftMenu.setBackgroundResource(R.drawable.btn_left_no);
        }

        // Runs only while the inherited ISHOME flag is set, then clears it. Because currentTab is
        // never -1, the condition reduces to lastFragment == -1. With no event open, count()
        // starts one for currentTab; otherwise startTrack() reopens the lastFragment event that
        // onPause ended.
        if (ISHOME) {
            if ((lastFragment != currentTab) && (lastFragment == -1)) {
                count();
            } else {
                startTrack();
            }

            ISHOME = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the open tab event and the loading event. lastFragment is kept so that startTrack
        // can reopen the tab event.
        endTrack();
        StatService.trackCustomEndEvent(mActivity, getString(R.string.mta_loading_model_key), getString(R.string.mta_load));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView.
        if (mNewCommentReceiver != null){
            mActivity.unregisterReceiver(mNewCommentReceiver);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position p becomes tab constant p + 1. Clicking the tab runs clickListener, whose
            // setCurrentItem targets the page already current, so ViewPager does not select it
            // again. count() then records the change using the currentTab set here. Only the news
            // page allows swipe-opening the menu.
            if (position == 0) {
                currentTab = NEWS_FRAGMENT;
                activity.getSlidingMenu().setSlidingEnabled(true);
                tabNews.performClick();
            }else if (position == 1) {
                currentTab = TASK_FRAGMENT;
                activity.getSlidingMenu().setSlidingEnabled(false);
                tabTask.performClick();
            } else if (position == 2) {
                currentTab = TIMELY_FRAGMENT;
                activity.getSlidingMenu().setSlidingEnabled(false);
                tabTimely.performClick();
            } else if (position == 3) {
                currentTab = JOB_FRAGMENT;
                activity.getSlidingMenu().setSlidingEnabled(false);
                tabJob.performClick();
            } else if (position == 4) {
                currentTab = PLANNING_FRAGMENT;
                activity.getSlidingMenu().setSlidingEnabled(false);
                tabPlanning.performClick();
            } else{
                mRrlyLeftBtn.performClick();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the pre-built page for the position, in fragmentList order.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int id) {
            return fragmentList.get(id);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private SlidingMenu.OnOpenListener mOpenListener = new SlidingMenu.OnOpenListener() {

        @Override
        public void onOpen() {
            activity.getSlidingMenu().setSlidingEnabled(true);
            // The menu fragment lives in the activity's sliding_menu_frame, not in this fragment.
            // If it is absent, the user-message refresh is skipped.
            menuFragment = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sliding_menu_frame);

            if (menuFragment != null) {
                menuFragment.showUserMsg();
            }

            // With currentTab at MENU_FRAGMENT, count() only calls endTrack(). That closes the
            // open tab event, while lastFragment keeps its value for onClose.
            currentTab = MENU_FRAGMENT;
            count();
        }
    };

    private SlidingMenu.OnCloseListener mCloseListener = new SlidingMenu.OnCloseListener() {

        @Override
        public void onClose() {
            // Restores currentTab from the pager position; for example, position 3 gives
            // JOB_FRAGMENT (4).
            currentTab = viewPager.getCurrentItem() + 1;
            // Reopens the event for lastFragment, which opening the menu ended.
            startTrack();

            // Keyed on lastFragment, not currentTab: swipe-opening stays enabled only while the
            // news tab is the tracked one.
            if (lastFragment == NEWS_FRAGMENT) {
                activity.getSlidingMenu().setSlidingEnabled(true);
            } else {
                activity.getSlidingMenu().setSlidingEnabled(false);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab moves the pager, without animation, to its constant minus one, then runs
            // count(). currentTab is not set here. When the page changes, onPageSelected sets
            // currentTab and runs count() inside that call. When the page is already current,
            // count() sees the unchanged currentTab.
            int id = v.getId();
            switch (id) {
                case R.id.main_tab_news:
                    viewPager.setCurrentItem(NEWS_FRAGMENT - 1, false);
                    count();
                    activity.getSlidingMenu().setSlidingEnabled(true);
                    break;
                case R.id.main_tab_task:
                    viewPager.setCurrentItem(TASK_FRAGMENT - 1, false);
                    count();
                    activity.getSlidingMenu().setSlidingEnabled(false);
                    break;
                case R.id.main_tab_timely:
                    viewPager.setCurrentItem(TIMELY_FRAGMENT - 1, false);
                    count();
                    activity.getSlidingMenu().setSlidingEnabled(false);
                    break;
                case R.id.main_tab_job:
                    viewPager.setCurrentItem(JOB_FRAGMENT - 1, false);
                    count();
                    activity.getSlidingMenu().setSlidingEnabled(false);
                    break;
                case R.id.main_tab_planning:
                    viewPager.setCurrentItem(PLANNING_FRAGMENT - 1, false);
                    count();
                    activity.getSlidingMenu().setSlidingEnabled(false);
                    break;
                // Opens the side menu and keeps swiping enabled while it is shown.
                case R.id.rrly_leftmenu:
                    activity.getSlidingMenu().showMenu();
                    activity.getSlidingMenu().setSlidingEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Records a switch to currentTab. For the four tracked tabs it acts only when currentTab
     * differs from lastFragment. endTrack() first closes the previous tab's event; then UserStat
     * and StatService log the visit, the new tab's begin event opens, and lastFragment moves to
     * the new tab. For example, going from news to task (lastFragment 1, currentTab 2) ends news,
     * begins task and sets lastFragment to 2. TIMELY_FRAGMENT has no branch, so lastFragment keeps
     * the prior tab.
     */
    public void count() {
        switch (currentTab) {
            case NEWS_FRAGMENT:
                if (lastFragment != currentTab) {
                    // Must run before lastFragment is reassigned, because endTrack reads it to
                    // choose which event to end.
                    endTrack();
                    new UserStat(mActivity, Conf.ClassName.NEWS_MODEL).execute("");
                    StatService.trackCustomEvent(mActivity, getString(R.string.mta_newskey),
                            getString(R.string.main_tab_news));
                    StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_news_model_key),
                            getString(R.string.main_tab_news));
                    lastFragment = currentTab;

                }
                break;

            case TASK_FRAGMENT:
                if (lastFragment != currentTab) {
                    endTrack();
                    new UserStat(mActivity, Conf.ClassName.TASK_MODEL).execute("");
                    StatService.trackCustomEvent(mActivity, getString(R.string.mta_taskkey),
                            getString(R.string.menu_task));
                    StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_task_model_key),
                            getString(R.string.main_tab_task));
                    lastFragment = currentTab;
                }
                break;

            case JOB_FRAGMENT:
                if (lastFragment != currentTab) {
                    endTrack();
                    new UserStat(mActivity, Conf.ClassName.JOBS_MODEL).execute("");
                    StatService.trackCustomEvent(mActivity, getString(R.string.mta_jobskey),
                            getString(R.string.main_tab_job));
                    StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_jobs_model_key),
                            getString(R.string.main_tab_job));
                    lastFragment = currentTab;
                }
                break;

            case PLANNING_FRAGMENT:
                if (lastFragment != currentTab) {
                    endTrack();
                    new UserStat(mActivity, Conf.ClassName.ACTIVITY_MODEL).execute("");
                    StatService.trackCustomEvent(mActivity, getString(R.string.mta_planningkey),
                            getString(R.string.main_tab_planning));
                    StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_planning_model_key),
                            getString(R.string.main_tab_planning));
                    lastFragment = currentTab;
                }
                break;

            // Closes the open event without changing lastFragment, so startTrack can reopen it
            // when the menu closes.
            case MENU_FRAGMENT:
                endTrack();
                break;
            default:
                break;
        }
    }

    /**
     * Ends the begin event of the tab in lastFragment and leaves lastFragment unchanged. Values of
     * -1, TIMELY_FRAGMENT or MENU_FRAGMENT end nothing.
     */
    private void endTrack() {
        switch (lastFragment) {
            case NEWS_FRAGMENT:
                StatService.trackCustomEndEvent(mActivity, getString(R.string.mta_news_model_key),
                        getString(R.string.main_tab_news));
                break;

            case TASK_FRAGMENT:
                StatService.trackCustomEndEvent(mActivity, getString(R.string.mta_task_model_key),
                        getString(R.string.main_tab_task));
                break;

            case JOB_FRAGMENT:
                StatService.trackCustomEndEvent(mActivity, getString(R.string.mta_jobs_model_key),
                        getString(R.string.main_tab_job));
                break;

            case PLANNING_FRAGMENT:
                StatService.trackCustomEndEvent(mActivity, getString(R.string.mta_planning_model_key),
                        getString(R.string.main_tab_planning));
                break;

            default:
                break;
        }
    }

    /**
     * Reopens tracking for lastFragment after an endTrack, without ending anything first. It logs
     * the visit again and begins that tab's event. The assignments keep lastFragment as it was,
     * and -1 or other values do nothing.
     */
    public void startTrack() {
        switch (lastFragment) {
            case NEWS_FRAGMENT:
                new UserStat(mActivity, Conf.ClassName.NEWS_MODEL).execute("");
                StatService.trackCustomEvent(mActivity, getString(R.string.mta_newskey),
                        getString(R.string.main_tab_news));
                StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_news_model_key),
                        getString(R.string.main_tab_news));
                lastFragment = NEWS_FRAGMENT;
                break;

            case TASK_FRAGMENT:
                new UserStat(mActivity, Conf.ClassName.TASK_MODEL).execute("");
                StatService.trackCustomEvent(mActivity, getString(R.string.mta_taskkey),
                        getString(R.string.menu_task));
                StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_task_model_key),
                        getString(R.string.main_tab_task));
                lastFragment = TASK_FRAGMENT;
                break;

            case JOB_FRAGMENT:
                new UserStat(mActivity, Conf.ClassName.JOBS_MODEL).execute("");
                StatService.trackCustomEvent(mActivity, getString(R.string.mta_jobskey),
                        getString(R.string.main_tab_job));
                StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_jobs_model_key),
                        getString(R.string.main_tab_job));
                lastFragment = JOB_FRAGMENT;
                break;

            case PLANNING_FRAGMENT:
                new UserStat(mActivity, Conf.ClassName.ACTIVITY_MODEL).execute("");
                StatService.trackCustomEvent(mActivity, getString(R.string.mta_planningkey),
                        getString(R.string.main_tab_planning));
                StatService.trackCustomBeginEvent(mActivity, getString(R.string.mta_planning_model_key),
                        getString(R.string.main_tab_planning));
                lastFragment = PLANNING_FRAGMENT;
                break;

            default:
                break;
        }
    }

    /**
     * Registered only for NEWCOMMENT. The isShow extra, defaulting to false, decides whether the
     * red dot is shown or made INVISIBLE, which keeps its layout space.
     */
    class  NewCommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(NEWCOMMENT)) {
                if (intent.getBooleanExtra("isShow", false)) {
                    mDot_Red.setVisibility(View.VISIBLE);
                } else {
                    mDot_Red.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
