/*
 * Shows HotFragment on a titled screen; HomepageFragment opens it from the header's hot-article
 * row.
 */
package com.dorraria.ykcs.business.main.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;

public class HotActivity extends RootActivity {

    /**
     * Needs no presenter, so the hook is empty.
     */
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        setTitle(getString(R.string.hot_title));
        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, which avoids adding a duplicate.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        HotFragment fragment = new HotFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A newly built fragment is not yet added, so the add branch runs and tags it with its
        // simple class name.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.hot_fragment_container, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }
}
