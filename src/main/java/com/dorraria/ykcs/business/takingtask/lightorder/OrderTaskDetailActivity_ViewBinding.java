/*
 * Binds the order-detail screen's views from the layout into the activity's fields and routes taps
 * on two of them to the activity's onViewClicked. The two-argument constructor looks up each id
 * under the given root, and ButterKnife's Utils throws when a required id is absent or the view
 * has the wrong type. unbind clears the fields and detaches both listeners, and it works only once
 * because it nulls target and throws on a second call.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class OrderTaskDetailActivity_ViewBinding implements Unbinder {
    private OrderTaskDetailActivity target;

    /**
     * The two click targets are kept here so unbind can remove their listeners later; the left
     * image has no field of its own on the activity.
     */
    private View btnOrderStateView;
    private View leftContainerLeftImageView;

    @UiThread
    public OrderTaskDetailActivity_ViewBinding(OrderTaskDetailActivity target) {
        // The window's decor view is the lookup root, so the activity's layout must already be
        // set, or every required lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderTaskDetailActivity_ViewBinding(final OrderTaskDetailActivity target, View source) {
        this.target = target;

        View view;
        target.iv_from_lang = Utils.findRequiredViewAsType(source, R.id.iv_from_lang, "field 'iv_from_lang'", ImageView.class);
        target.tv_from_country = Utils.findRequiredViewAsType(source, R.id.tv_from_country, "field 'tv_from_country'", TextView.class);
        target.iv_to_lang = Utils.findRequiredViewAsType(source, R.id.iv_to_lang, "field 'iv_to_lang'", ImageView.class);
        target.tv_to_country = Utils.findRequiredViewAsType(source, R.id.tv_to_country, "field 'tv_to_country'", TextView.class);
        target.fl_translate_content_container = Utils.findRequiredViewAsType(source, R.id.fl_translate_content_container, "field 'fl_translate_content_container'", FrameLayout.class);
        target.tv_note_content = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tv_note_content'", TextView.class);
        // This button is both a field and a click target, so it is found once as a plain View and
        // then cast, and the uncast view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_order_state, "field 'btn_order_state' and method 'onViewClicked'");
        target.btn_order_state = Utils.castView(view, R.id.btn_order_state, "field 'btn_order_state'", Button.class);
        btnOrderStateView = view;
        // ButterKnife's debouncing listener ignores further taps until the current one has been
        // handled, so a quick double tap gives a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same handler, so the activity must tell the button and
                // the left image apart by v.getId().
                target.onViewClicked(v);
            }
        });
        target.tv_word_count = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tv_word_count'", TextView.class);
        target.tv_money_in = Utils.findRequiredViewAsType(source, R.id.tv_money_in, "field 'tv_money_in'", TextView.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.left_container_left_image, "method 'onViewClicked'");
        leftContainerLeftImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy and null check make a second unbind fail loudly; target is cleared before
        // the fields so a repeat call hits the check.
        OrderTaskDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_from_lang = null;
        target.tv_from_country = null;
        target.iv_to_lang = null;
        target.tv_to_country = null;
        target.fl_translate_content_container = null;
        target.tv_note_content = null;
        target.btn_order_state = null;
        target.tv_word_count = null;
        target.tv_money_in = null;
        target.tv_end_time = null;

        // The anonymous listeners capture target, so they are removed to keep the views from
        // holding on to the activity.
        btnOrderStateView.setOnClickListener(null);
        btnOrderStateView = null;
        leftContainerLeftImageView.setOnClickListener(null);
        leftContainerLeftImageView = null;
    }
}
