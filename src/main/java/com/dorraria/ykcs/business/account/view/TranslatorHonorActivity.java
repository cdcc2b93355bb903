/*
 * Shows a translator's honour badges in a three-column grid, fetched from the server once when the
 * screen is created. onCreate works out whose badges these are, sets the title and the owner's
 * nickname, connects the grid to mHonors and then calls loadHonors. The request runs on the io
 * scheduler, and its answer replaces the list's contents on the main thread. The adapter and the
 * tap handler both read mHonors, so the list is cleared and refilled in place and never replaced.
 */
package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.TranslatorHonorBean;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.account.view.adapter.TranslatorHonorAdapter;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 译者荣誉: the honour badges of the logged-in translator (no bundle) or of another one
 * ("translator_info" and "search_user_info" from TranslatorInfoActivity); a tap shows a badge's
 * detail.
 */
public class TranslatorHonorActivity extends RootActivity {

    /**
     * This is the same list the adapter is given, so only its contents change and the grid follows
     * them.
     */
    private final List<TranslatorHonorBean> mHonors = new ArrayList<>();
    private TranslatorHonorAdapter mAdapter;
    /**
     * Null when the screen shows the signed-in translator, in which case no translatorId is sent.
     */
    private String mTranslatorId;

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator_honor);
        TranslatorInfoBean translatorInfo;
        Bundle bundle = getBundle();
        // The parcelable decides the mode, so a bundle without translator_info counts as no
        // bundle. search_user_info may still be missing, which leaves mTranslatorId null and asks
        // for the signed-in translator's honours.
        if (bundle != null && bundle.getParcelable("translator_info") != null) {
            translatorInfo = bundle.getParcelable("translator_info");
            mTranslatorId = bundle.getString("search_user_info");
            setTitle("TA的荣誉");
        } else {
            translatorInfo = MeApplication.instance.getTranslatorInfo();
            setTitle("我的荣誉");
        }
        // Either source may give null; the owner label then keeps its text from the layout.
        if (translatorInfo != null) {
            ((TextView) findViewById(R.id.translator_honor_tv_owner)).setText(translatorInfo.nickname);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.translator_honor_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new TranslatorHonorAdapter(R.layout.item_translator_honor, mHonors);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HonorDetailDialog dialog = new HonorDetailDialog(TranslatorHonorActivity.this);
                // The position indexes mHonors directly, which matches the grid because the
                // adapter holds the same list.
                dialog.setHonorData(mHonors.get(position));
                dialog.show();
            }
        });
        recyclerView.setAdapter(mAdapter);
        loadHonors();
    }

    /**
     * Another translator's honours are asked for by translatorId; without one the server answers
     * for the signed-in translator.
     */
    private void loadHonors() {
        HashMap<String, String> params = new HashMap<>();
        if (mTranslatorId != null) {
            params.put("translatorId", mTranslatorId);
        }
        // Each of the three subscriber paths (success, error and failure) hides this loading view
        // again.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().getHonorList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<TranslatorHonorBean>>() {
                    @Override
                    public void onSuccess(PageDataBean<TranslatorHonorBean> data) {
                        hideLoadingView();
                        // The list is cleared even when the answer has no list, so a null data or
                        // list empties the grid instead of keeping old badges.
                        mHonors.clear();
                        if (data != null && data.list != null) {
                            mHonors.addAll(data.list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        // super runs first, so the base subscriber's own handling of the error
                        // still happens before the loading view is hidden.
                        super.onError(msg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }
}
