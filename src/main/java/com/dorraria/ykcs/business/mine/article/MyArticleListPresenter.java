/*
 * Loads pages of the user's articles for one type and handles deleting a single article.
 * createObservable sends the type together with the paging fields inherited from
 * FBaseListPresenter. setPageTime supplies an item's createTime as the paging time. removeArticle
 * updates the shared list and the fragment's adapter only after the server confirms the deletion.
 */
package com.dorraria.ykcs.business.mine.article;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.association.bean.ItemArticleBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyArticleListPresenter extends FBaseListPresenter<MyArticleListFragment, ItemArticleBean> {

    private int type;


    public MyArticleListPresenter(int type){
        this.type = type;
    }

    @Override
    public void onPageLoadSuc() {
        getView().showArticleList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<ItemArticleBean>>> createObservable() {
        // The fields size, pageNum and pageTime are inherited paging state that the base presenter
        // advances.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getArticleDrafts(type, size, pageNum, pageTime);

    }

    @Override
    public long setPageTime(ItemArticleBean data) {
        return data.getCreateTime();
    }

    public void removeArticle(int position) {
        // The request runs on the io scheduler, but its result is delivered on the main thread,
        // where touching the list and adapter is allowed.
        RetrofitUtils.getInstance().getMeServceRetrofit().removeDrafts(list.get(position).getArticleId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        list.remove(position);
                        // Adapter positions count header rows, so the data index is shifted by the
                        // header count; for example, with one header, data index 2 is adapter row
                        // 3.
                        getView().articleAdapter.notifyItemRemoved(position + getView().articleAdapter.getHeaderLayoutCount());
                        if(list.size()==0){
                            // Removing the last item switches to the empty page, using the
                            // type-specific text.
                            getView().showNoDataView(getEmptyPageStr(),getEmptyPageIconRes());
                        }
                    }
                });
    }

    @Override
    public String getEmptyPageStr() {
        // Types 1 to 3 match the activity's tabs; any other value falls back to the base text.
        switch (type) {
            case 1:
                return "暂无已提交的文章，点击刷新列表";
            case 2:
                return "暂无已发布的文章，点击刷新列表";
            case 3:
                return "暂无被驳回的文章，点击刷新列表";
            default:
                return super.getEmptyPageStr();
        }
    }
}
