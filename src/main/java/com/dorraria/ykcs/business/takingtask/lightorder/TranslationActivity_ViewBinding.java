/*
 * Looks up eight views of the translation screen by id and stores them in the activity's fields,
 * and unbind nulls them again. No click listeners are attached, so unbind only clears fields and
 * can run just once before it throws.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class TranslationActivity_ViewBinding implements Unbinder {
    private TranslationActivity target;

    @UiThread
    public TranslationActivity_ViewBinding(TranslationActivity target) {
        // The decor view is used as the root, so the activity's layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TranslationActivity_ViewBinding(TranslationActivity target, View source) {
        this.target = target;

        // The view under this id must be a DragChildLayout, or the typed lookup throws.
        target.fl_translate_content = Utils.findRequiredViewAsType(source, R.id.fl_translate_content, "field 'fl_translate_content'", DragChildLayout.class);
        target.btn_translate_chat = Utils.findRequiredViewAsType(source, R.id.btn_translate_chat, "field 'btn_translate_chat'", Button.class);
        target.rl_translate_result_container = Utils.findRequiredViewAsType(source, R.id.rl_translate_result_container, "field 'rl_translate_result_container'", RelativeLayout.class);
        target.et_translate_result = Utils.findRequiredViewAsType(source, R.id.et_translate_result, "field 'et_translate_result'", EditText.class);
        // The field ibtn_translate_full is filled from the id tv_translate_full, so that layout
        // view must be an ImageButton despite the id's prefix.
        target.ibtn_translate_full = Utils.findRequiredViewAsType(source, R.id.tv_translate_full, "field 'ibtn_translate_full'", ImageButton.class);
        target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", LinearLayout.class);
        target.ll_hint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_hint'", LinearLayout.class);
        // red_point is stored as a plain View with no type check.
        target.red_point = Utils.findRequiredView(source, R.id.red_point, "field 'red_point'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TranslationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.fl_translate_content = null;
        target.btn_translate_chat = null;
        target.rl_translate_result_container = null;
        target.et_translate_result = null;
        target.ibtn_translate_full = null;
        target.title_rl = null;
        target.ll_hint = null;
        target.red_point = null;
    }
}
