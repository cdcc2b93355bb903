/*
 * Shows a horizontal, page-snapping card list of picture tasks with a bottom bar, and a refresh
 * button that appears only on the last card. onCreate builds the list through initTaskListCard and
 * then looks up the progress text, bottom bar and button. A page-change listener swaps the bottom
 * bar for the button, and the show and hide helpers animate them. A scroll listener scales each
 * card's height by its distance from the centre slot. The inner adapter picks one of three card
 * layouts from each bean's tasktype and fills its images.
 */
package com.dorraria.ykcs.minitask;

import android.animation.Animator;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.PicTaskSetBean;
import com.dorraria.ykcs.widget.RippleView;
import com.dorraria.ykcs.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;

public class PicTaskSetActivity extends BaseActivity {
    public static final String TAG = "com.dorraria.ykcs.minitask.PicTaskSetActivity";

    private RelativeLayout mRlly_BottomBar;
    private RecyclerViewPager mRlvp_TaskListCard;
    private TextView mTv_Progress;
    /**
     * Backing list handed to the adapter; the last index of this list is what the page listener
     * treats as the final page.
     */
    private ArrayList<PicTaskSetBean> mAl_TaskSetList = new ArrayList<>();
    private TaskSetAdapter mTaskSetAdapter;
    private FloatingActionButton mFab_Refresh;
    /**
     * True only while the refresh button is shown for the last page, so leaving any other page
     * does not replay the show-bar and hide-button animations.
     */
    private boolean isShowFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictaskset_activity);
        // Sets the ClassName field inherited from BaseActivity before the action bar title is
        // applied.
        ClassName = "PicTaskSetActivity";
        restoreActionBar(R.string.taskset);

        // Runs before the progress text, bottom bar and button are looked up. The page listener
        // that uses those views only fires once the user changes page.
        initTaskListCard();

        mTv_Progress = (TextView) findViewById(R.id.tv_tasksefindtaskinclude_progress);
        // Formats the fixed values 4 and 14 into the string resource, then parses the result as
        // HTML so markup in the resource is shown styled.
        mTv_Progress.setText(Html.fromHtml(String.format(getString(R.string.cdata_tasklist_progress),4,14)));
        mRlly_BottomBar = (RelativeLayout) findViewById(R.id.rrly_pictasksetactivity_bottom);

        mFab_Refresh = (FloatingActionButton) findViewById(R.id.fab_pictasksetactivity_refresh);

    }

    private void initTaskListCard(){
        mRlvp_TaskListCard = (RecyclerViewPager) findViewById(R.id.rlvp_pictasksetactivity_list);
        // A horizontal, non-reversed layout, so getLeft of each child measures its offset from the
        // list's left edge, as the scaling code expects.
        LinearLayoutManager layout=new LinearLayoutManager(PicTaskSetActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRlvp_TaskListCard.setLayoutManager(layout);

        PicTaskSetBean b1 = new PicTaskSetBean();
        b1.tasktype = PicTaskSetBean.TASK_TYPE;

        PicTaskSetBean b2 = new PicTaskSetBean();
        b2.tasktype = PicTaskSetBean.COMPLETETASK_TYPE;

        PicTaskSetBean b3 = new PicTaskSetBean();
        b3.tasktype = PicTaskSetBean.SHADOWE_TYPE;

        // The same three bean objects are added more than once, giving seven cards in the order
        // TASK, COMPLETE, SHADOWE, TASK, COMPLETE, SHADOWE, TASK. The last page is index 6.
        mAl_TaskSetList.add(b1);
        mAl_TaskSetList.add(b2);
        mAl_TaskSetList.add(b3);
        mAl_TaskSetList.add(b1);
        mAl_TaskSetList.add(b2);
        mAl_TaskSetList.add(b3);
        mAl_TaskSetList.add(b1);

        mTaskSetAdapter = new TaskSetAdapter(mAl_TaskSetList);
        mRlvp_TaskListCard.setAdapter(mTaskSetAdapter);

        mRlvp_TaskListCard.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Reaching the last index hides the bottom bar and brings in the button. Any later
                // change to another page reverses this once, because isShowFab is cleared there.
                if(newPosition == mAl_TaskSetList.size()-1){
                    isShowFab = true;
                    showFab();
                    hideViews();
                }else if(isShowFab){
                    isShowFab = false;
                    showViews();
                    hideFab();
                }
            }
        });



        mRlvp_TaskListCard.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

            }

            // Shrinks cards vertically the farther they are from the centred position
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRlvp_TaskListCard.getChildCount();
                // The first child's width stands for every card, so all cards are assumed to be
                // equally wide.
                int width = mRlvp_TaskListCard.getChildAt(0).getWidth();

                // Left edge a card has when it is centred. For example, a 1080 px list with 800 px
                // cards gives a padding of 140.
                int padding = (mRlvp_TaskListCard.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // Card at or left of the centre slot: rate grows from 0 at left 140 to 1 at
                    // left -660 (padding minus width), so scaleY falls from 1 to 0.9. Cards
                    // further left stay at 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                    } else {
                        // Card right of centre: rate is (1080 - 140 - left) / 800, about 1 just
                        // past 140 and 0 at 940. So scaleY goes from near 1 down to 0.9, and cards
                        // at or beyond 940 keep rate 0.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                    }
                }
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The action-bar home button closes the activity. The item is still passed to the
            // superclass afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void hideViews() {
        // Slides the bar down by its own height so it moves off its bottom edge. The accelerating
        // curve speeds it up as it leaves. The height is 0 if the bar has not been laid out yet.
        mRlly_BottomBar.animate().translationY(mRlly_BottomBar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    private void showViews() {
        // Returns the bar to its laid-out position, slowing as it arrives.
        mRlly_BottomBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void hideFab(){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFab_Refresh.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        // Pushes the button down by its bottom margin plus 500 px so that it clears the screen
        // edge. It is moved with translation only, and its visibility is left as it was.
        mFab_Refresh.animate().translationY(fabBottomMargin+ 500).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    /**
     * Same slide-out as hideFab(), but the given listener is attached to the view's animator so
     * the caller can react to the animation.
     */
    private void hideFab(Animator.AnimatorListener listener){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFab_Refresh.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        mFab_Refresh.animate().translationY(fabBottomMargin+ 500)
                .setListener(listener)
                .setInterpolator(new AccelerateInterpolator(2)).start();
    }
    private void showFab(){
        // Makes the view visible first if it is not currently shown. Otherwise the translation
        // back to 0 would animate an invisible button.
        if(!mFab_Refresh.isShown()){
            mFab_Refresh.setVisibility(View.VISIBLE);
        }
        mFab_Refresh.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    public class TaskSetAdapter extends BaseRecyclerviewAdapter<PicTaskSetBean> {
        public TaskSetAdapter(ArrayList<PicTaskSetBean> List) {
            // The second argument given to the base adapter is null.
            super(List, null);
        }
        @Override
        public int getItemViewType(int position) {
            // The bean's tasktype doubles as the RecyclerView view type, so onCreateViewHolder and
            // onBindViewHolder both switch on the same constants.
            return mList.get(position).tasktype;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Only the three PicTaskSetBean constants are handled. Any other tasktype leaves the
            // holder null.
            switch (viewType){
                case PicTaskSetBean.TASK_TYPE:{//任务中的
                    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                    View view = layoutInflater.inflate(R.layout.picturetaskset_adapter,parent,false);
                    viewHolder = new TaskViewHolder(view);
                    break;
                }
                case PicTaskSetBean.COMPLETETASK_TYPE:{//任务已完成的
                    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                    View view = layoutInflater.inflate(R.layout.complete_picturetaskset_adapter,parent,false);
                    viewHolder = new Complete_TaskViewHolder(view);
                    break;
                }
                case PicTaskSetBean.SHADOWE_TYPE:{
                    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                    View view = layoutInflater.inflate(R.layout.pictasksetshadowe_adapter,parent,false);
                    viewHolder = new ShadoweViewHolder(view);
                    break;
                }
            }
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The view type is read again so that each cast below matches the holder class that
            // onCreateViewHolder made for that same type.
            int viewtype = getItemViewType(position);
            // Fetches this position's bean through the base adapter's getItem.
            PicTaskSetBean item = getItem(position);
            switch (viewtype){
                case PicTaskSetBean.TASK_TYPE:{
                    TaskViewHolder taskHolder = (TaskViewHolder)holder;
                    // The 1.33 aspect ratio makes the drawee's height about three quarters of its
                    // width, and it is set before the image URI.
                    taskHolder.mSdv_PicTure.setAspectRatio(1.33f);
                    taskHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));

                    break;
                }
                case PicTaskSetBean.COMPLETETASK_TYPE:{
                    Complete_TaskViewHolder comtaskHolder = (Complete_TaskViewHolder)holder;
                    comtaskHolder.mSdv_PicTure.setAspectRatio(1.33f);
                    comtaskHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    // Completed cards also load a small head image, which plain task cards lack.
                    comtaskHolder.mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));
                    break;
                }
                case PicTaskSetBean.SHADOWE_TYPE:{
                    ShadoweViewHolder shadoweHolder = (ShadoweViewHolder)holder;
                    shadoweHolder.mSdv_PicTure1.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    // Each of the three images is three times as wide as it is tall; here the
                    // ratio is set after the URI.
                    shadoweHolder.mSdv_PicTure1.setAspectRatio(3/1.0f);
                    shadoweHolder.mSdv_PicTure2.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    shadoweHolder.mSdv_PicTure2.setAspectRatio(3/1.0f);
                    shadoweHolder.mSdv_PicTure3.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    shadoweHolder.mSdv_PicTure3.setAspectRatio(3/1.0f);
                    break;
                }
            }
        }
        /**
         * Holds the main picture and the ripple control of an in-progress task card, looked up
         * once per inflated view.
         */
        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure;
            public RippleView mRipv_Answer;
            public TaskViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picturetasksetadapter_pic);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_tpicturetasksetadapter_dotask);
            }
        }

        /**
         * Holds the picture, head image and the text views of a completed task card. The
         * onBindViewHolder in this class fills only the two images.
         */
        public class Complete_TaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure;
            public SimpleDraweeView mSdv_Head;
            public TextView mTvAnswer;
            public TextView mTvNickName;
            public TextView mTvTime;
            public TextView mTvBad;
            public TextView mTvPraise;

            public Complete_TaskViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_complete_picturetasksetadapter_pic);
                mSdv_Head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_taskaresponderinclude_head);
                mTvAnswer = (TextView)itemView.findViewById(R.id.tv_taskaresponderinclude_context);
                mTvNickName = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_nickname);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_time);
                mTvBad = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_bad);
                mTvPraise = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_praise);
            }
        }

        /**
         * Holds three parallel sets of ripple, picture, title, level and lan views, one set per
         * item slot in this card.
         */
        public class ShadoweViewHolder extends RecyclerView.ViewHolder {
            public RippleView mRipv_item1,mRipv_item2,mRipv_item3;
            public SimpleDraweeView mSdv_PicTure1,mSdv_PicTure2,mSdv_PicTure3;
            public TextView mTvTitle1,mTvTitle2,mTvTitle3;
            public TextView mTvLevel1,mTvLevel2,mTvLevel3;
            public TextView mTvLan1,mTvLan2,mTvLan3;

            public ShadoweViewHolder(View itemView) {
                super(itemView);
                mRipv_item1 = (RippleView) itemView.findViewById(R.id.ripv_pictasksetshadoweadapter_item1);
                mRipv_item2 = (RippleView) itemView.findViewById(R.id.ripv_pictasksetshadoweadapter_item2);
                mRipv_item3 = (RippleView) itemView.findViewById(R.id.ripv_pictasksetshadoweadapter_item3);
                mSdv_PicTure1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pictasksetshadoweadapter_pic1);
                mSdv_PicTure2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pictasksetshadoweadapter_pic2);
                mSdv_PicTure3 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pictasksetshadoweadapter_pic3);
                mTvTitle1 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_title1);
                mTvTitle2 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_title2);
                mTvTitle3 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_title3);
                mTvLevel1 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_level1);
                mTvLevel2 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_level2);
                mTvLevel3 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_level3);
                mTvLan1 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_lan1);
                mTvLan2 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_lan2);
                mTvLan3 = (TextView)itemView.findViewById(R.id.tv_pictasksetshadoweadapter_lan3);

            }
        }
    }

}
