/*
 * Shows a text light-order detail screen, adding a text panel to the base detail layout. initView
 * inflates the panel and looks up its text views. setOrderData then fills them from the first
 * annex through TranslationTxtCache. The source text is always requested when an annex exists; the
 * translated text is requested only for one tiny status.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.lightorder.TranslationTxtCache;

public class TextLightOrderDetailActivity extends BaseLightOrderDetailActivity {


    TextView mOrderManagerTvTranslateContent;
    TextView mOrderManagerTvTranslatedContent;
    LinearLayout mOrderManagerLlTranslateContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The view is inflated against mOrderManagerRlTranslateContent so it gets that parent's
        // layout params, but it is not attached. addTranslateContentView does the attaching.
        View textContentView = LayoutInflater.from(this).inflate(R.layout.include_text_light_order_detail, mOrderManagerRlTranslateContent, false);
        addTranslateContentView(textContentView);
        // These lookups run after inflation, and setOrderData relies on them: it writes into these
        // fields without null checks.
        mOrderManagerTvTranslateContent = textContentView.findViewById(R.id.order_manager_tv_translate_content);
        mOrderManagerTvTranslatedContent = textContentView.findViewById(R.id.order_manager_tv_translated_content);
        mOrderManagerLlTranslateContent = textContentView.findViewById(R.id.order_manager_ll_translate_content);
    }

    @Override
    public void setOrderData() {
        super.setOrderData();
        // Only the first annex is read. An empty list leaves both text views as the layout defines
        // them.
        if (mLightOrderTaskDetailBean.getAnnexList().size() > 0) {
            LightOrderTaskDetailBean.AnnexListBean mAnnexListBean = mLightOrderTaskDetailBean.getAnnexList().get(0);
            // The text arrives through the listener callback, not as a return value, so the view
            // is filled whenever the cache delivers it.
            TranslationTxtCache.getTranslationTxt(mAnnexListBean.getUrl(), new TranslationTxtCache.TranslationTxtLoadListener() {
                @Override
                public void onTxtLoaded(String txt) {
                    mOrderManagerTvTranslateContent.setText(txt);
                }
            });

            // For tiny status 3 the translated-content block is made visible and filled from the
            // annex's getTarText value. For other statuses the block keeps its layout visibility.
            if (mLightOrderTaskDetailBean.getTinyStatus() == 3) {
                mOrderManagerLlTranslateContent.setVisibility(View.VISIBLE);
                TranslationTxtCache.getTranslationTxt(mAnnexListBean.getTarText(), new TranslationTxtCache.TranslationTxtLoadListener() {
                    @Override
                    public void onTxtLoaded(String txt) {
                        mOrderManagerTvTranslatedContent.setText(txt);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
