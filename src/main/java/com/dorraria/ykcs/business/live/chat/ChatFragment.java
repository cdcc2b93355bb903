/*
 * A fragment that shows a live chat list in a ListView inside a SmartRefreshLayout and acts as the
 * view half of a chat presenter contract. The presenter is injected through setPresenter. The
 * fragment forwards pull gestures, sends and clicks to it, and the presenter pushes messages back
 * through the two notifyDataChanged methods, which merge them into chatData, the list the inner
 * adapter reads by position. The "state" and "question" arguments written by newInstance are read
 * in onActivityCreated and choose between chat mode and question mode. Views are bound in
 * onCreateViewLazy and unbound in onDestroyViewLazy, and isDestroy stops batch updates from
 * touching views once they are unbound.
 */
package com.dorraria.ykcs.business.live.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.util.PelvadorUtil;
import com.dorraria.ykcs.business.live.util.emoji.EmojiUtils;
import com.pelvador.business.ChatServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends RootFragment implements ChatContract.ChatView {

    @BindView(R.id.chat_view)
    LinearLayout chatView;

    @BindView(R.id.text_chat_content)
    TextView textChatContent;
    @BindView(R.id.test_send_custom)
    TextView testSendCustom;

    @BindView(R.id.list_smartrefresh)
    SmartRefreshLayout listSmartrefresh;
    @BindView(R.id.lv_chat)
    ListView lvChat;

    Unbinder unbinder;

    private ChatContract.ChatPresenter mPresenter;
    private Activity mActivity;

    /**
     * Row view types returned by getItemViewType. They must stay in 0..3 because getViewTypeCount
     * returns 4, and ListView requires every type to be below that count.
     */
    public static final int CHAT_NORMAL = 0;  //normal
    public static final int CHAT_SURVEY = 1;  //survey
    public static final int CHAT_USER_RIGHT_NORMAL = 2;                 // self
    public static final int CHAT_USER_LEFT_NORMAL = 3;                  // other

    /**
     * Request code that onActivityResult matches before passing a successful result to the
     * presenter.
     */
    public final int RequestLogin = 0;

    /**
     * Values of the "state" argument. init, refresh, performSend and getItemViewType branch on
     * them.
     */
    public static final int CHAT_EVENT_CHAT = 1;
    public static final int CHAT_EVENT_QUESTION = 2;



    //聊天数据
    List<ChatServer.ChatInfo> chatData = new ArrayList<>();
    /**
     * Reads chatData directly by position, so any change to chatData must be followed by
     * notifyDataSetChanged before the list lays out again, or ListView's count and the data
     * disagree.
     */
    ChatAdapter chatAdapter = new ChatAdapter();
    /**
     * When true, no adapter is attached to lvChat, and single-message updates skip the adapter
     * notify.
     */
    boolean isquestion = false;
    /**
     * Stays -1 until onActivityCreated reads "state". That value matches neither mode constant, so
     * the switches that use it do nothing.
     */
    int status = -1;    //style

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Stores the mode in the fragment arguments, which the system restores when it recreates the
     * fragment. For example, newInstance(CHAT_EVENT_CHAT, false) gives chat mode with the adapter
     * attached.
     */
    public static ChatFragment newInstance(int state, boolean isquestion) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("question", isquestion);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before binding, because ButterKnife.bind resolves the annotated
        // fields against contentView.
        setContentView(R.layout.chat_fragment);

        //connect view
        unbinder = ButterKnife.bind(this, contentView);
        // Cleared on each bind, so a recreated view accepts batch updates again after a previous
        // onDestroyViewLazy.
        isDestroy = false;


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: the fragment was created through newInstance, because the arguments are
        // read without a null check.
        isquestion = getArguments().getBoolean("question");
        status = getArguments().getInt("state");
        // In question mode the list is left without this adapter.
        if (!isquestion) {
            lvChat.setAdapter(chatAdapter);
        }
        //init data
        init();
    }


    private boolean flag = false;

    private void init() {
        // Both pull gestures go to the presenter. It answers through notifyDataChanged(type, data,
        // isRefresh), which finishes the matching spinner when type is 1.
        listSmartrefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.onFreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.onloadData();
            }
        });

        switch (status) {
            // Chat mode turns off both pulls, spaces rows by a 10dp divider and uses ALWAYS_SCROLL
            // transcript mode, so the list jumps to the newest row as rows are appended.
            case CHAT_EVENT_CHAT:
                removePreviewLayout();
                lvChat.setDivider(getResources().getDrawable(R.drawable.shape_corn_bg_transparent));
                lvChat.setDividerHeight(PelvadorUtil.dp2px(getActivity(), 10));
                listSmartrefresh.setEnableLoadMore(false);
                listSmartrefresh.setEnableRefresh(false);
                lvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                break;
            // Question mode keeps the pull gestures enabled and uses a 1px divider.
            case CHAT_EVENT_QUESTION:
                lvChat.setDividerHeight(1);
                break;
        }
    }

    @Override
    public View showNoDataView(final String strNoDataDes, int errorResId) {
        View noDataView = View.inflate(getContext(), R.layout.layout_error_view, null);
        noDataView.setTag("no_data");
        // Replaces a previous empty view instead of stacking another one. The childCount > 1 test
        // never removes the first child.
        if (contentLayout.getChildCount() > 1 && "no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
            contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.setMargins(0, 0, 0, chatView.getHeight() + 10);
        contentLayout.addView(noDataView, contentLayout.getChildCount(), layoutParams);
        ImageView iv_no_data_des = noDataView.findViewById(R.id.iv_no_data_icon);
        if (errorResId != -1) {
            iv_no_data_des.setImageResource(errorResId);
        }
        TextView tv_no_data_des = noDataView.findViewById(R.id.tv_no_data_des);
        tv_no_data_des.setText(strNoDataDes);
        LinearLayout ll_click = noDataView.findViewById(R.id.ll_click);
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                refresh();
            }
        });
        return noDataView;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (status == CHAT_EVENT_QUESTION) {
            listSmartrefresh.autoRefresh();
        }
        hideLoadingView();
    }


    @Override
    public void notifyDataChanged(ChatServer.ChatInfo info) {
        //online offline move
        if (info.event.equals("online") || info.event.equals("offline")) {
            return;
        }
        if (chatData.size() > 10) {
            chatData.remove(0);
        }

        if (info != null) {
            chatData.add(info);
        }

        // In question mode there is no attached adapter to notify.
        if (!isquestion) {
            chatAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void notifyDataChanged(int type, List<ChatServer.ChatInfo> data, boolean isRefresh) {
        removePreviewLayout();
        Iterator<ChatServer.ChatInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            ChatServer.ChatInfo next = iterator.next();
            if (next.event.equals("online") || next.event.equals("offline"))  iterator.remove();
        }

        try {
            if (isRefresh) {
                chatData.addAll(0, data);
            } else {
                chatData.addAll(data);
            }
        } catch (Exception e) {
            LogUtils.d("notifyDataChanged", "" + e.getMessage());
        }
        // After onDestroyViewLazy the views are unbound, so only the data is merged.
        if (isDestroy) {
            return;
        }
        // Only question mode shows the empty view.
        if (chatData.isEmpty()){
            if (status == CHAT_EVENT_QUESTION) {
                showNoDataView("\u8bd1\u4fa0\uff0c\u8bf7\u4e0a\u5ea7!", R.drawable.sit);

            }
        }else {
            hideEmptyView();

        }
        // Only type 1 finishes the refresh or load-more spinner and notifies the adapter. Other
        // types merge the data without redrawing until a later notify.
        if (type == 1) {
            if (isRefresh) {
                listSmartrefresh.finishRefresh();
            } else {
                listSmartrefresh.finishLoadMore();
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String msg) {
        if ("10407".equals(msg)) {
            listSmartrefresh.finishLoadMore();
            return;
        }
        if (isAdded()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void clearChatData() {
        if (chatData != null) {
            chatData.clear();
        }

    }

    @Override
    public void performSend(String text, int type) {
        //style
        switch (status) {
            case 0:
                mPresenter.sendChat(text);
                break;
            case CHAT_EVENT_CHAT:
                if (type == 1) {
                    mPresenter.sendChat(text);

                }
                break;
            case CHAT_EVENT_QUESTION:
                mPresenter.sendChat(text);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the login request reaches the presenter. Other request codes and
        // cancelled results are ignored here after super.
        if (requestCode == RequestLogin) {
            if (resultCode == getActivity().RESULT_OK) {
                mPresenter.onLoginReturn();
            }
        }
    }

    @Override
    protected void createPresenter() {
    }

    private boolean isDestroy = false;

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
        isDestroy = true;
    }

    @OnClick({R.id.text_chat_content, R.id.test_send_custom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_chat_content:
                mPresenter.showChatView(false, null, 0);
                break;
            case R.id.test_send_custom:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key0", "value");
                    jsonObject.put("key1", "0000");
                    jsonObject.put("key2", "\u5fae\u543c");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPresenter.sendCustom(jsonObject);

                break;
        }
    }


    class ChatAdapter extends BaseAdapter {
        @Override
        public int getViewTypeCount() {
            // One type for each of the four row constants: normal, survey, own message and other's
            // message.
            return 4;
        }


        @Override
        public int getItemViewType(int position) {
            ChatServer.ChatInfo info = chatData.get(position);
            if ("survey".equals(info.event)) {
                return CHAT_SURVEY;
            } else if (status == CHAT_EVENT_QUESTION) {
                return ChatFragment.CHAT_NORMAL;
            } else if (mPresenter.getPelvadorUserInfo() == null) {
                return ChatFragment.CHAT_USER_LEFT_NORMAL;
            } else if (mPresenter.getPelvadorUserInfo().user_id.equals(info.account_id)) {
                return ChatFragment.CHAT_USER_RIGHT_NORMAL;
            } else {
                return ChatFragment.CHAT_USER_LEFT_NORMAL;
            }
        }

        @Override
        public int getCount() {
            return chatData == null ? 0 : chatData.size();
        }

        @Override
        public Object getItem(int position) {
            return chatData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids shift when the oldest row is dropped from the
            // front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            ChatServer.ChatInfo data = chatData.get(position);
            View view;
            switch (type) {
                case CHAT_SURVEY:
                    ChatSurveyHolder chatSurveyHolder;
                    if (convertView == null) {
                        view = View.inflate(getActivity(), R.layout.chat_item_survey, null);
                        chatSurveyHolder = new ChatSurveyHolder();
                        chatSurveyHolder.tv_join = view.findViewById(R.id.tv_join);
                        view.setTag(chatSurveyHolder);
                    } else {
                        view = convertView;
                        chatSurveyHolder = (ChatSurveyHolder) view.getTag();
                    }
                    // Passes the row's id to the presenter when the join text is tapped.
                    chatSurveyHolder.tv_join.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPresenter.showSurvey(data.id);
                        }
                    });
                    break;
                case CHAT_NORMAL:
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        view = View.inflate(getActivity(), R.layout.chat_item, null);
                        viewHolder = new ViewHolder();
                        viewHolder.iv_chat_avatar = view.findViewById(R.id.iv_chat_avatar);
                        viewHolder.tv_chat_content = view.findViewById(R.id.tv_chat_content);
                        viewHolder.tv_chat_name = view.findViewById(R.id.tv_chat_name);
                        viewHolder.tv_chat_time = view.findViewById(R.id.tv_chat_time);
                        view.setTag(viewHolder);
                    } else {
                        view = convertView;
                        viewHolder = (ViewHolder) view.getTag();
                    }

                    GlideImageLoader.with(getActivity(), data.avatar, R.drawable.default_header, R.drawable.default_header, viewHolder.iv_chat_avatar);
                    // Presence events are filtered out before reaching chatData by both
                    // notifyDataChanged methods, so the online and offline branches are not
                    // reached through them.
                    switch (data.event) {
                        case "msg":
                            viewHolder.tv_chat_content.setVisibility(View.VISIBLE);
                            viewHolder.tv_chat_content.setText(EmojiUtils.getEmojiText(mActivity, data.msgData.text), TextView.BufferType.SPANNABLE);
                            viewHolder.tv_chat_name.setText(data.user_name);
                            break;
                        case "custom_broadcast":
                            viewHolder.tv_chat_content.setVisibility(View.VISIBLE);
                            viewHolder.tv_chat_content.setText(EmojiUtils.getEmojiText(mActivity, data.msgData.text), TextView.BufferType.SPANNABLE);
                            viewHolder.tv_chat_name.setText(data.user_name);
                            break;
                        case "online":
                            break;
                        case "offline":
                            break;
                    }
                    // The time is set for every event, including those whose content is left
                    // unchanged.
                    viewHolder.tv_chat_time.setText(data.time);
                    viewHolder.iv_chat_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goranslatorInfoActivity(data.account_id);
                        }
                    });
                    break;


                // Own messages use a layout without a name field, so only the avatar and content
                // are bound.
                case CHAT_USER_RIGHT_NORMAL:
                    ViewUserRightHolder viewUserRightHolder;
                    if (convertView == null) {
                        view = View.inflate(getActivity(), R.layout.chat_user_right_item, null);
                        viewUserRightHolder = new ViewUserRightHolder();
                        viewUserRightHolder.iv_chat_avatar = view.findViewById(R.id.iv_chat_avatar);
                        viewUserRightHolder.tv_chat_content = view.findViewById(R.id.tv_chat_content);
                        view.setTag(viewUserRightHolder);
                    } else {
                        view = convertView;
                        viewUserRightHolder = (ViewUserRightHolder) view.getTag();
                    }

                    GlideImageLoader.with(getActivity(), data.avatar, R.drawable.default_header, R.drawable.default_header, viewUserRightHolder.iv_chat_avatar);
                    switch (data.event) {
                        case "msg":
                            viewUserRightHolder.tv_chat_content.setVisibility(View.VISIBLE);
                            viewUserRightHolder.tv_chat_content.setText(EmojiUtils.getEmojiText(mActivity, data.msgData.text), TextView.BufferType.SPANNABLE);
                            break;
                        case "custom_broadcast":
                            viewUserRightHolder.tv_chat_content.setVisibility(View.VISIBLE);
                            viewUserRightHolder.tv_chat_content.setText(EmojiUtils.getEmojiText(mActivity, data.msgData.text), TextView.BufferType.SPANNABLE);
                            break;
                        case "online":
                            break;
                        case "offline":
                            break;
                    }

                    viewUserRightHolder.iv_chat_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goranslatorInfoActivity(data.account_id);
                        }
                    });
                    break;
                // Other users' messages also show the sender name.
                case CHAT_USER_LEFT_NORMAL:
                    ViewUserLeftHolder viewUserLeftHolder;
                    if (convertView == null) {
                        view = View.inflate(getActivity(), R.layout.chat_user_left_item, null);
                        viewUserLeftHolder = new ViewUserLeftHolder();
                        viewUserLeftHolder.iv_chat_avatar = view.findViewById(R.id.iv_chat_avatar);
                        viewUserLeftHolder.tv_chat_content = view.findViewById(R.id.tv_chat_content);
                        viewUserLeftHolder.tv_chat_name = view.findViewById(R.id.tv_chat_name);
                        view.setTag(viewUserLeftHolder);
                    } else {
                        view = convertView;
                        viewUserLeftHolder = (ViewUserLeftHolder) view.getTag();
                    }

                    GlideImageLoader.with(getActivity(), data.avatar, R.drawable.default_header, R.drawable.default_header, viewUserLeftHolder.iv_chat_avatar);
                    switch (data.event) {
                        case "msg":
                            viewUserLeftHolder.tv_chat_content.setVisibility(View.VISIBLE);
                            viewUserLeftHolder.tv_chat_content.setText(EmojiUtils.getEmojiText(mActivity, data.msgData.text), TextView.BufferType.SPANNABLE);
                            viewUserLeftHolder.tv_chat_name.setText(data.user_name);
                            break;
                        case "custom_broadcast":
                            viewUserLeftHolder.tv_chat_content.setVisibility(View.VISIBLE);
                            viewUserLeftHolder.tv_chat_content.setText(EmojiUtils.getEmojiText(mActivity, data.msgData.text), TextView.BufferType.SPANNABLE);
                            viewUserLeftHolder.tv_chat_name.setText(data.user_name);
                            break;
                        case "online":
                            break;
                        case "offline":
                            break;
                    }

                    viewUserLeftHolder.iv_chat_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goranslatorInfoActivity(data.account_id);
                        }
                    });
                    break;
                // getItemViewType only returns the four handled values, so this branch is not
                // reached.
                default:
                    view = convertView;
                    break;
            }

            return view;

        }

    }

    public void goranslatorInfoActivity(String interpreter_id) {
    }

    /**
     * Holder for question-mode rows. It is the only holder with a time field.
     */
    static class ViewHolder   {
        TextView tv_chat_name;
        //content
        TextView tv_chat_content;
        //avatar
        CircleImageView iv_chat_avatar;
        android.widget.TextView tv_chat_time;
    }

    /**
     * Holder for other users' rows.
     */
    static class ViewUserLeftHolder {
        TextView tv_chat_name;
        //content
        TextView tv_chat_content;
        //avatar
        CircleImageView iv_chat_avatar;

    }

    /**
     * Holder for the user's own rows, which have no name.
     */
    static class ViewUserRightHolder {
        //content
        TextView tv_chat_content;
        //avatar
        CircleImageView iv_chat_avatar;

    }

    /**
     * Holds the join text of a survey row.
     */
    static class ChatSurveyHolder {
        //content
        TextView tv_join;

    }

    @Override
    public void setPresenter(ChatContract.ChatPresenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        super.onStop();
        flag = false;

    }
}
