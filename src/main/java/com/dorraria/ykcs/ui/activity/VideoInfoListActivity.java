/*
 * Hosts one VideoInfoListFragment and passes the launching intent's "title", "viewType" (default
 * -1), "keywords" when present and "labelType" when positive into it.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.fragment.VideoInfoListFragment;

public class VideoInfoListActivity extends BaseActivity {

    VideoInfoListFragment fragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle(getIntent().getStringExtra("title"));
        fragment = new VideoInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("viewType", getIntent().getIntExtra("viewType", -1));
        if(getIntent().getStringExtra("keywords")!=null){
            bundle.putString("keywords",getIntent().getStringExtra("keywords"));
        }

        // labelType is forwarded only when greater than zero; a missing extra gives -1 and is
        // skipped.
        if(getIntent().getIntExtra("labelType",-1)>0){
            bundle.putInt("labelType", getIntent().getIntExtra("labelType", -1));
        }
        // Arguments are set before the add transaction; when a restored fragment exists this new
        // instance is dropped.
        fragment.setArguments(bundle);

        // add() is called only when the fragment manager has not already restored the fragment
        // after recreation; otherwise the restored fragment is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoInfoListFragment) {
            fragment = (VideoInfoListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, fragment.TAG).commit();
        }

    }
}
