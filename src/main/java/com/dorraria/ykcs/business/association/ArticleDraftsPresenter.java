/*
 * Loads pages of server drafts through createObservable, then in onPageLoadSuc merges in locally
 * saved draft files before calling the view's showArticleDraftsList. For each item with a local
 * file, the locally saved title replaces the server title. On the first page, drafts found only on
 * the device are added to the top of the list with releaseTime -1. removeDrafts deletes a
 * local-only draft from disk, or a server draft through the API, and then updates the shared list
 * and the adapter.
 */
package com.dorraria.ykcs.business.association;

import android.text.TextUtils;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.JsonUtils;
import com.dorraria.ykcs.business.association.bean.ArticlePublishBean;
import com.dorraria.ykcs.business.association.bean.ItemArticleBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ArticleDraftsPresenter extends ABaseListPresenter<ArticleDraftsActivity, ItemArticleBean> {

    /**
     * Index where the title-overlay loop starts. It is reset to 0 by loadArticleDraftsList and
     * refresh, and set to the last index after each page: with 10 items it becomes 9, so if the
     * next page brings the list to 20, the loop covers indexes 9 to 19.
     */
    private int position;

    @Override
    public void onPageLoadSuc() {

        // A local file that is missing or fails to parse leaves the item's server title unchanged;
        // parse errors are only printed.
        for (int i = position; i < list.size(); i++) {
            String content = DraftsUtils.readArticle(list.get(i).getArticleId());
            if (!TextUtils.isEmpty(content)) {
                try {
                    ArticlePublishBean bean = JsonUtils.fromJson(content, ArticlePublishBean.class);
                    list.get(i).setTitle(bean.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        position = list.size() - 1;
        // Device-only drafts are added only when the first page is loaded, so they are not added
        // again on load-more.
        if (pageNum == 1 || pageTime == 0) {
            // This local variable hides the list field, which is why the insert below uses
            // this.list.
            List<String> list = DraftsUtils.getEmptyArticleIdList();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    String articleId = list.get(i);
                    String content = DraftsUtils.readArticle(articleId);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            ArticlePublishBean bean = JsonUtils.fromJson(content, ArticlePublishBean.class);
                            ItemArticleBean bean1 = new ItemArticleBean();
                            bean1.setArticleId(articleId);
                            bean1.setReleaseTime(-1);
                            bean1.setTitle(bean.getTitle());
                            // Each insert goes to index 0, so the ids end up in reverse order: ids
                            // [a, b] put b first and a second, ahead of all server items.
                            this.list.add(0, bean1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        getView().showArticleDraftsList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<ItemArticleBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getArticleDrafts(0, size, pageNum, pageTime);

    }

    /**
     * Gives each item's createTime as its page-time value.
     */
    @Override
    protected long setPageTime(ItemArticleBean itemBase) {
        return itemBase.getCreateTime();
    }

    /**
     * position is the adapter position captured at long-press time; it indexes the same list the
     * adapter shows.
     */
    public void removeDrafts(final int position) {
        final String articleId = list.get(position).getArticleId();
        // Ids with this prefix belong to drafts saved only on the device, so they are deleted from
        // local storage without any network call.
        if (articleId.startsWith("tran_local_article_id_")) {
            // The list removal, the file removal and the row animation run later in accept, which
            // observeOn puts on the main thread.
            Observable.just(articleId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The item is removed from the list before notifyItemRemoved, so the
                            // adapter already sees the smaller count when it animates the row
                            // away.
                            ArticleDraftsPresenter.this.list.remove(position);
                            DraftsUtils.removeArticle(articleId);
                            getView().draftsAdapter.notifyItemRemoved(position);
                            if (ArticleDraftsPresenter.this.list.size() == 0) {  //如果是空的，显示暂无数据提示
                                ArticleDraftsPresenter.this.getView().showNoDataView(getEmptyPageStr(), getEmptyPageIconRes());
                            }
                        }
                    });

        } else {
            // For a server draft, the list and adapter change only in onSuccess, after the API
            // confirms the delete.
            RetrofitUtils.getInstance().getMeServceRetrofit().removeDrafts(articleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object resultBean) {
                            list.remove(position);
                            getView().draftsAdapter.notifyItemRemoved(position);
                            if (list.size() == 0) {  //如果是空的，显示暂无数据提示
                                getView().showNoDataView(getEmptyPageStr(), getEmptyPageIconRes());
                            }
                        }
                    });
        }
    }


    /**
     * Resets paging to the first page and clears isAll and the overlay start index, so the load
     * that follows rebuilds the whole list.
     */
    public void loadArticleDraftsList() {
        isAll = false;
        pageNum = 1;
        pageTime = 0;
        this.position = 0;
        loadData(true);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reset after super.refresh so the title overlay starts again from the first item of the
        // refreshed list.
        position = 0;
    }

    @Override
    public String getEmptyPageStr() {
        return "暂无文章草稿，点击刷新列表";
    }


}
