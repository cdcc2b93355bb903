package com.dorraria.ykcs.business.live.watch;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;

/**
 * What the video panes of a class on air and of a replay share: the top bar with back and the
 * host's head and name (a tap opens the host's page), the binding of the pane's layout, and its end.
 */
abstract class BaseVideoFragment extends RootFragment {

    @BindView(R.id.image_action_back)
    ImageView imageActionBack;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_stats)
    TextView tvStats;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tips_re)
    RelativeLayout tipsRe;
    @BindView(R.id.re_top)
    RelativeLayout reTop;

    private Unbinder unbinder;
    private LiveDetailsBean mDetailsBean;

    @Override
    protected void createPresenter() {
    }

    /** Shows the pane's layout and binds its views. */
    protected void bindContent(int layoutResID) {
        setContentView(layoutResID);
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();
    }

    /** Keeps the class and shows its host; false where there is none or the views are gone. */
    protected boolean showHost(LiveDetailsBean bean) {
        mDetailsBean = bean;
        if (bean == null || ivHeader == null) {
            return false;
        }
        GlideImageLoader.with(getActivity(), bean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, ivHeader);
        tvStats.setText(bean.getAuthor());
        return true;
    }

    /** Opens the host's page once the class is loaded. */
    protected void openHost() {
        if (mDetailsBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("search_user_info", mDetailsBean.getTranslatorId());
            goActivity(TranslatorInfoActivity.class, bundle, false);
        }
    }

    /** Tells the presenter the pane is going. */
    protected abstract void onPaneDestroyed();

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        onPaneDestroyed();
        unbinder.unbind();
    }
}
