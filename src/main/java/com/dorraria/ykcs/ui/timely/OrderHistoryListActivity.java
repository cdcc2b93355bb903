/*
 * Fetches the user's order history from the server and lists each entry's receive time and talk
 * duration. Setup sets the title, wires the back button and starts a background task that shows a
 * dialog, posts {"flag":"0"}, and dismisses the dialog when done. A response with data fills the
 * list through an adapter over its taskList; a null response or one without data leaves the list
 * empty and shows a network error toast.
 */
package com.dorraria.ykcs.ui.timely;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.OrderHistoryBean;
import com.dorraria.ykcs.http.apibean.OrderHistoryOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryListActivity extends BaseActivity
{
    /**
     * Filled only after the history task succeeds.
     */
    private ListView mLvOrderHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistorylist_activity);
        Init();
    }

    private void Init()
    {
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.timely_order_history);
        findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        mLvOrderHistory = (ListView) findViewById(R.id.lv_orderghistorylist);
        // Runs on every creation of the screen; nothing is cached between visits.
        new OrderHistoryListTask().execute("");
    }

    class OrderHistoryListTask extends AsyncTask<String, String, Boolean>
    {
        private OrderHistoryOut mOrderHistoryOut;

        @Override
        protected void onPreExecute()
        {
            DialogUtils.create(OrderHistoryListActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... arg0)
        {
            Map<String, String> param = new HashMap<String, String>();
            // The only request parameter; the body sent is {"flag":"0"}.
            param.put("flag", "0");
            mOrderHistoryOut = (OrderHistoryOut) HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_ORDERLISTHISTORY), JSON.toJSONString(param), OrderHistoryOut.class, OrderHistoryListActivity.this);
            // A null response counts as a failed request.
            return mOrderHistoryOut == null ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            DialogUtils.dismiss();
            // Both a failed call and a response without data fall into the same network error
            // toast.
            if (!result || mOrderHistoryOut.data == null)
            {
                showToastShort(R.string.net_error);
            }
            else
            {
                // A response with a data body is assumed to carry a taskList.
                OrderHistoryListAdapter nOrderHistoryListAdapter = new OrderHistoryListAdapter(mOrderHistoryOut.data.taskList);
                mLvOrderHistory.setAdapter(nOrderHistoryListAdapter);
            }
        }
    }

    /**
     * One row per history entry, showing its receive time and formatted talk time.
     */
    public class OrderHistoryListAdapter extends JBaseAdapter<OrderHistoryBean>
    {

        public OrderHistoryListAdapter(List<OrderHistoryBean> data)
        {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Inflated without a parent; recycled rows skip this and are rebound below.
                convertView = getLayoutInflater().inflate(R.layout.orderhistory_item, null);
            }
            // Lookups happen on every call, so a recycled row gets the new entry's values.
            TextView nTvDate = ViewHolders.get(convertView, R.id.tv_orderhistoryitem_date);
            TextView nTvCallduration = ViewHolders.get(convertView, R.id.tv_orderhistoryitem_callduration);
            OrderHistoryBean bean = (OrderHistoryBean) getItem(position);
            nTvDate.setText(bean.receive_time);
            // talk_time fills the resource's format placeholder and the result is parsed as HTML,
            // so markup in the string resource styles the shown duration.
            nTvCallduration.setText(Html.fromHtml(String.format(getResources().getString(R.string.timely_orderhistory_timelengh), bean.talk_time)));
            return convertView;
        }
    }
}
