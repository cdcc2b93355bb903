/*
 * Fragment listing messages that mention the user, in a vertical RecyclerView inside a swipe
 * layout that reacts to both top and bottom pulls. initRecyclerView fills the list locally with
 * seven beans of two message types. The inner adapter picks the sender line's HTML string resource
 * by each bean's type. Either pull direction only ends the spinner after 3 s and shows a short
 * toast; no data is loaded.
 */
package com.dorraria.ykcs.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dorraria.ykcs.http.bean.AtMeMsgBean;

import java.util.ArrayList;

public class AtMeMessageFragment extends BaseFragment {
    public static final String TAG = "com.dorraria.ykcs.user.AtMeMessageFragment";

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView mRlvp_MsgList;
    private MessageAdapter mMessageAdapter;
    private ArrayList<AtMeMsgBean> mAlMsg=new ArrayList<AtMeMsgBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.atmemessage_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up in the layout returned by onCreateView, so setup has to run here
        // and not earlier.
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        mSwipyRefreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.srlyt_atmemessagefragment);

        mSwipyRefreshLayout.setColorSchemeColors();
        // The spinner cycles through these four color resources.
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // 顶部刷新
                if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    // Posted on a Handler of the UI thread. After 3 s the spinner is stopped
                    // first, and the toast is shown only if the fragment is still attached,
                    // because getActivity returns null after detaching.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(),"AAAAAAAAAAAAAAAAAAA");;
                            }
                        }
                    }, 3000);
                }
                // 底部加载
                else if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                    // Same 3 s delay and sequence as the top pull, with its own toast text.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(),"BBBBBBBBBBBBBBBBBBBB");;
                            }
                        }
                    }, 3000);
                }
            }
        });

        mRlvp_MsgList=(RecyclerView)view.findViewById(R.id.rlvp_atmemessagefragment_list);
        // Vertical and not reversed, so index 0 is the top row.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRlvp_MsgList.setLayoutManager(layout);


        AtMeMsgBean b =new AtMeMsgBean();
        b.msgtype = AtMeMsgBean.TEAM_TYPE;

        AtMeMsgBean b2 =new AtMeMsgBean();
        b2.msgtype = AtMeMsgBean.TRANSLATION_TYPE;

        // Cleared first because onViewCreated runs again when the view is recreated while this
        // field list survives, so rows would otherwise pile up. The same two instances are added
        // repeatedly, giving team, team, translation, team, translation, translation, team.
        mAlMsg.clear();
        mAlMsg.add(b);
        mAlMsg.add(b);
        mAlMsg.add(b2);
        mAlMsg.add(b);
        mAlMsg.add(b2);
        mAlMsg.add(b2);
        mAlMsg.add(b);

        mMessageAdapter = new MessageAdapter(mAlMsg);
        mRlvp_MsgList.setAdapter(mMessageAdapter);
    }


    /**
     * Adapter with a single row layout. Its binding sets the sender line from an HTML string
     * resource chosen by msgtype.
     */
    public class MessageAdapter extends BaseRecyclerviewAdapter<AtMeMsgBean> {
        public MessageAdapter(ArrayList<AtMeMsgBean> List) {
            super(List, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.atmemessage_adapter, parent, false);//绑定布局
            MessageViewHolder viewHolder = new MessageViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            AtMeMsgBean bean = getItem(position);

            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            // A bean of any other type leaves the sender text untouched, so a recycled holder
            // keeps the previous row's text.
            if(bean.msgtype == AtMeMsgBean.TEAM_TYPE) {
                viewHolder.mTvFrom.setText(Html.fromHtml(getString(R.string.cdata_atmemessage_team)));
            } else if(bean.msgtype == AtMeMsgBean.TRANSLATION_TYPE) {
                viewHolder.mTvFrom.setText(Html.fromHtml(getString(R.string.cdata_atmemessage_translation)));
            }
        }

        /**
         * Caches the row's two text views so binding avoids repeated lookups.
         */
        public  class MessageViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvFrom,mTvContext;
            public MessageViewHolder(View itemView) {
                super(itemView);
                mTvContext =(TextView) itemView.findViewById(R.id.tv_atmemessageadapter_context);
                mTvFrom =(TextView) itemView.findViewById(R.id.tv_atmemessageadapter_from);
            }
        }
    }
}
