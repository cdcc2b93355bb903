/*
 * Shows the user's favourited articles in a pull-to-refresh list and lets a long press remove one.
 * Paging goes through a ListController built over the refresh layout, the list and the adapter. As
 * its callback, onLoadData receives a Pager, posts the page request and hands the parsed list, or
 * null on failure, to onRefreshUI. ReadAdapter picks a row layout by whether an article has a
 * thumbnail and adds one progress ring per language; tapping a title or a ring opens a detail
 * screen with the article serialized as JSON. A long press stores the row index in
 * currentPosition, and the confirm dialog then calls cancelFavorite, which removes that article
 * once the server answers "1".
 */
package com.dorraria.ykcs.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.ArticleBean;
import com.dorraria.ykcs.http.bean.LanguageTransBean;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.http.result.GetMyFavoriteArticleList;
import com.dorraria.ykcs.read.ReadDetailActivity;
import com.dorraria.ykcs.read.ReadDetailTransActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widget.NumberProgressBar;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;
import java.util.Map;

public class MyFavoriteArticleActivity extends BaseActivity implements View.OnClickListener, ListController.Callback<ArticleBean> {

    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Holds the loaded articles; cancelFavorite reads and removes items here, and the row click
     * handlers serialize items taken from it by index.
     */
    private ReadAdapter mAdapter;
    private ListController<ArticleBean> mListController;
    private RecyclerView recyclerView;
    private AlertDialog mAlertDialogCancleFavorite;
    /**
     * Index of the row last long-pressed, or -1 when none has been chosen yet. cancelFavorite
     * reads it when sending the request and keeps the chosen article for when the response arrives.
     */
    private int currentPosition = -1;//当前选择的收藏文章位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite_article_activity);
        // ClassName and PageName are fields of the base activity and are set before the views are
        // built.
        ClassName = "MyFavoriteArticleActivity";
        PageName = "我的收藏";
        initView();
    }

    private void initView() {


        findViewById(R.id.img_back).setOnClickListener(this);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setColorSchemeColors();
        // The refresh spinner cycles through the four platform holo colour resources.
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);


        // RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);//垂直放置item
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        // The adapter starts with an empty list, so rows appear only after the first page comes
        // back. The empty and error layouts let the base adapter show a notice row in place of
        // articles.
        ArrayList<ArticleBean> mList = new ArrayList<>();
        mAdapter = new ReadAdapter(mList);
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);//空加载布局，错误加载布局
        recyclerView.setAdapter(mAdapter);


        // The controller is given the refresh layout, the list and the adapter, with this activity
        // as its callback, so page requests arrive in onLoadData.
        mListController = new ListController<>(this, swipyRefreshLayout, recyclerView, mAdapter);
        mListController.setCallback(this);
        // The first load waits 200 ms on the main thread, turns the spinner on by hand, and then
        // asks the controller for the first page.
        new Handler().postDelayed(new Runnable() {//开始显示加载框
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData(); //获取数据
            }
        }, 200);


        mAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Stores the index for cancelFavorite before showing the dialog. The dialog field
                // is assigned further down in initView, but this code runs only when a press
                // happens, after initView has finished.
                currentPosition = position;
                mAlertDialogCancleFavorite.show();
                return false;
            }
        });

        // The positive button runs cancelFavorite with the stored index. The negative button does
        // nothing beyond letting the dialog close.
        mAlertDialogCancleFavorite = new AlertDialog.Builder(this).setTitle(R.string.cancel_favorite).setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelFavorite();
            }
        }).setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();


    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    /**
     * Sends the cancel-favourite request for the row in currentPosition; nothing is sent while the
     * index is still -1.
     */
    private void cancelFavorite() {
        if (currentPosition != -1) {
            // Starts from the shared default parameters; userId is left blank when nobody is
            // logged in.
            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
            paramMapLogin.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
            // Held in a final local so the response handler below can reach it; its articleId
            // names the favourite to drop.
            final ArticleBean article = mAdapter.getItem(currentPosition);
            paramMapLogin.put("articleId", article.articleId);

            // The whole parameter map goes out as one JSON body in a POST.
            final String strparam = JSON.toJSONString(paramMapLogin);
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_cancelArticleFavorite), strparam, BaseResult.class, new Response.Listener<BaseResult>() {
                @Override
                public void onResponse(BaseResult response) {
                    // The result is compared as a string, ignoring case. Any value other than "1"
                    // counts as a refusal and leaves the list untouched.
                    if ("1".equalsIgnoreCase(response.result)) {
                        // This removes the row holding the article chosen when the request was
                        // sent, wherever it sits when the reply arrives.
                        mAdapter.remove(article);
                        // The whole list is redrawn, which also rebinds the click listeners that
                        // capture row indexes.
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(MyFavoriteArticleActivity.this, R.string.cancel_favorite_succeed, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MyFavoriteArticleActivity.this, R.string.cancel_favorite_failed, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure only shows a toast; the row stays and currentPosition
                    // keeps its value.
                    Toast.makeText(MyFavoriteArticleActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * 获取收藏文章
     * @param pager
     */
    @Override
    public void onLoadData(Pager pager) {
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
        paramMapLogin.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
        // When logged in, language is the user's first language turned into text; otherwise the
        // literal "2" is sent.
        paramMapLogin.put("language", hasLogin() ? MApplication.mApplication.mUserBean.firstLanguage + "" : "2");
        // Page fields are sent as strings. For example, a Pager with pageNumber 3 and pageSize 20
        // sends "3" and "20".
        paramMapLogin.put("pageNum", pager.pageNumber + "");
        paramMapLogin.put("pageSize", pager.pageSize + "");
        final String strparam = JSON.toJSONString(paramMapLogin);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getMyFavoriteArticleList), strparam, GetMyFavoriteArticleList.class, new Response.Listener<GetMyFavoriteArticleList>() {
            @Override
            public void onResponse(GetMyFavoriteArticleList response) {
                // When the result is not "1", the controller is handed null, as for a network error.
                if ("1".equalsIgnoreCase(response.result)) {

                    mListController.onRefreshUI(response.data.list);
                } else {
                    Toast.makeText(MyFavoriteArticleActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                    mListController.onRefreshUI(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyFavoriteArticleActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                // A network failure takes the same path as a refused result: a toast, then null to
                // the controller.
                mListController.onRefreshUI(null);

            }
        });

    }


    public class ReadAdapter extends BaseRecyclerviewAdapter<ArticleBean> {
        public ReadAdapter(ArrayList<ArticleBean> List) {
            super(List, MyFavoriteArticleActivity.this);
            // isAnim and ANIMATED_ITEMS_COUNT belong to the base adapter and are set here to turn
            // row animation on with a count of 7.
            isAnim = true;//开启动画效果
            ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            RecyclerView.ViewHolder holder = null;
            // The base adapter gets the first chance to build a holder, and a non-null result is
            // used as is. Otherwise the type from getItemViewType picks the thumbnail row or the
            // text-only row.
            if (null != super.onCreateViewHolder(parent, viewType)) {
                holder = super.onCreateViewHolder(parent, viewType);
            } else {
                switch (viewType) {
                    case ArticleBean.VIEW_TYPE_NORMAL:
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.readcontent_adapter, parent, false);
                        holder = new ReadViewHolder(view);
                        break;
                    case ArticleBean.VIEW_TYPE_TEXT:
                        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.readcontent_text_adapter, parent, false);
                        holder = new ReadTextViewHolder(view1);
                        break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The base class binds first. In the empty or error state the row is one of its
            // holders and no article exists to bind, hence the early return.
            super.onBindViewHolder(holder, position);
            if (isEmpty || isNetError) {
                if (isNetError)
                    ((NetErrorViewHolder) holder).tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping refresh on the error row asks the controller to load from
                            // the start again.
                            mListController.initData();
                        }
                    });
                if (isEmpty) {
                    EmptyViewHolder emptyViewHolder=((EmptyViewHolder) holder);
                    emptyViewHolder.tv_notice1.setText(R.string.my_favorite_empty_notice1);
                    // The second notice line is cleared so only the favourites message shows.
                    emptyViewHolder.tv_notice2.setText("");
                }
                return;
            }
            // The type comes from getItemViewType, so each cast below matches the holder that
            // onCreateViewHolder built for it.
            int viewType = getItemViewType(position);
            final ArticleBean bean = getItem(position);
            switch (viewType) {
                case ArticleBean.VIEW_TYPE_NORMAL:
                    ReadViewHolder viewHolder = (ReadViewHolder) holder;
                    // This case is reached only when thumbImg is non-empty, and the string is
                    // parsed into a Uri for the image view.
                    viewHolder.mSdv.setImageURI(Uri.parse(bean.thumbImg));
                    viewHolder.mTvSourceFrom.setText(bean.source);
                    viewHolder.mTvTitle.setText(bean.articleTitle);
                    viewHolder.mTvPageView.setText("" + bean.pageview);
                    viewHolder.ll_lanPercents.removeAllViews();//为了避免复用，先removeAllViews再重新add
                    // Adds one ring per entry in completionRate, each inflated from
                    // block_language_progress. The ring is labelled and coloured from the entry's
                    // language id and appended to the row.
                    for (final LanguageTransBean lanTranBean : bean.completionRate) {
                        View lanProgress = getLayoutInflater().inflate(R.layout.block_language_progress, null);
                        NumberProgressBar numberProgressBar = (NumberProgressBar) lanProgress.findViewById(R.id.trans_progress);
                        String lanChar = CommonUtil.getLanguageCharById(lanTranBean.languageId);
                        numberProgressBar.setText(lanChar);
                        if (lanChar.length()>=3) {//3个字母时候，要设置字体
                            // The 12 dp size is converted to pixels before it is passed to the
                            // progress bar.
                            numberProgressBar.setTextSize(CommonUtil.dip2px(MyFavoriteArticleActivity.this, 12));
                        }
                        numberProgressBar.setRingProgressColor(getResources().getColor(CommonUtil.getColorByLanId(lanTranBean.languageId)));
                        // The rate is multiplied by 100 and truncated by the int cast, so 0.456
                        // becomes 45.
                        numberProgressBar.setProgress((int) (lanTranBean.rate * 100), true);
                        viewHolder.ll_lanPercents.addView(lanProgress);
                        //给每个语言进度条增加点击事件
                        lanProgress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After 300 ms, the item at this row's bound index is serialized
                                // and opened in the translation detail screen, together with the
                                // tapped ring's language id under "lanId".
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String data = JSON.toJSONString(mAdapter.getItem(position));
                                        Intent intent = new Intent(MyFavoriteArticleActivity.this, ReadDetailTransActivity.class);
                                        intent.putExtra("data", data);
                                        intent.putExtra("lanId", lanTranBean.languageId);
                                        startActivity(intent);
                                    }
                                }, 300);
                            }
                        });
                    }

                    //处理发布时间
                    String openTime = bean.openTime;
                    // Shows the first 10 characters as the date, so "2016-05-03 12:00:00" becomes
                    // "2016-05-03". A value of 10 characters or fewer is never shown; the view is
                    // hidden then, so a recycled row does not keep a previous item's date.
                    if (!TextUtils.isEmpty(openTime) && openTime.length() > 10) {
                        openTime = openTime.substring(0, 10);//取日期，去掉时分秒
                        viewHolder.tv_publishTime.setText(openTime);
                        viewHolder.tv_publishTime.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_publishTime.setVisibility(View.GONE);
                    }

                    /**
                     * 语言数量超过5个时，隐藏缩略图
                     */
                    if (bean.completionRate !=null && bean.completionRate.size() >5) {
                        viewHolder.mSdv.setVisibility(View.GONE);
                    } else {
                        // Visibility is set back here because holders are reused; otherwise a row
                        // that hid the thumbnail for an earlier item would stay hidden.
                        viewHolder.mSdv.setVisibility(View.VISIBLE);
                    }

                    // Tapping the title area opens the plain detail screen after 300 ms, passing
                    // the article as JSON under "data".
                    viewHolder.rv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String data = JSON.toJSONString(mAdapter.getItem(position));
                                    Intent intent = new Intent(MyFavoriteArticleActivity.this, ReadDetailActivity.class);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                }
                            }, 300);
                        }
                    });

                    viewHolder.mSdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The thumbnail opens the same detail screen as the title, but at
                            // once, with no delay.
                            String data = JSON.toJSONString(mAdapter.getItem(position));
                            Intent intent = new Intent(MyFavoriteArticleActivity.this, ReadDetailActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    });


                    break;
                case ArticleBean.VIEW_TYPE_TEXT:
                    // The text-only row binds the same fields without the image or the
                    // thumbnail-hiding rule; its date is trimmed the same way as in the thumbnail
                    // row.
                    ReadTextViewHolder textViewHolder = (ReadTextViewHolder) holder;
                    textViewHolder.mTvSourceFrom.setText(bean.source);
                    textViewHolder.mTvTitle.setText(bean.articleTitle);
                    textViewHolder.mTvPageView.setText("" + bean.pageview);
                    textViewHolder.ll_lanPercents.removeAllViews();//为了避免复用，先removeAllViews再重新add

                    //处理发布时间
                    String openTime1 = bean.openTime;
                    if (!TextUtils.isEmpty(openTime1) && openTime1.length() > 10) {
                        openTime1 = openTime1.substring(0, 10);//取日期，去掉时分秒
                        textViewHolder.tv_publishTime.setText(openTime1);
                        textViewHolder.tv_publishTime.setVisibility(View.VISIBLE);
                    } else {
                        textViewHolder.tv_publishTime.setVisibility(View.GONE);
                    }

                    // The rings and their clicks match the thumbnail row, but here they are added
                    // after the date is set.
                    for (final LanguageTransBean lanTranBean : bean.completionRate) {
                        View lanProgress = getLayoutInflater().inflate(R.layout.block_language_progress, null);
                        NumberProgressBar numberProgressBar = (NumberProgressBar) lanProgress.findViewById(R.id.trans_progress);
                        String lanChar = CommonUtil.getLanguageCharById(lanTranBean.languageId);
                        numberProgressBar.setText(lanChar);
                        if (lanChar.length()>=3) {//3个字母时候，要设置字体
                            numberProgressBar.setTextSize(CommonUtil.dip2px(MyFavoriteArticleActivity.this, 12));
                        }
                        numberProgressBar.setRingProgressColor(getResources().getColor(CommonUtil.getColorByLanId(lanTranBean.languageId)));
                        numberProgressBar.setProgress((int) (lanTranBean.rate * 100), true);
                        textViewHolder.ll_lanPercents.addView(lanProgress);
                        //给每个语言进度条增加点击事件
                        lanProgress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String data = JSON.toJSONString(mAdapter.getItem(position));
                                        Intent intent = new Intent(MyFavoriteArticleActivity.this, ReadDetailTransActivity.class);
                                        intent.putExtra("data", data);
                                        intent.putExtra("lanId", lanTranBean.languageId);
                                        startActivity(intent);
                                    }
                                }, 300);
                            }
                        });
                    }

                    // As in the thumbnail row, the title area opens the plain detail screen after
                    // 300 ms.
                    textViewHolder.rv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String data = JSON.toJSONString(mAdapter.getItem(position));
                                    Intent intent = new Intent(MyFavoriteArticleActivity.this, ReadDetailActivity.class);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                }
                            }, 300);
                        }
                    });


                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A negative type from the base adapter is passed through unchanged. Otherwise a row
            // whose thumbImg is null or empty gets VIEW_TYPE_TEXT, and any other row gets
            // VIEW_TYPE_NORMAL.
            return super.getItemViewType(position) < 0 ? super.getItemViewType(position)
                    : TextUtils.isEmpty(mList.get(position).thumbImg) ? ArticleBean.VIEW_TYPE_TEXT : ArticleBean.VIEW_TYPE_NORMAL;//根据是否有缩略图进行分类

        }

        /**
         * Caches the views of readcontent_adapter, the row layout that has a thumbnail.
         */
        public class ReadViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv;
            public TextView mTvSourceFrom;
            public TextView mTvTitle;
            public TextView mTvPageView;
            public LinearLayout ll_lanPercents;
            public RippleView rv_title;
            public TextView tv_publishTime;

            public ReadViewHolder(View itemView) {
                super(itemView);
                mSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
                mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);
                ll_lanPercents = (LinearLayout) itemView.findViewById(R.id.ll_lanPercents);
                rv_title = (RippleView) itemView.findViewById(R.id.rv_title);
                tv_publishTime = (TextView) itemView.findViewById(R.id.tv_publishTime);
            }
        }

        /**
         * Caches the same views for readcontent_text_adapter, which has no thumbnail.
         */
        public class ReadTextViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvSourceFrom;
            public TextView mTvTitle;
            public TextView mTvPageView;
            public LinearLayout ll_lanPercents;
            public RippleView rv_title;
            public TextView tv_publishTime;

            public ReadTextViewHolder(View itemView) {
                super(itemView);
                mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);
                ll_lanPercents = (LinearLayout) itemView.findViewById(R.id.ll_lanPercents);
                rv_title = (RippleView) itemView.findViewById(R.id.rv_title);
                tv_publishTime = (TextView) itemView.findViewById(R.id.tv_publishTime);
            }
        }

    }


}
