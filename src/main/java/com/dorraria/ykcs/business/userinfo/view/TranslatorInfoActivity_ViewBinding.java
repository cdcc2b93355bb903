/*
 * Wires a TranslatorInfoActivity to its layout: the constructor looks up each required view under
 * a root view, stores sixteen of them in the activity's fields, and gives nine clickable views a
 * debouncing listener that forwards every click to target.onViewClicked(View). Three of those
 * nine, the two layouts and the growth-values text, get no activity field and are kept only in
 * this object. unbind() undoes this once: it nulls the activity fields, detaches the nine
 * listeners and drops its own references, so it must follow the constructor and must not run
 * twice.
 */
package com.dorraria.ykcs.business.userinfo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.widget.LevelView;

public class TranslatorInfoActivity_ViewBinding implements
        Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null as the sign that the
     * bindings are gone and throws on a second call.
     */
    private TranslatorInfoActivity target;

    /**
     * These nine View fields exist so unbind() can reach each clickable view and remove its
     * listener; six of them also have activity fields, but unbind() nulls those first, so they
     * cannot be used for this.
     */
    private View ivBackView;

    private View tvSetBackgroupView;

    private View civImageView;

    private View btLeftView;

    private View btRightView;

    private View ivHonorView;

    private View llInterpreingView;

    private View llTranslationView;

    private View tvGrowthValuesView;

    @UiThread
    public TranslatorInfoActivity_ViewBinding(TranslatorInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TranslatorInfoActivity_ViewBinding(final TranslatorInfoActivity target,
                                              View source) {
        this.target = target;

        // Reused as a scratch slot for each view that needs a click listener, so one View can be
        // cast into the activity field, remembered here and given its listener.
        View view;
        // findRequiredView throws if the id is missing; the quoted text only feeds that error
        // message, naming the field and method that need the view.
        view = Utils.findRequiredView(source, R.id.translator_info_iv_back, "field 'mTranslatorInfoIvBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView and throws a descriptive exception
        // on a mismatch, so changing the widget type in the layout fails here rather than later.
        target.mTranslatorInfoIvBack = Utils.castView(view, R.id.translator_info_iv_back, "field 'mTranslatorInfoIvBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener instances share one enabled flag, so after one tap, any other
        // tap on these views is dropped until a posted runnable re-enables clicks on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // All nine listeners call the same method, so onViewClicked has to tell the views
                // apart, for example by v.getId().
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.translator_info_tv_set_backgroup, "field 'mTranslatorInfoTvSetBackgroup' and method 'onViewClicked'");
        target.mTranslatorInfoTvSetBackgroup = Utils.castView(view, R.id.translator_info_tv_set_backgroup, "field 'mTranslatorInfoTvSetBackgroup'", TextView.class);
        tvSetBackgroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.translator_info_civ_image, "field 'mTranslatorInfoCivImage' and method 'onViewClicked'");
        target.mTranslatorInfoCivImage = Utils.castView(view, R.id.translator_info_civ_image, "field 'mTranslatorInfoCivImage'", CircleImageView.class);
        civImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and type-checked in one call and are held only in
        // the activity field.
        target.mTranslatorInfoTvNickname = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_nickname, "field 'mTranslatorInfoTvNickname'", TextView.class);
        target.mTranslatorInfoTvSelfIntroduce = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_self_introduce, "field 'mTranslatorInfoTvSelfIntroduce'", TextView.class);
        target.mTranslatorInfoTvAppriseInterpreing = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_apprise_interpreing, "field 'mTranslatorInfoTvAppriseInterpreing'", TextView.class);
        target.mTranslatorInfoTvAppriseTranslation = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_apprise_translation, "field 'mTranslatorInfoTvAppriseTranslation'", TextView.class);
        target.mTranslatorInfoTvTranslatorLevel = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_translator_level, "field 'mTranslatorInfoTvTranslatorLevel'", TextView.class);
        target.mTranslatorInfoLvTranslatorLevel = Utils.findRequiredViewAsType(source, R.id.translator_info_lv_translator_level, "field 'mTranslatorInfoLvTranslatorLevel'", LevelView.class);
        target.mTranslatorInfoIvBackground = Utils.findRequiredViewAsType(source, R.id.translator_info_iv_background, "field 'mTranslatorInfoIvBackground'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.translator_info_bt_left, "field 'mTranslatorInfoBtLeft' and method 'onViewClicked'");
        target.mTranslatorInfoBtLeft = Utils.castView(view, R.id.translator_info_bt_left, "field 'mTranslatorInfoBtLeft'", Button.class);
        btLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.translator_info_bt_right, "field 'mTranslatorInfoBtRight' and method 'onViewClicked'");
        target.mTranslatorInfoBtRight = Utils.castView(view, R.id.translator_info_bt_right, "field 'mTranslatorInfoBtRight'", Button.class);
        btRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.translator_info_iv_honor, "field 'mTranslatorInfoIvHonor' and method 'onViewClicked'");
        target.mTranslatorInfoIvHonor = Utils.castView(view, R.id.translator_info_iv_honor, "field 'mTranslatorInfoIvHonor'", ImageView.class);
        ivHonorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTranslatorInfoTvAppriseInterpreingTips = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_apprise_interpreing_tips, "field 'mTranslatorInfoTvAppriseInterpreingTips'", TextView.class);
        target.mTranslatorInfoTvAppriseTranslationTips = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_apprise_translation_tips, "field 'mTranslatorInfoTvAppriseTranslationTips'", TextView.class);
        target.mTranslatorInfoTvLevelName = Utils.findRequiredViewAsType(source, R.id.translator_info_tv_level_name, "field 'mTranslatorInfoTvLevelName'", TextView.class);
        // This layout has no activity field, so the error text names only onViewClicked, and the
        // View is held only in llInterpreingView for unbind().
        view = Utils.findRequiredView(source, R.id.translator_info_ll_interpreing, "method 'onViewClicked'");
        llInterpreingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.translator_info_ll_translation, "method 'onViewClicked'");
        llTranslationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern as the two layouts above: a listener only, with the reference held here for
        // unbind().
        view = Utils.findRequiredView(source, R.id.translator_info_tv_growth_values, "method 'onViewClicked'");
        tvGrowthValuesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before clearing this.target lets the method keep nulling the
        // activity's fields after the binding itself is marked cleared.
        TranslatorInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, any activity code that reads these fields sees null, so view access
        // must stop before unbind() is called.
        target.mTranslatorInfoIvBack = null;
        target.mTranslatorInfoTvSetBackgroup = null;
        target.mTranslatorInfoCivImage = null;
        target.mTranslatorInfoTvNickname = null;
        target.mTranslatorInfoTvSelfIntroduce = null;
        target.mTranslatorInfoTvAppriseInterpreing = null;
        target.mTranslatorInfoTvAppriseTranslation = null;
        target.mTranslatorInfoTvTranslatorLevel = null;
        target.mTranslatorInfoLvTranslatorLevel = null;
        target.mTranslatorInfoIvBackground = null;
        target.mTranslatorInfoBtLeft = null;
        target.mTranslatorInfoBtRight = null;
        target.mTranslatorInfoIvHonor = null;
        target.mTranslatorInfoTvAppriseInterpreingTips = null;
        target.mTranslatorInfoTvAppriseTranslationTips = null;
        target.mTranslatorInfoTvLevelName = null;

        // Each listener captures target, so clearing it stops a view that outlives the activity
        // from keeping the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSetBackgroupView.setOnClickListener(null);
        tvSetBackgroupView = null;
        civImageView.setOnClickListener(null);
        civImageView = null;
        btLeftView.setOnClickListener(null);
        btLeftView = null;
        btRightView.setOnClickListener(null);
        btRightView = null;
        ivHonorView.setOnClickListener(null);
        ivHonorView = null;
        llInterpreingView.setOnClickListener(null);
        llInterpreingView = null;
        llTranslationView.setOnClickListener(null);
        llTranslationView = null;
        tvGrowthValuesView.setOnClickListener(null);
        tvGrowthValuesView = null;
    }
}
