/*
 * Lets the translator choose their industry tags. The current tags from the application's
 * translator info go into both the chosen set mMyTagsSet and the master list mIndustryTagBeanList,
 * and are drawn in myTag. The full tag list is then fetched, each entry whose tagId is not yet in
 * the master list is appended, and every master-list entry is drawn in recommendTag. Tapping a
 * recommended tag adds it to the set and to myTag, tapping a tag in myTag removes it, and after
 * either change the recommendTag backgrounds are recomputed. The Completed title button sends the
 * chosen tagIds joined by commas and, on success, finishes with RESULT_OK.
 */
package com.dorraria.ykcs.business.account.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.IndustryTagBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.widget.FlowTagView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 行业标签
 * 编辑行业标签
 */
public class EditIndustryTagsActivity extends RootActivity {

    @BindView(R.id.myTag)
    FlowTagView myTag;
    @BindView(R.id.recommendTag)
    FlowTagView recommendTag;

    /**
     * Master list holding the preselected tags first, then server tags with new tagIds; both click
     * handlers resolve a view's tagId to a bean through this list, taking the first match.
     */
    private List<IndustryTagBean> mIndustryTagBeanList = new ArrayList<>();
    /**
     * Tags currently chosen; it only ever receives bean instances that are also in the master
     * list, so adding a bean that is already chosen returns false.
     */
    private Set<IndustryTagBean> mMyTagsSet = new HashSet<>();

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_service_type);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    public void initData() {
        //填上之前已经选择好的
        List<IndustryTagBean> tempList = MeApplication.instance.getTranslatorInfo().industryTags;

        // Both collections must be filled before the fetch, so that server tags sharing a tagId
        // with a preselected tag are dropped, and before initMytags, so that those tags are drawn.
        mMyTagsSet.addAll(tempList);
        mIndustryTagBeanList.addAll(tempList);

        initMytags();
        getAllIndustryTags();
    }

    private void getAllIndustryTags() {
        // The loading view is hidden in every callback; on error or failure the activity finishes
        // rather than staying open without recommendations.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().
                getAllIndustryTags().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<PageDataBean<IndustryTagBean>>() {
            @Override
            public void onSuccess(PageDataBean<IndustryTagBean> result) {
                hideLoadingView();

                //需要在mIndustryTagBeanList中过滤点mMyTagsSet中重复的标签，这样就不会显示后台返回的重复标签

                for(IndustryTagBean bean : result.list) {
                    // Linear scan by tagId: with 5 tags already in the list, each server tag is
                    // compared with up to 5 entries and skipped on the first match; tags appended
                    // here also count for later server entries, so duplicates within the response
                    // are dropped too.
                    boolean isRepeatTag = false;
                    for(IndustryTagBean tagBean : mIndustryTagBeanList) {
                        if(bean.tagId.equals(tagBean.tagId)) {
                            isRepeatTag = true;
                            break;
                        }
                    }
                    if(!isRepeatTag) {
                        mIndustryTagBeanList.add(bean);
                    }
                }

                // Drawing waits for the merge, so recommendTag shows the preselected tags as well
                // as the new ones.
                initRecommendTag();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoadingView();
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                super.onFailed(response);
                hideLoadingView();
                finish();
            }
        });
    }

    private void initMytags() {
        if(mMyTagsSet.size() == 0)
            return;

        // HashSet iteration order is unspecified, so myTag may not keep the saved order.
        for(IndustryTagBean bean : mMyTagsSet) {
            addMyTag(bean);
        }

    }

    private void initRecommendTag() {
        for(IndustryTagBean bean : mIndustryTagBeanList) {
            // Passing 0 as the drawable id means recommended tags get no remove icon.
            final TextView textView = createTag(bean, 0);
            recommendTag.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view tag holds the tagId set in createTag; mapping it back through the
                    // master list makes the set receive the same object that is already there when
                    // the tag was chosen.
                    String tagId = (String) v.getTag();

                    IndustryTagBean needBean = null;
                    for (IndustryTagBean bean : mIndustryTagBeanList) {
                        if (bean.tagId.equals(tagId)) {
                            needBean = bean;
                            break;
                        }
                    }

                    if(needBean != null) {
                        // add returns false when that bean is already chosen, which shows the
                        // do-not-repeat toast instead of adding a second view to myTag.
                        if (mMyTagsSet.add(needBean)) {
                            addMyTag(needBean);
                        } else {
                            ToastUtil.showMessage(getResources().getString(R.string.please_do_not_repeat_the_addition));
                        }
                    }

                    // Repaints after each tap so the tapped tag takes the chosen background.
                    judgeFlowTagView(recommendTag);
                }
            });
        }

        // Initial paint: createTag gives every view the chosen background, and this switches the
        // unchosen ones to grey.
        judgeFlowTagView(recommendTag);
    }

    public void initView() {
        setTitle("编辑擅长领域");
        titleViews.right_container_title_text.setText(R.string.completed);
        titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guarding the empty set also keeps the substring below from getting an end index
                // of -1.
                if(mMyTagsSet.size() == 0) {
                    ToastUtil.showMessage("请添加擅长领域");
                } else {
                    // Example: chosen tagIds "3" and "7" build "3,7,", and the trailing comma is
                    // cut to give "3,7"; the order follows HashSet iteration.
                    StringBuilder sb = new StringBuilder();
                    for(IndustryTagBean bean : mMyTagsSet) {
                        sb.append(bean.tagId + ",");
                    }

                    HashMap<String, String> params = new HashMap<>();
                    //去掉最后一个逗号
                    params.put("tagIds", sb.substring(0, sb.length() - 1));

                    updateInfo(params);
                }
            }
        });
    }

    private void updateInfo(HashMap<String, String> params) {
        showLoadingView();;
        RetrofitUtils.getInstance().getMeServceRetrofit().setIndustryTags(params).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<String>() {

            @Override
            public void onSuccess(String result) {
                hideLoadingView();

                ToastUtil.showMessage("已完成");

                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Unlike the fetch, a failed save keeps the screen open with the selection intact,
                // so Completed can be pressed again.
                hideLoadingView();
            }

            @Override
            public void onFailed(BaseResponse response) {
                super.onFailed(response);
                hideLoadingView();
            }
        });
    }


    /**
     * 根据标签是否已在我的标签中，设置标签的背景
     */
    private void judgeFlowTagView(FlowTagView flowTagView) {
        // Matches each child by its trimmed visible text against tagName rather than by tagId,
        // comparing it with every chosen tag; the inner loop does not stop at a match, but the
        // outcome is the same.
        for (int i = 0; i < flowTagView.getChildCount(); i++) {
            TextView view = (TextView)flowTagView.getChildAt(i);
            boolean isClick = false;
            for (IndustryTagBean bean : mMyTagsSet) {
                if (bean.tagName.equals(view.getText().toString().trim())) {
                    isClick = true;
                }
            }
            if (isClick) {
                view.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
            } else {
                view.setBackgroundResource(R.drawable.shape_line_corn_bg_grey9_5);
            }
        }
    }


    /**
     * 添加标签的时候会用到，有两处
     */
    private void addMyTag(IndustryTagBean tagBean) {

        final TextView textView = createTag(tagBean, R.drawable.icon_tag_remove);
        myTag.addView(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tagId = (String) view.getTag();

                // Looks up the bean so that removal from the set targets the instance that was
                // added.
                IndustryTagBean needBean = null;
                for (IndustryTagBean bean : mIndustryTagBeanList) {
                    if (bean.tagId.equals(tagId)) {
                        needBean = bean;
                        break;
                    }
                }

                mMyTagsSet.remove(needBean);
                deleteTag(textView);

                //删除后刷新推荐标签的背景
                judgeFlowTagView(recommendTag);
            }
        });
    }

    private TextView createTag(IndustryTagBean tagBean, int removeDrawableId) {

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                SystemUtil.dip2qx(this, 30));
        layoutParams.leftMargin = SystemUtil.dip2qx(this, 5);
        layoutParams.rightMargin = SystemUtil.dip2qx(this, 5);
        layoutParams.bottomMargin = SystemUtil.dip2qx(this, 10);

        TextView tagView = new TextView(EditIndustryTagsActivity.this);
        tagView.setText(tagBean.tagName);
        tagView.setTextColor(getResources().getColor(R.color.gray_6));
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(14);
        tagView.setPadding(SystemUtil.dip2qx(this, 12), 0, SystemUtil.dip2qx(this, 12), 0);
        tagView.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
        // The tagId stored as the view tag is what both click handlers read back.
        tagView.setTag(tagBean.tagId);

        // Any positive id adds a leading remove icon; recommended tags pass 0 and get none.
        if(removeDrawableId > 0) {
            Drawable leftDrawable = ContextCompat.getDrawable(EditIndustryTagsActivity.this, R.drawable.icon_tag_remove);
            // setCompoundDrawables draws with the drawable's own bounds, so those bounds are set
            // to its minimum size first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tagView.setCompoundDrawables(leftDrawable, null, null, null);
            tagView.setCompoundDrawablePadding(SystemUtil.dip2qx(this, 7));
        }

        // The params are attached here, so they are in place before the caller adds the view to
        // its FlowTagView.
        tagView.setLayoutParams(layoutParams);

        return tagView;
    }

    /**
     * Only detaches the view; the caller is responsible for updating mMyTagsSet.
     */
    private void deleteTag(View view) {
        myTag.removeView(view);
    }
}
