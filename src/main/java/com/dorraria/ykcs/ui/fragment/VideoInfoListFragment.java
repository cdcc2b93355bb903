/*
 * Shows a paged list of videos whose source is chosen by a view type passed in the fragment's
 * arguments: keyword or label search, the user's collection, the user's published or pending
 * captions and dubbings, or another user's translations or voice work. A ListController is built
 * over the refresh layout, recycler view and adapter, and it asks for each page through onLoadData
 * with a Pager. onLoadData then sets up the adapter for the view type, picks the matching
 * ApiService call and hands the page, or null on failure, back through onRefreshUI on the main
 * thread. Tapping an item opens a detail, translate or record screen after a short delay.
 * Long-pressing a pending caption or dubbing offers deletion, and a successful delete or an OK
 * result from a launched screen calls initData again.
 */
package com.dorraria.ykcs.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCommonList;
import com.dorraria.ykcs.http.request.RequestOtherUserInfo;
import com.dorraria.ykcs.http.request.RequestVideoSearch;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.OtherUserInfoBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.activity.VideoDetailActivity;
import com.dorraria.ykcs.ui.activity.VideoRecordActivity;
import com.dorraria.ykcs.ui.activity.VideoSourceDetailActivity;
import com.dorraria.ykcs.ui.activity.VideoTranslateActivity;
import com.dorraria.ykcs.ui.adapter.VideoInfoAdapter;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements ListController.Callback so the controller can request each page, first load and later
 * pages alike, through onLoadData.
 */
public class VideoInfoListFragment extends BaseFragment implements ListController.Callback {

    public static String Tag = "VideoListFragment";


    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Both are created in onViewCreated, so onResume and every callback below rely on the view
     * having been created first.
     */
    ListController<VideoBean> listController;
    VideoInfoAdapter mAdapter;

    /**
     * Read from the "viewType" argument. Without arguments it stays 0, which matches no case, so
     * onLoadData only dismisses the progress dialog and goToDetail opens nothing.
     */
    private int viewType;
    /**
     * Used only by VIEW_TYPE_SEARCH_BY_LABEL requests, while mUserId is used only by the two
     * other-user view types.
     */
    public int labelType;
    public String mUserId;
    /**
     * Set when an item is tapped and cleared when the delayed navigation runs, so further taps
     * inside that 250 ms window are ignored.
     */
    private boolean clickFlag;
    /**
     * Holds only the most recent list request, replaced on each page load; delete requests are not
     * kept here.
     */
    private Subscription listSubscription;

    /**
     * Values 1 to 10 are passed as the "viewType" argument; each one selects the request, the
     * adapter setup and the screen opened on tap.
     */
    public static final int VIEW_TYPE_SEARCH = 1;                 //搜索
    public static final int VIEW_TYPE_MY_COLLECTION = 2;          //我的收藏
    public static final int VIEW_TYPE_MY_LIB = 3;                 //我的资源库
    public static final int VIEW_TYPE_MY_RECORD_PUBLISHED = 4;    //我的已发布配音
    public static final int VIEW_TYPE_MY_RECORD_WAIT_FOR_PUB = 5; //我的待发布配音
    public static final int VIEW_TYPE_MY_CAPTION_PUBLISHED = 6;   //我的已发布字幕
    public static final int VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB = 7;//我的待发布字幕
    public static final int VIEW_TYPE_OTHER_TRANSLATE = 8;       //TA的翻译
    public static final int VIEW_TYPE_OTHER_VOICE = 9;       //TA的配音
    public static final int VIEW_TYPE_SEARCH_BY_LABEL = 10;                 //搜索


    @Override
    public int getContentViewId() {
        return R.layout.common_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments all three fields keep their defaults: 0, null and 0.
        if(getArguments()!=null){
            viewType = getArguments().getInt("viewType");
            mUserId = getArguments().getString("userId");
            labelType = getArguments().getInt("labelType");
        }

        // The adapter starts empty; rows arrive only through listController.onRefreshUI.
        mAdapter = new VideoInfoAdapter(getContext(), new ArrayList<VideoBean>());
        listController = new ListController<>(getContext(), swipyRefresh, recyclerView, mAdapter);
        listController.setCallback(this);

        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {

            @Override
            public void onItemClick(View view, int position) {
                goToDetail(position);
            }

            @Override
            public boolean onItemLongClick(View view, final int position) {

                // The long press is consumed only for the two pending types. Returning false for
                // the others lets the press fall through as unhandled.
                boolean longClick = false;
                if(viewType == VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB || viewType == VIEW_TYPE_MY_RECORD_WAIT_FOR_PUB) {

                    String msg = viewType == VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB?"确定删除该字幕？":"确定删除该配音？";
                    DialogAlert.Alert(getContext(), msg, new DialogAlert.CallBack() {
                        @Override
                        public void OkClickListener() {
                            // Maps the view type to delete's type code, 0 for a caption and 1 for
                            // a dubbing. The item is looked up by the captured position when OK is
                            // tapped, not at press time.
                            delete(viewType == VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB?0:1, mAdapter.getItem(position));
                        }

                        @Override
                        public void CancelClickListener() {
                        }
                    });
                    longClick = true;
                }
                return longClick;
            }
        });

        // The collection is skipped here because onResume loads it, so the first display does not
        // request it twice.
        if (viewType != VIEW_TYPE_MY_COLLECTION) {
            DialogProgress.show(getContext());
            listController.initData();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the collection is requested again each time the user returns
        // from another screen.
        if (viewType == VIEW_TYPE_MY_COLLECTION) {
            DialogProgress.show(getContext());
            listController.initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is torn down stops a late response from toasting or
        // refreshing a list that no longer has views.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
            listSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLoadData(Pager pager) {
        // Stays null for a view type no case handles, which the check after the switch relies on.
        Observable<BaseResponse<ArrayList<VideoBean>>> observable = null;
        switch (viewType) {

            // Label search sends an empty keyword plus labelType; plain search below sends the
            // keywords argument with label 0.
            case VIEW_TYPE_SEARCH_BY_LABEL:
                mAdapter.setLayoutType(R.layout.adapter_video_info_list_4);
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);
                mAdapter.setEmptyNotice(getString(R.string.empty_search));
                observable = ApiService.getInstance().searchVideo(new RequestVideoSearch("",labelType, pager.pageNumber, pager.pageSize));
                break;
            case VIEW_TYPE_SEARCH:
                mAdapter.setLayoutType(R.layout.adapter_video_info_list_4);
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);
                mAdapter.setEmptyNotice(getString(R.string.empty_search));
                // Assumes arguments exist for this view type, and reads the keywords again for
                // every page.
                String keywords = getArguments().getString("keywords");
                observable = ApiService.getInstance().searchVideo(new RequestVideoSearch(keywords,0, pager.pageNumber, pager.pageSize));
                break;
            case VIEW_TYPE_MY_COLLECTION:
                mAdapter.setLayoutType(R.layout.adapter_video_info_list_4);
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_MIX);
                mAdapter.setEmptyNotice(getString(R.string.empty_collection));
                observable = ApiService.getInstance().getMyCollectionList(new RequestCommonList(pager.pageNumber, pager.pageSize));
                break;
            // Published lists use layout 3 and set no empty notice. The pending types further down
            // set only the language type, so the adapter keeps its own layout setting.
            case VIEW_TYPE_MY_RECORD_PUBLISHED:
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);
                mAdapter.setLayoutType(R.layout.adapter_video_info_list_3);

                RequestCommonList request = new RequestCommonList(pager.pageNumber, pager.pageSize);
                observable = ApiService.getInstance().getMyPublishedRecordList(request);
                break;
            case VIEW_TYPE_MY_CAPTION_PUBLISHED:
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);
                mAdapter.setLayoutType(R.layout.adapter_video_info_list_3);

                RequestCommonList requestCaption = new RequestCommonList(pager.pageNumber, pager.pageSize);
                observable = ApiService.getInstance().getMyPublishedCaptionList(requestCaption);
                break;
            case VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB:
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);
                observable = ApiService.getInstance().getMyWaitForPubCaptionList(new RequestCommonList(pager.pageNumber, pager.pageSize));
                break;
            case VIEW_TYPE_MY_RECORD_WAIT_FOR_PUB:
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);
                observable = ApiService.getInstance().getMyWaitForPubRecordList(new RequestCommonList(pager.pageNumber, pager.pageSize));
                break;
            case VIEW_TYPE_OTHER_VOICE:
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_MIX);
                // The other-user endpoint returns an OtherUserInfoBean; the map copies its
                // voiceList, result and msg into a list response so the one subscriber below
                // serves every view type.
                observable = ApiService.getInstance().
                        getOtherUserVoice(new RequestOtherUserInfo(mUserId, pager.pageNumber, pager.pageSize)).map(new Func1<BaseResponse<OtherUserInfoBean>, BaseResponse<ArrayList<VideoBean>>>() {
                    @Override
                    public BaseResponse<ArrayList<VideoBean>> call(BaseResponse<OtherUserInfoBean> otherUserInfoBeanBaseResponse) {
                        BaseResponse<ArrayList<VideoBean>> response = new BaseResponse<>();
                        response.data = otherUserInfoBeanBaseResponse.data.voiceList;
                        response.result = otherUserInfoBeanBaseResponse.result;
                        response.msg = otherUserInfoBeanBaseResponse.msg;
                        return response;
                    }
                });
                break;

            case VIEW_TYPE_OTHER_TRANSLATE:
                mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_TRANS);

                // Same reshaping as the voice case, but it takes transList instead of voiceList.
                observable = ApiService.getInstance().
                        getOtherUserTranslate(new RequestOtherUserInfo(mUserId, pager.pageNumber, pager.pageSize)).map(new Func1<BaseResponse<OtherUserInfoBean>, BaseResponse<ArrayList<VideoBean>>>() {
                    @Override
                    public BaseResponse<ArrayList<VideoBean>> call(BaseResponse<OtherUserInfoBean> otherUserInfoBeanBaseResponse) {
                        BaseResponse<ArrayList<VideoBean>> response = new BaseResponse<>();
                        response.data = otherUserInfoBeanBaseResponse.data.transList;
                        response.result = otherUserInfoBeanBaseResponse.result;
                        response.msg = otherUserInfoBeanBaseResponse.msg;
                        return response;
                    }
                });
                break;
        }

        // Nothing was requested, so the only step left is closing the progress dialog the caller
        // opened.
        if (observable == null) {
            DialogProgress.dismiss();
        } else {
            // The request runs on the IO scheduler and its callbacks on the main thread, since
            // they touch dialogs, toasts and the list.
            listSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<ArrayList<VideoBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                            DialogProgress.dismiss();
                            // Passing null, as for a failed result, lets the controller end its
                            // refresh state without adding rows.
                            listController.onRefreshUI(null);
                        }

                        @Override
                        public void onNext(BaseResponse<ArrayList<VideoBean>> response) {

                            DialogProgress.dismiss();
                            // Only RESULT_SUCCEED hands data to the list; any other result passes
                            // null and shows the server's message as a long toast.
                            if (response.result == BaseResponse.RESULT_SUCCEED) {
                                listController.onRefreshUI(response.data);
                            } else {
                                listController.onRefreshUI(null);
                                Toast.makeText(getContext(), response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    // type 0:字幕    1:配音
    private void delete(int type,VideoBean item){

        // Parameters start from the default post values. A caption is identified by videoId plus
        // transLang, and a dubbing by its audioId sent as dubbingId.
        DialogProgress.show(getContext());

        HashMap<String, Object> params = ApiService.getDefaultPostValues();

        Observable<BaseResponse> observable;
        if(type == 0){
            params.put("videoId",item.videoId);
            params.put("transLang",item.transLang);
            observable = ApiService.getInstance().deleteCaption(params);
        }else{
            params.put("dubbingId",item.audioId);
            observable = ApiService.getInstance().deleteRecord(params);
        }

        // This subscription is not stored, so onDestroyView does not cancel it.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // On success the progress dialog stays open because initData leads to
                        // onLoadData, whose response closes it. Only the failure paths close it
                        // here.
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            listController.initData();
                        } else {
                            DialogProgress.dismiss();
                            Toast.makeText(getContext(), response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    private void goToDetail(int position) {

        // Debounce: a second tap arriving before the delayed runnable clears the flag returns at
        // once.
        if (clickFlag) {
            return;
        }
        clickFlag = true;

        final VideoBean videoBean = mAdapter.getItem(position);
        if (videoBean != null) {
            // The Handler is created on the thread running the click listener, the main thread, so
            // the navigation also runs there 250 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickFlag = false;
                    // The screen may have been left during the delay.
                    if (!isAdded()) {
                        return;
                    }
                    // Search, label search, other-user lists and published dubbings open
                    // VideoDetailActivity. The collection chooses by isMaterial, published
                    // captions first stamp the current user as translator, and the two pending
                    // types open editors for a result.
                    switch (viewType) {
                        case VIEW_TYPE_SEARCH_BY_LABEL:
                        case VIEW_TYPE_OTHER_VOICE:
                        case VIEW_TYPE_OTHER_TRANSLATE:
                        case VIEW_TYPE_SEARCH: {
                            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(videoBean));
                            getContext().startActivity(intent);
                            break;
                        }
                        case VIEW_TYPE_MY_COLLECTION: {
                            // For example, isMaterial 1 opens VideoSourceDetailActivity, and 0 or
                            // any other value opens VideoDetailActivity.
                            Intent intent = new Intent(getContext(), videoBean.isMaterial == 1 ? VideoSourceDetailActivity.class : VideoDetailActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(videoBean));
                            getContext().startActivity(intent);
                            break;
                        }
                        case VIEW_TYPE_MY_RECORD_PUBLISHED: {
                            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(videoBean));
                            getContext().startActivity(intent);
                            break;
                        }
                        case VIEW_TYPE_MY_CAPTION_PUBLISHED: {
                            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                            // The current user's id is written into transUserId before
                            // serializing, so the detail screen receives it as the caption's
                            // translator.
                            videoBean.transUserId = getUser().userId;
                            intent.putExtra("data", JsonUtils.toJson(videoBean));
                            getContext().startActivity(intent);
                            break;
                        }
                        case VIEW_TYPE_MY_CAPTION_WAIT_FOR_PUB: {
                            Intent intent = new Intent(getContext(), VideoTranslateActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(videoBean));
                            intent.putExtra("language", videoBean.transLang);
                            intent.putExtra("needLoadCaption", true);
                            // Request codes 4097 and 4098 identify the two editors, but
                            // onActivityResult below does not look at them.
                            startActivityForResult(intent, 4097);
                            break;
                        }
                        case VIEW_TYPE_MY_RECORD_WAIT_FOR_PUB: {
                            Intent intent = new Intent(getContext(), VideoRecordActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(videoBean));
                            intent.putExtra("isFirstRecord",false);
                            startActivityForResult(intent, 4098);
                            break;
                        }
                    }
                }
            }, 250);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whichever request code came back; cancelled results
        // leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            listController.initData();
        }
    }
}
