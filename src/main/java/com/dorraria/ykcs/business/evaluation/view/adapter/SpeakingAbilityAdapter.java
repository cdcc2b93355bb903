/*
 * Shows one image per row in a RecyclerView. Each list entry is an image URL, which is handed with
 * the row's image view to GlideImageLoader.with on every bind.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.http.GlideImageLoader;
import com.dorraria.ykcs.R;

import java.util.List;

public class SpeakingAbilityAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Entries are cast to String when bound, so the list must hold only URL strings, whatever T
     * is.
     */
    private List<T> mDataList;


    public SpeakingAbilityAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_speaking_ability, parent, false);
        return new SpeakingAbilityHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (mDataList == null) return;
        SpeakingAbilityHolder speakingAbilityHolder = (SpeakingAbilityHolder) viewHolder;
        String imageUrl = (String) mDataList.get(position);
        // This is called on every bind, including recycled rows, so each row's image view is
        // handed the URL for its current position.
        GlideImageLoader.with(mContext, imageUrl, speakingAbilityHolder.mSpeakingTestIvIntroduction);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class SpeakingAbilityHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.speaking_test_iv_introduction)
        ImageView mSpeakingTestIvIntroduction;

        public SpeakingAbilityHolder(View view) {
            super(view);
            ButterKnife.bind(SpeakingAbilityHolder.this, view);
        }
    }
}
