/*
 * Shows the signed-in user's praise records as a pull-to-refresh list and opens a detail dialog
 * for a tapped row. ListController drives paging: 200 ms after initView it starts the first load,
 * calls back onLoadData with a Pager, and each reply's list goes back through onRefreshUI into
 * MyPraiseAdapter. The base adapter supplies the empty and network-error rows, and
 * MyPraiseViewHolder is used only for data rows. The dialog and its four text views are built once
 * in initView and refilled on every item click.
 */
package com.dorraria.ykcs.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.MyPraiseBean;
import com.dorraria.ykcs.http.result.GetMyPraiseListResult;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.utils.StringUtils;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;
import java.util.Map;

public class MyPraiseActivity extends BaseActivity implements View.OnClickListener, ListController.Callback<MyPraiseBean> {
    private RecyclerView recyclerView;
    /**
     * Holds the paging state and calls onLoadData for each page; it is given the refresh layout,
     * list and adapter in initView, and results reach it through onRefreshUI.
     */
    private ListController<MyPraiseBean> mListController;
    private MyPraiseAdapter mAdapter;
    private SwipyRefreshLayout swipyRefreshLayout;

    //弹窗---
    private AlertDialog mAlertDialog;
    /**
     * Views inside the detail dialog, filled from the tapped item in onItemClick; they stay null
     * until the end of initView.
     */
    private TextView tv_source;
    private TextView tv_trans;
    private TextView tv_time;
    private TextView tv_praise;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);
        ClassName = "MyPraiseActivity";
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.rv_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_praise_title);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setColorSchemeColors();
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ArrayList<MyPraiseBean> mList = new ArrayList<>();
        mAdapter = new MyPraiseAdapter(mList, this);
        // Layouts the base adapter uses for its empty and network-error rows; their texts and
        // retry action are set in onBindViewHolder.
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // mAlertDialog is created further down in initView, but clicks can only come once
                // rows exist, after the delayed first load, so it is set by then.
                mAlertDialog.show();
                tv_source.setText(mAdapter.getItem(position).content.trim());
                tv_trans.setText(mAdapter.getItem(position).translation.trim());
                // Keeps the first ten characters and swaps dashes for slashes, so a transTime
                // shaped like yyyy-MM-dd HH:mm:ss shows as yyyy/MM/dd; this needs at least ten
                // characters.
                tv_time.setText(mAdapter.getItem(position).transTime.substring(0,10).replace("-","/"));
                // Concatenating with an empty string makes a CharSequence, so setText shows the
                // number instead of looking up an int resource id.
                tv_praise.setText(mAdapter.getItem(position).likeNum + "");
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

        });
        recyclerView.setAdapter(mAdapter);
        mListController = new ListController<>(this, swipyRefreshLayout, recyclerView, mAdapter);
        mListController.setCallback(this);
        // Waits 200 ms before showing the spinner and asking the controller for its first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 200);

        // Inflated with a null parent because the dialog provides its own container once the view
        // is passed to setView.
        View view = LayoutInflater.from(this).inflate(R.layout.my_praise_dialog, null);
        mAlertDialog = new AlertDialog.Builder(this)
                .setView(view).create();
        tv_source = (TextView)view.findViewById(R.id.tv_source);
        tv_trans = (TextView)view.findViewById(R.id.tv_trans);
        tv_time = (TextView)view.findViewById(R.id.tv_time);
        tv_praise = (TextView)view.findViewById(R.id.tv_praise);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadData(Pager pager) {
        // Request body: HttpCore's default parameters, then the user id (empty when not logged in)
        // and the page number and size from the Pager the controller passes in.
        Map<String, Object> params = HttpCore.getDefaultParam(MyPraiseActivity.this);
        params.put("userId", (hasLogin() ? MApplication.mApplication.mUserBean.userId : ""));
        params.put("pageNum", pager.pageNumber + "");
        params.put("pageSize", pager.pageSize + "");
        String strparam = JSON.toJSONString(params);
        // JCall posts the JSON string and hands the reply back as a GetMyPraiseListResult, or
        // calls the error listener.
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_MY_PRAISE_LIST), strparam,
                GetMyPraiseListResult.class, new Response.Listener<GetMyPraiseListResult>() {
                    @Override
                    public void onResponse(GetMyPraiseListResult response) {
                        // Only result "1" counts as success; that page's list is passed to the
                        // controller through onRefreshUI.
                        if ("1".equalsIgnoreCase(response.result)) {
                            mListController.onRefreshUI(response.data.list);
                        } else {

                            // Any other result leaves the rows as they were, so the spinner is
                            // stopped here by hand and the server's msg is shown.
                            swipyRefreshLayout.setRefreshing(false);
                            Toast.makeText(MyPraiseActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MyPraiseActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                        // A network failure shows a toast and passes null instead of a list to
                        // onRefreshUI.
                        mListController.onRefreshUI(null);
                    }
                });
    }

    /**
     * Binds praise records into rows and customises the base adapter's empty and network-error
     * rows for this screen.
     */
    public class MyPraiseAdapter extends BaseRecyclerviewAdapter<MyPraiseBean> {

        public MyPraiseAdapter(ArrayList<MyPraiseBean> list, Context context) {
            super(list, context);
            isAnim = true;
            ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The base class returns a holder for its own row kinds, such as the empty and
            // network-error rows; only when it returns null is the praise row layout inflated.
            if (super.onCreateViewHolder(parent, viewType) != null) {
                holder = super.onCreateViewHolder(parent, viewType);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_praise_adapter, parent, false);
                holder = new MyPraiseViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // isEmpty and isNetError are base adapter flags; they decide which holder class the
            // casts below expect.
            if (isEmpty || isNetError) {
                if (isEmpty) {
                    EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
                    viewHolder.tv_notice1.setText(R.string.my_praise_empty_notice1);
                    viewHolder.tv_notice2.setText(R.string.my_praise_empty_notice2);
                }
                if (isNetError) {
                    NetErrorViewHolder viewHolder = (NetErrorViewHolder) holder;
                    viewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry starts loading again through initData, the same call the
                            // delayed first load makes.
                            mListController.initData();
                        }
                    });
                }
            } else {
                MyPraiseViewHolder viewHolder = (MyPraiseViewHolder) holder;
                viewHolder.tv_nickName.setText(getItem(position).eva_nick_name);
                // Characters 5 to 15 of likeTime; for a value shaped like yyyy-MM-dd HH:mm:ss that
                // is MM-dd HH:mm.
                viewHolder.tv_time.setText(getItem(position).likeTime.substring(5,16));
                // The translation is cut with StringUtils.truncate2 at a length of 48, using ".."
                // as the suffix.
                viewHolder.tv_content.setText(StringUtils.truncate2(getItem(position).translation,48,".."));

                if (!TextUtils.isEmpty(getItem(position).eva_head_photo)) {
                    viewHolder.sdv_head.setImageURI(Uri.parse(getItem(position).eva_head_photo));
                } else {
                    Uri uri = Uri.parse("res://com.dorraria.ykcs/" + R.drawable.default_avatar_l);
                    viewHolder.sdv_head.setImageURI(uri);
                }
                viewHolder.rv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolder.tv_nickName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

    }

    /**
     * Caches the views of one praise row so onBindViewHolder can fill them without looking them up
     * again.
     */
    public class MyPraiseViewHolder extends RecyclerView.ViewHolder {
        public RippleView rv_head;
        public SimpleDraweeView sdv_head;
        public TextView tv_nickName;
        public TextView tv_time;
        public TextView tv_content;

        public MyPraiseViewHolder(View itemView) {
            super(itemView);
            rv_head = (RippleView) itemView.findViewById(R.id.rv_head);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
