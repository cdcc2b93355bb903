/*
 * Shows a paged list of system messages fetched from the server, with pull-to-refresh handled by a
 * ListController. initView builds the RecyclerView and its adapter and hands them, with the
 * refresh layout, to the controller, then starts the first load after 200 ms. The controller calls
 * back onLoadData with a Pager; the request posts the default parameters plus page number and
 * size, and the reply's list goes back through onRefreshUI, or null goes back on a network error.
 * Tapping a type-11 message that has a url opens it in WebActivity, and the inner adapter lets its
 * base class draw the empty and network-error rows.
 */
package com.dorraria.ykcs.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.SystemMsgBean;
import com.dorraria.ykcs.http.result.GetSystemListResult;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 系统消息(得到系统消息详情)
 */

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener, ListController.Callback<SystemMsgBean> {
    private RecyclerView recyclerView;
    //刷新控件
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Built in initView from the refresh layout, list and adapter; it calls onLoadData for each
     * page and receives each page's rows through onRefreshUI.
     */
    private ListController<SystemMsgBean> mListController;
    //adapter
    private SystemMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message_activity);
        // These inherited fields are set before initView runs, so they are already filled in while
        // the list is being built.
        ClassName = "SystemMessageActivity";
        PageName = "系统消息";
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setColorSchemeColors();
        // 设置进度动画的颜色
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        // The adapter starts with an empty list, and the controller fills it page by page.
        ArrayList<SystemMsgBean> mList = new ArrayList<>();
        mAdapter = new SystemMessageAdapter(mList);
        // The base adapter shows these layouts instead of message rows while its isEmpty or
        // isNetError flag is set.
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The tap is acted on 300 ms later, and the item is looked up again at that time,
                // so getItem(position) reads whatever the list holds then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only type 11 has a case, so taps on messages of any other type do
                        // nothing.
                        switch (mAdapter.getItem(position).type) {
                            case 11: //11 H5通知消息
                                // A type-11 message with an empty url is ignored; otherwise its
                                // title and url are passed as extras to WebActivity.
                                if (!TextUtils.isEmpty(mAdapter.getItem(position).url)) {
                                    Intent intent = new Intent(SystemMessageActivity.this, WebActivity.class);
                                    intent.putExtra(WebActivity.EXTRA_TITLE, mAdapter.getItem(position).title);
                                    intent.putExtra(WebActivity.EXTRA_URL, mAdapter.getItem(position).url);
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                }, 300);

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }

        });
        recyclerView.setAdapter(mAdapter);

        mListController = new ListController<SystemMsgBean>(SystemMessageActivity.this, swipyRefreshLayout, recyclerView, mAdapter);
        // The callback is set before the delayed initData below runs, so the first page request
        // reaches onLoadData.
        mListController.setCallback(this);

        // After 200 ms the spinner is shown by hand and the controller is asked for the first
        // page, which ends in onLoadData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 200);


    }

    @Override
    public void onLoadData(Pager pager) {
        // Page fields are added to the default parameters as strings; for example, pageNumber 2
        // and pageSize 10 become "pageNum":"2" and "pageSize":"10", and the whole map is then sent
        // as a JSON body.
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(SystemMessageActivity.this);
        paramMapLogin.put("pageNum", "" + pager.pageNumber);
        paramMapLogin.put("pageSize", "" + pager.pageSize);
        String strparam = JSON.toJSONString(paramMapLogin);
        JCall.JsonResultRequest(com.android.volley.Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getSystemMessageList), strparam, GetSystemListResult.class, new Response.Listener<GetSystemListResult>() {
            @Override
            public void onResponse(GetSystemListResult response) {
                // The spinner is stopped for every reply, whatever its result code.
                swipyRefreshLayout.setRefreshing(false);
                // Only a result of "1" passes data.list to the controller; any other code just
                // stops the spinner and leaves the list as it was.
                if ("1".equalsIgnoreCase(response.result)) {
                    mListController.onRefreshUI(response.data.list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
                Toast.makeText(SystemMessageActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                // After the toast, null is handed to the controller instead of a list.
                mListController.onRefreshUI(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    /**
     * Message rows use their own holder, while empty and network-error rows come from the base
     * class.
     */
    public class SystemMessageAdapter extends BaseRecyclerviewAdapter<SystemMsgBean> {

        public SystemMessageAdapter(ArrayList<SystemMsgBean> List) {
            super(List, SystemMessageActivity.this);
            this.isAnim = true;
            // Both values are fields of the base adapter, set here before any row is bound.
            ANIMATED_ITEMS_COUNT = 7;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // A non-null result from the base class means it supplies the holder for this view
            // type (the empty or error layout); otherwise a message row is inflated.
            if (super.onCreateViewHolder(parent, viewType) != null) {
                holder = super.onCreateViewHolder(parent, viewType);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_message_adapter, parent, false);
                holder = new SystemMessageViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // In the empty and error states the row is a base-class holder, so it is cast to that
            // type instead of a message holder.
            if (isEmpty || isNetError) {
                if (isNetError) {
                    NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder) holder;
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //无网络刷新按钮
                            mListController.initData();
                        }
                    });
                }
                if (isEmpty) {
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    emptyViewHolder.tv_notice1.setText(R.string.system_message_empty_notice1);
                    // The second notice line is cleared so that only the system-message notice
                    // shows.
                    emptyViewHolder.tv_notice2.setText("");
                }
            } else {
                // Normal state: the row shows the message's creation time and text.
                SystemMsgBean bean = getItem(position);
                SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) holder;
                viewHolder.tv_time.setText(bean.create_time);
                viewHolder.tv_content.setText(bean.message);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Negative types from the base class (its special rows) are kept, and every other
            // position maps to 1; for example, -1 stays -1 and 0 becomes 1.
            return super.getItemViewType(position) < 0 ? super.getItemViewType(position) : 1;
        }

        public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_time;
            public TextView tv_content;

            public SystemMessageViewHolder(View itemView) {
                super(itemView);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
