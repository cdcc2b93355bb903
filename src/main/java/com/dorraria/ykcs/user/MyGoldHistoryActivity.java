/*
 * Shows the logged-in user's gold history as a paged, pull-to-refresh list and opens a gold mall
 * web page on request. onCreate builds the RecyclerView, the GoldChangedAdapter and a
 * ListController that ties them to the SwipyRefreshLayout, then starts the first load 200 ms
 * later. As this activity's ListController callback, onLoadData posts one JSON request per page
 * and hands the rows to onRefreshUI, adding a remaining-gold header row in front on page 1. The
 * adapter picks a layout from each row's consumption value and decides whether to show a timestamp
 * by comparing the row with the one before it. Logging in from the empty state comes back through
 * onActivityResult, which reloads the list.
 */
package com.dorraria.ykcs.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.GoldChangeBean;
import com.dorraria.ykcs.http.result.GetMyGoldChangedHistory;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class MyGoldHistoryActivity extends BaseActivity implements View.OnClickListener, ListController.Callback<GoldChangeBean>{

    private SwipyRefreshLayout swipyRefreshLayout;
    private GoldChangedAdapter mGoldChangeAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared by onLoadData, the adapter's retry button and onActivityResult, each of which either
     * starts a load with initData or delivers rows with onRefreshUI.
     */
    private ListController<GoldChangeBean> mListController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gold_history_activity);
        // ClassName is a field inherited from BaseActivity and is set before initView runs.
        ClassName = "MyGoldHistoryActivity";
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.rv_gold_shop).setOnClickListener(this);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setColorSchemeColors();
        // The colours set here replace whatever the no-argument setColorSchemeColors call above
        // left in place.
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with an empty list, and every row it later shows arrives through
        // mListController.onRefreshUI.
        ArrayList<GoldChangeBean>  mList = new ArrayList<>();
        mGoldChangeAdapter = new GoldChangedAdapter(mList, this);
        mGoldChangeAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        recyclerView.setAdapter(mGoldChangeAdapter);
        // The controller gets the refresh layout, the RecyclerView and the adapter, and
        // setCallback makes this activity the receiver of onLoadData.
        mListController = new ListController<>(this, swipyRefreshLayout, recyclerView, mGoldChangeAdapter);
        mListController.setCallback(this);

        // The Runnable runs on the main thread 200 ms after initView returns; it shows the refresh
        // spinner before asking the controller for the first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 200L);


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rv_gold_shop:
                // The URL is read from JSPUtils under the key goldMallUrl with an empty default,
                // so when no URL is stored the tap does nothing.
                final String goldMallUrl = (JSPUtils.get(this, "goldMallUrl", "")).toString();
                if (!TextUtils.isEmpty(goldMallUrl)) {
                    // The WebActivity launch is posted to run 200 ms after the click and gets a
                    // title, the URL and a fixed pageName extra.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra(WebActivity.EXTRA_TITLE, MyGoldHistoryActivity.this.getString(R.string.gold_mall));
                            intent.putExtra(WebActivity.EXTRA_URL, goldMallUrl);
                            intent.putExtra("pageName", "金币商城");
                            intent.setClass(MyGoldHistoryActivity.this, WebActivity.class);
                            startActivity(intent);
                        }
                    }, 200L);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoadData(final Pager pager) {
        // When logged out no request is made; an empty list goes to the controller, and the
        // adapter's empty state then shows the login prompt bound in onBindViewHolder.
        if(!hasLogin()){
            ArrayList<GoldChangeBean> list = new ArrayList<>();
            mListController.onRefreshUI(list);
        }else {
            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
            paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
            // Paging values go to the server as strings, for example pageNumber 2 and pageSize 20
            // become "2" and "20".
            paramMapLogin.put("pageNum", pager.pageNumber + "");
            paramMapLogin.put("pageSize", pager.pageSize + "");
            // The default parameters plus userId and paging are sent as one JSON string in the
            // POST body.
            String strparam = JSON.toJSONString(paramMapLogin);
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_MY_GOLD_DETAIL_LIST), strparam, GetMyGoldChangedHistory.class, new Response.Listener<GetMyGoldChangedHistory>() {
                @Override
                public void onResponse(GetMyGoldChangedHistory response) {
                    // Only a result of "1", compared ignoring case, counts as success; any other
                    // value stops the spinner and toasts the server's msg without passing rows to
                    // the controller.
                    if ("1".equalsIgnoreCase(response.result)) {
                        // The header row is added only on the first page and only when remainGold
                        // is above zero, so later pages and a zero balance get no header.
                        if(pager.pageNumber == 1 && response.data.remainGold > 0){
                            GoldChangeBean header = new GoldChangeBean();
                            header.prize = response.data.remainGold;
                            // Setting consumption to VIEW_TYPE_HEADER is what makes
                            // getItemViewType and onCreateViewHolder treat this row as the header.
                            header.consumption = GoldChangeBean.VIEW_TYPE_HEADER;
                            // The header gets a create_time in the usual yyyy-MM-dd HH:mm:ss form
                            // so that the row after it can parse it as its previous row in
                            // onBindViewHolder.
                            header.create_time = "2000-01-01 00:00:00";
                            response.data.list.add(0,header);
                        }
                        mListController.onRefreshUI(response.data.list);
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyGoldHistoryActivity.this, response.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipyRefreshLayout.setRefreshing(false);
                    Toast.makeText(MyGoldHistoryActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                    // A network failure passes null to onRefreshUI, whereas the logged-out path
                    // passes an empty list.
                    mListController.onRefreshUI(null);
                }
            });
        }
        
        
    }




    /**
     * Builds on BaseRecyclerviewAdapter, whose isEmpty and isNetError flags and empty, error and
     * default holders are used ahead of this adapter's own two row layouts.
     */
    public class GoldChangedAdapter extends BaseRecyclerviewAdapter<GoldChangeBean> {

        public GoldChangedAdapter(ArrayList<GoldChangeBean> list, Context context) {
            super(list, context);
            // isAnim and ANIMATED_ITEMS_COUNT are fields inherited from the base adapter and are
            // set here to 7 animated items.
            isAnim =true;
            ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A non-null holder from the base adapter takes priority; the base method is called a
            // second time to return that holder.
            if(super.onCreateViewHolder(parent, viewType) != null){
                return super.onCreateViewHolder(parent, viewType);
            }else{
                // The header view type gets the remaining-gold layout, and every other view type
                // gets the history bubble layout.
                if(viewType == GoldChangeBean.VIEW_TYPE_HEADER) {
                    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_gold_history_head_adapter, parent, false);
                    return new HeaderViewHolder(view);
                } else {
                    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_gold_history_adapter, parent, false);
                    return new GoldViewHolder(view);
                }

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // In the empty and error states the holder is the base adapter's EmptyViewHolder or
            // NetErrorViewHolder, so the casts below depend on those flags.
            if (isEmpty || isNetError) {
                if (isEmpty) {
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    // The empty state has two wordings: no history for a logged-in user, or a
                    // tappable login notice with the second line cleared for a logged-out user.
                    if(hasLogin()){
                        emptyViewHolder.tv_notice1.setText(R.string.my_gold_empty_notice1);
                        emptyViewHolder.tv_notice2.setText(R.string.my_gold_empty_notice2);
                    }else{
                        emptyViewHolder.tv_notice1.setText(R.string.my_gold_not_login_notice1);
                        emptyViewHolder.tv_notice2.setText("");
                        emptyViewHolder.tv_notice1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request code is the one onActivityResult checks before
                                // reloading after a successful login.
                                startActivityForResult(new Intent(MyGoldHistoryActivity.this, LoginActivity.class), Conf.REQUEST_CODE_MY_GOLD_HISTORY);
                            }
                        });
                    }
                }
                if (isNetError) {
                    final NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder) holder;
                    // The retry view is enabled again on every bind because a previous tap
                    // disabled it.
                    netErrorViewHolder.tv_refresh.setEnabled(true);
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The posted Runnable runs after this click handler returns, so
                            // initData is called before the spinner shows and the button is
                            // disabled.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    swipyRefreshLayout.setRefreshing(true);
                                    netErrorViewHolder.tv_refresh.setEnabled(false);
                                }
                            });
                            mListController.initData();
                        }
                    });
                }
            } else {
                if(getItemViewType(position) == GoldChangeBean.VIEW_TYPE_HEADER){
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                    // The header row's prize holds remainGold, shown after the left_gold label
                    // inside an HTML font tag.
                    String strLeftGold = getString(R.string.left_gold)+"<font color=\"#D32810\" >"+getItem(position).prize+"</font>";
                    headerViewHolder.tv_left_gold.setText(Html.fromHtml(strLeftGold));
                }else {
                    GoldViewHolder viewHolder = (GoldViewHolder) holder;
                    String strGold;
                    // A consumption equal to VIEW_TYPE_GET shows the amount with a plus sign and
                    // the first bubble background; any other value shows a minus sign and the
                    // second bubble background.
                    if (getItem(position).consumption == GoldChangeBean.VIEW_TYPE_GET) {
                        strGold = "<font color=\"#D32810\" >" + "+" + getItem(position).prize + "</font>";
                    } else {
                        strGold = "<font color=\"#D32810\" >" + "-" + getItem(position).prize + "</font>";
                    }
                    // Every occurrence of the prize digits in details is replaced with the signed,
                    // coloured amount, so with prize 30 a details text containing 30 shows +30 or
                    // -30 in its place, and a longer number such as 300 that contains those digits
                    // is changed as well.
                    viewHolder.tv_content.setText(Html.fromHtml(getItem(position).details.replace(getItem(position).prize + "", strGold)));
                    viewHolder.tv_content.setBackgroundResource(getItem(position).consumption == GoldChangeBean.VIEW_TYPE_GET ? R.drawable.bg_talking_circle_1 : R.drawable.bg_talking_circle_2);
                    int paddingLeft = CommonUtil.dip2px(MyGoldHistoryActivity.this, 20);
                    int paddingTop = CommonUtil.dip2px(MyGoldHistoryActivity.this, 8);
                    // Padding is set again after setBackgroundResource, converted from 20 dp and 8
                    // dp to pixels.
                    viewHolder.tv_content.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);


                    // DateFormat.parse(String) reads only the text that matches the pattern and
                    // ignores the rest, so the trailing seconds are dropped and the parsed Dates
                    // are truncated to the minute.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date dateCurRow = format.parse(getItem(position).create_time);
                        Date time1 = format.parse(getItem(position).create_time.substring(0, 16) + ":00");
                        // Taking the first 16 characters, such as "2024-05-03 14:07", and appending
                        // ":00" and ":59" gives the start and end of that minute under the
                        // yyyy-MM-dd HH:mm pattern; a create_time shorter than 16 characters
                        // throws StringIndexOutOfBoundsException, which is not caught here.
                        Date time2 = format.parse(getItem(position).create_time.substring(0, 16) + ":59");

                        if (position == 0) {                                                     ///////第一行用两个时间比较，应该显示
                            viewHolder.tv_time.setVisibility(View.VISIBLE);
                            DateFormat dateFormatTime = new SimpleDateFormat("MM-dd HH:mm");
                            if (dateCurRow.getTime() >= time1.getTime() && dateCurRow.getTime() <= time2.getTime()) {
                                viewHolder.tv_time.setText(dateFormatTime.format(time1));
                            }
                        } else {
                            // The previous row may be the header row, which is why the header
                            // needs a parseable create_time.
                            Date datePreRow = format.parse(getItem(position - 1).create_time);
                            // Rows are compared by their full calendar date.
                            DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                            if (!dayFormat.format(dateCurRow).equals(dayFormat.format(datePreRow))) {
                                viewHolder.tv_time.setVisibility(View.VISIBLE);
                                DateFormat dateFormatTime = new SimpleDateFormat("MM-dd HH:mm");
                                if (dateCurRow.getTime() >= time1.getTime() && dateCurRow.getTime() <= time2.getTime()) {
                                    viewHolder.tv_time.setText(dateFormatTime.format(time1));
                                }
                            } else {
                                DateFormat dateFormatTime = new SimpleDateFormat("HH:mm");
                                if (dateCurRow.getTime() >= time1.getTime() && dateCurRow.getTime() <= time2.getTime()) {
                                    // On the same day the time is hidden when the previous row
                                    // falls within the current row's minute; otherwise only HH:mm
                                    // is shown, without the month and day.
                                    if (datePreRow.getTime() >= time1.getTime() && datePreRow.getTime() <= time2.getTime()) {
                                        viewHolder.tv_time.setVisibility(View.GONE);
                                    } else {
                                        viewHolder.tv_time.setVisibility(View.VISIBLE);
                                        viewHolder.tv_time.setText(dateFormatTime.format(time1));
                                    }
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // A negative type from the base adapter marks its own empty or error rows; otherwise a
            // row's consumption value is used as its view type.
            return super.getItemViewType(position)<0 ? super.getItemViewType(position): getItem(position).consumption;
        }
    }


    public class GoldViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_content;

        public GoldViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_left_gold;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_left_gold = (TextView) itemView.findViewById(R.id.tv_left_gold);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case Conf.REQUEST_CODE_MY_GOLD_HISTORY:
                // Only a successful login triggers the reload, and the same result code is then
                // passed on to the activity that started this screen.
                if(resultCode == Conf.RESULT_CODE_LOGIN_SUCCEED){
                    mListController.initData();
                    setResult(Conf.RESULT_CODE_LOGIN_SUCCEED);
                }
                break;
            default:
                break;
        }
    }
}
