/*
 * Fragment form of the gold-task ranking screen. onCreateView inflates the same layout and header,
 * attaches the header through showUserMsg for the two qualifying user types, then starts
 * LoadGoldTaskRankingTask. The task posts to the ranking URL with mActivity as context; on
 * completion it fills the header, shows the link entry and sets a RankingListAdapter over
 * infoList. Unlike the activity, it uses an optional inline loading view instead of a dialog. It
 * also skips all result handling when mActivity is null.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.RankingBean;
import com.dorraria.ykcs.http.apibean.RankingOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.List;

public class GoldTaskRankingFragment extends BaseFragment{

    private ListView mLvRanking;
    private TextView mTvLinke;
    private View Headview;
    /**
     * Assigned only in showUserMsg for TRANSLATOR or BIND_3P users; they remain null for other
     * user types.
     */
    private TextView myRanking,myTask,myPraise;

    /**
     * Optional inline loading indicator. Both task callbacks touch it only when it is non-null.
     */
    private RelativeLayout mRrly_Load = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goldtaskranking_activity, null);

        mLvRanking = (ListView) view.findViewById(R.id.lv_goldtaskranking_list);
        mTvLinke = (TextView) view.findViewById(R.id.tv_goldtaskranking_linke);

        // Inflated without a parent because addHeaderView attaches it; it is inflated even when
        // the user type leaves it unused.
        Headview = inflater.inflate(R.layout.goldtaskranking_headview, null);
        showUserMsg();

        // The load starts on each onCreateView call, after the header is added, so the header
        // precedes setAdapter. Recreating the view triggers a fresh request.
        new LoadGoldTaskRankingTask(true).execute("");

        return view;
    }

    /**
     * 我的 个人信息 显示
     */
    public void showUserMsg() {
        BaseActivity.UserType userType = getUserType();
        // Same user-type gate that onPostExecute checks before writing to the header fields
        // assigned here.
        if (userType == BaseActivity.UserType.TRANSLATOR
                || userType == BaseActivity.UserType.BIND_3P) {

            myRanking = (TextView) Headview.findViewById(R.id.tv_rankingheadview_rank);
            myTask = (TextView) Headview.findViewById(R.id.tv_rankingheadview_task);
            myPraise = (TextView) Headview.findViewById(R.id.tv_rankingheadview_praise);

            mLvRanking.addHeaderView(Headview);
        }
    }

    /**
     * Single-use load of the ranking list; an AsyncTask can execute only once, so each request
     * needs a new instance.
     */
    class LoadGoldTaskRankingTask extends AsyncTask<String, String, Boolean> {

        private boolean showDialog;
        private RankingOut mRankingOut;

        public LoadGoldTaskRankingTask(boolean isShowDialog) {
            showDialog = isShowDialog;
        }

        @Override
        protected void onPreExecute() {
            // Shown only when the constructor flag asks for a loading state and the indicator
            // exists.
            if (showDialog && mRrly_Load != null) {
                mRrly_Load.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // Runs on a worker thread with mActivity as the request context. A null reply is the
            // only failure signal.
            mRankingOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_RANKINGLIST),
                    "", RankingOut.class, mActivity);
            return (mRankingOut == null) ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Everything, including hiding the indicator, is skipped when mActivity is null, so a
            // result arriving without an activity leaves the views untouched.
            if(mActivity != null){
                if (mRrly_Load != null) {
                    mRrly_Load.setVisibility(View.GONE);
                }
                if (!result) { // 请求服务器异常

                    showToastShort(R.string.net_error);
                } else {
                    // The reply is accepted only with result 1 (ignoring case) plus non-null data
                    // and infoList. An empty infoList passes and gives an empty list.
                    if (mRankingOut == null || mRankingOut.data == null
                            || !"1".equalsIgnoreCase(mRankingOut.result) || mRankingOut.data.infoList == null) { // 请求数据异常

                        showToastShort(R.string.net_error);
                    } else { // 数据集

                        // 链客的跳转
                        if (mRankingOut.data.infoList.size() > 0 && mRankingOut.data.activityUrl != null) {

                            // The link entry appears only when the list is non-empty and
                            // activityUrl is set. The click forwards activityUrl under the
                            // detailUrl key that LinkeItemWebViewActivity reads.
                            mTvLinke.setVisibility(View.VISIBLE);
                            mTvLinke.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent nIntent = new Intent(mActivity, LinkeItemWebViewActivity.class);
                                    nIntent.putExtra("detailUrl", mRankingOut.data.activityUrl);
                                    startActivity(nIntent);
                                }
                            });
                        }

                        // 个人信息显示
                        BaseActivity.UserType userType = getUserType();
                        if (userType == BaseActivity.UserType.TRANSLATOR
                                || userType == BaseActivity.UserType.BIND_3P) {

                            // The first myList entry is the user's own row. Without one, the
                            // header shows the no-ranking text in grey with zero tasks and zero
                            // praise.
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
                        // A new adapter replaces any previous one on every successful load.
                        mLvRanking.setAdapter(nRankingListAdapter);
                    }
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
         * Inflates from mActivity's LayoutInflater. Because rows are recycled, the rank number,
         * image visibility and nickname colour are reset on every call before the top-three
         * styling is applied.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View nView = convertView;
            if (nView == null) {
                nView = mActivity.getLayoutInflater().inflate(R.layout.goldtaskranking_item, null);
            }

            // Example: position 2 is even and gets the lighter background; position 3 gets the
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

            // The rank is the position plus one, so position 0 reads 1; it is not taken from the
            // bean.
            nTvRan.setText(String.valueOf(position + 1));
            nTvNickeName.setTextColor(Color.parseColor("#666666"));
            nTvRan.setVisibility(View.VISIBLE);
            nIvRan.setVisibility(View.GONE);

            RankingBean nRankingBean = (RankingBean) getItem(position);
            nTvNickeName.setText(nRankingBean.nickename);
            nTvTasknum.setText(nRankingBean.taskNum);
            nTvGoodrate.setText(nRankingBean.goodRate);

            // Only positions 0 to 2 swap the number for a medal image and a coloured nickname;
            // later positions keep the defaults set above.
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
