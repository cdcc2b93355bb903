/*
 * Shows an annex in the shared web screen, with zoom enabled. It reads the annex bean and a save
 * flag from the screen's bundle and uses the annex name as the title. A Save text in the title
 * bar, shown only when the flag is set, downloads the annex URL through DownloadHelper. Closing
 * the screen clears the window's views before the normal finish.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.DownloadHelper;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

public class AnnexOfficeActivity extends CommonWebActivity {

    private AnnexFileDataBean mAnnexFileDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanSupportZoom(true);
        Bundle bundle=getBundle();
        // The bundle must hold an annex under "annex_data"; its name and url are read below and on
        // each Save tap.
        mAnnexFileDataBean=bundle.getParcelable("annex_data");
        boolean showSave=bundle.getBoolean("annex_show_save");
        mAutoShowH5Title=false;
        setTitle(mAnnexFileDataBean.name);
        showSaveButton(showSave);
    }

    private void showSaveButton(boolean showSave) {
        // Only the visibility depends on the flag; text, size and click listener are set either
        // way, but a hidden view takes no taps.
        titleViews.right_container_title_text.setVisibility(showSave?View.VISIBLE:View.GONE);
        titleViews.right_container_title_text.setText(R.string.save);
        titleViews.right_container_title_text.setTextSize(16);
        titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadHelper.downloadFile(getApplicationContext(), mAnnexFileDataBean.url);

            }
        });
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
