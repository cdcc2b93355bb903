/*
 * Builds a news screen whose vertical list sits in a pull-to-refresh layout that works from top
 * and bottom, with a bottom bar that slides away while the list scrolls down and returns when it
 * scrolls up. onViewCreated wires the filter button to a bottom dialog holding two text options
 * and a four-column grid, and every choice in that dialog ends in selectLan, which only dismisses
 * it. initRecyclerView fills the list with repeated references to one NewsBean, shows the spinner,
 * and attaches NewsAdapter 1.5 s later. HidingScrollListener turns scroll deltas into onHide and
 * onShow calls that drive the bar animations.
 */
package com.dorraria.ykcs.news;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jsoft.jfk.utils.JToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.adapter.RadioSelectLanListAdapter;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.LanBean;
import com.dorraria.ykcs.http.bean.NewsBean;
import com.dorraria.ykcs.widget.DialogPush;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "com.dorraria.ykcs.home.NewsFragment";

    /**
     * No arguments bundle is set, so the fragment carries nothing from its creator.
     */
    public static final NewsFragment newInstance() {
        NewsFragment mf = new NewsFragment();
        return mf;
    }

    /**
     * Created once per view in onViewCreated and released in onDestroyView; it holds the grid that
     * mRlvp_Lanlist points to.
     */
    private Dialog mDialog_Screen;
    private RecyclerView mRlvp_Lanlist;

    /**
     * Moved by hideViews and showViews; its measured height sets how far it slides when hidden.
     */
    private RelativeLayout mRlly_BottomBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRlly_BottomBar = (RelativeLayout) view.findViewById(R.id.rrly_newsfragment_botoom);

        view.findViewById(R.id.ripv_newsfragment_screening).setOnClickListener(this);

        // The dialog is built here rather than on first click so the grid inside it is set up
        // once; its views are looked up through the dialog, not through the fragment view.
        mDialog_Screen = DialogPush.createPushDialog(getActivity(), R.layout.newsscreen_dialog, R.style.DialogStyle_PushBottom);
        mDialog_Screen.findViewById(R.id.tv_screennewsdialog_industry).setOnClickListener(this);
        mDialog_Screen.findViewById(R.id.tv_screennewsdialog_reading).setOnClickListener(this);

        mRlvp_Lanlist = (RecyclerView) mDialog_Screen.findViewById(R.id.rlvp_screennewsdialog_lanlist);
        GridLayoutManager nGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRlvp_Lanlist.setLayoutManager(nGridLayoutManager);
        mRlvp_Lanlist.setHasFixedSize(true);

        // Eight references to the same LanBean fill the four-column grid as two rows; the adapter
        // sees eight positions even though they share one object.
        ArrayList<LanBean> list = new ArrayList<>();
        LanBean b = new LanBean();
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        RadioSelectLanListAdapter nRadioSelectLanListAdapter = new RadioSelectLanListAdapter(list);
        mRlvp_Lanlist.setAdapter(nRadioSelectLanListAdapter);
        // Every selection ignores position and just closes the dialog through selectLan.
        nRadioSelectLanListAdapter.setOnSelectLanListener(new RadioSelectLanListAdapter.OnSelectLanListener() {
            @Override
            public void onItemSelectLanClick(View view, int position) {
                selectLan("");
            }
        });

        initRecyclerView(view);

    }

    /**
     * flag is not read; closing the filter dialog is the only effect, shared by the grid and both
     * text options.
     */
    private void selectLan(String flag) {
        mDialog_Screen.dismiss();
    }

    private RecyclerView mRlvp_NewsList;
    private ArrayList<NewsBean> mAl_NewsList = new ArrayList<>();
    private NewsAdapter mNewsAdapter;

    private SwipyRefreshLayout mSwipyRefreshLayout;

    private void initRecyclerView(View view) {
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srlyt_newsfragment);
        // The empty call is overridden at once by the four colour resources set on the next line.
        mSwipyRefreshLayout.setColorSchemeColors();
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // Both directions only simulate a load: after 3000 ms the spinner is stopped
                    // and a toast is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            // getActivity can be null by the time this runs if the fragment was
                            // detached during the 3 s wait, so the toast is skipped then.
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(), "AAAAAAAAAAAAAAAAAA");
                            }
                        }
                    }, 3000);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(), "BBBBBBBBBBBBBBBBBBBB");
                            }
                        }
                    }, 3000);

                }
            }
        });

        mRlvp_NewsList = (RecyclerView) view.findViewById(R.id.rlvp_newsfragment_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRlvp_NewsList.setLayoutManager(layout);

        mRlvp_NewsList.setItemAnimator(new DefaultItemAnimator());

        // Fourteen adds of one instance give fourteen rows that all bind the same bean.
        NewsBean b = new NewsBean();
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mAl_NewsList.add(b);
        mNewsAdapter = new NewsAdapter(mAl_NewsList);
        // Posted to the layout's own queue so the spinner is switched on after the current view
        // setup finishes instead of during it.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        // The adapter is attached only when this fires 1500 ms later, so the list stays empty
        // while the spinner shows; mNewsAdapter is created above so it exists by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(false);
                mRlvp_NewsList.setAdapter(mNewsAdapter);
            }
        }, 1500);
        mRlvp_NewsList.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three ids come from two parents: the filter button lives in the fragment view, the
        // two text options in the filter dialog, and all share this listener.
        switch (v.getId()) {
            case R.id.ripv_newsfragment_screening:
                mDialog_Screen.show();
                break;
            case R.id.tv_screennewsdialog_industry:

                selectLan("");
                break;
            case R.id.tv_screennewsdialog_reading:
                selectLan("");
                break;
        }
    }

    /**
     * Translating by the bar's own height moves it fully below its laid-out position, with
     * AccelerateInterpolator(2) starting slow and speeding up. If the bar has not been measured
     * yet, getHeight is 0 and it does not move.
     */
    private void hideViews() {
        mRlly_BottomBar.animate().translationY(mRlly_BottomBar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    private void showViews() {
        // Returns to translation 0, its laid-out position, easing out with
        // DecelerateInterpolator(2).
        mRlly_BottomBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing before clearing the field keeps a showing dialog from staying on the activity
        // window after the view is gone; the next onViewCreated builds a new one.
        if (mDialog_Screen != null) {
            mDialog_Screen.dismiss();
        }
        mDialog_Screen = null;
    }

    /**
     * Counts scroll distance only in the direction that would change the bar's state and flips the
     * state once that count passes HIDE_THRESHOLD. The check runs before the current dy is added,
     * so the flip comes one call after the threshold is crossed: while visible, dy of 8, 8, 8
     * reaches 24 after the third call, and the fourth call fires onHide and resets the count to 0.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
        private static final int HIDE_THRESHOLD = 20;
        private int scrolledDistance = 0;
        /**
         * Starts true to match the bar being shown when the list first appears.
         */
        private boolean controlsVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }

            // While visible only downward deltas count, while hidden only upward ones; a delta the
            // other way is dropped rather than subtracted, so a change of direction does not undo
            // the count.
            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }

        public abstract void onHide();

        public abstract void onShow();
    }

    /**
     * Inner, non-static class whose constructor calls the fragment's getActivity, so it must be
     * created while the fragment is attached, as initRecyclerView does.
     */
    public class NewsAdapter extends BaseRecyclerviewAdapter<NewsBean> {
        public NewsAdapter(ArrayList<NewsBean> List) {
            super(List, getActivity());

            ANIMATED_ITEMS_COUNT = 5;
            isAnim = true;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The cast holds because onCreateViewHolder only ever returns NewsViewHolder.
            NewsViewHolder viewHolder = (NewsViewHolder) holder;

            // Aspect ratio is width over height, so a 400 px wide image gets about 301 px of
            // height. Every row loads the same image whatever its bean holds.
            viewHolder.mSdv_Pic.setAspectRatio(1.33f);
            viewHolder.mSdv_Pic.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));

        }

        public class NewsViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_Pic;

            public NewsViewHolder(View itemView) {
                super(itemView);

                mSdv_Pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_newsfragmentadapter_pic);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent for layout params but not attached, since the RecyclerView
            // attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsfragment_adapter, parent, false);
            NewsViewHolder viewHolder = new NewsViewHolder(view);
            return viewHolder;
        }

    }

}
