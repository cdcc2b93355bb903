/*
 * Shows the user's messages in a paged pull-to-refresh list managed by ListController, which calls
 * back onLoadData with a Pager holding the page number and size. Each response goes back through
 * onRefreshUI, with null when the request fails. A successful load also clears a per-user
 * new-message flag in shared preferences. Tapping a message opens a screen chosen by its type.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCommonList;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.MessageBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.adapter.MessageAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity implements ListController.Callback {

    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MessageAdapter messageAdapter;
    ListController<MessageBean> listController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("消息");

        // The adapter starts with an empty list and shows empty_message when no items arrive.
        messageAdapter = new MessageAdapter(this, new ArrayList<MessageBean>());
        messageAdapter.setEmptyNotice(getString(R.string.empty_message));
        listController = new ListController<>(this, swipyRefresh, recyclerView,
                messageAdapter);
        listController.setCallback(this);
        listController.initData();
        // The progress dialog shown here is dismissed in onLoadData, by onNext or onError.
        DialogProgress.show(this);

        messageAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                MessageBean bean = messageAdapter.getItem(position);
                if (bean != null) {
                    // Message types not handled below are ignored, and the tap does nothing.
                    switch (bean.type) {
                        case MessageBean.MSG_TYPE_SYSTEM:
                            MessageDetailActivity.launch(MessageActivity.this, bean.title, bean.createTime, bean.content);
                            break;

                        case MessageBean.MSG_TYPE_WEB:
                            WebActivity.launch(MessageActivity.this, bean.url);
                            break;

                        case MessageBean.MSG_TYPE_NEW_SOURCE:
                            // A videoId of 0 opens nothing; otherwise the source detail screen
                            // receives the bean as JSON under "data".
                            if (bean.videoId != 0) {
                                VideoBean videoBean = new VideoBean();
                                videoBean.videoId = bean.videoId;
                                videoBean.transUserId = bean.transUserId;
                                videoBean.transLang = bean.transLang;
                                Intent intent = new Intent(MessageActivity.this, VideoSourceDetailActivity.class);
                                intent.putExtra("data", JsonUtils.toJson(videoBean));
                                startActivity(intent);
                            }
                            break;

                        case MessageBean.MSG_TYPE_RECOMMEND:
                        // Like the new-source case, but it opens the video detail screen and also
                        // passes dubbingId as audioId.
                        if (bean.videoId != 0) {
                                VideoBean videoBean = new VideoBean();
                                videoBean.videoId = bean.videoId;
                                videoBean.transUserId = bean.transUserId;
                                videoBean.transLang = bean.transLang;
                                videoBean.audioId = bean.dubbingId;
                                Intent intent = new Intent(MessageActivity.this, VideoDetailActivity.class);
                                intent.putExtra("data", JsonUtils.toJson(videoBean));
                                startActivity(intent);
                        }
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    @Override
    public int getContentViewId() {
        return R.layout.v3_common_list_activity;
    }


    @Override
    public void onLoadData(Pager mPage) {

        ApiService.getInstance().getMessageList(new RequestCommonList(mPage.pageNumber,
                mPage.pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<MessageBean>>>() {
                    @Override
                    public void onCompleted() {
                        // Only the spinner is stopped here, because onNext has already dismissed
                        // the progress dialog.
                        swipyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onCompleted, never both, so the dialog
                        // and the spinner must be stopped here as well.
                        DialogProgress.dismiss();
                        swipyRefresh.setRefreshing(false);
                        listController.onRefreshUI(null);
                        Toast.makeText(MessageActivity.this, R.string.net_error, Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<MessageBean>> responseBaseResponse) {
                        DialogProgress.dismiss();
                        if (responseBaseResponse.result == BaseResponse.RESULT_SUCCEED) {//请求成功
                            listController.onRefreshUI(responseBaseResponse.data);
                            // The key joins the prefix with the logged-in user's id, for example
                            // "gotNewMessage42" for user 42, so getLoginUser must return a user
                            // whenever a load succeeds. A failed result only shows the server
                            // message, and the list is left unchanged.
                            SPUtils.remove(MessageActivity.this, "gotNewMessage"+getLoginUser().userId);
                        } else {
                            Toast.makeText(MessageActivity.this, responseBaseResponse.msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }
}
