/*
 * Base for the app's screens: onCreate works out whether the process was recreated, then sets the
 * subclass layout, binds views with ButterKnife, paints a white status bar and routes the
 * title-bar back icon to onBackPressed. The title and right-text helpers look their views up by id
 * and do nothing when the layout lacks them. The logged-in user lives in the shared
 * MApplication.mApplication.mVideoUserBean field; onSaveInstanceState stores it under "user", and
 * onRestoreInstanceState puts it back only in a recreated process.
 */
package com.dorraria.ykcs.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    /**
     * Static, so it is false in each new process and turns true at the first onCreate of any
     * subclass.
     */
    private static boolean sProcessStarted;
    private boolean mProcessRecreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // True only when this process was started afresh to restore this screen.
        mProcessRecreated = savedInstanceState != null && !sProcessStarted;
        // Set only after mProcessRecreated is computed; every later screen in the same process
        // then sees true and is not treated as restored.
        sProcessStarted = true;
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife looks the views up in it.
        setContentView(getContentViewId());
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white), true);

        // Null when the layout has no title bar, hence the check.
        imgBack = (ImageView) this.findViewById(R.id.img_title_bar_back);
        if (imgBack != null)
            imgBack.setOnClickListener(this);

    }
    /**
     * 设置ContentView的ID
     */
    public abstract int getContentViewId();

    public void setTitle(String title) {
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title_bar_title);
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title_bar_title);
        if (tvTitle != null)
            tvTitle.setText(titleId);
    }

    public boolean hasLogin() {
        return MApplication.mApplication.mVideoUserBean != null;
    }

    public UserBean getLoginUser() {
        return MApplication.mApplication.mVideoUserBean;
    }

    public void setTopRightText(String text, View.OnClickListener onClickListener) {
        TextView textView = (TextView) this.findViewById(R.id.tv_title_bar_right_1);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; a subclass that overrides onClick without calling
        // super loses back navigation.
        switch (v.getId()) {
            case R.id.img_title_bar_back:
                this.onBackPressed();
                break;
        }

    }

    public void gotoActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stored only when logged in; without the key, the restore step reads null and the field
        // stays null.
        if (hasLogin()) {
            outState.putSerializable("user",MApplication.mApplication.mVideoUserBean);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null && mProcessRecreated
                && MApplication.mApplication.mVideoUserBean == null) {
            // Puts the saved user back only when the process was recreated and holds no user yet.
            MApplication.mApplication.mVideoUserBean = (UserBean) savedInstanceState.getSerializable("user");
        }
    }
}
