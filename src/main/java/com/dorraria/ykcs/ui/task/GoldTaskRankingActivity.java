/*
 * Shows the gold-task ranking list, with a header row for the user's own standing when the user
 * type allows it. onCreate calls Init, which wires the title bar, inflates the header and, through
 * showUserMsg, attaches it to the list before starting LoadGoldTaskRankingTask. The task posts to
 * the ranking URL off the main thread. Back on the main thread, it fills the header fields, shows
 * the link entry and sets a RankingListAdapter over the returned infoList. The header TextView
 * fields are shared state: showUserMsg assigns them and onPostExecute writes into them.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.RankingBean;
import com.dorraria.ykcs.http.apibean.RankingOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.List;

/**
 * 金牌任务-排名页面
 *
 */
public class GoldTaskRankingActivity extends BaseActivity {

    private ListView mLvRanking;
    /**
     * Link entry. It is made visible only after a load that returns a non-empty list and an
     * activity URL; otherwise it keeps whatever visibility the layout gives it.
     */
    private TextView mTvLinke;
    private View Headview;
    /**
     * These three fields are assigned only in showUserMsg, and only for TRANSLATOR or BIND_3P
     * users, so they stay null for every other user type.
     */
    private TextView myRanking,myTask,myPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldtaskranking_activity);
        Init();
    }

    private void Init() {

        ImageButton nIbtn = (ImageButton) this.findViewById(R.id.titlebar_left_btn);
        nIbtn.setOnClickListener(new View.OnClickListener() {            // 返回按钮
            @Override
            public void onClick(View v) {
                GoldTaskRankingActivity.this.finish();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.titlebar_title_tv);
        titleView.setText(R.string.task_ranking);

        mLvRanking = (ListView) findViewById(R.id.lv_goldtaskranking_list);
        mTvLinke = (TextView) findViewById(R.id.tv_goldtaskranking_linke);

        // Inflated with no parent because addHeaderView attaches it to the list; it is inflated
        // even when showUserMsg then decides not to add it.
        Headview = getLayoutInflater().inflate(R.layout.goldtaskranking_headview, null);
        showUserMsg();

        // Started only after showUserMsg, so any header is already added before onPostExecute
        // calls setAdapter, the order older ListView versions require.
        new LoadGoldTaskRankingTask(true).execute("");

    }

    /**
     * 我的 个人信息 显示
     */
    public void showUserMsg() {
        BaseActivity.UserType userType = getUserType();
        // Only these two user types get the personal header. onPostExecute repeats this same check
        // before writing to the fields assigned here.
        if (userType == BaseActivity.UserType.TRANSLATOR
                || userType == BaseActivity.UserType.BIND_3P) {

            myRanking = (TextView) Headview.findViewById(R.id.tv_rankingheadview_rank);
            myTask = (TextView) Headview.findViewById(R.id.tv_rankingheadview_task);
            myPraise = (TextView) Headview.findViewById(R.id.tv_rankingheadview_praise);

            mLvRanking.addHeaderView(Headview);
        }
    }

    /**
     * One-shot load of the ranking list. An AsyncTask can execute only once, so each request needs
     * a new instance.
     */
    class LoadGoldTaskRankingTask extends AsyncTask<String, String, Boolean> {

        private boolean showDialog;
        private RankingOut mRankingOut;

        public LoadGoldTaskRankingTask(boolean isShowDialog) {
            showDialog = isShowDialog;
        }

        @Override
        protected void onPreExecute() {
            // The dialog appears only when the constructor flag asks for it, but onPostExecute
            // calls DialogUtils.dismiss either way.
            if (showDialog) {
                DialogUtils.create(GoldTaskRankingActivity.this);
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // Runs on a worker thread. A null parse result is the only thing reported as failure,
            // and false leads to the network-error toast.
            mRankingOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_RANKINGLIST),
                    "", RankingOut.class, GoldTaskRankingActivity.this);
            return (mRankingOut == null) ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            DialogUtils.dismiss();
            if (!result) { // 请求服务器异常

                showToastShort(R.string.net_error);
            } else {
                // A reply is usable only when result equals 1 (ignoring case) and both data and
                // infoList are present; anything else gets the same toast as a network failure. An
                // empty infoList still passes and simply yields an empty list.
                if (mRankingOut == null || mRankingOut.data == null
                        || !"1".equalsIgnoreCase(mRankingOut.result) || mRankingOut.data.infoList == null) { // 请求数据异常

                    showToastShort(R.string.net_error);
                } else { // 数据集

                    // 链客的跳转
                    if (mRankingOut.data.infoList.size() > 0 && mRankingOut.data.activityUrl != null) {

                        // The entry opens LinkeItemWebViewActivity, passing activityUrl under the
                        // detailUrl key that the activity reads back.
                        mTvLinke.setVisibility(View.VISIBLE);
                        mTvLinke.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Intent nIntent = new Intent(GoldTaskRankingActivity.this, LinkeItemWebViewActivity.class);
                                nIntent.putExtra("detailUrl", mRankingOut.data.activityUrl);
                                startActivity(nIntent);
                            }
                        });
                    }

                    // 个人信息显示
                    BaseActivity.UserType userType = getUserType();
                    if (userType == BaseActivity.UserType.TRANSLATOR
                            || userType == BaseActivity.UserType.BIND_3P) {

                        // Only the first myList entry is used as the user's own row. With no
                        // entry, the header shows the no-ranking text in grey and zero for both
                        // task count and praise.
                        if(mRankingOut.data.myList != null && mRankingOut.data.myList.size() > 0) {

                            RankingBean nRankingBean = mRankingOut.data.myList.get(0);
                            myRanking.setText(nRankingBean.ranking);
                            myRanking.setTextColor(Color.parseColor("#f39800"));
                            myTask.setText(nRankingBean.taskNum);
                            myPraise.setText(nRankingBean.goodRate);
                        } else {
                            myRanking.setText(R.string.task_ranking_noranking);
                            myRanking.setTextColor(Color.parseColor("#666666"));
                            myTask.setText("0");
                            myPraise.setText("0");
                        }
                    }

                    // 排名信息 显示
                    RankingListAdapter nRankingListAdapter = new RankingListAdapter(mRankingOut.data.infoList);
                    // A fresh adapter is built over infoList on every successful load rather than
                    // updating an existing one.
                    mLvRanking.setAdapter(nRankingListAdapter);
                }
            }
        }
    }

    /**
     * 排名列表适配器
     *
     */
    public class RankingListAdapter extends JBaseAdapter<RankingBean> {

        public RankingListAdapter(List<RankingBean> data) {
            super(data);
        }

        /**
         * Rows are recycled, so each call first resets the rank text, medal image and nickname
         * colour to the plain style, and only then do the top three positions override them.
         * Without the reset, a reused row that once held a medal would keep its image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View nView = convertView;
            if (nView == null) {
                nView = getLayoutInflater().inflate(R.layout.goldtaskranking_item, null);
            }

            // Example: position 4 is even and gets the lighter colour, while position 5 gets the
            // darker one.
            if (position % 2 == 0) { // 偶数背景
                nView.setBackgroundColor(Color.parseColor("#f7f6f6"));
            } else {                    // 奇数背景
                nView.setBackgroundColor(Color.parseColor("#e6e6e6"));
            }

            ImageView nIvRan = ViewHolders.get(nView,  R.id.iv_goldtaskranking_ran);
            TextView nTvRan = ViewHolders.get(nView, R.id.tv_goldtaskranking_ran);
            TextView nTvNickeName = ViewHolders.get(nView, R.id.tv_goldtaskranking_nickename);
            TextView nTvTasknum = ViewHolders.get(nView, R.id.tv_goldtaskranking_tasknum);
            TextView nTvGoodrate = ViewHolders.get(nView, R.id.tv_goldtaskranking_goodrate);

            // Ranks are 1-based and come from the list position, not from any field of the bean:
            // position 4 shows 5.
            nTvRan.setText(String.valueOf(position + 1));
            nTvNickeName.setTextColor(Color.parseColor("#666666"));
            nTvRan.setVisibility(View.VISIBLE);
            nIvRan.setVisibility(View.GONE);

            RankingBean nRankingBean = (RankingBean) getItem(position);
            nTvNickeName.setText(nRankingBean.nickename);
            nTvTasknum.setText(nRankingBean.taskNum);
            nTvGoodrate.setText(nRankingBean.goodRate);

            // Positions 0, 1 and 2 replace the number with a medal drawable and a distinct
            // nickname colour. Every later position keeps the plain style set above.
            switch(position) {
                case 0:
                    nTvRan.setVisibility(View.GONE);
                    nIvRan.setVisibility(View.VISIBLE);
                    nIvRan.setBackgroundResource(R.drawable.goldtask_ranking_1);
                    nTvNickeName.setTextColor(Color.parseColor("#e60012"));
                    break;
                case 1:
                    nTvRan.setVisibility(View.GONE);
                    nIvRan.setVisibility(View.VISIBLE);
                    nIvRan.setBackgroundResource(R.drawable.goldtask_ranking_2);
                    nTvNickeName.setTextColor(Color.parseColor("#f39800"));
                    break;
                case 2:
                    nTvRan.setVisibility(View.GONE);
                    nIvRan.setVisibility(View.VISIBLE);
                    nIvRan.setBackgroundResource(R.drawable.goldtask_ranking_3);
                    nTvNickeName.setTextColor(Color.parseColor("#32b16c"));
                    break;
                default:
                    break;
            }

            return nView;
        }
    }
}
