/*
 * Shows the order rules as a list of text lines. Setup sets the title and back button, then uses
 * the rules cached on the application object when present; otherwise a background task posts an
 * empty body to the rules endpoint. A successful fetch is stored on the application before being
 * shown, so later visits skip the network. A failed fetch only dismisses the dialog, leaving the
 * list empty and the cache unset.
 */
package com.dorraria.ykcs.ui.timely;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.OrderRuleOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.List;

public class OrderRuleActivity extends BaseActivity
{
    private ListView mLvOrderRule;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderrulelist_activity);
        Init();
    }

    private void Init()
    {
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.timely_order_rule);
        findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        mLvOrderRule = (ListView) findViewById(R.id.lv_ordergrulelist);
        // Once any visit has fetched the rules, every later visit reuses them for the life of the
        // application object.
        if (application.mOrderRuleOut == null)
        {
            new OrderRuleListTask().execute("");
        }
        else
        {
            // A cached response is only ever stored after a successful fetch, and its data and
            // infoList are read here without checks.
            OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(application.mOrderRuleOut.data.infoList);
            mLvOrderRule.setAdapter(nOrderRuleListAdapter);
        }
    }

    /**
     * Each string in the rule list becomes one text row.
     */
    public class OrderRuleListAdapter extends JBaseAdapter<String>
    {

        public OrderRuleListAdapter(List<String> data)
        {
            super(data);
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Inflated without a parent; recycled rows reuse the earlier view.
                convertView = getLayoutInflater().inflate(R.layout.orderrule_item, null);
            }
            TextView nTvItem = ViewHolders.get(convertView, R.id.tv_orderrule_item);
            nTvItem.setText((String) getItem(positon));
            return convertView;
        }

    }

    class OrderRuleListTask extends AsyncTask<String, String, Boolean>
    {
        private OrderRuleOut mOrderRuleOut;

        @Override
        protected void onPreExecute()
        {
            DialogUtils.create(OrderRuleActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // The rules request sends an empty body.
            mOrderRuleOut = (OrderRuleOut) HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_ORDERRULE), "", OrderRuleOut.class, OrderRuleActivity.this);
            // A null response counts as a failed request.
            return mOrderRuleOut == null ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            DialogUtils.dismiss();
            // On failure nothing is cached, so the next visit tries the request again.
            if (result)
            {
                // Cached before display so later visits take the cached branch in setup.
                application.mOrderRuleOut = mOrderRuleOut;
                OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(mOrderRuleOut.data.infoList);
                mLvOrderRule.setAdapter(nOrderRuleListAdapter);
            }
        }
    }
}
