/*
 * Shows one video feed, newest or hottest as chosen by the "type" argument, in a paged
 * RecyclerView run by ListController, with a banner-and-labels header above it. ListController
 * asks for each page through onLoadData, and a page-1 load also fetches the header data, which
 * arrives on its own and is bound through the adapter's header callback. Both requests run on the
 * io scheduler and deliver on the main thread, and their subscriptions are kept so onDestroy can
 * cancel them. After content loads, a chain of up to three help tips opens, with progress saved in
 * SPUtils, and a login event reloads the list.
 */
package com.dorraria.ykcs.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCommonList;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.LabelBean;
import com.dorraria.ykcs.model.MainTopBean;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.activity.VideoInfoListActivity;
import com.dorraria.ykcs.ui.activity.WebActivity;
import com.dorraria.ykcs.ui.adapter.MainFragmentAdapter;
import com.dorraria.ykcs.ui.adapter.TopBannerAdapter;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.LogUtils;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.utils.RxBusUtils;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.DialogProgress;
import com.dorraria.ykcs.widgets.convenientbanner.ConvenientBanner;
import com.dorraria.ykcs.widgets.convenientbanner.holder.CBViewHolderCreator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as ListController's callback so the controller can request each page through onLoadData.
 */
public class MainFragment extends BaseFragment implements ListController.Callback {

    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Owns paging and refresh state for recyclerView and swipyRefresh; it is created in
     * onViewCreated, so it is null before then.
     */
    ListController<VideoBean> mListController;
    ConvenientBanner topBanner;
    /**
     * Header data from the latest successful banner response; null until one arrives, and read
     * both by the header binding and by the tip offsets.
     */
    MainTopBean topBean;
    MainFragmentAdapter mainFragmentAdapter;
    public static final String Tag = "MainFragment";
    /**
     * True for the newest-videos feed, false for the hottest; the default is replaced from the
     * arguments in onViewCreated.
     */
    boolean isTypeNew = true;
    /**
     * Per-instance guard so at most one tip chain starts during this fragment's life, however many
     * loads succeed.
     */
    private boolean hasShownTips;
    /**
     * Latest banner and list requests, kept so onDestroy can cancel them; each page-1 load
     * replaces bannerSubscription and each page load replaces listSubscription.
     */
    private Subscription bannerSubscription;
    private Subscription listSubscription;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main;
    }

    /**
     * 初始化View
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must carry a "type" string or this line throws; "new" picks the new feed and
        // any other value the hot feed.
        isTypeNew = getArguments().getString("type").equals("new");

        mainFragmentAdapter = new MainFragmentAdapter(getContext(), new ArrayList<VideoBean>());
        mainFragmentAdapter.setBindHeaderJustOnce(false);

        // The callback is set before initData so any page request the controller makes reaches
        // onLoadData.
        mListController = new ListController<>(getContext(), swipyRefresh, recyclerView, mainFragmentAdapter);
        mListController.setCallback(this);
        // The progress dialog opened here is dismissed only in the list request's callbacks (or in
        // onDestroy while that request is under way), not the banner's.
        DialogProgress.show(getContext());
        mListController.initData();
        // Registers for login events only after the controller exists, since the handler calls
        // mListController.initData().
        addSubscribe();
    }

    /**
     * 获取首页Banner信息
     */
    private void getBannerInfo() {
        LogUtils.d("getBannerInfo ");
        bannerSubscription = ApiService.getInstance().getMainBannerInfo(ApiService.getDefaultPostValues())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<MainTopBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed banner request only toasts: the header stays as it was, and the
                        // list and progress dialog are unaffected.
                        Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<MainTopBean> response) {
                        // On success the header is installed again with the new data; on a
                        // server-side failure the server's msg is shown for longer and topBean
                        // keeps its previous value.
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            topBean = response.data;
                            initTopBanner();
                        } else {
                            Toast.makeText(getContext(), response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 初始化Header ,Banner 图
     */
    private void initTopBanner() {
        LogUtils.d("initTopBanner ");
        // The adapter inflates the header layout and binds it through this callback, which reads
        // topBean each time it runs, so topBean must be set before the header is bound.
        mainFragmentAdapter.setHeaderView(R.layout.adapter_main_fragment_top_banner, new BaseRecyclerViewAdapter.BindHeadBottomCallback() {
            @Override
            public void bindHeaderBottom(RecyclerView.ViewHolder holder) {
                LogUtils.d("initTopBanner bindHeaderBottom");
                topBanner = (ConvenientBanner) holder.itemView.findViewById(R.id.topBanner);

                //init Banner
                if (topBean.banner == null || topBean.banner.size() == 0) {
                    topBanner.setVisibility(View.GONE);
                } else {
                    topBanner.setVisibility(View.VISIBLE);
                    topBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    topBanner.setPageTransformer(new AccordionTransformer());
                    topBanner.setPages(new CBViewHolderCreator() {
                        @Override
                        public TopBannerAdapter createHolder() {
                            return new TopBannerAdapter();
                        }
                    }, topBean.banner)
                            // 设置点分页
                            .setPageIndicator(new int[]{R.drawable.point_r9_color_grey_a, R.drawable.point_r9_color_main});

                    //轮播设置
                    if (topBean.banner.size() > 1) {
                        topBanner.setCanLoop(true);
                        if (!topBanner.isTurning()) {
                            topBanner.startTurning(5000);
                        }
                    } else {
                        topBanner.setCanLoop(false);
                        topBanner.stopTurning();
                    }
                }

                SimpleDraweeView sdv1 = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_1);
                SimpleDraweeView sdv2 = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_2);
                SimpleDraweeView sdv3 = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_3);
                SimpleDraweeView sdv4 = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_4);
                // Up to four label slots are filled in order and any extra labels are ignored; two
                // labels, for example, show sdv1 and sdv2 and leave sdv3 and sdv4 invisible but
                // still taking space. A null list hides the whole row, while an empty list leaves
                // the row and slots as they were.
                if (topBean.label == null) {
                    holder.itemView.findViewById(R.id.ll_label).setVisibility(View.GONE);
                } else {
                    if (topBean.label.size() >= 1) {
                        holder.itemView.findViewById(R.id.ll_label).setVisibility(View.VISIBLE);
                        sdv2.setVisibility(View.INVISIBLE);
                        sdv3.setVisibility(View.INVISIBLE);
                        sdv4.setVisibility(View.INVISIBLE);
                        sdv1.setVisibility(View.VISIBLE);
                        setLabelClick(sdv1, topBean.label.get(0));
                        sdv1.setImageURI(topBean.label.get(0).iconUrl);
                        if (topBean.label.size() >= 2) {
                            sdv2.setVisibility(View.VISIBLE);
                            setLabelClick(sdv2, topBean.label.get(1));
                            sdv2.setImageURI(topBean.label.get(1).iconUrl);
                            if (topBean.label.size() >= 3) {
                                sdv3.setVisibility(View.VISIBLE);
                                setLabelClick(sdv3, topBean.label.get(2));
                                sdv3.setImageURI(topBean.label.get(2).iconUrl);
                                if (topBean.label.size() >= 4) {
                                    sdv4.setVisibility(View.VISIBLE);
                                    setLabelClick(sdv4, topBean.label.get(3));
                                    sdv4.setImageURI(topBean.label.get(3).iconUrl);
                                }
                            }
                        }
                    }
                }
            }
        });

        // When the adapter already holds more than one item, it is redrawn so the new header
        // appears and the tip chain is tried; hasShownTips keeps this call and the list callback
        // from both starting it.
        if (mainFragmentAdapter.getItemCount() > 1) {
            mainFragmentAdapter.notifyDataSetChanged();
            showTipDialog();
        }
    }

    /**
     * 获取数据
     */
    @Override
    public void onLoadData(Pager pager) {
        // Only a page-1 load also refetches the header; later pages load list items alone.
        if (pager.pageNumber == 1) {
            LogUtils.d("onLoadData:" + pager.pageNumber);
            getBannerInfo();
        }

        //释放掉正在播放的视频
        JCVideoPlayer.releaseAllVideos();

        Observable<BaseResponse<ArrayList<VideoBean>>> observable = null;
        // Both endpoints take the same page number and size from pager; isTypeNew alone picks the
        // feed.
        if (isTypeNew) {
            observable = ApiService.getInstance().getNewVideoList(new RequestCommonList(pager.getPageNumber(), pager.getPageSize()));
        } else {
            observable = ApiService.getInstance().getHotVideoList(new RequestCommonList(pager.getPageNumber(), pager.getPageSize()));
        }
        listSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<VideoBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                        // The controller is told with null, the same as for a server-side failure
                        // below, and the refresh spinner and progress dialog are stopped so
                        // neither stays up after a network error.
                        mListController.onRefreshUI(null);
                        swipyRefresh.setRefreshing(false);
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<VideoBean>> response) {
                        // The dialog is dismissed before the result is checked, so it closes
                        // whether the server succeeded or not.
                        DialogProgress.dismiss();
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            mListController.onRefreshUI(response.data);

                            // Tips start only after a successful list load; a failed load leaves
                            // them for a later success.
                            showTipDialog();
                        } else {
                            mListController.onRefreshUI(null);
                            Toast.makeText(getContext(), response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Binds a label slot to its action: a video-list label opens VideoInfoListActivity filtered by
     * the label's labelType with its name as title, a web label opens its webUrl, and any other
     * type makes the tap do nothing.
     */
    private void setLabelClick(View view, final LabelBean labelBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (labelBean.type) {
                    case LabelBean.TYPE_VIDEO_LIST:
                        intent.putExtra("title", labelBean.name);
                        intent.putExtra("viewType", VideoInfoListFragment.VIEW_TYPE_SEARCH_BY_LABEL);
                        intent.putExtra("labelType", labelBean.labelType);
                        intent.setClass(getContext(), VideoInfoListActivity.class);
                        startActivity(intent);
                        break;
                    case LabelBean.TYPE_WEB:
                        WebActivity.launch(getContext(), labelBean.webUrl);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showTipDialog() {
        if (!hasShownTips) {
            hasShownTips = true;

            // The stored index records how far the user got through the three tips: 0 starts at
            // the first, 1 at the second, 2 at the third, and 3 or more shows nothing. With 1
            // stored, for example, the voice tip opens; dismissing it stores 2 and opens the
            // source tip, whose dismissal stores 3, so later loads show no tip.
            int currentIndex = (int) SPUtils.get(getContext(), "mainTips", 0);
            switch (currentIndex) {
                case 0:
                    showTipsDialogVideoPlay();
                    break;
                case 1:
                    showTipsDialogRecord();
                    break;
                case 2:
                    showTipsDialogLib();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 第一个显示的提示
     */
    private void showTipsDialogVideoPlay() {
        // Top-left, screen-wide and 297 dp tall, placed 149 dp down plus 125 dp when topBean has
        // banners: 274 dp with a banner, 149 dp without. topBean is read when the tip opens, so if
        // the banner response has not arrived yet the extra 125 dp is left out.
        DialogAlert.showDialogAt(getContext(), R.layout.dialog_help_tip_main_video, 0,
                DeviceUtil.dp2px(getContext(), 149 + (topBean == null || topBean.banner == null || topBean.banner.size() == 0 ? 0 : 125)),
                DeviceUtil.getScreenWidth(getContext()), DeviceUtil.dp2px(getContext(), 297), Gravity.TOP | Gravity.LEFT, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The index advances on dismissal, not on show, so a tip that is never
                        // dismissed is shown again at the next attempt.
                        SPUtils.put(getContext(), "mainTips", 1);
                        showTipsDialogRecord();
                    }
                });
    }


    /**
     * 第二个显示
     */
    private void showTipsDialogRecord() {
        // Right-aligned, 255 by 134 dp, at 277 dp from the top or 402 dp when banners are present,
        // using the same 125 dp banner allowance.
        DialogAlert.showDialogAt(getContext(), R.layout.dialog_help_tip_main_voice, 0,
                DeviceUtil.dp2px(getContext(), 277 + (topBean == null || topBean.banner == null || topBean.banner.size() == 0 ? 0 : 125)),
                DeviceUtil.dp2px(getContext(), 255), DeviceUtil.dp2px(getContext(), 134), Gravity.TOP | Gravity.RIGHT, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        SPUtils.put(getContext(), "mainTips", 2);
                        showTipsDialogLib();
                    }
                });
    }

    private void showTipsDialogLib() {
        // Last tip, 228 by 150 dp, anchored bottom-center with no offset; dismissing it stores 3,
        // which ends the chain for good.
        DialogAlert.showDialogAt(getContext(), R.layout.dialog_help_tip_source, 0, 0,
                DeviceUtil.dp2px(getContext(), 228), DeviceUtil.dp2px(getContext(), 150), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        SPUtils.put(getContext(), "mainTips", 3);
                    }
                });
    }

    private void addSubscribe() {
        // Each login event reloads the list through initData, the same entry point used when the
        // view is created; the subscription is tied to this fragment and removed in onDestroy.
        RxBusUtils.subUserLogin(this, new Action1<UserBean>() {
            @Override
            public void call(UserBean userBean) {
                if (mListController != null) {
                    LogUtils.d("用户登录触发mainfragment订阅事件刷新列表");
                }
                mListController.initData();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment is paused, for example when another activity covers
        // it.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        // Drops the login subscription and the requests under way, which would otherwise keep this
        // fragment reachable after it is destroyed.
        RxBusUtils.unSubscribe(this);
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
        // A finished request has already been unsubscribed by RxJava and has dismissed the dialog
        // in its callback, so the dialog is dismissed here only when the list request is cut off
        // while still running.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
            DialogProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("ResutltCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
