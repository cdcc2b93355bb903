/*
 * Downloads a PDF annex to local storage and shows it in a PDFView. onCreate binds the view, reads
 * the annex and save flag from the intent's "bundle" extra, starts the download, then sets the
 * title. A loading view covers the screen until the download callback runs. Success opens the
 * local file; failure shows a busy toast. The mDestroyed flag keeps late callbacks from touching a
 * closed screen.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;

import java.io.File;

/**
 * 查看 pdf 附件.
 */
public class AnnexPDFActivity extends RootActivity {
    //注入试图
    @BindView(R.id.annex_pdfv_pdf)
    PDFView mAnnexPdfvPdf;
    private AnnexFileDataBean mAnnexFileDataBean;
    private boolean mAnnexShowSave;
    private String mSaveLocalPath;
    /**
     * Set in onDestroy and read by the download callbacks, which may run after the activity has
     * gone away.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annex_pdf);
        ButterKnife.bind(this);
        initData();
        initView();
        initDataToView();
    }

    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mAnnexFileDataBean = bundle.getParcelable("annex_data");
        mAnnexShowSave = bundle.getBoolean("annex_show_save");
        // The download starts here, before initView, so mAnnexFileDataBean must already be read;
        // the title is set just after the request is sent.
        downFile();
    }

    public void initView() {
        setTitle(mAnnexFileDataBean.name);
    }

    public void initDataToView() {

    }

    /**
     * 下载文件
     */
    private void downFile() {
        showLoadingView();

        // The local path is the annex folder plus the file name taken from the URL, so two annexes
        // whose URLs end in the same name share one path.
        mSaveLocalPath = RootConfig.ANNEX_PATH + FileUtil.getFileName(mAnnexFileDataBean.url);
        OkHttpUtils.getOkHttp().fileDownPost(mAnnexFileDataBean.url, null, mSaveLocalPath, new OKFileCallBack() {
            @Override
            public void progress(int progress) {
            }

            @Override
            public void success() {
                // Callbacks are posted to the UI thread so the loading view and PDFView are
                // changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A destroyed screen skips all view work; the downloaded file stays on
                        // disk.
                        if (mDestroyed) {
                            return;
                        }
                        hideLoadingView();
                        showPdf(new File(mSaveLocalPath));
                    }
                });
            }

            @Override
            public void fail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        hideLoadingView();
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }
                });
            }
        });
    }

    private void showPdf(File pdf) {

        // The Save text only reports where the file was already written, as the download finished
        // before this point; nothing is copied on tap.
        if (mAnnexShowSave) {
            titleViews.right_container_title_text.setText(R.string.save);
            titleViews.right_container_title_text.setVisibility(View.VISIBLE);
            titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showMessage(getString(R.string.file_down_complete)+mSaveLocalPath);
                }
            });
        }

        // Pages scroll vertically, since horizontal swipe is off; swipe and double-tap zoom stay
        // enabled.
        mAnnexPdfvPdf.fromFile(pdf)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .load();
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before the parent teardown so any callback queued afterwards returns
        // at once.
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void createPresenter() {

    }
}
