/*
 * Hosts two feed fragments in one container, the new feed and the hot feed, and switches between
 * them with two tab labels, while a search icon opens SearchActivity. The new feed is added when
 * the view is first created and the hot feed only on the first tap of its tab. After that,
 * switching hides one and shows the other, so each keeps its loaded list. currentIndex records the
 * selected tab (1 for new, 0 for hot) and turns a tap on the tab already selected into a no-op.
 */
package com.dorraria.ykcs.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.activity.SearchActivity;
import com.dorraria.ykcs.ui.base.BaseFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MainTabFragment extends BaseFragment {

    @BindView(R.id.tv_new)
    TextView tv_new;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    /**
     * Children are found again by tag: the new feed uses "FRAGMENT_RIGHT" and the hot feed
     * "FRAGMENT_LEFT".
     */
    MainFragment fragmentNew;
    MainFragment fragmentHot;
    int currentIndex;

    public static final String Tag = "MainTabFragment";

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_tab;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The new feed is always the selected tab on view creation, matching the fragment shown
        // below.
        currentIndex = 1;
        fragmentNew = (MainFragment) getChildFragmentManager().findFragmentByTag("FRAGMENT_RIGHT");
        fragmentHot = (MainFragment) getChildFragmentManager().findFragmentByTag("FRAGMENT_LEFT");
        if (fragmentNew != null) {
            // The children survived the view; show the new list again to match the selected tab.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction().show(fragmentNew);
            if (fragmentHot != null) {
                transaction.hide(fragmentHot);
            }
            transaction.commit();
            return;
        }
        // No child exists yet, so the new feed is created with the "type" argument MainFragment
        // requires and added under its tag.
        fragmentNew = new MainFragment();
        fragmentNew.TAG = "FRAGMENT_RIGHT";
        Bundle bundle = new Bundle();
        bundle.putString("type", "new");
        fragmentNew.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragmentNew, fragmentNew.TAG).commit();
    }

    @OnClick({R.id.tv_new, R.id.tv_hot, R.id.img_search})
    void viewClick(View view) {
        Drawable drawable = null;
        drawable = ContextCompat.getDrawable(getContext(), R.mipmap.line_green_120x4);
        // setCompoundDrawables uses the drawable's bounds as given, so the underline is sized to
        // its own minimum dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (view.getId()) {
            case R.id.tv_hot:
                if (currentIndex != 0) {
                    currentIndex = 0;
                    tv_hot.setCompoundDrawables(null, null, null, drawable);
                    tv_new.setCompoundDrawables(null, null, null, null);
                    // The hot feed is built lazily; switchFragment adds it on first use and only
                    // shows it afterwards.
                    if (fragmentHot == null) {
                        fragmentHot = new MainFragment();
                        fragmentHot.TAG = "FRAGMENT_LEFT";
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "hot");
                        fragmentHot.setArguments(bundle);
                    }
                    switchFragment(fragmentNew, fragmentHot);
                }
                break;
            case R.id.tv_new:
                if (currentIndex != 1) {
                    currentIndex = 1;
                    tv_new.setCompoundDrawables(null, null, null, drawable);
                    tv_hot.setCompoundDrawables(null, null, null, null);
                    if (fragmentNew == null) {
                        fragmentNew = new MainFragment();
                        fragmentNew.TAG = "FRAGMENT_RIGHT";
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "new");
                        fragmentNew.setArguments(bundle);
                    }
                    switchFragment(fragmentHot, fragmentNew);
                }
                break;
            case R.id.img_search:
                gotoActivity(SearchActivity.class);
                break;
        }

    }

    //界面切换函数
    private void switchFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        // Stops any playing video before the visible feed changes, since the outgoing feed is only
        // hidden and does not get onPause.
        JCVideoPlayer.releaseAllVideos();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out);
        // toFragment must be a MainFragment for the tag cast; a fragment not yet added is added
        // under that tag so onViewCreated can find it again later.
        if (!toFragment.isAdded()) {
            // 隐藏当前的Fragment，add下一个到Activity中
            transaction.hide(fromFragment).add(R.id.fragmentContainer, toFragment, ((MainFragment) toFragment).TAG).commit();
        } else {
            // 隐藏当前的Fragment，显示下一个
            transaction.hide(fromFragment).show(toFragment).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
