/*
 * Shows a playback chat list inside a lazily created fragment. When its view is created, it
 * inflates the layout, binds the annotated views through ButterKnife, and attaches an adapter over
 * an empty list with load-more turned off. The bindings are released when the view is destroyed.
 * The presenter arrives through setPresenter and is used only when text_chat_content is clicked.
 */
package com.dorraria.ykcs.business.live.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.pelvador.business.ChatServer;

import java.util.ArrayList;
import java.util.List;

public class ChatPlaybackFragment extends RootFragment implements ChatContract.ChatView {

    private ChatContract.ChatPresenter mPresenter;
    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.text_chat_content)
    TextView textChatContent;
    @BindView(R.id.test_send_custom)
    TextView testSendCustom;
    @BindView(R.id.chat_view)
    LinearLayout chatView;


    Unbinder unbinder;

    public static ChatPlaybackFragment newInstance() {
        return new ChatPlaybackFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.chatplayback_fragment);
        // Binding must follow setContentView so that contentView holds the inflated layout, and
        // the returned Unbinder is kept for onDestroyViewLazy.
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();
        initView();
    }

    private void initView() {
        ArrayList<Object> data = new ArrayList<>();
        // data is the adapter's only backing list and starts empty, so the list shows no rows at
        // this point.
        ChatPlaybackAdapter adapter = new ChatPlaybackAdapter<>(getActivity(), data);
        lvChat.setAdapter(adapter);
        // With load-more off, only the refresh gesture can reach the listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }


    @Override
    public void notifyDataChanged(int type, List<ChatServer.ChatInfo> mChatInfoList, boolean isFirsetAdd) {

    }

    @Override
    public void notifyDataChanged(ChatServer.ChatInfo chatInfo) {

    }

    @Override
    public void performSend(String inputKey, int sendType) {
        // Only logs the input key under the tag WatchLivePresenter, and sendType is not used.
        LogUtils.d("WatchLivePresenter", inputKey);
    }

    @Override
    public void clearChatData() {

    }

    @Override
    public void setPresenter(ChatContract.ChatPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected void createPresenter() {
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The binding allows a single unbind, so this relies on the view being destroyed once per
        // creation.
        unbinder.unbind();
    }

    @OnClick({R.id.chat_view,R.id.text_chat_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_chat_content:
                // This requires setPresenter to have run, because mPresenter is null until then.
                mPresenter.showChatView(false, null,0);
                break;
            case R.id.chat_view:
                break;
        }
    }


    @Override
    public void showToast(String tips) {

    }
}
