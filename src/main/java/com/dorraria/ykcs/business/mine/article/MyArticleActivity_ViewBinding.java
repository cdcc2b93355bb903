/*
 * Butter Knife binding for MyArticleActivity. The constructor looks up the tab bar and the pager
 * in the given view and writes them into the activity's fields. unbind clears those fields and its
 * own target, so it can succeed only once.
 */
package com.dorraria.ykcs.business.mine.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorraria.ykcs.R;

public class MyArticleActivity_ViewBinding implements Unbinder {
    private MyArticleActivity target;

    @UiThread
    public MyArticleActivity_ViewBinding(MyArticleActivity target) {
        // Without a source view, it searches the window's decor view, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyArticleActivity_ViewBinding(MyArticleActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyArticleActivity target = this.target;
        // A second unbind fails here because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.view_pager = null;
    }
}
