/*
 * Shows a layout of buttons that each open one of the audio or watch screens, live or playback.
 * The ButterKnife binder attaches the click listeners when getPreviewLayout inflates the layout,
 * and onDestroyViewLazy releases them, so the view must be inflated before it is destroyed. Clicks
 * from all four buttons reach onViewClicked, which picks the screen to open from the clicked
 * view's id.
 */
package com.dorraria.ykcs.business.association;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.audio.AudioActivity;
import com.dorraria.ykcs.business.live.audio.AudioPlaybackActivity;
import com.dorraria.ykcs.business.live.watch.WatchActivity;
import com.dorraria.ykcs.business.live.watch.WatchPlaybackActivity;

public class RewardQuestionFragment extends RootFragment<RewardQuestionFragment, RewardQuestionPresenter> {

    @Override
    protected void createPresenter() {
        // RewardQuestionPresenter adds no members of its own.
        mPresenter = new RewardQuestionPresenter();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
    }

    /**
     * Null until getPreviewLayout runs, so onDestroyViewLazy relies on that inflation having
     * happened first.
     */
    Unbinder unbinder;
    /**
     * Only the two watch buttons are stored as fields; the two audio buttons get click handling
     * but no field.
     */
    @BindView(R.id.WatchActivity)
    Button WatchActivity;
    @BindView(R.id.WatchPlaybackActivity)
    Button WatchPlaybackActivity;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.empty_view_function, null);
        // Binding needs all four clickable ids in this layout; the binder fails if any is absent.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Clears the button fields and listeners; a second call throws IllegalStateException
        // because the binder's target is already null.
        unbinder.unbind();
    }




    @OnClick({R.id.AudioActivity, R.id.AudioPlaybackActivity, R.id.WatchActivity, R.id.WatchPlaybackActivity})
    public void onViewClicked(View view) {
        // Ids not listed do nothing; for example, a tap on the WatchPlaybackActivity button opens
        // WatchPlaybackActivity.
        switch (view.getId()) {
            case R.id.AudioActivity:
                goActivity(AudioActivity.class, false);
                break;
            case R.id.AudioPlaybackActivity:
                goActivity(AudioPlaybackActivity.class, false);
                break;
            case R.id.WatchActivity:
                goActivity(WatchActivity.class, false);
                break;
            case R.id.WatchPlaybackActivity:
                goActivity(WatchPlaybackActivity.class, false);
                break;
        }
    }
}
