/*
 * Shows a vertical list of translation modules fetched from the server and opens a screen for
 * whichever module is tapped. onViewCreated builds the list and its adapter first. initData then
 * posts the user's stored reading language to the module-list endpoint and hands the returned
 * items to the adapter. The inner adapter draws each module as an image row; after a network error
 * it wires a retry control back to initData. A tap opens either the help-translation list or a web
 * page after a short delay, and the web page is gated on login when the module asks for it.
 */
package com.dorraria.ykcs.translation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.helptrans.HelpTransListActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.TransModuleBean;
import com.dorraria.ykcs.http.result.GetTransModuleList;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;
import java.util.Map;

public class TranslationFragment extends BaseFragment {

    public static final String TAG = "com.dorraria.ykcs.translation.TranslationFragment";

    /**
     * Created in initView and used by initData's callbacks and by the click listener, so it must
     * exist before any request is sent.
     */
    private TransModuleAdapter mAdapter;
    private RecyclerView recyclerView;

    /**
     * Factory that sets the inherited Title field before returning; the fragment takes no
     * arguments.
     */
    public static final TranslationFragment newInstance() {
        TranslationFragment tf = new TranslationFragment();
        tf.Title = "微译";
        return tf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translation_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because the request callbacks call mAdapter.refresh
        // and would fail on a null adapter.
        initView(view);
        initData();
    }


    private void initView(View view) {
        mAdapter = new TransModuleAdapter(new ArrayList<TransModuleBean>());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers the rows the base adapter shows in place of items when the list is empty or
        // loading failed.
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Declared final so the delayed runnables below can still read the tapped module
                // after this method returns.
                final TransModuleBean bean = mAdapter.getItem(position);
                // Only the help-translation and web types react to a tap; any other type falls
                // through and does nothing.
                switch (bean.type) {
                    case TransModuleBean.TYPE_HELP_TRANS:
                        // Navigation starts 300 ms after the tap, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left during the delay.
                                if (!isAdded()) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), HelpTransListActivity.class));
                            }
                        }, 300);

                        break;
                    case TransModuleBean.TYPE_WEB:
                        // A web module without a URL is ignored, and no runnable is posted.
                        if (!TextUtils.isEmpty(bean.gotoUrl)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // For modules flagged as needing login, the page opens only
                                    // when getUserStatus reports a logged-in user; otherwise the
                                    // login screen opens, and this code does not show the page
                                    // afterwards.
                                    if (bean.need_login == TransModuleBean.NEED_LOGIN_YES) {
                                        if (getUserStatus()) {
                                            Intent intent = new Intent();
                                            intent.putExtra(WebActivity.EXTRA_TITLE, bean.title);
                                            intent.putExtra(WebActivity.EXTRA_URL, bean.gotoUrl);
                                            intent.setClass(getActivity(), WebActivity.class);
                                            startActivity(intent);
                                        } else {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra(WebActivity.EXTRA_TITLE, bean.title);
                                        intent.putExtra(WebActivity.EXTRA_URL, bean.gotoUrl);
                                        intent.setClass(getActivity(), WebActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }, 300);

                        }

                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    public void initData() {
        // The success listener closes this progress dialog, or the adapter closes it when it binds
        // its network-error row.
        DialogProgress.show(getActivity());

        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());

        // The language is read from preferences under readLanguages and defaults to the empty
        // string when none is stored.
        paramMapLogin.put("language", JSPUtils.get(getActivity(), "readLanguages", ""));
        // Both paging values are sent as 0.
        paramMapLogin.put("pageSize", 0);
        paramMapLogin.put("pageNum", 0);

        String strparam = JSON.toJSONString(paramMapLogin);

        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getTransModuleList), strparam, GetTransModuleList.class, new Response.Listener<GetTransModuleList>() {
            @Override
            public void onResponse(GetTransModuleList response) {
                DialogProgress.dismiss();
                // Only a result of "1" (compared case-insensitively) updates the list; any other
                // result closes the dialog but leaves the current rows in place.
                if ("1".equalsIgnoreCase(response.result)) {
                    mAdapter.refresh(response.data);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passes null rather than an empty list to the base adapter; this listener does
                // not close the progress dialog itself.
                mAdapter.refresh(null);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Binds modules to image rows and defers first to the base class, which supplies the empty and
     * error rows.
     */
    public class TransModuleAdapter extends BaseRecyclerviewAdapter<TransModuleBean> {

        public TransModuleAdapter(ArrayList<TransModuleBean> List) {
            // Takes the activity from the enclosing fragment, so the adapter must be built while
            // the fragment is attached, as it is in initView.
            super(List, TranslationFragment.this.getActivity());
            // Sets the base class's animation fields; how they are used is decided in
            // BaseRecyclerviewAdapter.
            this.isAnim = true;
            this.ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The base class returns a holder for its own view types and null otherwise; the
            // module row layout is inflated only in the null case.
            if (super.onCreateViewHolder(parent, viewType) == null) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.trans_module_adapter, parent, false);
                holder = new TransModuleViewHolder(view);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // super runs first so the base class can bind its empty or error rows; for those
            // states this method then returns early, because the holder is not a
            // TransModuleViewHolder.
            super.onBindViewHolder(holder, position);
            if (isEmpty || isNetError) {
                if (isNetError) {
                    DialogProgress.dismiss();
                    NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder) holder;
                    // Retry reruns initData, which reopens the progress dialog and sends the
                    // request again; the listener is set anew each time the error row is bound.
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TranslationFragment.this.initData();
                        }
                    });
                }

                return;
            }

            TransModuleBean bean = getItem(position);
            TransModuleViewHolder viewHolder = (TransModuleViewHolder) holder;

            // With an empty URL, no image is requested for the row.
            if (!TextUtils.isEmpty(bean.imgUrl)) {
                viewHolder.sdv.setImageURI(Uri.parse(bean.imgUrl));
            }
            // The fixed ratio sizes the image view's height from its width, whether or not an
            // image was set.
            viewHolder.sdv.setAspectRatio(1.9722222F);
        }

        /**
         * Looks up the ripple container and the image view once for each inflated row.
         */
        public class TransModuleViewHolder extends RecyclerView.ViewHolder {
            public RippleView rv_item;
            public SimpleDraweeView sdv;

            public TransModuleViewHolder(View itemView) {
                super(itemView);
                rv_item = (RippleView) itemView.findViewById(R.id.rv_item);
                sdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv);
            }
        }
    }
}
