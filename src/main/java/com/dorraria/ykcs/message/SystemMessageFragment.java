/*
 * Shows a placeholder system-message list that makes no network calls: eight references to one
 * blank SystemMsgBean are loaded into a RecyclerView. The adapter is attached only 2 s after the
 * spinner starts, which imitates a request. Pulling from the top or bottom stops the spinner after
 * 3 s and shows a toast that differs by direction. The inner adapter inflates the same row layout
 * for every position.
 */
package com.dorraria.ykcs.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jsoft.jfk.utils.JToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.SystemMsgBean;

import java.util.ArrayList;

/**
 * 系统消息界面
 *
 */
public class SystemMessageFragment extends BaseFragment {
    /** 用来定义自己fragment的标识TAG */
    public static final String TAG = "com.dorraria.ykcs.user.SystemMessageFragment";
    /** RecyclerView的Adapter */
    private MessageAdapter mMessageAdapter;
    /** SrlYt */
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /** 消息列表 */
    private ArrayList<SystemMsgBean> mAlMsg = new ArrayList<>();
    /** 消息列表控件 */
    private RecyclerView mRlvp_MsgList;

    /**
     * 初始化页面，绑定视图
     * @return 返回当前Fragment的View
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.systemmessage_fragment,container,false);
        return view;
    }

    /**
     * Views are looked up here, after onCreateView has returned the inflated layout.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化RecyclerView
        initRecyclerView(view);
    }

    /**
     * 初始化RecyclerView
     * @param view Fragment的基本框架View
     */
    private void initRecyclerView(View view) {
        //初始化刷新控件
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srlyt_systemmessagefragment);
        mSwipyRefreshLayout.setColorSchemeColors();
        // 设置进度动画的颜色
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pulls from both edges are handled: TOP and BOTTOM each post a runnable that runs 3000 ms
        // later, stops the spinner and shows its own toast.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            // Within those 3 s the fragment may have been detached, so the toast
                            // is shown only while an activity is still attached.
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(),"AAAAAAAAAAAAAAAAAAA");
                            }
                        }
                    }, 3000);
                } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(),"BBBBBBBBBBBBBBBBBBBB");
                            }
                        }
                    }, 3000);
                }
            }
        });

        mRlvp_MsgList = (RecyclerView) view.findViewById(R.id.rlvp_systemmessagefragment_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlvp_MsgList.setLayoutManager(layout);
        mRlvp_MsgList.setItemAnimator(new DefaultItemAnimator());

        // mAlMsg is a field that lives as long as the fragment, so it is cleared first; otherwise
        // a recreated view would add another eight rows.
        mAlMsg.clear();
        // The same instance is added eight times, so all rows point to one object.
        SystemMsgBean b = new SystemMsgBean();
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b);

        mMessageAdapter = new MessageAdapter(mAlMsg);
        // Posting to the layout runs this after the current message, once the view is attached,
        // and the spinner shows until the adapter is set below.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        //由于是假数据 这里做一个简单延迟 模拟网络请求
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(false);
                mRlvp_MsgList.setAdapter(mMessageAdapter);
            }
        },2000);
    }

    /**
     * 消息列表适配器
     */
    public class MessageAdapter extends BaseRecyclerviewAdapter<SystemMsgBean> {

        public MessageAdapter(ArrayList<SystemMsgBean> List) {
            // getActivity() is read when the adapter is built in initRecyclerView, while the
            // fragment is attached.
            super(List, getActivity());
            isAnim = true;
            ANIMATED_ITEMS_COUNT = 7;
        }

        /**
         * Every view type, including any special type from the base class, gets the same message
         * row layout here.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.systemmessage_adapter, parent, false);
            MessageViewHolder viewHolder = new MessageViewHolder(view);
            return viewHolder;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
                SystemMsgBean item = getItem(position);

                MessageViewHolder holder1 = (MessageViewHolder) holder;
        }

        /**
         * Holds the row's content text view, found once when the row is inflated.
         */
        public class MessageViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvContext;

            public MessageViewHolder(View itemView) {
                super(itemView);
                mTvContext = (TextView)itemView.findViewById(R.id.tv_systemmessageadapter_context);
            }
        }
    }
}
