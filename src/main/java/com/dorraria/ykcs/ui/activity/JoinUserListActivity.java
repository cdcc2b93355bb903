/*
 * Lists the users who took part in a video, either as translators or as voice contributors, and
 * returns the tapped one to the caller through setResult. init reads the list type and ids from
 * the intent, builds the adapter and hands it, with the refresh layout and RecyclerView, to a
 * ListController. The controller calls back onLoadData, which picks the translate or voice API by
 * type, runs the request on the io scheduler and delivers the result on the main thread to
 * onRefreshUI. A progress dialog is shown before the first load and dismissed by each response or
 * error.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestVideoPraise;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.JoinUserBean;
import com.dorraria.ykcs.ui.adapter.JoinUserAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinUserListActivity extends BaseActivity implements ListController.Callback {

    /**
     * These are the values of the type extra; any type other than TYPE_OTHER_TRANSLATE is handled
     * as voice, both in loading and in item clicks.
     */
    public static int TYPE_OTHER_TRANSLATE = 1;
    public static int TYPE_OTHER_VOICE = 2;

    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    JoinUserAdapter joinUserAdapter;
    ListController<JoinUserBean> listController;

    private int type;
    private int videoId;
    private int voiceId;
    private String transUserId;
    private String language;

    private String title;

    @Override
    public int getContentViewId() {
        return R.layout.v3_common_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        setTitle(title);

        // A missing type extra defaults to 1, the translate list. A type that matches neither
        // value reads no ids, so videoId stays 0.
        type = getIntent().getIntExtra("type", 1);
        if (type == TYPE_OTHER_TRANSLATE) {
            videoId = getIntent().getIntExtra("videoId", 0);
            transUserId = getIntent().getStringExtra("transUserId");
            language = getIntent().getStringExtra("language");
        }

        if (type == TYPE_OTHER_VOICE) {
            videoId = getIntent().getIntExtra("videoId", 0);
            voiceId = getIntent().getIntExtra("voiceId", 0);
        }

        // Only pulling down from the top triggers a refresh.
        swipyRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        joinUserAdapter = new JoinUserAdapter(this, new ArrayList<JoinUserBean>());
        joinUserAdapter.setVideoId(videoId);
        joinUserAdapter.setListType(type);
        listController = new ListController<JoinUserBean>(this, swipyRefresh, recyclerView, joinUserAdapter);
        listController.setCallback(JoinUserListActivity.this);
        joinUserAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The result always carries videoId and the item as JSON under data. Translate
                // lists add the translator id and language, and voice lists add voiceId; for
                // example, a tapped translator item gives the extras videoId, transUserId,
                // language and data.
                Intent result = new Intent();
                if (type == TYPE_OTHER_TRANSLATE) {
                    result.putExtra("videoId", videoId);
                    result.putExtra("transUserId", joinUserAdapter.getItem(position).transUserId);
                    result.putExtra("language", joinUserAdapter.getItem(position).transLang);
                    result.putExtra("data", JsonUtils.toJson(joinUserAdapter.getItem(position)));
                } else {
                    result.putExtra("videoId", videoId);
                    result.putExtra("voiceId", joinUserAdapter.getItem(position).voiceId);
                    result.putExtra("data", JsonUtils.toJson(joinUserAdapter.getItem(position)));
                }
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // The dialog is dismissed in onNext or onError of the request this starts.
        DialogProgress.show(this);
        listController.initData();
    }

    @Override
    public void onLoadData(Pager pager) {
        // Translate requests send voiceId 0 with the stored translator id and language, and voice
        // requests send the voice id with empty strings. For example, type 2 with videoId 5 and
        // voiceId 9 builds the request from 5, 9, "" and "".
        Observable<BaseResponse<ArrayList<JoinUserBean>>> observable = null;
        if (type == TYPE_OTHER_TRANSLATE) {
            observable = ApiService.getInstance().getTranslateList(new RequestVideoPraise(
                    videoId, 0 , transUserId, language));
        } else {
            observable = ApiService.getInstance().getVoiceList(new RequestVideoPraise(
                    videoId, voiceId , "", ""));
        }
        // The request runs on the io scheduler and the subscriber runs on the main thread, so the
        // subscriber may touch views and the controller.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<JoinUserBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request stops the refresh spinner, shows net_error and passes
                        // null to onRefreshUI, the same as an unsuccessful result.
                        DialogProgress.dismiss();
                        swipyRefresh.setRefreshing(false);
                        Toast.makeText(JoinUserListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        listController.onRefreshUI(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<JoinUserBean>> baseResponse) {
                        DialogProgress.dismiss();
                        // A result other than 1 shows the message and, like onError, stops the
                        // refresh spinner and passes null to onRefreshUI.
                        if (baseResponse.result == BaseResponse.RESULT_SUCCEED) {
                            // Unlike the failure paths, this path does not call
                            // setRefreshing(false) itself.
                            listController.onRefreshUI(baseResponse.data);
                        } else {
                            swipyRefresh.setRefreshing(false);
                            Toast.makeText(JoinUserListActivity.this, baseResponse.msg, Toast.LENGTH_LONG).show();
                            listController.onRefreshUI(null);
                        }
                    }
                });
    }

}
