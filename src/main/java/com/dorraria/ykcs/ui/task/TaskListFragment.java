/*
 * Shows a paged list of tasks from the server and opens a task's detail when a row is tapped. Each
 * page is fetched by the TaskList background task, which first makes sure the application-wide
 * language, industry and document-type lists are loaded through getValue. The paging state in
 * mintStart and isNoMoreMsg is shared by every TaskList run and reset by pull-down refresh and by
 * the UPDATETASKLIST broadcast. A tap either sends the user to login or binding, or runs
 * DetailTask, which stores an auth level and then shows a confirmation alert or opens the task
 * through gotoDetail.
 */
package com.dorraria.ykcs.ui.task;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DetailTaskOut;
import com.dorraria.ykcs.http.apibean.DocTypeOut;
import com.dorraria.ykcs.http.apibean.IndustryOut;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.TaskBean;
import com.dorraria.ykcs.http.apibean.TaskListOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor that takes an argument keeps the request type in the arguments too, so a fragment
 * that the system recreates with the empty constructor reads it back from them.
 */
@SuppressLint("ValidFragment")
public class TaskListFragment extends BaseFragment {
    /**
     * Set once a page comes back with fewer than 10 items; while true, TaskList makes no request
     * and only shows the "no more" toast. Pull-down refresh and the broadcast receiver set it back
     * to false.
     */
    private boolean isNoMoreMsg = false;
    /**
     * Backing list read directly by TaskItemAdapter; it is cleared when a page arrives at offset 0
     * and appended to otherwise.
     */
    private ArrayList<TaskBean> mTaskList = new ArrayList<TaskBean>();
    private PullToRefreshListView mLVTaskList = null;
    private TaskItemAdapter mTaskListAdapter = null;
    private String mRequestType;
    private RelativeLayout mRrly_Load = null;
    /**
     * Offset sent as the page start; it grows by 10 after each full page, so after two full pages
     * it is 20.
     */
    private int mintStart;
    /**
     * Index into mTaskList of the last tapped row; DetailTask passes it to showDialog once the
     * detail request has finished.
     */
    private int position;
    /**
     * Captured at tap time because gotoDetail runs later, after the asynchronous detail request,
     * and needs the id of the tapped task.
     */
    private String detailtaskId;
    private String detailtaskok;
    private UpdateTaskListReceiver mUpdateTaskListReceiver;

    /**
     * Row subviews cached as the row view's tag so that recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView lanauage;
        TextView price;
        ImageView dotFlag;
    }

    public TaskListFragment() {

    }

    public TaskListFragment(String requestType) {
        mRequestType = requestType;
        Bundle args = new Bundle();
        args.putString("requestType", requestType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tasklist, null);
        // Arguments win over the field, so a fragment rebuilt by the system through the empty
        // constructor still gets its request type.
        if (getArguments() != null) {
            mRequestType = getArguments().getString("requestType");
        }
        initRecordList(view);
        // The first load shows the mRrly_Load overlay because the list has nothing to show yet.
        new TaskList(true, TaskList.TASK_TYPE_FIRST_LOAD).execute("");
        return view;
    }

    private void initRecordList(View view) {
        mRrly_Load = (RelativeLayout) view.findViewById(R.id.rrly_tasklistfragment_load);
        // Paging state is reset each time the view is built, and the adapter is dropped so that
        // the first successful page creates a new adapter for the new list view.
        mintStart = 0;
        mTaskListAdapter = null;
        isNoMoreMsg = false;
        mLVTaskList = (PullToRefreshListView) view.findViewById(R.id.tasklist_list);
        mLVTaskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting again at offset 0 makes the result replace the list instead of being
                // appended. No overlay is shown because the list's own spinner shows progress.
                mintStart = 0;
                isNoMoreMsg = false;
                new TaskList(false, TaskList.TASK_TYPE_REFRESH).execute("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current mintStart; if the end was already reached, TaskList skips the
                // request and only shows the "no more" toast.
                new TaskList(false, TaskList.TASK_TYPE_LOAD_MORE).execute("");
            }
        });
        mLVTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                // Row positions from the list view are one ahead of mTaskList indexes, so the
                // first task arrives as pos 1 and maps to index 0.
                position=pos-1;
                detailtaskId=mTaskList.get(position).id;
                detailtaskok=mTaskList.get(position).ok;

                // Customers go to login and unbound third-party users go to binding, both waiting
                // for a result. Translators and bound third-party users fetch the task detail. Any
                // other user type does nothing.
                BaseActivity.UserType useType= getUserType();
                if (useType== BaseActivity.UserType.CUSTOMER)
                {
                    Intent loginintent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(loginintent, BaseActivity.TO_LOGIN);
                }
                else if (useType== BaseActivity.UserType.TRANSLATOR)
                {
                    new DetailTask().execute(detailtaskId,detailtaskok);
                }
                else if (useType== BaseActivity.UserType.UNBIND_3P)
                {
                    Intent logininent = new Intent(getActivity(),
                            RegisterBindActivity.class);
                    startActivityForResult(logininent, BaseActivity.TO_REGSTERBIND);
                }
                else if (useType== BaseActivity.UserType.BIND_3P)
                {
                     new DetailTask().execute(detailtaskId,detailtaskok);
                }
            }
        });
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(UPDATETASKLIST);
        // A new receiver is registered every time the view is created and unregistered in
        // onDestroyView, so only the current view's listener triggers a refresh.
        mUpdateTaskListReceiver = new UpdateTaskListReceiver();
        getActivity().registerReceiver(mUpdateTaskListReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mUpdateTaskListReceiver);
    }

    /**
     * Action string that other components broadcast to make this list reload from the first page.
     */
    public static String UPDATETASKLIST="com.dorraria.ykcs.updateTaskList";

    class UpdateTaskListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The offset is reset only for this action; the reload that follows shows the overlay.
            if (intent.getAction().equalsIgnoreCase(UPDATETASKLIST)) {
                mintStart = 0;
            }
            isNoMoreMsg = false;
            new TaskList(true, TaskList.TASK_TYPE_REFRESH).execute("");
        }
    }

    /**
     * Fetches one page of tasks. showDialog controls the loading overlay, and taskType records
     * whether this is a first load, a refresh or a load-more.
     */
    class TaskList extends AsyncTask<String, String, Boolean> {
        public static final int TASK_TYPE_FIRST_LOAD = 0x00;
        public static final int TASK_TYPE_REFRESH = 0x01;
        public static final int TASK_TYPE_LOAD_MORE = 0x02;

        private boolean showDialog = true;
        private TaskListOut out;
        private int taskType = TASK_TYPE_FIRST_LOAD;

        public TaskList(boolean showDialog, int taskType) {
            this.showDialog = showDialog;
            this.taskType = taskType;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                mRrly_Load.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // When the end was already reached, no request is made and true is returned, so
            // onPostExecute shows the "no more" toast. A failure in getValue returns false, which
            // leads to the network-error toast.
            if (!isNoMoreMsg) {
                if (!getValue()) {
                    return false;
                }
                Map<String, String> param = new HashMap<String, String>();
                // The request body is this map as JSON: the start offset, a fixed page size of 10
                // sent as the end value, and the request type.
                param.put(ValidateUtils.Http_start, String.valueOf(mintStart));
                param.put(ValidateUtils.Http_end, "10");
                param.put(ValidateUtils.Http_requestType, mRequestType);
                // A null result is handled in onPostExecute as a network error.
                out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCHTASK),
                        JSON.toJSONString(param), TaskListOut.class, getActivity());
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (showDialog) {
                mRrly_Load.setVisibility(View.GONE);
            }
            // The pull-to-refresh spinner is stopped whether or not the call succeeded.
            if (mLVTaskList.isRefreshing()) {
                mLVTaskList.onRefreshComplete();
            }
            if (!result) {
                showToastShort(R.string.net_error);
            } else {
                if (isNoMoreMsg) {
                    showToastShort(R.string.no_more_msg);
                } else {
                    if (out != null
                            && "1".equalsIgnoreCase(out.result)) {
                        if (out.data != null && out.data.list != null) {
                            // A zero offset means this is the first page, so old items are
                            // dropped. The check runs before the offset is advanced below.
                            if (mintStart == 0) {
                                mTaskList.clear();
                            }
                            mTaskList.addAll(out.data.list);
                            if (taskType == TASK_TYPE_REFRESH
                                    || taskType == TASK_TYPE_FIRST_LOAD) {
                                if (!"0".equalsIgnoreCase(mRequestType)) {
                                }
                            }
                            // The adapter is created on the first successful page; later pages
                            // only notify it, because it reads mTaskList directly.
                            if (mTaskListAdapter == null) {
                                mTaskListAdapter = new TaskItemAdapter();
                                mLVTaskList.setAdapter(mTaskListAdapter);
                            } else {
                                mTaskListAdapter.notifyDataSetChanged();
                            }
                            // Example: with start 0, a page of 10 moves the start to 10; a
                            // following page of 4 sets isNoMoreMsg and leaves the start at 10, so
                            // the next pull-up makes no request.
                            if (out.data.list.size() >= 10) {
                                mintStart = mintStart + 10;
                            } else {
                                isNoMoreMsg = true;
                            }
                        }
                    } else {
                        // Reached when the response is null or its result is not "1". A result of
                        // "1" with null data or a null list changes nothing and shows no toast.
                        showToastShort(R.string.net_error);
                    }
                }
            }
        }

    }

    /**
     * Renders mTaskList rows with a title, a source--target language pair, a price and an optional
     * status icon.
     */
    public class TaskItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTaskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new holder is built on every call but is replaced by the cached tag when a
            // recycled view is passed in.
            ViewHolder mViewHolder = new ViewHolder();
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.tasklist_item, null);
                mViewHolder.title = (TextView) view
                        .findViewById(R.id.tasklist_item_title);
                mViewHolder.lanauage = (TextView) view
                        .findViewById(R.id.tasklist_item_lanauage);
                mViewHolder.price = (TextView) view
                        .findViewById(R.id.tasklist_item_price);
                mViewHolder.dotFlag=(ImageView) view.findViewById(R.id.tasklist_item_dotflag);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.title
                    .setText(mTaskList.get(position).name);
            // String.valueOf turns a missing language name into the text "null" rather than
            // failing.
            mViewHolder.lanauage
                    .setText(String.valueOf(mTaskList.get(position).srcLanName) + "--"
                            + String.valueOf(mTaskList.get(position).targetLanName));
            mViewHolder.price.setText(mTaskList.get(position).price);
            // Hidden first so that a recycled row does not keep the previous row's icon; only ok
            // values -1 and 0 show an icon.
            mViewHolder.dotFlag.setVisibility(View.INVISIBLE);

            // An empty ok skips the switch. Any other value must parse as an integer, or
            // Integer.valueOf throws.
            if(!"".equals(mTaskList.get(position).ok)) {
                    switch (Integer.valueOf(mTaskList.get(position).ok)) {
                        case -1:
                            mViewHolder.dotFlag.setVisibility(View.VISIBLE);
                            mViewHolder.dotFlag.setBackgroundResource(R.drawable.send_ico);
                            break;
                        case 0:
                            mViewHolder.dotFlag.setVisibility(View.VISIBLE);
                            mViewHolder.dotFlag.setBackgroundResource(R.drawable.flag);
                            break;
                        case 1:
                            mViewHolder.dotFlag.setVisibility(View.INVISIBLE);
                        break;
                        default:
                            mViewHolder.dotFlag.setVisibility(View.INVISIBLE);
                            break;
                    }
            }
            return view;
        }
    }

    /**
     * Runs on the background thread inside TaskList.doInBackground. Each of the three reference
     * lists is fetched and cached on the application only while it is still null, so later pages
     * skip these calls. The first failed fetch returns false, and the lists after it are left
     * unfetched until the next attempt.
     */
    public Boolean  getValue() {
        MyApplication application = getApplication();
        if (application.typeLanguageList == null) {
            LanguageOut languageOut = HttpCore
                    .post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGE), "",
                            LanguageOut.class, getActivity());
            if (languageOut == null || languageOut.data == null) {
                return false;
            }
            application.typeLanguageList = languageOut.data.list;
        }
        if (application.industryList == null) {
            IndustryOut industryOut = HttpCore
                    .post(Conf.GetUrLPath(Conf.Url.HTTPURL_INDUSTRY), "",
                            IndustryOut.class, getActivity());
            if (industryOut == null || industryOut.data == null) {
                return false;
            }
            application.industryList = industryOut.data.list;
        }

        if (application.docTypeList == null) {
            DocTypeOut docTypeOut = HttpCore.post(
                    Conf.GetUrLPath(Conf.Url.HTTPURL_DOCTYPE), "", DocTypeOut.class,
                    getActivity());
            if (docTypeOut == null || docTypeOut.data == null) {
                return false;
            }
            application.docTypeList = docTypeOut.data.list;
        }

        return true;
    }

    /**
     * Looks up the tapped task by id, ignoring case, and stops at the first match. A non-empty
     * onlinePreview opens the web preview. An empty one opens the native detail screen with the
     * id, ok, request type and the detail bundle. A null onlinePreview opens nothing.
     */
    public void gotoDetail(Bundle bundle) {
        for (TaskBean tb : mTaskList) {
            if (tb.id.equalsIgnoreCase(detailtaskId)) {
                if (tb.onlinePreview != null) {
                    if (!tb.onlinePreview.equalsIgnoreCase("")) {
                        Intent intent = new Intent(getActivity(), TaskDetailWebViewActivity.class);
                        intent.putExtra("onlinePreview", tb.onlinePreview);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TaskDetalActivity.class);
                        intent.putExtra("id", detailtaskId);
                        intent.putExtra("ok", detailtaskok);
                        intent.putExtra("type", mRequestType);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows an alert with an OK button and a cancel button. OK opens CheckActivity with the dept
     * of the item at index, which is the position captured when the row was tapped.
     */
    private void showDialog(final int index,String alertMsg) {
        final String[] otherBtn = new String[]{getString(R.string.cancel)};
        PSAlertView.showAlertView(getActivity(),
                getString(R.string.scan_dialog_tip),
                alertMsg
               ,
                getString(R.string.ok),
                new PSAlertView.OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        Intent intent = new Intent(getActivity(), CheckActivity.class);
                        intent.putExtra("dept",mTaskList.get(index).dept);
                        startActivity(intent);
                    }
                },
                otherBtn,
                null, true).show();
    }

    /**
     * Expects params[0] to be the task id and params[1] its ok value.
     */
    class DetailTask extends AsyncTask<String, String, Boolean> {
        DetailTaskOut out;

        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("id", params[0]);
            param.put("ok", params[1]);
            out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_TASKDETAIL), JSON.toJSONString(param), DetailTaskOut.class, getActivity());

            // Always returns true, so a failed request only shows up as a null out in
            // onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (out == null){
                    showToastShort(R.string.network_error);
                }else{
                    if ("1".equalsIgnoreCase(out.result)){
                        Bundle bundle = new Bundle();
                        // The fetched detail goes into the bundle so that gotoDetail can pass it
                        // to the native detail screen.
                        bundle.putSerializable("taskDetail", out.data);
                        // The status is trimmed before parsing; a null or blank status leads to no
                        // action at all.
                        String publicState=out.data.publicStatus==null?null:out.data.publicStatus.trim();
                        if (publicState==null||"".equalsIgnoreCase(publicState))
                        {

                        }
                        else {
                            // The status must parse as an integer. Example: a status of " 5 " is
                            // trimmed to "5", which stores auth level "1" and opens the detail;
                            // any status outside 0 to 12 does nothing.
                            switch (Integer.parseInt(publicState)) {
                                case 0:
                                    // Statuses 0 and 1 store auth levels "0" and "3" and show the
                                    // server's alert message instead of opening the task.
                                    SPManage.setUserAuth(getActivity(), "0");
                                    showDialog(position,out.data.alertMsg);
                                    break;
                                case 1:
                                    SPManage.setUserAuth(getActivity(), "3");
                                    showDialog(position,out.data.alertMsg);
                                    break;
                                case 2:
                                    // Status 2 stores "2"; statuses 3 to 12 all store "1". Each of
                                    // these opens the task through gotoDetail.
                                    SPManage.setUserAuth(getActivity(), "2");
                                    gotoDetail(bundle);
                                    break;
                                case 3:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 4:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 5:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 6:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;

                                case 7:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 8:

                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 9:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 10:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 11:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                case 12:
                                    SPManage.setUserAuth(getActivity(), "1");
                                    gotoDetail(bundle);
                                    break;
                                default:
                                    break;

                            }
                        }
                    }else{
                        // Reached when the detail response's result is anything other than "1".
                        showToastShort(R.string.net_error);
                    }
                }
            }
        }

    }

}
