/*
 * An activity that creates no presenter and closes itself right after the base onCreate runs, so
 * it never stays on screen.
 */
package com.dorraria.ykcs.business.splash;

import android.os.Bundle;

import com.brarilin.framework.core.RootActivity;

/**
 * 中转类
 */
public class EmptyActivity extends RootActivity {

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
