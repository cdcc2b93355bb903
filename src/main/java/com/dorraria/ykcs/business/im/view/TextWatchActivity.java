/*
 * Full-screen preview of a text passed in through the launching intent. Tapping either the text or
 * the surrounding layout closes it.
 */
package com.dorraria.ykcs.business.im.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;

/**
 * 文本翻译内容预览界面
 */
public class TextWatchActivity extends RootActivity {

    @BindView(R.id.text_watch_tv_text_content)
    TextView mTextWatchTvTextContent;

    private Bundle mBundleExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_watch);
        ButterKnife.bind(this);
        initData();
        initView();
        initDataToView();
    }

    @Override
    protected void createPresenter() {

    }

    public void initData() {
        // Requires a "bundle" extra. Without it, this field stays null and initDataToView throws a
        // NullPointerException.
        mBundleExtra = getIntent().getBundleExtra("bundle");
    }

    public void initView() {
        hideTitleBar();
    }

    public void initDataToView() {
        // A missing "im_text_content" key makes getString return null.
        mTextWatchTvTextContent.setText(mBundleExtra.getString("im_text_content"));
    }

    /**
     * Both views share this handler, and either tap simply finishes the activity.
     */
    @OnClick({R.id.text_watch_rl, R.id.text_watch_tv_text_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_watch_rl:
            case R.id.text_watch_tv_text_content:
                finish();
                break;
            default:
                break;
        }
    }
}
