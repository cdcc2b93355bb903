/*
 * Binds the private letter conversation activity's base container and content container views,
 * after the parent IM binding has bound its own, and sets both back to null on unbind.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.base.view.BaseIMActivity_ViewBinding;

public class PriLetterConversationActivity_ViewBinding extends BaseIMActivity_ViewBinding {
    private PriLetterConversationActivity target;

    @UiThread
    public PriLetterConversationActivity_ViewBinding(PriLetterConversationActivity target) {
        // With no source view given, views are looked up from the window's decor view, so the
        // activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PriLetterConversationActivity_ViewBinding(PriLetterConversationActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PriLetterConversationActivity target = this.target;
        // A second unbind throws, because the first one has already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityBaseContainer = null;
        target.mContentContainer = null;

        super.unbind();
    }
}
