/*
 * Holds the state of one article detail screen and makes its backend calls. The constructor reads
 * the article id, list position and comment-scroll flag from the arguments Bundle.
 * loadArticleDetail then fetches the article into articleBean. voteUp, collection, publishComment
 * and getShareInfo read that shared bean, so a non-null article must be loaded before they are
 * called. Each request is subscribed on the IO scheduler and delivers results on the Android main
 * thread, where handlers update articleBean in place and push it to the fragment through
 * getView().
 */
package com.dorraria.ykcs.business.association.information;

import android.os.Bundle;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.business.association.bean.ArticleBean;
import com.dorraria.ykcs.business.association.bean.VoteResponseBean;
import com.dorraria.ykcs.common.bean.ShareInfoBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleDetailPresenter extends RootPresenter<ArticleDetailFragment> {
    /**
     * Null until loadArticleDetail succeeds; after that, later calls edit this same object rather
     * than reloading it.
     */
    public ArticleBean articleBean;
    public String articleId;
    public int position;
    public boolean scrollComment;
    /**
     * In-flight flag used only by voteUp, so a second tap is ignored while a vote request is
     * pending.
     */
    private boolean isLoading;

    /**
     * With a null bundle, or with keys that are missing, the fields keep the defaults Bundle would
     * return anyway: a null id, position 0 and false.
     */
    public ArticleDetailPresenter(Bundle bundle) {
        if (bundle != null) {
            articleId = bundle.getString("articleId");
            position = bundle.getInt("position");
            scrollComment = bundle.getBoolean("scrollComment");
        }

    }

    /**
     * 获取文章详情
     */
    public void loadArticleDetail() {
        // Unlike the other requests in this class, this one does not compose loadViewSchTrans().
        RetrofitUtils.getInstance().getMeServceRetrofit().getArticleDetail(articleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ArticleBean>() {
                    @Override
                    public void onSuccess(ArticleBean bean) {
                        articleBean = bean;
                        // A null body is still handed to showArticleDetail; the list position is
                        // copied into the bean only when one exists.
                        if (bean != null) {
                            articleBean.setPosition(position);
                        }
                        getView().showArticleDetail(bean);

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // articleBean is left unchanged on error, so it stays null if no earlier
                        // load succeeded.
                        getView().showNetWorkErrorView();
                    }
                });
    }

    /**
     * 点赞或取消点赞
     */
    public void voteUp() {
        // Guards against double submission: if two taps arrive before the response comes back, the
        // second returns here without sending a request.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The current isUpvote flag picks the request; a liked article sends voteDownArticle and
        // an unliked one sends voteUpArticle.
        if (articleBean.getIsUpvote()) {
            RetrofitUtils.getInstance().getMeServceRetrofit().voteDownArticle("article", articleId)
                    .compose(loadViewSchTrans())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<VoteResponseBean>() {
                        @Override
                        public void onSuccess(VoteResponseBean bean) {
                            articleBean.setIsUpvote(false);
                            // The count is adjusted locally, not taken from the response; for
                            // example, an upvoted article showing 10 becomes not upvoted with 9.
                            articleBean.setUpvoteCount(articleBean.getUpvoteCount() - 1);
                            getView().setArticleInfo(articleBean);
                            isLoading = false;
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            // isLoading is cleared both in onSuccess and in onEnd, so a response
                            // that does not go through onSuccess can still reset the flag.
                            isLoading = false;
                        }
                    });
        } else {
            RetrofitUtils.getInstance().getMeServceRetrofit().voteUpArticle("article", articleId)
                    .compose(loadViewSchTrans())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<VoteResponseBean>() {
                        @Override
                        public void onSuccess(VoteResponseBean bean) {
                            articleBean.setIsUpvote(true);
                            // This mirrors the vote-down branch: 10 becomes 11 and the flag turns
                            // true before the fragment is refreshed.
                            articleBean.setUpvoteCount(articleBean.getUpvoteCount() + 1);
                            getView().setArticleInfo(articleBean);
                            isLoading = false;
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            isLoading = false;
                        }
                    });
        }
    }

    /**
     * 收藏或取消收藏
     */
    public void collection() {
        // The direction comes from the current isIsCollect flag, and the flag flips only after the
        // server confirms the change.
        if (articleBean.isIsCollect()) {
            RetrofitUtils.getInstance().getMeServceRetrofit().cancelCollectionArticle(articleId)
                    .compose(loadViewSchTrans())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object bean) {
                            articleBean.setIsCollect(false);
                            getView().setArticleInfo(articleBean);
                        }

                    });
        } else {
            RetrofitUtils.getInstance().getMeServceRetrofit().collectionArticle(articleId)
                    .compose(loadViewSchTrans())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object bean) {
                            articleBean.setIsCollect(true);
                            getView().setArticleInfo(articleBean);
                        }

                    });
        }

    }

    /**
     * 发布评论
     *
     * @param content   评论内容
     * @param commentId 评论 id
     */
    public void publishComment(String content, String commentId) {
        // The article id comes from the constructor's bundle, while the content and commentId
        // arguments are passed through unchanged.
        RetrofitUtils.getInstance().getMeServceRetrofit().publishComment(articleId, commentId, content)
                .compose(loadViewSchTrans())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        // The comment count is bumped locally by one and the fragment is refreshed
                        // before publishCommentSuc runs.
                        articleBean.setCommentCount(articleBean.getCommentCount() + 1);
                        getView().setArticleInfo(articleBean);
                        getView().publishCommentSuc();
                    }

                    @Override
                    public void onFailed(BaseResponse errorBaseResponse) {
                        // One specific server error code routes its message to the blocked dialog;
                        // every other failure message is shown as a toast.
                        if ("210030".equals(errorBaseResponse.errorCode)) {
                            getView().showBlockedDialog(errorBaseResponse.errorMsg);
                        } else {
                            ToastUtil.showMessage(errorBaseResponse.errorMsg);
                        }

                    }
                });
    }


    /**
     * 获取分享信息
     */
    public void getShareInfo() {
        // Uses the shareId of the loaded article, so this reads articleBean before any request is
        // made.
        RetrofitUtils.getInstance().getMeServceRetrofit().getShareInfo(articleBean.getShareId())
                .compose(loadViewSchTrans())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        getView().getShareInfoSuc(shareInfoBean);
                    }
                });
    }

    /**
     * 分享成功上报后台
     *
     * @param shareId shareId
     * @param channel 分享渠道
     * @param type    分享类型
     */
    public void pushShareInfoSuc(long shareId, String channel, int type) {
        // The outcome is not used: the success, failure and error handlers are all empty, so the
        // screen gets no feedback from this report.
        RetrofitUtils.getInstance().getMeServceRetrofit().newsShareSucceed(shareId, channel, type)
                .compose(loadViewSchTrans())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                    }


                    @Override
                    public void onError(String errorMsg) {
                    }
                });
    }


}
