/*
 * Lists ReadBean rows fetched page by page for the current user from the HTTPURL_GET_MY_FAVORITE
 * endpoint, with pull gestures for paging. The view setup builds a ReadAdapter, wraps it with the
 * layout and list in a ListController and registers this fragment as its callback. onViewCreated
 * then calls initData, which must come after that setup since it uses mListController. Each page
 * request goes through onLoadData, which posts the user id and paging values as JSON and passes a
 * successful result back to the controller. Tapping a row opens ReadDetailActivity with that row
 * serialized as JSON.
 */
package com.dorraria.ykcs.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorraria.ykcs.adapter.ReadAdapter;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.MyDynamicsCollectionBean;
import com.dorraria.ykcs.http.bean.ReadBean;
import com.dorraria.ykcs.http.result.ReadListResult;
import com.dorraria.ykcs.read.ReadDetailActivity;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;

import java.util.ArrayList;
import java.util.Map;

public class MyDynamicsCollectionFragment extends BaseFragment implements ListController.Callback<ReadBean>{
    public static final String TAG = MyDynamicsCollectionFragment.class.getName();
    private ReadAdapter mReadAdapter;
    private RecyclerView mRlvp_ReadList;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ArrayList<MyDynamicsCollectionBean> mAlTask = new ArrayList<MyDynamicsCollectionBean>();
    private ListController mListController;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.readcontent_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        mListController.initData();
    }

    private void initRecyclerView(View view){
        mSwipyRefreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.srlyt_readcontentfragment);
        // The call with no colors is followed by one that sets the four colors the spinner cycles
        // through.
        mSwipyRefreshLayout.setColorSchemeColors();
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRlvp_ReadList = (RecyclerView)view.findViewById(R.id.rlvp_readcontentfragment_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlvp_ReadList.setLayoutManager(layout);
        mRlvp_ReadList.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; rows arrive only through ListController.onRefreshUI.
        ArrayList<ReadBean> mList = new ArrayList<ReadBean>();
        mReadAdapter = new ReadAdapter(getActivity(),mList);
        mReadAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The 300 ms delay lets the click feedback show before the detail screen opens.
                // The item is read at click time, so a list change in the meantime does not matter.
                final String data = JSON.toJSONString(mReadAdapter.getItem(position));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the 300 ms, in which case
                        // nothing is opened.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                }, 300);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        //加载空布局
        mReadAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_empty_data_adapter);
        mRlvp_ReadList.setAdapter(mReadAdapter);
        // The controller makes itself the layout's refresh listener here, so pulls reach it from
        // now on.
        mListController = new ListController<>(getActivity(), mSwipyRefreshLayout,mRlvp_ReadList, mReadAdapter);
        // Until this runs, the controller's onLoadData does nothing; initData is called only
        // afterwards, in onViewCreated.
        mListController.setCallback(this);
    }

    @Override
    public void onLoadData(Pager pager) {
        // Runs for each pull and for initData; the user id is read from the application's current
        // user bean on every call.
        Map<String,Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
        paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
        // pageSize and pageNumber are sent as the controller left them: after a reset for a top
        // pull, after an advance for a bottom pull.
        paramMapLogin.put("pageSize", pager.pageSize);
        paramMapLogin.put("pageNum", pager.pageNumber);
        String strparam = JSON.toJSONString(paramMapLogin);
        // The body is the JSON text of the parameter map, sent by POST to the favorites URL, and
        // ReadListResult is the type the response is parsed into.
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_MY_FAVORITE), strparam,
                ReadListResult.class,
                new Response.Listener<ReadListResult>() {

                    @Override
                    public void onResponse(ReadListResult response) {
                        // Any result other than "1" stops the spinner and shows a message, as the
                        // error path does.
                        if("1".equalsIgnoreCase(response.result)){
                            // Passes response.data as is; onRefreshUI treats a null list as a
                            // failed load.
                            mListController.onRefreshUI(response.data);
                        } else {
                            // This path skips onRefreshUI, so the adapter keeps the rows it had.
                            mSwipyRefreshLayout.setRefreshing(false);
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or parse errors are handled like a result other than "1": the
                        // spinner stops, the rows stay, and a toast shows if the fragment is still
                        // attached.
                        mSwipyRefreshLayout.setRefreshing(false);
                        if(getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

}
