/*
 * Shows search results for a keyword passed in the launch intent, in a RecyclerView whose rows
 * come from the list that SearchResultPresenter holds and pages through. A three-entry spinner
 * sets the category index in type, and each change asks the presenter to reload. When
 * showRecommend finds that list non-empty, the entries are drawn by hand into a scrolling
 * recommendation panel placed over the list area instead of through the adapter. Clicks on rows,
 * avatars, nicknames and covers open article detail, the video player, a profile or the login
 * screen. fromType 1 pins the category to users, sends row clicks to a private-letter conversation
 * and drops the recommendation panel.
 */
package com.dorraria.ykcs.business.main.search;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEventDecoConsumer;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.bean.SearchResultBean;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.mine.privateLetter.PriLetterConversationActivity;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.session.AppHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Several members used here (refresh_layout, root_view, titleViews, titleBarHeight, mPresenter,
 * goActivity, the base showNoDataView) are not declared in this class, so they come from
 * BaseListActivity.
 */
public class SearchResultActivity extends BaseListActivity<SearchResultActivity, SearchResultPresenter, SearchResultBean> {

    /**
     * Only displays the keyword; tapping it closes the screen instead of editing in place.
     */
    @BindView(R.id.et_translate_result)
    EditText etTranslateResult;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    /**
     * Stays null until the first showLoadSearchResult call, which creates it once around the
     * presenter's list.
     */
    public SearchResultAdapter searchResultAdapter;
    @BindView(R.id.sp_switch_classes)
    Spinner spSwitchClasses;
    /**
     * Stays null when the intent has no "bundle" extra; only the first load in onCreate passes it,
     * and later load-more calls pass null.
     */
    private String keyWord;
    /**
     * Holds the spinner position (0, 1 or 2). The adapter reads it at bind time to show or hide
     * the "more users" row, and initRecommendView reads it to pick the panel title.
     */
    public int type;

    /**
     * These three fields point into the panel built by the most recent showNoDataView call;
     * initRecommendView needs them to be set first.
     */
    private TextView tv_no_data_des;
    private LinearLayout ll_recommend_container;
    private TextView tv_search_recommend_title;

    /**
     * Only the value 1 is tested anywhere in this class; any other value takes the normal search
     * path.
     */
    public int fromType;//0 搜索翻译 1搜索私信

    /**
     * onCreate calls setType and loadSearchResult on mPresenter, so it must already be assigned by
     * then.
     */
    @Override protected void createPresenter() {
        mPresenter = new SearchResultPresenter();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Binding must come after setContentView and before any use of the @BindView fields below.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared-element names are set only on Lollipop and later, where finishAfterTransition
            // in the click handlers can animate these views back.
            ViewCompat.setTransitionName(llHint, "share_hint");
            ViewCompat.setTransitionName(etTranslateResult, "share_et");
            ViewCompat.setTransitionName(btn_cancel, "share_cancel");
        }
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off, so the only gesture left is load-more. That path asks the
        // presenter for the next page with a null keyword.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadSearchResult(null);
            }
        });
        hideTitleBar();
        // hideTitleBar makes the title bar container GONE, and the height given here is the top
        // margin that showNoDataView applies in that case.
        setStatusBarRect();
        setTitleBarHeight((int) getResources().getDimension(R.dimen.dp_44));
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // With no bundle, keyWord stays null and fromType keeps its default 0, so the screen acts
        // as a normal search.
        if (bundle != null) {
            keyWord = bundle.getString("keyWord");
            fromType = bundle.getInt("fromType");
        }

        // Spinner positions map one to one onto type: 0 combined, 1 articles, 2 users.
        spSwitchClasses.setAdapter(new BaseAdapter() {
            String classes[] = new String[] { "综合", "文章", "用户" };

            @Override public int getCount() {
                return classes.length;
            }

            @Override public Object getItem(int position) {
                return classes[position];
            }

            @Override public long getItemId(int position) {
                return position;
            }

            // BaseAdapter's getDropDownView falls back to getView, so this same TextView styling
            // is used for the closed spinner and for every dropdown row.
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = new TextView(SearchResultActivity.this);
                textView.setText(classes[position]);
                textView.setTextColor(getResources().getColor(R.color.selector_spinner_item));
                textView.setPadding((int) getResources().getDimension(R.dimen.dp_20), (int) getResources().getDimension(R.dimen.dp_10),
                    (int) getResources().getDimension(R.dimen.dp_20), (int) getResources().getDimension(R.dimen.dp_10));
                textView.setTextSize(13);
                return textView;
            }
        });
        // A null keyWord leaves the box empty.
        etTranslateResult.setText(keyWord);
        spSwitchClasses.setVisibility(View.VISIBLE);
        // Tapping the search box does the same as the cancel button: it closes this screen, with
        // the reverse shared-element animation where the platform supports it.
        etTranslateResult.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();

                } else {
                    finish();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();

                } else {
                    finish();
                }
            }
        });
        spSwitchClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner also reports its initial selection after its first layout, so this runs once
            // without user input. Changing type before refresh matters, since the presenter must
            // know the category before it reloads. The cast relies on getView above always
            // returning a TextView.
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = position;
                mPresenter.setType(type);
                mPresenter.refresh();
                ((TextView) view).setTextColor(getResources().getColor(R.color.cccccc));
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spSwitchClasses.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.dp_30));
        // Private-letter search is locked to the user category. type is set right away so the
        // presenter has it for the first load, and setSelection(2) before layout means the
        // spinner's first callback reports 2, not 0.
        if (fromType == 1) {
            spSwitchClasses.setSelection(2);
            type = 2;
            mPresenter.setType(type);
            spSwitchClasses.setEnabled(false);
        }
        // Follow-state events arrive on the main thread. The handler only passes them on to
        // RxEventDecoConsumer, and the Disposable is kept so onDestroy can cancel it.
        subscribe = RxBus.getDefault().getDecoFlowable(RxSearchBean.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxEventDecoConsumer<RxSearchBean>(6) {
                @Override public void onReceiveEvent(RxSearchBean bean) {

                    super.onReceiveEvent(bean);
                }
            });
        // The adapter is not attached here. showLoadSearchResult attaches it once the presenter
        // has data.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));
        // This is the only load that carries the keyword; paging and refreshes rely on the
        // presenter's own state.
        mPresenter.loadSearchResult(keyWord);
    }

    /**
     * Event payload for the RxBus subscription above: a list position and a follow flag. Its
     * fields are package-private, so only this package can read them.
     */
    public static class RxSearchBean {
        public RxSearchBean(int position, boolean isFollow) {
            this.position = position;
            this.isFollow = isFollow;
        }

        int position;
        boolean isFollow;
    }

    private Disposable subscribe;

    @Override protected void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events from reaching this activity after it is destroyed; the null
        // check covers a destroy before the subscription was made.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * The adapter wraps the presenter's list object itself. Later calls only notify, so this works
     * only while the presenter changes that same list instead of swapping in a new one.
     */
    public void showLoadSearchResult() {
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchResultAdapter(mPresenter.list);
            recyclerView.setAdapter(searchResultAdapter);
            searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // In private-letter mode every row opens a conversation with that row's
                    // author, whatever the row's view type.
                    if (fromType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", mPresenter.list.get(position).getTranslatorId());
                        bundle.putString("user_header", mPresenter.list.get(position).getAuthorImg());
                        bundle.putString("nick_name", mPresenter.list.get(position).getAuthor());
                        goActivity(PriLetterConversationActivity.class, bundle, false);
                    } else {
                        // Routing uses the adapter's view type, so the four text, image and audio
                        // article types all open the article detail page.
                        int itemViewType = adapter.getItemViewType(position);
                        Bundle bundle = new Bundle();
                        switch (itemViewType) {
                            case SearchResultBean.TEXT_ARTICLE:
                            case SearchResultBean.IMAGE_TEXT_ARTICLE:
                            case SearchResultBean.AUDIO_ARTICLE_TEXT:
                            case SearchResultBean.AUDIO_ARTICLE_IMG:
                                //跳转文章详情
                                bundle.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                                goActivity(ArticleDetailActivity.class, bundle, false);
                                break;
                            case SearchResultBean.USER:
                                //跳转个人详情界面
                                bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                                bundle.putInt("position", position);
                                // When the row is the current user (isUser true), a null bundle is
                                // passed, so the profile page gets no id or position. For anyone
                                // else it gets the translator id and the row index.
                                goActivity(TranslatorInfoActivity.class, (mPresenter.list.get(position).isUser()) ? null : bundle, false);
                                break;

                            case SearchResultBean.VIDEO_ARTICLE:

                                // Video rows open the player with the URL and file size, and pass
                                // true as the last flag; the cover click below passes false.
                                SearchResultBean searchResultBean = mPresenter.list.get(position);
                                bundle.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                                bundle.putInt("position", position);
                                FullScreenPlayVideoActivity.enterVideoArticleDetail(SearchResultActivity.this, searchResultBean.getVideoUrl(),
                                    searchResultBean.getFileSize(), bundle, true);
                                break;
                        }
                    }
                }
            });
            // Child clicks arrive only for view ids that convert registered with
            // addOnClickListener: avatar, follow button and "more users" row on user rows, and the
            // cover on video rows.
            searchResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.btn_focus:
                            // Following needs a session. Without one the login screen opens, and
                            // the presenter gets only the row position.
                            if (AppHelper.isLoggedIn()) {
                                mPresenter.focusUser(position);
                            } else {
                                goActivity(LoginActivity.class, false);
                            }
                            break;
                        case R.id.civ_user_photo:
                            Bundle bundle = new Bundle();
                            //跳转个人详情界面
                            bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                            bundle.putInt("position", position);
                            goActivity(TranslatorInfoActivity.class,(mPresenter.list.get(position).isUser())?null:bundle,false);
                            break;
                        case R.id.rl_user_more:
                            // The "more users" row switches to the user category. Passing animate
                            // true still fires onItemSelected, which sets type 2 and refreshes.
                            spSwitchClasses.setSelection(2, true);
                            break;
                        case R.id.iv_article_convert_con:
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                            FullScreenPlayVideoActivity.enterVideoArticleDetail(SearchResultActivity.this, mPresenter.list.get(position).getVideoUrl(),
                                mPresenter.list.get(position).getFileSize(), bundle1, false);
                            break;
                    }
                }
            });
        } else {
            // Later pages reuse the existing adapter, because its data is the same list object
            // that the presenter fills.
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    public void showRecommend() {

        // An empty list gets the base class's plain empty page. A non-empty list goes through the
        // override below, which draws those entries as recommendations under the empty-page
        // message.
        if (mPresenter.list.size() == 0) {
            super.showNoDataView(mPresenter.getEmptyPageStr(), mPresenter.getEmptyPageIconRes());
        } else {
            showNoDataView(mPresenter.getEmptyPageStr(), mPresenter.getEmptyPageIconRes());
        }
    }

    /**
     * Builds the empty-page panel with recommendations and returns its root. In private-letter
     * mode it uses the base empty page with a fixed icon and ignores resId.
     */
    @Override public View showNoDataView(String tips, int resId) {
        if (fromType == 1) {
            //私信页面不需要这个推荐view
            return super.showNoDataView(tips, R.drawable.empty_no_collection_article);
        }
        View rootView = View.inflate(this, R.layout.layout_search_recommend, null);
        rootView.setTag("error_view");
        // The panel always sits at child index 2 of root_view with the tag "error_view". Removing
        // an earlier one keeps repeated calls from stacking panels; a view at index 2 without that
        // tag is left alone.
        if (root_view.getChildCount() > 2 && "error_view".equals(root_view.getChildAt(2).getTag())) {
            root_view.removeViewAt(2);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
        // BELOW alone would not clear the status bar area once the title bar is GONE, so the top
        // margin (titleBarHeight, set from dp_44 in onCreate) takes its place.
        if (titleViews.title_bar_container.getVisibility() == View.GONE) {
            layoutParams.setMargins(0, titleBarHeight, 0, 0);
        }
        root_view.addView(rootView, 2, layoutParams);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_no_data_icon);
        // A resId of -1 keeps whatever icon the layout defines.
        if (resId != -1) {
            imageView.setImageResource(resId);
        }
        tv_no_data_des = (TextView) rootView.findViewById(R.id.tv_no_data_des);
        tv_no_data_des.setText(tips);
        ll_recommend_container = (LinearLayout) rootView.findViewById(R.id.ll_recommend_container);
        tv_search_recommend_title = (TextView) rootView.findViewById(R.id.tv_search_recommend_title);
        // The fields assigned just above must be set before this call, because initRecommendView
        // writes into them.
        initRecommendView();
        return rootView;
    }

    /**
     * Rebuilds the panel from the presenter's list: it clears the container, stores each entry's
     * index in its position field for the profile bundles, then adds one inflated view plus a 1dp
     * divider per entry. Entries of type "user" are built inline, and all others go to a builder
     * chosen by article type.
     */
    public void initRecommendView() {
        ll_recommend_container.removeAllViews();
        for (int i = 0; i < mPresenter.list.size(); i++) {
            final SearchResultBean searchResultBean = mPresenter.list.get(i);
            // The index is written back into the bean so that click listeners built later read the
            // index without capturing the loop variable.
            searchResultBean.position = i;
            if (searchResultBean.getType().equals("user")) {
                View rootView = View.inflate(this, R.layout.item_focus_user, null);
                rootView.findViewById(R.id.rl_user_more).setVisibility(View.GONE);
                // INVISIBLE instead of GONE keeps the button's space for the current user's own
                // entry, so its row lines up with the others.
                rootView.findViewById(R.id.btn_focus).setVisibility(searchResultBean.isUser() ? View.INVISIBLE : View.VISIBLE);
                rootView.findViewById(R.id.rl_user_more).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.tv_user_nick)).setText(searchResultBean.getAuthor());
                ((TextView) rootView.findViewById(R.id.tv_publish_focus_num)).setText(searchResultBean.getArticleCount() + "发布" + " · "
                    + searchResultBean.getFollowCount() + "关注");
                ((TextView) rootView.findViewById(R.id.tv_user_info)).setText(
                    TextUtils.isEmpty(searchResultBean.getSelfIntroduction()) ? "尚未对自己进行介绍" : searchResultBean.getSelfIntroduction());
                ((Button) rootView.findViewById(R.id.btn_focus)).setText(searchResultBean.isIsFollow() ? "已关注" : "+关注");
                ((Button) rootView.findViewById(R.id.btn_focus)).setBackgroundResource(
                    searchResultBean.isIsFollow() ? R.drawable.shape_focused : R.drawable.shape_focus_all);
                ((Button) rootView.findViewById(R.id.btn_focus)).setTextColor(
                    searchResultBean.isIsFollow() ? getResources().getColor(R.color.a8a8a8) : getResources().getColor(R.color.white));
                // The default header image is used both as the placeholder and on load failure.
                GlideImageLoader.with(SearchResultActivity.this, searchResultBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header,
                    (ImageView) rootView.findViewById(R.id.civ_user_photo));
                rootView.findViewById(R.id.civ_user_photo).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                        bundle.putInt("position", searchResultBean.position);
                        goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
                    }
                });
                rootView.findViewById(R.id.btn_focus).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (AppHelper.isLoggedIn()) {
                            // Here the presenter gets the bean itself, not a position, because
                            // these views are not adapter rows.
                            mPresenter.focusUser(searchResultBean);
                        } else {
                            goActivity(LoginActivity.class, false);
                        }
                    }
                });
                // Tapping anywhere else on the row does the same as tapping the avatar.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                        bundle.putInt("position", searchResultBean.position);
                        goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
                    }
                });
                ll_recommend_container.addView(rootView);
                ll_recommend_container.addView(createLineView());
            } else {
                // Article type 1 uses the image layout, 2 the text layout, and 4 the video layout.
                // Type 3 picks between them by image URL; for example, type 3 with an empty imgUrl
                // uses the text layout, which then shows the audio mark. Any other value adds
                // nothing for that entry, not even a divider.
                switch (searchResultBean.getArticleType()) {
                    case 1:
                        createImgArticleView(searchResultBean);
                        break;
                    case 2:
                        createTextArticleView(searchResultBean);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(searchResultBean.getImgUrl())) {
                            createTextArticleView(searchResultBean);
                        } else {
                            createImgArticleView(searchResultBean);
                        }
                        break;
                    case 4:
                        createVideoArticleView(searchResultBean);
                        break;
                }
            }
        }
        // The panel title follows the current category: the users message for type 2, the content
        // message for 0 and 1.
        if (type == 2) {
            tv_search_recommend_title.setText("暂无相关用户，认识下其他人吧");
        } else {
            tv_search_recommend_title.setText("小译正在努力完善内容，先看看推荐内容吧！");
        }
    }

    /**
     * Builds one video entry in the recommendation panel. The avatar and nickname open the
     * profile, the cover opens the player with flag false, and the rest of the entry opens it with
     * flag true, the same split as the adapter's video rows.
     */
    private void createVideoArticleView(final SearchResultBean searchResultBean) {
        View articleView = View.inflate(this, R.layout.item_column_found_video, null);

        ImageView civ_user_photo = (ImageView) articleView.findViewById(R.id.civ_user_photo);
        civ_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                bundle.putInt("position", searchResultBean.position);
                goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
            }
        });
        TextView iv_nick_name = (TextView) articleView.findViewById(R.id.iv_nick_name);
        iv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                bundle.putInt("position", searchResultBean.position);
                goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
            }
        });
        GlideImageLoader.with(this, searchResultBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, civ_user_photo);
        iv_nick_name.setText(searchResultBean.getAuthor());
        TextView tv_title = (TextView) articleView.findViewById(R.id.tv_title);
        TextView tv_des = (TextView) articleView.findViewById(R.id.tv_des);
        TextView tv_view_count = (TextView) articleView.findViewById(R.id.tv_view_count);
        TextView tv_zan_count = (TextView) articleView.findViewById(R.id.tv_zan_count);
        TextView tv_comment_count = (TextView) articleView.findViewById(R.id.tv_comment_count);
        TextView tv_video_duration = (TextView) articleView.findViewById(R.id.tv_video_duration);
        // The duration string must hold a plain integer number; Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        tv_video_duration.setText(Utils.formatSecond(Integer.parseInt(searchResultBean.getDuration())));
        articleView.findViewById(R.id.iv_article_convert_con).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", searchResultBean.getArticleId() + "");
                FullScreenPlayVideoActivity.enterVideoArticleDetail(SearchResultActivity.this, searchResultBean.getVideoUrl(), searchResultBean.getFileSize(),
                    bundle, false);
            }
        });
        tv_title.setText(searchResultBean.getTitle());
        tv_des.setText(searchResultBean.getText());
        tv_view_count.setText(searchResultBean.getReadCount() + "");
        tv_zan_count.setText(searchResultBean.getUpvoteCount() + "");
        tv_comment_count.setText(searchResultBean.getCommentCount() + "");
        ImageView iv_article_convert = (ImageView) articleView.findViewById(R.id.iv_article_convert);
        // The cover here comes from getImgUrl, while the adapter's video rows use getVideoImgUrl.
        GlideImageLoader.with(this, searchResultBean.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, iv_article_convert);
        ll_recommend_container.addView(articleView);
        ll_recommend_container.addView(createLineView());
        articleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", searchResultBean.getArticleId() + "");
                FullScreenPlayVideoActivity.enterVideoArticleDetail(SearchResultActivity.this, searchResultBean.getVideoUrl(), searchResultBean.getFileSize(),
                    bundle, true);
            }
        });
    }

    /**
     * 图文
     */
    private void createImgArticleView(final SearchResultBean searchResultBean) {
        // Builds an image article entry (article types 1 and 3). A click on the entry opens the
        // article detail page, and the avatar and nickname open the author's profile.
        View articleView = View.inflate(this, R.layout.item_column_found, null);

        ImageView civ_user_photo = (ImageView) articleView.findViewById(R.id.civ_user_photo);
        civ_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                bundle.putInt("position", searchResultBean.position);
                goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
            }
        });
        TextView iv_nick_name = (TextView) articleView.findViewById(R.id.iv_nick_name);
        iv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                bundle.putInt("position", searchResultBean.position);
                goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
            }
        });
        GlideImageLoader.with(this, searchResultBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, civ_user_photo);
        iv_nick_name.setText(searchResultBean.getAuthor());
        TextView tv_title = (TextView) articleView.findViewById(R.id.tv_title);
        TextView tv_des = (TextView) articleView.findViewById(R.id.tv_des);
        TextView tv_view_count = (TextView) articleView.findViewById(R.id.tv_view_count);
        TextView tv_zan_count = (TextView) articleView.findViewById(R.id.tv_zan_count);
        TextView tv_comment_count = (TextView) articleView.findViewById(R.id.tv_comment_count);
        tv_title.setText(searchResultBean.getTitle());
        tv_des.setText(searchResultBean.getText());
        tv_view_count.setText(searchResultBean.getReadCount() + "");
        tv_zan_count.setText(searchResultBean.getUpvoteCount() + "");
        tv_comment_count.setText(searchResultBean.getCommentCount() + "");
        ImageView iv_article_convert = (ImageView) articleView.findViewById(R.id.iv_article_convert);
        GlideImageLoader.with(this, searchResultBean.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, iv_article_convert);
        ll_recommend_container.addView(articleView);
        ll_recommend_container.addView(createLineView());
        articleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", searchResultBean.getArticleId() + "");
                SearchResultActivity.this.goActivity(ArticleDetailActivity.class, bundle, false);
            }
        });
        // Type 3 reaches this builder only with a non-empty image URL; here it gets the audio
        // mark.
        if (searchResultBean.getArticleType() == 3) {
            articleView.findViewById(R.id.tv_audio_mike).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the image builder but with the no-image layout; it serves type 2, and type 3 entries
     * that have no image URL.
     */
    @NonNull private void createTextArticleView(final SearchResultBean searchResultBean) {
        View articleView = View.inflate(this, R.layout.item_column_found_no_img, null);

        ImageView civ_user_photo = (ImageView) articleView.findViewById(R.id.civ_user_photo);
        civ_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                bundle.putInt("position", searchResultBean.position);
                goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
            }
        });
        TextView iv_nick_name = (TextView) articleView.findViewById(R.id.iv_nick_name);
        iv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_user_info", searchResultBean.getTranslatorId());
                bundle.putInt("position", searchResultBean.position);
                goActivity(TranslatorInfoActivity.class, (searchResultBean.isUser()) ? null : bundle, false);
            }
        });
        GlideImageLoader.with(this, searchResultBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, civ_user_photo);
        iv_nick_name.setText(searchResultBean.getAuthor());
        TextView tv_title = (TextView) articleView.findViewById(R.id.tv_title);
        TextView tv_des = (TextView) articleView.findViewById(R.id.tv_des);
        TextView tv_view_count = (TextView) articleView.findViewById(R.id.tv_view_count);
        TextView tv_zan_count = (TextView) articleView.findViewById(R.id.tv_zan_count);
        TextView tv_comment_count = (TextView) articleView.findViewById(R.id.tv_comment_count);
        tv_title.setText(searchResultBean.getTitle());
        tv_des.setText(searchResultBean.getText());
        tv_view_count.setText(searchResultBean.getReadCount() + "");
        tv_zan_count.setText(searchResultBean.getUpvoteCount() + "");
        tv_comment_count.setText(searchResultBean.getCommentCount() + "");
        ll_recommend_container.addView(articleView);
        ll_recommend_container.addView(createLineView());
        articleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", searchResultBean.getArticleId() + "");
                SearchResultActivity.this.goActivity(ArticleDetailActivity.class, bundle, false);
            }
        });
        // Type 3 entries built here are audio articles without a cover, so the audio mark is
        // shown.
        if (searchResultBean.getArticleType() == 3) {
            articleView.findViewById(R.id.tv_audio_mike).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Divider placed after each panel entry; 1dp high in the same gray as the RecyclerView's item
     * decoration.
     */
    private View createLineView() {
        View line = new View(this);
        line.setBackgroundResource(R.color.gray_e);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_1)));
        return line;
    }

    /**
     * The class is an inner, non-static class because convert reads the activity's type field and
     * resources. BaseMultiItemQuickAdapter takes each row's view type from the item, and every
     * type used must be registered below.
     */
    public class SearchResultAdapter
        extends BaseMultiItemQuickAdapter<SearchResultBean, BaseViewHolder> {
        public SearchResultAdapter(List<SearchResultBean> data) {
            super(data);
            // Both text-layout types share one layout, and both image-layout types share another;
            // the two are told apart only by the audio mark that convert sets.
            addItemType(SearchResultBean.TEXT_ARTICLE, R.layout.item_search_result_text);
            addItemType(SearchResultBean.IMAGE_TEXT_ARTICLE, R.layout.item_search_result_img_text);
            addItemType(SearchResultBean.USER, R.layout.item_focus_user);
            addItemType(SearchResultBean.AUDIO_ARTICLE_TEXT, R.layout.item_search_result_text);
            addItemType(SearchResultBean.AUDIO_ARTICLE_IMG, R.layout.item_search_result_img_text);
            addItemType(SearchResultBean.VIDEO_ARTICLE, R.layout.item_search_result_video);
        }

        /**
         * Binds one row based on its view type. Only user and video rows register child-click ids,
         * which is what the activity's onItemChildClick relies on.
         */
        @Override protected void convert(BaseViewHolder helper, SearchResultBean item) {

            switch (helper.getItemViewType()) {
                case SearchResultBean.TEXT_ARTICLE:
                    //纯文本
                    helper.setText(R.id.tv_article_title, item.getTitle())
                        .setText(R.id.tv_article_des, item.getText())
                        .setText(R.id.tv_view_count, item.getReadCount() + "")
                        .setText(R.id.tv_zan_count, item.getUpvoteCount() + "")
                        .setText(R.id.tv_comment_count, item.getCommentCount() + "");
                    break;
                case SearchResultBean.IMAGE_TEXT_ARTICLE:
                    //图文
                    ImageView imageView = helper.getView(R.id.iv_article_convert);
                    GlideImageLoader.with(SearchResultActivity.this, item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder,
                        imageView);
                    helper.setText(R.id.tv_article_title, item.getTitle())
                        .setText(R.id.tv_article_des, item.getText())
                        .setText(R.id.tv_view_count, item.getReadCount() + "")
                        .setText(R.id.tv_zan_count, item.getUpvoteCount() + "")
                        .setText(R.id.tv_comment_count, item.getCommentCount() + "");
                    break;
                case SearchResultBean.USER:
                    //用户
                    helper.setGone(R.id.rl_user_more, type == 0);
                    // setVisible uses INVISIBLE, so the current user's own row keeps the button's
                    // space.
                    helper.setVisible(R.id.btn_focus, !item.isUser());
                    // Without these registrations, taps on the avatar, follow button or "more
                    // users" row would never reach the activity's child-click listener.
                    helper.addOnClickListener(R.id.civ_user_photo);
                    helper.addOnClickListener(R.id.btn_focus);
                    helper.addOnClickListener(R.id.rl_user_more);
                    helper.setText(R.id.tv_user_nick, item.getAuthor())
                        .setText(R.id.tv_user_info, TextUtils.isEmpty(item.getSelfIntroduction()) ? "尚未对自己进行介绍" : item.getSelfIntroduction())
                        .setText(R.id.tv_publish_focus_num, item.getArticleCount() + "发布" + " · " + item.getFollowCount() + "关注");
                    // Both the follow state and the button styling are reapplied on every bind,
                    // because recycled holders keep whatever the previous row set.
                    helper.setBackgroundRes(R.id.btn_focus, item.isIsFollow() ? R.drawable.shape_focused : R.drawable.shape_focus_all);
                    helper.setTextColor(R.id.btn_focus,
                        item.isIsFollow() ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.white));
                    helper.setText(R.id.btn_focus, item.isIsFollow() ? "已关注" : "+关注");
                    ImageView civ_user_photo = helper.getView(R.id.civ_user_photo);
                    GlideImageLoader.with(SearchResultActivity.this, item.getAuthorImg(), R.drawable.default_header, R.drawable.default_header,
                        civ_user_photo);
                    break;
                case SearchResultBean.AUDIO_ARTICLE_TEXT:
                    // RecyclerView pools holders by view type, so setting the mark here never
                    // leaks into TEXT_ARTICLE rows, even though they inflate the same layout.
                    helper.setVisible(R.id.tv_audio_mike, true);
                    //音频文章
                    helper.setText(R.id.tv_article_title, item.getTitle())
                        .setText(R.id.tv_article_des, item.getText())
                        .setText(R.id.tv_view_count, item.getReadCount() + "")
                        .setText(R.id.tv_zan_count, item.getUpvoteCount() + "")
                        .setText(R.id.tv_comment_count, item.getCommentCount() + "");
                    break;
                case SearchResultBean.VIDEO_ARTICLE:
                    //视频文章
                    ImageView imageView1 = helper.getView(R.id.iv_article_convert);
                    // Video rows take their cover from getVideoImgUrl, not getImgUrl.
                    GlideImageLoader.with(SearchResultActivity.this, item.getVideoImgUrl(), R.drawable.default_place_holder,
                        R.drawable.default_place_holder, imageView1);
                    helper.setText(R.id.tv_article_title, item.getTitle())
                        .setText(R.id.tv_article_des, item.getText())
                        .setText(R.id.tv_view_count, item.getReadCount() + "")
                        .setText(R.id.tv_zan_count, item.getUpvoteCount() + "")
                        .setText(R.id.tv_comment_count, item.getCommentCount() + "")
                        .setText(R.id.tv_video_duration, Utils.formatSecond(Integer.parseInt(item.getDuration())));
                    // Registering the cover sends its taps to the child-click handler, which opens
                    // the player with flag false, instead of the row click, which uses true.
                    helper.addOnClickListener(R.id.iv_article_convert_con);
                    break;
                case SearchResultBean.AUDIO_ARTICLE_IMG:
                    //音频图文文章
                    ImageView imageView3 = helper.getView(R.id.iv_article_convert);
                    GlideImageLoader.with(SearchResultActivity.this, item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder,
                        imageView3);
                    helper.setText(R.id.tv_article_title, item.getTitle())
                        .setText(R.id.tv_article_des, item.getText())
                        .setText(R.id.tv_view_count, item.getReadCount() + "")
                        .setText(R.id.tv_zan_count, item.getUpvoteCount() + "")
                        .setText(R.id.tv_comment_count, item.getCommentCount() + "");
                    // As with AUDIO_ARTICLE_TEXT, the per-type holder pool keeps this mark out of
                    // IMAGE_TEXT_ARTICLE rows.
                    helper.setVisible(R.id.tv_audio_mike, true);
                    break;
            }
        }
    }

}
