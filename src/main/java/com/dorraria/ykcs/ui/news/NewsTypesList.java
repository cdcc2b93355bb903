/*
 * Lists news articles found either by a category id, when opened from a tag, or by a typed
 * keyword, ten per page, in a pull-to-refresh list. onCreate reads the Intent extras sent by
 * NewsTypes and starts the first LoadNewsTask. Pulling down resets the offset and the end flag,
 * and pulling up loads the next page. mintStart and isNoMoreMsg are shared state: each task reads
 * them to build its request, and its onPostExecute advances or stops them. Tapping a row opens
 * NewsItemWebViewActivity with the tapped bean serialized to JSON.
 */
package com.dorraria.ykcs.ui.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.NewsBean;
import com.dorraria.ykcs.http.apibean.NewsListOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTypesList extends BaseActivity {
    /**
     * Set once a page returns fewer than 10 items; while true, tasks send no request and only show
     * the no-more toast.
     */
    private boolean isNoMoreMsg = false;
    /**
     * Offset sent as start; when it is 0 the next result replaces the list instead of being
     * appended.
     */
    private int mintStart;
    private String cateId;
    private String keyword;
    private boolean isTag;

    private PullToRefreshListView newsListView = null;
    private ArrayList<NewsBean> mNewsList = new ArrayList<NewsBean>();
    private NewsListAdapter newsAdapter = null;
    private RelativeLayout loadView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_types_list);
        loadView = (RelativeLayout) findViewById(R.id.news_listview_load);

        findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.titlebar_title_tv);
        titleTextView.setText(R.string.news_seachlist_title);

        // isTag picks the query: cateId with desc as the title, or the typed keyword with the
        // default title.
        isTag = getIntent().getBooleanExtra("isTag", false);
        if (isTag) {
            cateId = getIntent().getStringExtra("cateId");
            keyword = getIntent().getStringExtra("desc");
            titleTextView.setText(keyword);
        } else {
            keyword = getIntent().getStringExtra("typeString");
        }

        newsListView = (PullToRefreshListView) findViewById(R.id.news_listview);
        newsListView.setOnItemClickListener(onItemClickListener);
        newsListView.setOnRefreshListener(onRefreshListener2);
        isNoMoreMsg = false;
        mintStart = 0;
        // The first load shows loadView in place of the list, while refresh loads pass false and
        // keep the list visible.
        new LoadNewsTask(true).execute("");
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NewsTypesList.this, NewsItemWebViewActivity.class);
            // The code treats row positions as one above mNewsList indexes, so tapping position 1
            // opens mNewsList.get(0).
            intent.putExtra("Bean", JSON.toJSONString(mNewsList.get(position - 1)));
            startActivity(intent);
        }
    };

    /**
     * 下拉刷新
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // 设置下拉消息位置为0
            mintStart = 0;
            // 重新初始化更多消息
            isNoMoreMsg = false;
            // Fetches page one again; onPostExecute then clears mNewsList because mintStart is 0.
            new LoadNewsTask(false).execute("");

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // 不调整下拉消息位置
            // 更新消息列表
            new LoadNewsTask(false).execute("");
        }
    };

    class LoadNewsTask extends AsyncTask<String, String, Boolean> {
        private NewsListOut newsListOut;
        private boolean showDialog = true;

        public LoadNewsTask(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                loadView.setVisibility(View.VISIBLE);
                newsListView.setVisibility(View.GONE);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Once the end is reached no request is made and newsListOut stays null; true is
            // returned either way, and onPostExecute decides what happened.
            if (!isNoMoreMsg) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("start", mintStart + "");
                // end is always 10, the same count the paging step in onPostExecute compares
                // against.
                param.put("end", "10");
                // Exactly one filter is filled: tag searches send an empty keyword, and text
                // searches send an empty cateId.
                if (isTag) {
                    param.put("keyword", "");
                    param.put("cateId", cateId);
                } else {
                    param.put("keyword", keyword);
                    param.put("cateId", "");
                }
                newsListOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_NEWSERACH),
                        JSON.toJSONString(param), NewsListOut.class, NewsTypesList.this);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (showDialog) {
                loadView.setVisibility(View.GONE);
                newsListView.setVisibility(View.VISIBLE);
            }

            if (!result) {
                showToastShort(R.string.net_error);
            } else {
                // Stops the pull-to-refresh indicator before any toast, whether or not data came
                // back.
                if (newsListView.isRefreshing()) {
                    newsListView.onRefreshComplete();
                }

                if (isNoMoreMsg) {
                    showToastShort(R.string.no_more_msg);// 没有更多消息
                } else {
                    // A missing response, missing data, a result other than "1" or a null infoList
                    // all end in the network error toast and leave the list unchanged.
                    if (newsListOut != null && newsListOut.data != null
                            && "1".equalsIgnoreCase(newsListOut.result) && newsListOut.data.infoList != null) {
                        if (mintStart == 0) {
                            // 下拉，清空数据
                            mNewsList.clear();
                        }
                        // 追加数据
                        mNewsList.addAll(newsListOut.data.infoList);
                        // Checked after appending, so it fires only when the whole list is empty,
                        // such as a first page with no hits.
                        if (mNewsList.size() <= 0) {
                            showToastShort(R.string.news_seachnull_toast);// 没有找到结果
                        }
                        // The adapter is built once around mNewsList itself, and later clears and
                        // appends reach the screen through notifyDataSetChanged.
                        if (newsAdapter == null) {
                            newsAdapter = new NewsListAdapter(mNewsList);
                            newsListView.setAdapter(newsAdapter);
                        }
                        newsAdapter.notifyDataSetChanged();// 刷新列表
                        // Example with 23 hits: pages of 10 and 10 move mintStart to 10 and then
                        // 20, the page of 3 sets isNoMoreMsg, and the next pull-up sends nothing
                        // and shows the no-more toast.
                        if (newsListOut.data.infoList.size() >= 10) {
                            mintStart += 10;// 设置下拉消息位置为10递增
                        } else {// 消息已经全部更新完
                            isNoMoreMsg = true;
                        }

                    } else {
                        showToastShort(R.string.net_error);
                    }
                }
            }
        }
    }

    /**
     * Binds one article per row, finding its views through ViewHolders.get on the inflated
     * news_item layout.
     */
    public class NewsListAdapter extends JBaseAdapter<NewsBean> {

        public NewsListAdapter(List<NewsBean> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.news_item, null);
            }

            ImageView image = (ImageView) ViewHolders.get(convertView, R.id.news_item_image);
            TextView title = (TextView) ViewHolders.get(convertView, R.id.news_item_title);
            TextView infofrom = (TextView) ViewHolders.get(convertView, R.id.news_item_info);
            TextView likeCount = (TextView) ViewHolders.get(convertView, R.id.news_item_likeCount);

            NewsBean data = (NewsBean) getItem(position);
            // picUrl is trimmed before loading, with morenimgmin and center-crop scaling passed
            // along to Utils.setAfinalBitmap.
            Utils.setAfinalBitmap(NewsTypesList.this, data.picUrl.trim(), image, R.drawable.morenimgmin,
                    ImageView.ScaleType.CENTER_CROP);
            title.setText(data.title);
            String introduce = data.introduce;
            // Intros longer than 28 characters are cut, so a 40-character intro shows its first 28
            // characters plus "...", 31 in all.
            if (introduce.length() > 28) {
                introduce = data.introduce.substring(0, 28) + "...";
            }
            infofrom.setText(Utils.ToDB(introduce));

            String mlikeCount = "0";
            // A null likeCount is shown as 0.
            if (data.likeCount == null) {
                mlikeCount = "0";
            } else {
                mlikeCount = data.likeCount + "";
            }
            likeCount.setText(mlikeCount);
            return convertView;
        }
    }
}
