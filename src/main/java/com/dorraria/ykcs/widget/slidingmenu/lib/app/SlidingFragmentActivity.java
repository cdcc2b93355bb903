/*
 * Installs a SlidingMenu as the activity's real content view in onCreate and routes the content
 * and menu layouts into it, so setContentView must only be called after super.onCreate. The back
 * key closes an open menu before doing anything else.
 */
package com.dorraria.ykcs.widget.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorraria.ykcs.widget.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity whose content sits above a SlidingMenu: setContentView gives the content,
 * setBehindContentView the menu behind it.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        // Calls the super version because the overridden setContentView would hand the menu to
        // itself.
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated against the menu for its layout params but not attached;
        // setContent adds it.
        setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view);
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void onBackPressed() {
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
