/*
 * Browses a library of videos, filtered by type, language, search text and a hot-or-new sort, with
 * paging done by ListController. The type and language lists are loaded first. When they arrive,
 * each gets an extra selected entry at the front, a header is built holding two five-column grids
 * and the sort labels, and initData starts the list. onLoadData reads the selected type and
 * language, the trimmed search text and hotNew into a RequestLibGetList. Both searching and
 * changing a filter reload from the first call of initData. A tip dialog below the sort row is
 * shown until it has been dismissed once, which is recorded under the SPUtils key "libTips".
 */
package com.dorraria.ykcs.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestLibGetList;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.TypeLanBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.activity.VideoSourceDetailActivity;
import com.dorraria.ykcs.ui.adapter.LibTypeAdapter;
import com.dorraria.ykcs.ui.adapter.VideoInfoAdapter;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LibFragment extends BaseFragment implements ListController.Callback, TextView.OnEditorActionListener {
    public static String Tag = "LibFragment";
    ListController<VideoBean> listController;
    VideoInfoAdapter mAdapter;
    LibTypeAdapter typeAdapter;
    LibTypeAdapter lanAdapter;
    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Stays null until the type request succeeds with data. onLoadData and search both check it,
     * so no video list is requested before the filters exist.
     */
    TypeLanBean typeList;
    @BindView(R.id.et_search)
    EditText et_search;
    InputMethodManager imm;
    LinearLayout ll_sort_hotNew;
    /**
     * The sort sent with each list request. It starts at 2 and changes only through the two sort
     * labels in the header.
     */
    int hotNew = 2;//1-最热，2-最新
    private Subscription typesSubscription;
    private Subscription listSubscription;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_lib;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new VideoInfoAdapter(getContext(), new ArrayList<VideoBean>());
        mAdapter.setLayoutType(R.layout.adapter_video_info_list_2);
        mAdapter.setLanType(VideoInfoAdapter.LANGUAGE_TYPE_SOURCE);
        listController = new ListController<VideoBean>(getContext(), swipyRefresh, recyclerView, mAdapter);
        listController.setCallback(this);
        // This dialog is closed by getTypes on failure, or later by the list request's callbacks
        // once the types have loaded.
        DialogProgress.show(getContext());
        getTypes();
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The item is looked up by position when the runnable runs 300 ms later, not at
                // tap time. It is then serialized to JSON and passed as the "data" extra.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("data", JsonUtils.toJson(mAdapter.getItem(position)));
                        intent.setClass(getContext(), VideoSourceDetailActivity.class);
                        LibFragment.this.startActivity(intent);
                    }
                }, 300);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        et_search.setOnEditorActionListener(this);
    }

    @OnClick(R.id.tv_search)
    void viewClick(View view) {
        search();
    }

    private void search() {
        // While the types are still missing, search does nothing at all, not even hide the
        // keyboard.
        if (typeList != null) {
            // When there is search text, both grids are reset to position 0, the entry that
            // initTypes put at the front, so the search covers every type and language. An empty
            // search only reloads with the current filters.
            if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                if (typeAdapter != null)
                    typeAdapter.ItemClick(0);
                if (lanAdapter != null)
                    lanAdapter.ItemClick(0);
            }
            listController.initData();
            hideKeyboard();
        }
    }

    private void getTypes() {
        typesSubscription = ApiService.getInstance().getVideoTypeLan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<TypeLanBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the list is shown as empty through
                        // onRefreshUI(null), and typeList stays null so a later load retries.
                        swipyRefresh.setRefreshing(false);
                        DialogProgress.dismiss();
                        listController.onRefreshUI(null);
                        Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<TypeLanBean> typeLanBeanBaseResponse) {
                        swipyRefresh.setRefreshing(false);
                        if (typeLanBeanBaseResponse.result == BaseResponse.RESULT_SUCCEED) {
                            if (typeLanBeanBaseResponse.data == null) {
                                listController.onRefreshUI(null);
                            } else {
                                // initTypes must run before initData so that typeList is set when
                                // onLoadData runs; otherwise onLoadData would just call getTypes
                                // again.
                                initTypes(typeLanBeanBaseResponse.data);
                                listController.initData();
                            }
                        } else {
                            // When the server refuses the request, typeList stays null, so the
                            // next onLoadData calls getTypes again instead of loading videos.
                            DialogProgress.dismiss();
                            Toast.makeText(getContext(), typeLanBeanBaseResponse.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void initTypes(TypeLanBean result) {
        typeList = result;
        //所有语言
        TypeLanBean.Item allLan = typeList.new Item();
        allLan.selected = true;
        allLan.name = "全部";
        if (typeList.language != null)
            typeList.language.add(0, allLan);
        //所有类型
        TypeLanBean.Item allType = typeList.new Item();
        allType.selected = true;
        allType.name = "全部";
        if (typeList.type != null)
            typeList.type.add(0, allType);
        // The header callback builds both grids afresh each time it runs. It replaces lanAdapter
        // and typeAdapter, which search and onLoadData read.
        mAdapter.setHeaderView(R.layout.block_lib_header, new BaseRecyclerViewAdapter.BindHeadBottomCallback() {
            @Override
            public void bindHeaderBottom(RecyclerView.ViewHolder holder) {
                Log.d("XXXXXXXXX", "bindHeaderBottom");
                final View header = holder.itemView;
                ll_sort_hotNew = (LinearLayout) header.findViewById(R.id.ll_sort_hotNew);
                lanAdapter = new LibTypeAdapter(getContext(), typeList.language);
                GridLayoutManager mgr = new GridLayoutManager(getContext(), 5);
                RecyclerView rcv_lan = (RecyclerView) header.findViewById(R.id.rcv_lan);
                rcv_lan.setLayoutManager(mgr);
                rcv_lan.setAdapter(lanAdapter);
                lanAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The list reloads only when ItemClick returns true, so a tap that
                        // ItemClick rejects leaves the current page alone.
                        if (lanAdapter.ItemClick(position)) {
                            listController.initData();
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        return false;
                    }
                });

                typeAdapter = new LibTypeAdapter(getContext(), typeList.type);
                GridLayoutManager mgrType = new GridLayoutManager(getContext(), 5);
                RecyclerView rcv_type = (RecyclerView) header.findViewById(R.id.rcv_type);
                rcv_type.setLayoutManager(mgrType);
                rcv_type.setAdapter(typeAdapter);
                typeAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (typeAdapter.ItemClick(position)) {
                            listController.initData();
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        return false;
                    }
                });

                final TextView tv_sort_hot = (TextView) header.findViewById(R.id.tv_sort_hot);
                final TextView tv_sort_new = (TextView) header.findViewById(R.id.tv_sort_new);
                tv_sort_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the sort that is already active does nothing. Otherwise the two
                        // label colours swap and the list reloads from the start.
                        if (hotNew != 1) {
                            hotNew = 1;
                            tv_sort_hot.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                            tv_sort_new.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3));
                            listController.initData();
                        }
                    }
                });
                tv_sort_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hotNew != 2) {
                            hotNew = 2;
                            tv_sort_new.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                            tv_sort_hot.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3));
                            listController.initData();
                        }
                    }
                });

                // showTipDialog reads ll_sort_hotNew's Y position and skips the tip while that
                // position is 0 or less.
                ll_sort_hotNew.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTipDialog();
                    }
                }, 300);
            }
        });
    }

    private void showTipDialog() {
        // The dialog is placed 48 dp below the row's top, spans the screen width and is 172 dp
        // tall. For example, with posY 400 and a density of 2, it starts at y = 400 + 96 = 496 px.
        int posY = (int) ll_sort_hotNew.getY();
        if (posY > 0) {
            // 0 means the tip has never been dismissed. The dismiss listener stores 1, so the tip
            // keeps appearing until it is closed once.
            int tipsIndex = (int) SPUtils.get(getContext(), "libTips", 0);
            if (tipsIndex == 0) {
                DialogAlert.showDialogAt(getContext(), R.layout.dialog_help_tip_lib, 0, posY + DeviceUtil.dp2px(getContext(), 48)
                        , DeviceUtil.getScreenWidth(getContext()), DeviceUtil.dp2px(getContext(), 172),
                        Gravity.TOP | Gravity.LEFT, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                SPUtils.put(getContext(), "libTips", 1);
                            }
                        });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The requests under way are dropped, and with them the progress dialog their answers
        // would have closed, so no answer reaches this fragment once it is destroyed.
        if (typesSubscription != null && !typesSubscription.isUnsubscribed()) {
            typesSubscription.unsubscribe();
            DialogProgress.dismiss();
        }
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
            DialogProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadData(Pager pager) {
        // Until the types are loaded, a page request fetches the types instead, and getTypes calls
        // initData again once they succeed.
        if (typeList == null) {
            getTypes();
            return;
        }
        swipyRefresh.setRefreshing(true);
        // When a grid adapter does not exist yet, an empty string is sent for that filter.
        String type = typeAdapter == null ? "" : typeAdapter.getSelectedValue();
        String lan = lanAdapter == null ? "" : lanAdapter.getSelectedValue();
        String name = et_search.getText().toString().trim();
        // listSubscription is overwritten by each load, so onDestroy can drop only the latest one.
        listSubscription = ApiService.getInstance().getLibVideoList(new RequestLibGetList(pager.pageNumber,pager.pageSize,name,type,lan,hotNew))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<VideoBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the exception's own message is shown instead of a fixed text.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        swipyRefresh.setRefreshing(false);
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<VideoBean>> baseResponse) {
                        DialogProgress.dismiss();
                        if (baseResponse.result == BaseResponse.RESULT_SUCCEED) {
                            listController.onRefreshUI(baseResponse.data);
                        } else {
                            // When the server refuses the request, the list is shown as empty
                            // through onRefreshUI(null).
                            swipyRefresh.setRefreshing(false);
                            listController.onRefreshUI(null);
                            Toast.makeText(getContext(), baseResponse.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void hideKeyboard() {
        // The input method service is looked up once and then cached in imm.
        if (imm == null)
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is handled, but true is returned for every action, so
        // each one counts as consumed. Whitespace-only text gets a toast here, while the search
        // label calls search with no such check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = et_search.getText().toString();
            if (search.trim().equals("")) {
                Toast.makeText(getContext(), "请输入搜索素材的名称", Toast.LENGTH_SHORT).show();
            } else {
                search();
            }
        }
        return true;
    }
}
