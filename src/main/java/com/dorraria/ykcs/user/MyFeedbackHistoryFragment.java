/*
 * Lists the signed-in user's past feedback, with any replies, page by page in a pull-to-refresh
 * RecyclerView. onViewCreated wires the layout manager, a FeedbackAdapter with placeholder layouts
 * for empty data and network errors, and a ListController that owns paging and calls back
 * onLoadData with a Pager for each page. onLoadData either gives the controller an empty list for
 * guests, or posts userId, pageSize and pageNum to the history endpoint and passes the returned
 * data to onRefreshUI. FeedbackAdapter renders each entry and hides the reply block when there is
 * no reply.
 */
package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.Feedbackbean;
import com.dorraria.ykcs.http.result.FeedbackResult;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;

import java.util.ArrayList;
import java.util.Map;

//意见反馈历史记录
public class MyFeedbackHistoryFragment extends BaseFragment implements View.OnClickListener, ListController.Callback<Feedbackbean> {
    public static final String TAG = MyFeedbackHistoryFragment.class.getName();
    private SwipyRefreshLayout swipyRefreshLayout;
    private RecyclerView recyclerView;
    private FeedbackAdapter mFeedbackAdapter;
    /**
     * Drives loading and paging; it is built in onViewCreated from the refresh layout, the
     * RecyclerView and the adapter, and uses this fragment as its data callback.
     */
    private ListController<Feedbackbean> mListController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_feedback_history_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipyRefreshLayout.setColorSchemeColors();
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty list; rows arrive later through the ListController, and
        // the two layout ids give the views shown when there is no data or the request failed.
        ArrayList<Feedbackbean> nAlFeedback = new ArrayList<Feedbackbean>();
        mFeedbackAdapter = new FeedbackAdapter(nAlFeedback);
        mFeedbackAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        mFeedbackAdapter.setEmptyDataMessage(R.string.empty_data_suggestion);
        recyclerView.setAdapter(mFeedbackAdapter);
        mListController = new ListController<Feedbackbean>(getActivity(), swipyRefreshLayout, recyclerView, mFeedbackAdapter);
        mListController.setCallback(this);
        // The first load runs 300 ms later on the main thread, if the fragment is still attached,
        // showing the refresh spinner before initData starts.
        refresh();
    }

    /**
     * Handler() binds to the calling thread's looper; since it is called from onViewCreated this
     * is the main thread, so the delayed runnable runs on the thread that owns the views.
     */
    private void refresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 300);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * ListController calls this with the Pager of the page to fetch. For a guest no request is
     * made: an empty list is posted through a Handler, so onRefreshUI runs on a later turn of the
     * message loop rather than inside this call, and the adapter falls into its empty state.
     */
    @Override
    public void onLoadData(Pager pager) {
        if (!getUserStatus()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(false);
                    mListController.onRefreshUI(new ArrayList<Feedbackbean>());
                }
            });
        } else {
            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
            paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
            // Page size and page number come straight from the controller's Pager, so the paging
            // rules live in the controller.
            paramMapLogin.put("pageSize", pager.pageSize);
            paramMapLogin.put("pageNum", pager.pageNumber);
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_MY_FEEDBACKS), JSON.toJSONString(paramMapLogin), FeedbackResult.class, new Response.Listener<FeedbackResult>() {
                @Override
                public void onResponse(FeedbackResult feedbackResult) {
                    if ("1".equalsIgnoreCase(feedbackResult.result)) {
                        // Both failure branches stop the spinner themselves; on success the list
                        // update is left to onRefreshUI.
                        mListController.onRefreshUI(feedbackResult.data);
                        if (getActivity() != null && getUserStatus()) {//进入后清除新生成的意见反馈回复
                            // The key is per user, "newFeedbackReply" followed by the id, so for
                            // userId 42 it is newFeedbackReply42; opening the history clears only
                            // that user's flag.
                            JSPUtils.remove(getActivity(), "newFeedbackReply" + MApplication.mApplication.mUserBean.userId);
                        }
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), feedbackResult.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    swipyRefreshLayout.setRefreshing(false);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Adds the feedback row type on top of BaseRecyclerviewAdapter, which holds the isEmpty and
     * isNetError flags and the placeholder holders; entry animation is switched on with
     * ANIMATED_ITEMS_COUNT set to 4.
     */
    public class FeedbackAdapter extends BaseRecyclerviewAdapter<Feedbackbean> {
        public FeedbackAdapter(ArrayList<Feedbackbean> List) {
            super(List, MyFeedbackHistoryFragment.this.getActivity());
            isAnim = true;
            ANIMATED_ITEMS_COUNT = 4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A non-null holder from the base adapter is returned as is, which covers its
            // placeholder types; any other type gets an inflated feedback_adapter row.
            if (super.onCreateViewHolder(parent, viewType) != null) {
                return super.onCreateViewHolder(parent, viewType);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_adapter, parent, false);
                FeedbackViewHolder mFeedbackViewHolder = new FeedbackViewHolder(view);
                return mFeedbackViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // In the empty or error state the holder is one of the base placeholder types, so the
            // casts below rely on these flags matching the view type that was created.
            if (isEmpty || isNetError) {
                if (isEmpty) {
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    // The notice depends on login state because guests also reach the empty state,
                    // through the empty list from onLoadData; the second line is cleared.
                    emptyViewHolder.tv_notice1.setText(getUserStatus() ? R.string.my_feedback_empty_notice1 : R.string.have_not_login);
                    emptyViewHolder.tv_notice2.setText("");
                }
                if (isNetError) {
                    NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder) holder;
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry link reloads through the controller's initData, the same
                            // entry point the first load uses.
                            mListController.initData();
                        }
                    });
                }
            } else {
                Feedbackbean bean = getItem(position);
                FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
                feedbackViewHolder.tv_date.setText(bean.feedbackDate);
                feedbackViewHolder.tv_suggestion.setText(bean.feedbackContent);
                // TextUtils.isEmpty is true for null as well as "", so an entry without a reply
                // hides the whole block; because holders are reused, visibility is set in both
                // branches so a recycled row does not keep an earlier entry's reply block.
                if (TextUtils.isEmpty(bean.replyContent)) {
                    feedbackViewHolder.ll_reply.setVisibility(View.GONE);
                } else {
                    feedbackViewHolder.ll_reply.setVisibility(View.VISIBLE);
                    feedbackViewHolder.tv_reply.setText(bean.replyContent);
                    feedbackViewHolder.tv_date_reply.setText(bean.responseDate);
                }
            }
        }

        /**
         * Looks up the row's views once per holder so binding does not search the layout again.
         */
        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_date;
            public TextView tv_date_reply;
            public TextView tv_suggestion;
            public TextView tv_reply;
            public LinearLayout ll_reply;

            public FeedbackViewHolder(View itemView) {
                super(itemView);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_date_reply = (TextView) itemView.findViewById(R.id.tv_date_reply);
                tv_suggestion = (TextView) itemView.findViewById(R.id.tv_suggestion);
                tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
                ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Negative types from the base adapter are kept and everything else becomes 1, so all
            // feedback rows share one type: a base value of 0 maps to 1, while -1 stays -1.
            return super.getItemViewType(position) < 0 ? super.getItemViewType(position) : 1;
        }
    }


}
