/*
 * Shows one list of the user's articles, chosen by the "type" argument, which also decides click
 * routing and extra features. The type is read in createPresenter and handed to
 * MyArticleListPresenter. The adapter is bound to the presenter's own list, so whatever the
 * presenter loads or removes appears after a notify. After a successful page load, the presenter
 * calls showArticleList. Refresh and load-more gestures go to the presenter. Type 2 adds a header
 * row for writing a new article. Type 3 supports deletion through a long-press dialog, and
 * returning from its editor with request code 10086 triggers a refresh.
 */
package com.dorraria.ykcs.business.mine.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.view.CommonSelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.bean.ItemArticleBean;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.publish.EditPublishArticleActivity;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.List;

public class MyArticleListFragment extends BaseListFragment<MyArticleListFragment, MyArticleListPresenter, ItemArticleBean> {

    private RecyclerView recycler_view;

    private LinearLayout write_article;
    private CommonSelectDialog commonSelectDialog;
    public ArticleAdapter articleAdapter;
    private int type;

    @Override
    protected void createPresenter() {
        // The fragment must be created with arguments holding "type", as MyArticleActivity does,
        // since getArguments() is used without a null check.
        type = getArguments().getInt("type");
        mPresenter = new MyArticleListPresenter(type);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));

        // The adapter wraps mPresenter.list directly rather than a copy, so the presenter's
        // changes to that list become visible once the adapter is notified.
        articleAdapter = new ArticleAdapter(R.layout.item_article_drafts, mPresenter.list);
        recycler_view.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", mPresenter.list.get(position).getArticleId());
                // Type 1 opens a web page for the submitted article, type 2 opens the article
                // detail, and type 3 opens the editor. Any other type does nothing.
                switch (type) {
                    case 1:
                        // The article id goes both into the bundle and into the query string of
                        // the page path that AppHelper.buildUrl turns into the URL.
                        bundle.putString("web_url", AppHelper.buildUrl(getActivity(), "static/#/submited?articleId=" + mPresenter.list.get(position).getArticleId(), null, true));
                        goActivity(CommonWebActivity.class, bundle, false);
                        break;
                    case 2:
                        goActivity(ArticleDetailActivity.class, bundle, false);
                        break;
                    case 3:
                        // Request code 10086 lets onActivityResult refresh this list when the
                        // editor returns.
                        goActivity(EditPublishArticleActivity.class, bundle, false, 10086);
                        break;
                }
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refresh();
            }
        });
        articleAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if(type==3) {
                    // If a delete dialog is already showing, no second one is stacked on top.
                    if(commonSelectDialog!=null&&commonSelectDialog.isShowing()){
                        return false;
                    }
                    commonSelectDialog = new CommonSelectDialog(getActivity());
                    // Option 0 is the confirm entry and option 1 is cancel; only pos 0 below
                    // triggers removal.
                    commonSelectDialog.setData(new String[]{"确认删除","取消"});
                    commonSelectDialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
                        @Override
                        public void onClickItem(View clickView, int pos, SelectBean item) {
                            if (pos == 0){
                                //确认删除
                                mPresenter.removeArticle(position);
                            }
                        }
                    });
                    commonSelectDialog.show();
                }
                // A long press that opened the dialog is consumed, so the row click does not fire.
                return type == 3;
            }
        });
        if (type == 2) {//已发布修改布局
            // The header is added only if it is not already attached to a parent, so the list
            // holds a single header.
            if (write_article != null && write_article.getParent() != null) {
                return;
            }
            write_article = (LinearLayout) View.inflate(getActivity(), R.layout.item_article_head, null);
            // The editor opens with no bundle, so it gets no articleId, unlike the row clicks.
            write_article.setOnClickListener(view -> goActivity(EditPublishArticleActivity.class, false));
            articleAdapter.addHeaderView(write_article);
        }
        mPresenter.loadData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 10086, used above for the rejected list's editor, and 10087 reload the list from
        // the first page.
        if(requestCode == 10086 || requestCode == 10087 ){
            mPresenter.refresh();
        }
    }

    /**
     * The presenter calls this after a page loads successfully; it clears the placeholder layout
     * and redraws every row.
     */
    public void showArticleList() {
        removePreviewLayout();
        articleAdapter.notifyDataSetChanged();
    }

    public class ArticleAdapter extends BaseQuickAdapter<ItemArticleBean, BaseViewHolder> {

        public ArticleAdapter(int layoutResId, @Nullable List<ItemArticleBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemArticleBean item) {
            helper.setText(R.id.tv_article_title, item.getTitle());
            // The row shows releaseTime, while the presenter pages by createTime.
            helper.setText(R.id.tv_article_time, DateUtil.getTimeStr(item.getReleaseTime()));
        }
    }
}
