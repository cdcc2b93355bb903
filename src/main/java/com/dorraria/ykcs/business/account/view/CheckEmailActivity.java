/*
 * Shows an email-entry screen with the title divider hidden and a back arrow in the title bar that
 * closes the activity; the email field and confirm button are injected by ButterKnife.
 */
package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;

public class CheckEmailActivity extends RootActivity {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_email);
        // Binding must come after setContentView, because the generated binding searches the
        // window's decor view for et_email and btn_confirm.
        ButterKnife.bind(this);
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        // Tapping the left title container finishes only this activity and sets no result.
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void createPresenter() {

    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
    }
}
