/*
 * Binds MainActivity's bottom navigation: a radio group, a red-dot view, and five icon and
 * container pairs. Clicks on all five containers go to target.onViewClicked through debouncing
 * listeners. Each clickable container is also kept in a field of this class, so unbind can detach
 * its listener after clearing the activity's fields. A second unbind throws.
 */
package com.dorraria.ykcs.business.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity          target;
    private          View        view2131297015;
    private          View        view2131297017;
    private          View        view2131297016;
    private          View        view2131297014;
    private          View        view2131297013;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no root given, the window's decor view is searched, so any id in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.rgNavigationBar = Utils.findRequiredViewAsType(source, R.id.rg_navigation_bar, "field 'rgNavigationBar'", RadioGroup.class);
        // The red dot is bound as a plain View, so no type check or cast is done.
        target.view_red_point = Utils.findRequiredView(source, R.id.view_red_point, "field 'view_red_point'");
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
        View view;
        // The uncast view is kept for later listener removal, and a checked cast copy is assigned
        // to the activity field.
        view = Utils.findRequiredView(source, R.id.lin_one, "field 'linOne' and method 'onViewClicked'");
        target.linOne = Utils.castView(view, R.id.lin_one, "field 'linOne'", LinearLayout.class);
        view2131297015 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // fully dispatched, so quick double taps run the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // All five containers share this one handler, which must tell them apart by the id
                // of v.
                target.onViewClicked(v);
            }
        });
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_two, "field 'linTwo' and method 'onViewClicked'");
        target.linTwo = Utils.castView(view, R.id.lin_two, "field 'linTwo'", LinearLayout.class);
        view2131297017 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_three, "field 'linThree' and method 'onViewClicked'");
        target.linThree = Utils.castView(view, R.id.lin_three, "field 'linThree'", LinearLayout.class);
        view2131297016 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'ivFour'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_four, "field 'linFour' and method 'onViewClicked'");
        target.linFour = Utils.castView(view, R.id.lin_four, "field 'linFour'", LinearLayout.class);
        view2131297014 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivFive = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'ivFive'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_five, "field 'linFive' and method 'onViewClicked'");
        target.linFive = Utils.castView(view, R.id.lin_five, "field 'linFive'", LinearLayout.class);
        view2131297013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Throwing here stops a second unbind from dereferencing the already nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgNavigationBar = null;
        target.view_red_point = null;
        target.ivOne = null;
        target.linOne = null;
        target.ivTwo = null;
        target.linTwo = null;
        target.ivThree = null;
        target.linThree = null;
        target.ivFour = null;
        target.linFour = null;
        target.ivFive = null;
        target.linFive = null;

        // Each anonymous listener captures the final target, so removing the listeners stops these
        // views from keeping the activity reachable after unbind.
        view2131297015.setOnClickListener(null);
        view2131297015 = null;
        view2131297017.setOnClickListener(null);
        view2131297017 = null;
        view2131297016.setOnClickListener(null);
        view2131297016 = null;
        view2131297014.setOnClickListener(null);
        view2131297014 = null;
        view2131297013.setOnClickListener(null);
        view2131297013 = null;
    }
}
