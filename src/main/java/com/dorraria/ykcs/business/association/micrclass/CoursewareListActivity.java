/*
 * Hosts CoursewareListFragment for the live session named by the liveId query parameter of the
 * launching intent's data Uri, and finishes at once when the intent carries no Uri.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;

public class CoursewareListActivity extends RootActivity {
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        root_view.setBackgroundResource(R.color.white);
        titleViews.center_container_title_text.setText("课件列表");
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }
        // For a Uri ending in ?liveId=42 the fragment receives "42"; if the parameter is absent it
        // receives null.
        CoursewareListFragment fragment = CoursewareListFragment.newInstance(data.getQueryParameter("liveId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,fragment,fragment.getClass().getName()).commit();

    }
}
