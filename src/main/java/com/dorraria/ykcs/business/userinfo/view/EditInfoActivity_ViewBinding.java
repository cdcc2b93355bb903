/*
 * Connects the edit-profile activity to its layout. The constructor finds each view by resource id
 * under a root view, stores it in the matching field on the activity, and attaches debouncing
 * click listeners. Every listener forwards to the activity's single onViewClicked(View) handler.
 * unbind undoes all of this by nulling the activity's view fields, detaching each listener and
 * dropping the held views. Construction must come first, and unbind may run only once afterwards.
 */
package com.dorraria.ykcs.business.userinfo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.R;

public class EditInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private EditInfoActivity target;

    /**
     * Each of these twelve fields keeps one clickable view found in the constructor, so unbind can
     * remove its listener and release it.
     */
    private View view2131296575;
    private View view2131297388;
    private View view2131296586;
    private View view2131296587;
    private View view2131296593;
    private View view2131296585;
    private View view2131296590;
    private View view2131296588;
    private View view2131296589;
    private View view2131296591;
    private View view2131296584;
    private View view2131296592;

    /**
     * Searches the activity's window decor view, so every id below must already be in the inflated
     * layout; the content view has to be set before this runs.
     */
    @UiThread
    public EditInfoActivity_ViewBinding(EditInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the class, so a view of the wrong type fails here
        // under the quoted field name rather than later on first use.
        target.mEditInfoTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_phone_num, "field 'mEditInfoTvPhoneNum'", TextView.class);
        target.mEditInfoEtEmail = Utils.findRequiredViewAsType(source, R.id.edit_info_et_email, "field 'mEditInfoEtEmail'", EditText.class);
        target.mEditInfoCivImage = Utils.findRequiredViewAsType(source, R.id.edit_info_civ_image, "field 'mEditInfoCivImage'", CircleImageView.class);
        target.mEditInfoEtNickname = Utils.findRequiredViewAsType(source, R.id.edit_info_et_nickname, "field 'mEditInfoEtNickname'", EditText.class);
        target.mEditInfoEtName = Utils.findRequiredViewAsType(source, R.id.edit_info_et_name, "field 'mEditInfoEtName'", EditText.class);
        target.mEditInfoEtWechatNum = Utils.findRequiredViewAsType(source, R.id.edit_info_et_wechat_num, "field 'mEditInfoEtWechatNum'", EditText.class);
        target.mEditInfoEtQqNum = Utils.findRequiredViewAsType(source, R.id.edit_info_et_qq_num, "field 'mEditInfoEtQqNum'", EditText.class);
        target.mEditInfoCrvWorkExperience = Utils.findRequiredViewAsType(source, R.id.edit_info_crv_work_experience, "field 'mEditInfoCrvWorkExperience'", VRecyclerView.class);
        target.mEditInfoTvIntroduce = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_introduce, "field 'mEditInfoTvIntroduce'", TextView.class);
        target.mEditInfoTvWorkYears = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_work_years, "field 'mEditInfoTvWorkYears'", TextView.class);
        target.mEditInfoTvCity = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_city, "field 'mEditInfoTvCity'", TextView.class);
        target.mEditInfoTvSex = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_sex, "field 'mEditInfoTvSex'", TextView.class);
        target.mEditInfoTvMotherLanguage = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_mother_language, "field 'mEditInfoTvMotherLanguage'", TextView.class);
        target.mEditInfoTvSecondLanguage = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_second_language, "field 'mEditInfoTvSecondLanguage'", TextView.class);
        target.mEditInfoTvThirdLanguage = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_third_language, "field 'mEditInfoTvThirdLanguage'", TextView.class);
        target.mEditInfoTvAreasOfExpertise = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_areas_of_expertise, "field 'mEditInfoTvAreasOfExpertise'", TextView.class);
        target.mEditInfoTvTranslateLevel = Utils.findRequiredViewAsType(source, R.id.edit_info_tv_translate_level, "field 'mEditInfoTvTranslateLevel'", TextView.class);
        // This button is both a field and a click source. It is found once as a plain View and
        // kept for unbind, then cast to Button for the activity field.
        view2131296575 = Utils.findRequiredView(source, R.id.edit_info_bt_add_work_experience, "field 'mEditInfoBtAddWorkExperience' and method 'onViewClicked'");
        target.mEditInfoBtAddWorkExperience = Utils.castView(view2131296575, R.id.edit_info_bt_add_work_experience, "field 'mEditInfoBtAddWorkExperience'", Button.class);
        // In Butter Knife the debounce flag is static, so a tap on any of these views ignores
        // further taps on all of them until the main thread re-enables clicks.
        view2131296575.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view itself, so onViewClicked has to tell the
                // sources apart by view id.
                target.onViewClicked(p0);
            }
        });

        // This view and the ten looked up after it are click sources only. None has a field on the
        // activity, so they are never cast.
        view2131297388 = Utils.findRequiredView(source, R.id.right_container_title_text, "method 'onViewClicked'");

        view2131297388.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296586 = Utils.findRequiredView(source, R.id.edit_info_ll_image, "method 'onViewClicked'");

        view2131296586.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296587 = Utils.findRequiredView(source, R.id.edit_info_ll_introduce, "method 'onViewClicked'");

        view2131296587.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296593 = Utils.findRequiredView(source, R.id.edit_info_ll_work_years, "method 'onViewClicked'");

        view2131296593.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296585 = Utils.findRequiredView(source, R.id.edit_info_ll_city, "method 'onViewClicked'");

        view2131296585.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296590 = Utils.findRequiredView(source, R.id.edit_info_ll_sex, "method 'onViewClicked'");

        view2131296590.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296588 = Utils.findRequiredView(source, R.id.edit_info_ll_mother_language, "method 'onViewClicked'");

        view2131296588.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296589 = Utils.findRequiredView(source, R.id.edit_info_ll_second_language, "method 'onViewClicked'");

        view2131296589.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296591 = Utils.findRequiredView(source, R.id.edit_info_ll_third_language, "method 'onViewClicked'");

        view2131296591.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296584 = Utils.findRequiredView(source, R.id.edit_info_ll_areas_of_expertise, "method 'onViewClicked'");

        view2131296584.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296592 = Utils.findRequiredView(source, R.id.edit_info_ll_translate_level, "method 'onViewClicked'");

        view2131296592.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is kept so the field resets below still reach the activity after
        // this.target is cleared.
        EditInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as spent, so any later unbind hits the exception
        // above.
        this.target = null;

        // Nulling these fields drops the activity's references to views from the layout being
        // released.
        target.mEditInfoTvPhoneNum = null;
        target.mEditInfoEtEmail = null;
        target.mEditInfoCivImage = null;
        target.mEditInfoEtNickname = null;
        target.mEditInfoEtName = null;
        target.mEditInfoEtWechatNum = null;
        target.mEditInfoEtQqNum = null;
        target.mEditInfoCrvWorkExperience = null;
        target.mEditInfoTvIntroduce = null;
        target.mEditInfoTvWorkYears = null;
        target.mEditInfoTvCity = null;
        target.mEditInfoTvSex = null;
        target.mEditInfoTvMotherLanguage = null;
        target.mEditInfoTvSecondLanguage = null;
        target.mEditInfoTvThirdLanguage = null;
        target.mEditInfoTvAreasOfExpertise = null;
        target.mEditInfoTvTranslateLevel = null;
        target.mEditInfoBtAddWorkExperience = null;

        // Each listener is removed before its view is released, because each anonymous listener
        // holds the activity through the captured target.
        view2131296575.setOnClickListener(null);
        view2131296575 = null;
        view2131297388.setOnClickListener(null);
        view2131297388 = null;
        view2131296586.setOnClickListener(null);
        view2131296586 = null;
        view2131296587.setOnClickListener(null);
        view2131296587 = null;
        view2131296593.setOnClickListener(null);
        view2131296593 = null;
        view2131296585.setOnClickListener(null);
        view2131296585 = null;
        view2131296590.setOnClickListener(null);
        view2131296590 = null;
        view2131296588.setOnClickListener(null);
        view2131296588 = null;
        view2131296589.setOnClickListener(null);
        view2131296589 = null;
        view2131296591.setOnClickListener(null);
        view2131296591 = null;
        view2131296584.setOnClickListener(null);
        view2131296584 = null;
        view2131296592.setOnClickListener(null);
        view2131296592 = null;
    }
}
