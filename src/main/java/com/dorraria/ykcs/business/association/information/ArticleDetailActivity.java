/*
 * Hosts ArticleDetailFragment in a frame with a white background and no title bar. The two static
 * entry points build a Bundle with the article id plus either a list position or a scrollComment
 * flag, then start this activity through goActivity. onCreate hands the intent's bundle extra to
 * the fragment as its arguments. matchStatusBarColor makes the status bar white with dark icons on
 * Android 6.0 and later.
 */
package com.dorraria.ykcs.business.association.information;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;

/**
 * Description:文章详情
 * <p>
 */

public class ArticleDetailActivity extends RootActivity {

    /**
     * position is passed through unchanged, with no range check.
     */
    public static void enterArticleDetail(RootActivity context, String articleId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putInt("position", position);
        context.goActivity(ArticleDetailActivity.class, bundle, false);
    }

    /**
     * No position key is set, so getInt("position") on these arguments yields the Bundle default
     * of 0.
     */
    public static void enterArticleDetailScrollCommentArea(RootActivity context, String articleId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putBoolean("scrollComment", true);
        context.goActivity(ArticleDetailActivity.class, bundle, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_frame);
        root_view.setBackgroundResource(R.color.white);
        hideTitleBar();
        ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
        // Reads the arguments from the extra named bundle; if that extra is absent, getBundleExtra
        // returns null and the fragment gets no arguments.
        articleDetailFragment.setArguments(getIntent().getBundleExtra("bundle"));

        // replace removes any fragment already in frame_layout, and the class-name tag lets it be
        // found later with findFragmentByTag.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, articleDetailFragment, articleDetailFragment.getClass().getName()).commit();
    }

    @Override
    public void matchStatusBarColor() {
        // 低于6.0不做处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // This flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            // Replaces all other system UI visibility flags with the light-status-bar flag alone,
            // which gives dark icons on the white bar; the flag exists only from API 23, matching
            // the version check.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }



    /**
     * Left empty, so this activity creates no presenter.
     */
    @Override
    protected void createPresenter() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
