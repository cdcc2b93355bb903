/*
 * Lists the user's own sentence translations one page at a time, with pull to refresh. initView
 * connects a SentenceTransAdapter to a ListController, which asks for each page through
 * onLoadData; the POST reply's list, or null on failure, goes back through onRefreshUI. The base
 * adapter supplies the empty and network-error rows, and this adapter fills in their texts and the
 * retry action. MyTranslationActivity adds this fragment under TAG and finds it again by that tag
 * after the activity is recreated.
 */
package com.dorraria.ykcs.user;

import android.content.Context;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.MySentenceTransBean;
import com.dorraria.ykcs.http.result.GetMySentenceTransListResult;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widget.DialogProgress;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我要翻译，我的句子翻译列表
 */
public class MyReadTransFragment extends BaseFragment implements ListController.Callback<MySentenceTransBean>,
        View.OnClickListener {
    /**
     * Fragment tag that MyTranslationActivity uses both when adding this fragment and when looking
     * it up on restore.
     */
    public final static String TAG = "com.dorraria.ykcs.user.MyReadTransFragment";
    private ListController<MySentenceTransBean> mListController;
    private SentenceTransAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipyRefreshLayout swipyRefreshLayout;

    /**
     * The only place that sets Title here, to the tab label; the activity creates the fragment
     * only through this method.
     */
    public static final MyReadTransFragment newInstance() {
        MyReadTransFragment fragment = new MyReadTransFragment();
        fragment.Title = "阅读";
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.common_list_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, once the inflated layout exists, rather than in onCreateView.
        initView(view);
    }

    private void initView(View view) {
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setColorSchemeColors();
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ArrayList<MySentenceTransBean> mList = new ArrayList<>();
        mAdapter = new SentenceTransAdapter(mList, getActivity());
        // Layouts the base adapter uses for its empty and network-error rows; onBindViewHolder
        // fills their texts and the retry button.
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        recyclerView.setAdapter(mAdapter);
        // The controller gets the activity as its Context and owns paging from here on, calling
        // back onLoadData for each page.
        mListController = new ListController<>(getActivity(), swipyRefreshLayout, recyclerView, mAdapter);
        mListController.setCallback(this);
        // The first load is delayed 200 ms so the view is laid out before the spinner shows and
        // page one is requested, while the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onLoadData(Pager pager) {
        // Request body: HttpCore's default parameters, then the user id (empty when getUserStatus
        // reports no login) and the page number and size from the controller's Pager.
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
        paramMapLogin.put("userId", (getUserStatus() ? MApplication.mApplication.mUserBean.userId : ""));
        paramMapLogin.put("pageNum", pager.pageNumber + "");
        paramMapLogin.put("pageSize", pager.pageSize + "");
        String strparam = JSON.toJSONString(paramMapLogin);
        // JCall posts the JSON string and hands the reply back as a GetMySentenceTransListResult,
        // or calls the error listener.
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getMySentenceTransList), strparam,
                GetMySentenceTransListResult.class, new Response.Listener<GetMySentenceTransListResult>() {
                    @Override
                    public void onResponse(GetMySentenceTransListResult response) {
                        // Only result "1" passes a list on; any other result passes null, the same
                        // as a network failure, with no message shown.
                        if ("1".equalsIgnoreCase(response.result)) {
                            mListController.onRefreshUI(response.data.list);

                        } else {
                            mListController.onRefreshUI(null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The reply can arrive after the fragment is detached; the toast then
                        // needs no Context and is skipped, but the controller is still told.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                        }
                        mListController.onRefreshUI(null);
                    }
                });
    }

    /**
     * Binds translation records into rows and customises the base adapter's empty and
     * network-error rows for this screen.
     */
    public class SentenceTransAdapter extends BaseRecyclerviewAdapter<MySentenceTransBean> {

        public SentenceTransAdapter(ArrayList<MySentenceTransBean> list, Context context) {
            super(list, context);
            isAnim = true;
            ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The base class returns a holder for its own row kinds; only when it returns null is
            // the translation row layout inflated.
            if (super.onCreateViewHolder(parent, viewType) != null) {
                holder = super.onCreateViewHolder(parent, viewType);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_sentence_trans_adapter, parent, false);
                holder = new SentenceTransViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // isEmpty and isNetError are base adapter flags; they decide which holder class each
            // cast below expects.
            if (isEmpty || isNetError) {
                if (isNetError) {
                    // The shared progress dialog is closed whenever the network-error row is
                    // bound.
                    DialogProgress.dismiss();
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
                if (isEmpty) {
                    EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
                    viewHolder.tv_notice1.setText(R.string.my_translation_empty_notice1);
                    viewHolder.tv_notice2.setText(R.string.my_translation_empty_notice2);
                }
            } else {
                SentenceTransViewHolder viewHolder = (SentenceTransViewHolder) holder;
                // Fields are shown as the server sent them; likenum is joined with an empty string
                // so setText shows the number rather than reading it as a resource id.
                MySentenceTransBean bean = getItem(position);
                viewHolder.tv_source.setText(bean.content);
                viewHolder.tv_praise.setText(bean.likenum + "");
                viewHolder.tv_time.setText(bean.create_time);
                viewHolder.tv_trans.setText(bean.translation);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Negative types from the base adapter, its own special rows, pass through unchanged;
            // every other position maps to type 1, so all data rows share one view type.
            return super.getItemViewType(position) < 0 ? super.getItemViewType(position) : 1;
        }

    }


    /**
     * Caches the four text views of one translation row for onBindViewHolder.
     */
    public class SentenceTransViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_source;
        public TextView tv_trans;
        public TextView tv_time;
        public TextView tv_praise;

        public SentenceTransViewHolder(View itemView) {
            super(itemView);
            tv_source = (TextView) itemView.findViewById(R.id.tv_source);
            tv_trans = (TextView) itemView.findViewById(R.id.tv_trans);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
        }
    }

}
