/*
 * Binds the article editor screen's views to fields of EditPublishArticleActivity and sends clicks
 * on six formatting and insert buttons to its onViewClicked method, in the Butter Knife style. The
 * constructor looks up each view by id under the source view, casts it to the expected type and
 * stores it on the target, keeping its own reference to every view that got a click listener.
 * unbind reverses this by clearing the target fields, detaching those six listeners and dropping
 * its references. It can run only once, because the cleared target makes a second call throw.
 */
package com.dorraria.ykcs.business.association.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.widget.ObservableScrollView;
import com.dorraria.ykcs.common.widget.RichEditor;

/**
 * Holds only the bindings for one activity instance; create it after the layout is set and call
 * unbind before the activity is discarded.
 */
public class EditPublishArticleActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a repeated call.
     */
    private EditPublishArticleActivity target;

    /**
     * These six references exist only so unbind can remove the click listeners it attached.
     */
    private View viewActionInsertImage;
    private View viewActionBold;
    private View viewActionItalic;
    private View viewActionStrikethrough;
    private View viewActionBlockquote;
    private View viewActionInsertHr;

    @UiThread
    public EditPublishArticleActivity_ViewBinding(EditPublishArticleActivity target) {
        // Uses the window's decor view as the lookup root, so any id in the activity's content can
        // be found; the layout must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPublishArticleActivity_ViewBinding(final EditPublishArticleActivity target, View source) {
        this.target = target;

        View view;
        //标题
        target.etArticleTitle = Utils.findRequiredViewAsType(source, R.id.et_article_title, "field 'etArticleTitle'", EditableText.class);
        //插入图片
        view = Utils.findRequiredView(source, R.id.action_insert_image, "field 'actionInsertImage' and method 'onViewClicked'");
        // findRequiredView throws if the id is absent, and castView throws if the view is not an
        // ImageView; both messages name the field and method, so a layout change shows up at bind
        // time rather than as a later null.
        target.actionInsertImage = Utils.castView(view, R.id.action_insert_image, "field 'actionInsertImage'", ImageView.class);
        viewActionInsertImage = view;
        // The debouncing listener ignores further clicks until it is re-enabled on the main
        // thread, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six buttons share this handler, so onViewClicked has to tell them apart by
                // the id of v.
                target.onViewClicked(v);
            }
        });
        //undo
        target.actionUndo = Utils.findRequiredViewAsType(source, R.id.action_undo, "field 'actionUndo'", ImageView.class);
        //redo
        target.actionRedo = Utils.findRequiredViewAsType(source, R.id.action_redo, "field 'actionRedo'", ImageView.class);
        //粗体
        view = Utils.findRequiredView(source, R.id.action_bold, "field 'actionBold' and method 'onViewClicked'");
        target.actionBold = Utils.castView(view, R.id.action_bold, "field 'actionBold'", ImageView.class);
        viewActionBold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //斜体
        view = Utils.findRequiredView(source, R.id.action_italic, "field 'actionItalic' and method 'onViewClicked'");
        target.actionItalic = Utils.castView(view, R.id.action_italic, "field 'actionItalic'", ImageView.class);
        viewActionItalic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //短横线、删除线
        view = Utils.findRequiredView(source, R.id.action_strikethrough, "field 'actionStrikethrough' and method 'onViewClicked'");
        target.actionStrikethrough = Utils.castView(view, R.id.action_strikethrough, "field 'actionStrikethrough'", ImageView.class);
        viewActionStrikethrough = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //引用
        view = Utils.findRequiredView(source, R.id.action_blockquote, "field 'actionBlockquote' and method 'onViewClicked'");
        target.actionBlockquote = Utils.castView(view, R.id.action_blockquote, "field 'actionBlockquote'", ImageView.class);
        viewActionBlockquote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //插入分割Hr
        view = Utils.findRequiredView(source, R.id.action_insert_hr, "field 'action_insert_hr' and method 'onViewClicked'");
        target.action_insert_hr = Utils.castView(view, R.id.action_insert_hr, "field 'action_insert_hr'", ImageView.class);
        viewActionInsertHr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //富文本编辑器
        target.richEditor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'richEditor'", RichEditor.class);
        //关闭
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        //字数统计
        target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
        //发表
        target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        //动作容器
        target.hsvActionContainer = Utils.findRequiredViewAsType(source, R.id.hsv_action_container, "field 'hsvActionContainer'", ObservableScrollView.class);
        // Bound as a field only, like the other views after the insert-divider button.
        target.ibLeftRight = Utils.findRequiredViewAsType(source, R.id.ib_left_right, "field 'ibLeftRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the field, so the views can still be
        // nulled out below.
        EditPublishArticleActivity target = this.target;
        if (target == null) {
            // A second unbind lands here, since the first one already set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views bound here.
        target.etArticleTitle = null;
        target.actionInsertImage = null;
        target.actionUndo = null;
        target.actionRedo = null;
        target.actionBold = null;
        target.actionItalic = null;
        target.actionStrikethrough = null;
        target.actionBlockquote = null;
        target.action_insert_hr = null;
        target.richEditor = null;
        target.ivClose = null;
        target.tvWordCount = null;
        target.tvPublish = null;
        target.hsvActionContainer = null;
        target.ibLeftRight = null;

        // Listeners are detached before the references are dropped; each anonymous listener
        // captures the target, so leaving it on the view would keep the activity reachable through
        // the view.
        viewActionInsertImage.setOnClickListener(null);
        viewActionInsertImage = null;
        viewActionBold.setOnClickListener(null);
        viewActionBold = null;
        viewActionItalic.setOnClickListener(null);
        viewActionItalic = null;
        viewActionStrikethrough.setOnClickListener(null);
        viewActionStrikethrough = null;
        viewActionBlockquote.setOnClickListener(null);
        viewActionBlockquote = null;
        viewActionInsertHr.setOnClickListener(null);
        viewActionInsertHr = null;
    }
}
