/*
 * Binds the article detail fragment's views from its inflated layout into the fragment's fields
 * and sends nine clickable views to the fragment's single onViewClicked handler. The constructor
 * looks up each id in source, casts it to the declared widget type and stores it on target. For
 * each clickable view it also keeps the view in a bound field, so that unbind can detach its
 * listener later. unbind tears all of this down: it nulls the fragment fields and the listeners,
 * and a second call throws because target is already null.
 */
package com.dorraria.ykcs.business.association.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind also uses it as the marker that the bindings
     * are still live.
     */
    private ArticleDetailFragment target;
    /**
     * Each clickable view is kept here so unbind can clear its listener without looking the id up
     * again in the layout.
     */
    private View boundIvBackView;
    private View boundIvMoreView;
    private View boundLlCommentClickView;
    private View boundTvCommentView;
    private View boundTvVoteUpView;
    private View boundTvCollectionView;
    private View boundTvShareView;
    private View boundBtnPublishCommentView;
    private View boundBtnCancelView;

    /**
     * Runs on the UI thread against an already inflated layout; every id listed must be present in
     * source or construction fails.
     */
    @UiThread
    public ArticleDetailFragment_ViewBinding(final ArticleDetailFragment target, View source) {
        this.target = target;

        // One local is reused for every clickable lookup; it is copied into the matching bound
        // field before being overwritten.
        View view;
        // Butter Knife's findRequiredView throws if the id is absent, and the message names both
        // the field and the click method so the missing binding is easy to find.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws with the field name if the
        // layout declares another widget type.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        boundIvBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so one
        // tap does not run the handler several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All clickable views call the same handler with the clicked view, so
                // onViewClicked must tell them apart by that view's id.
                target.onViewClicked(clicked);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step; views bound this way
        // get no listener, so no bound field tracks them.
        target.ivAuthorHeader = Utils.findRequiredViewAsType(source, R.id.iv_author_header, "field 'ivAuthorHeader'", ImageView.class);
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        boundIvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.ll_comment_click, "field 'llCommentClick' and method 'onViewClicked'");
        target.llCommentClick = Utils.castView(view, R.id.ll_comment_click, "field 'llCommentClick'", LinearLayout.class);
        boundLlCommentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The field name is used exactly as the fragment declares it.
        target.ll_comment_click_area = Utils.findRequiredViewAsType(source, R.id.ll_comment_click_area, "field 'll_comment_click_area'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
        target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        boundTvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vote_up, "field 'tvVoteUp' and method 'onViewClicked'");
        target.tvVoteUp = Utils.castView(view, R.id.tv_vote_up, "field 'tvVoteUp'", TextView.class);
        boundTvVoteUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onViewClicked'");
        target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        boundTvCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        boundTvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etArticleComment = Utils.findRequiredViewAsType(source, R.id.et_article_comment, "field 'etArticleComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_publish_comment, "field 'btnPublishComment' and method 'onViewClicked'");
        target.btnPublishComment = Utils.castView(view, R.id.btn_publish_comment, "field 'btnPublishComment'", Button.class);
        boundBtnPublishCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        boundBtnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without click handling are bound the same way and need no cleanup beyond clearing
        // the field.
        target.rlCommentInputBox = Utils.findRequiredViewAsType(source, R.id.rl_comment_input_box, "field 'rlCommentInputBox'", RelativeLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local and the field is cleared before any other work, so a
        // repeated unbind hits the null check and throws.
        ArticleDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment fields drops its references to views of a layout that may be
        // discarded after this point.
        target.ivBack = null;
        target.ivAuthorHeader = null;
        target.tvAuthorName = null;
        target.ivMore = null;
        target.webView = null;
        target.llCommentClick = null;
        target.ll_comment_click_area = null;
        target.tvComment = null;
        target.tvVoteUp = null;
        target.tvCollection = null;
        target.tvShare = null;
        target.etArticleComment = null;
        target.btnPublishComment = null;
        target.btnCancel = null;
        target.rlCommentInputBox = null;
        target.rlTitleBar = null;

        // Each anonymous listener holds the fragment through the captured target, so removing the
        // listener breaks the view-to-fragment reference before the bound field is nulled.
        boundIvBackView.setOnClickListener(null);
        boundIvBackView = null;
        boundIvMoreView.setOnClickListener(null);
        boundIvMoreView = null;
        boundLlCommentClickView.setOnClickListener(null);
        boundLlCommentClickView = null;
        boundTvCommentView.setOnClickListener(null);
        boundTvCommentView = null;
        boundTvVoteUpView.setOnClickListener(null);
        boundTvVoteUpView = null;
        boundTvCollectionView.setOnClickListener(null);
        boundTvCollectionView = null;
        boundTvShareView.setOnClickListener(null);
        boundTvShareView = null;
        boundBtnPublishCommentView.setOnClickListener(null);
        boundBtnPublishCommentView = null;
        boundBtnCancelView.setOnClickListener(null);
        boundBtnCancelView = null;
    }
}
