/*
 * Shows a mixed list of picture, writing and speech task rows inside a swipe layout that can be
 * pulled from the top or the bottom. After onViewCreated, initRecyclerView wires the refresh
 * listener and layout manager, fills mAlTask with sample beans and builds a TaskAdapter. It
 * attaches that adapter to the RecyclerView only after a 2000 ms spinner. TaskAdapter uses each
 * bean's tasktype as the view type, so one value picks the row layout and holder in
 * onCreateViewHolder and the matching cast in onBindViewHolder. A pull in either direction stops
 * the spinner after 3000 ms and shows a toast.
 */
package com.dorraria.ykcs.user;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jsoft.jfk.utils.JToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.MyDynamicsTaskBean;

import java.util.ArrayList;

/**
 * Fragment of my Dynamics Task
 */
public class MyDynamicsTaskFragment extends BaseFragment {

    /**
     * Fully qualified class name, used as a tag string.
     */
    public static final String TAG=MyDynamicsTaskFragment.class.getName();
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView mRlvp_List;
    private TaskAdapter mTaskAdapter;
    /**
     * Rows in display order. Several rows share one bean instance, so rows built from the same
     * bean always bind the same values.
     */
    private ArrayList<MyDynamicsTaskBean> mAlTask=new ArrayList<MyDynamicsTaskBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the discussion fragment, no Title is assigned here.
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        View view =inflater.inflate(R.layout.mydynamicstask_fragment,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so every findViewById in initRecyclerView searches the finished
        // view tree.
        initRecyclerView(view);
    }


    private void initRecyclerView(View view) {
        mSwipyRefreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.srlyt_mydynamicstaskfragmnet);
        mSwipyRefreshLayout.setColorSchemeColors();
        // Set after the empty setColorSchemeColors() call, so these four holo colors are the
        // spinner's final colors.
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // TOP is a pull at the start of the list and BOTTOM a pull at its end. Both
                // branches wait 3000 ms and differ only in their toast text.
                if (swipyRefreshLayoutDirection==SwipyRefreshLayoutDirection.TOP) {
                    // The runnable fires 3000 ms later even if the fragment has been detached;
                    // the toast is then left out, as getActivity() is null.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is cleared before the activity check, so it stops even
                            // if the toast is skipped.
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(),"AAAAAAAAAAAAAAAAAAA");
                            }
                        }
                    }, 3000);
                } else if (swipyRefreshLayoutDirection==SwipyRefreshLayoutDirection.BOTTOM){
                    // Same 3000 ms delay as the top branch. Only the toast text differs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                JToastUtils.showShort(getActivity(),"BBBBBBBBBBBBBBBBBBBB");
                            }
                        }
                    }, 3000);
                }
            }
        });

        mRlvp_List=(RecyclerView)view.findViewById(R.id.rlvp_mydynamicstaskfragmnet_list);
        // Vertical, not reversed, so index 0 is drawn at the top.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlvp_List.setLayoutManager(layout);
        mRlvp_List.setItemAnimator( new DefaultItemAnimator());


        // 初始化adapter和测试数据

        MyDynamicsTaskBean b1=new MyDynamicsTaskBean();
        // b1 is the only bean whose isFlag is set here. Both picture rows use b1, so both bind the
        // same flag.
        b1.tasktype=MyDynamicsTaskBean.PICTURETASK_TYPE;
        b1.isFlag=true;

        MyDynamicsTaskBean b2=new MyDynamicsTaskBean();
        b2.tasktype=MyDynamicsTaskBean.WRITINGTASK_TYPE;

        MyDynamicsTaskBean b3=new MyDynamicsTaskBean();
        b3.tasktype=MyDynamicsTaskBean.SPEECHTASK_TYPE;

        // Cleared first, so a recreated view does not append a second set of rows to the same
        // fragment's list.
        mAlTask.clear();
        // The resulting order is: 0 picture (b1), 1 and 2 writing (b2), 3 and 4 speech (b3), 5
        // writing (b2), 6 picture (b1). That gives seven rows backed by three distinct objects.
        mAlTask.add(b1);

        mAlTask.add(b2);
        mAlTask.add(b2);

        mAlTask.add(b3);
        mAlTask.add(b3);

        mAlTask.add(b2);

        mAlTask.add(b1);



        // Built now but kept off the RecyclerView until the delayed runnable below, so the list
        // stays empty while the spinner shows.
        mTaskAdapter=new TaskAdapter(mAlTask);

        // View.post queues the call on the UI thread to run once the layout is attached, so the
        // spinner is switched on after the view is in the window.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });

        // After 2000 ms the spinner is turned off and the adapter is attached in the same
        // runnable, so the rows appear just as the spinner stops. This delay is separate from the
        // listener's 3000 ms delays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(false);
                mRlvp_List.setAdapter(mTaskAdapter);
            }
        }, 2000);







    }


    /**
     * Maps each bean to one of three row layouts and holders, chosen by the bean's tasktype.
     */
    public class TaskAdapter extends BaseRecyclerviewAdapter<MyDynamicsTaskBean>{

        /**
         * Unlike the discussion adapter, this passes getActivity() as the second base argument. It
         * also sets the inherited isAnim and ANIMATED_ITEMS_COUNT fields to true and 4.
         */
        public TaskAdapter(ArrayList<MyDynamicsTaskBean> List) {
            super(List, getActivity());
            isAnim=true;
            ANIMATED_ITEMS_COUNT=4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder=null;
            // viewType comes from getItemViewType, which returns a bean's tasktype. It must be one
            // of the three constants, because any other value reaches the return with viewHolder
            // still null.
            switch (viewType){
                case MyDynamicsTaskBean.SPEECHTASK_TYPE:
                    View speech_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydynamicsspeechtask_adapter,parent,false);
                    viewHolder = new SpeechTaskViewHolder(speech_view);
                    break;
                case MyDynamicsTaskBean.PICTURETASK_TYPE:
                    View picture_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydynamicspictask_adapter,parent,false);

                    viewHolder = new PicTureTaskViewHolder(picture_view);
                    break;
                case MyDynamicsTaskBean.WRITINGTASK_TYPE:
                    View writing_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydynamicswritingtask_adapter,parent,false);

                    viewHolder = new WritingTaskViewHolder(writing_view);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The type is read again from the bean at this position. It equals the type this
            // holder was created for, so each cast below matches its holder class.
            int viewtype=getItemViewType(position);
            MyDynamicsTaskBean taskbean = getItem(position);

            switch (viewtype) {
                case MyDynamicsTaskBean.SPEECHTASK_TYPE:
                    SpeechTaskViewHolder speHolder=(SpeechTaskViewHolder)holder;
                    // Set on every bind rather than only when true, so a recycled row does not
                    // keep the checked state of the row it last showed.
                    speHolder.mCbLine.setChecked(taskbean.isFlag);
                    break;
                case MyDynamicsTaskBean.PICTURETASK_TYPE:
                    PicTureTaskViewHolder picHolder=(PicTureTaskViewHolder)holder;
                    // Aspect ratio is width over height, so the image is half as tall as it is
                    // wide. For example, a width of 600 px gives a height of 300 px.
                    picHolder.mSdv_PicTure.setAspectRatio(2);
                    // Every picture row loads the same fixed image URI, whatever its bean holds.
                    picHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    picHolder.mCbLine.setChecked(taskbean.isFlag);
                    break;
                case MyDynamicsTaskBean.WRITINGTASK_TYPE:
                    WritingTaskViewHolder wriHolder=(WritingTaskViewHolder)holder;
                    wriHolder.mCbLine.setChecked(taskbean.isFlag);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Reads straight from the base class's mList, so position must lie within its bounds.
            // With the sample data, position 3 returns b3's tasktype, the speech type.
            return mList.get(position).tasktype;
        }

        /**
         * Speech类型的ViewHolder对象 1002
        * */
        public class  SpeechTaskViewHolder extends RecyclerView.ViewHolder{
            public TextView mTvLan;
            public TextView mTvGold;
            public TextView mTvDate;
            public CheckBox mCbLine;
            public TextView mTvSenond;
            public ImageView mIv_Voice;

            public SpeechTaskViewHolder(View itemView) {
                super(itemView);

                // findViewById returns null for an id that is absent from the inflated row layout,
                // so each field depends on the speech row XML.
                mTvLan=(TextView)itemView.findViewById(R.id.tv_mydynamicsspeechtaskadapter_lan);
                mTvGold=(TextView)itemView.findViewById(R.id.tv_mydynamicsspeechtaskadapter_gold);
                mTvDate=(TextView)itemView.findViewById(R.id.tv_mydynamicsspeechtaskadapter_date);
                mCbLine=(CheckBox)itemView.findViewById(R.id.cb_mydynamicsspeechtaskadapter_line);
                // This view's id uses a different prefix from its siblings, so it is found only if
                // the speech row layout contains a view with that id.
                mTvSenond=(TextView)itemView.findViewById(R.id.tv_voiceinclude_senond);

            }
        }

        /**
         * Writing类型的ViewHolder对象 1003
        * */
        public class  WritingTaskViewHolder extends RecyclerView.ViewHolder{
            public TextView mTvLan;
            public TextView mTvContext;
            public TextView mTvDate;
            public TextView mTvGold;
            public CheckBox mCbLine;

            public WritingTaskViewHolder(View itemView) {
                super(itemView);

                // The writing row has a content text view where the picture row has an image.
                mTvContext=(TextView)itemView.findViewById(R.id.tv_mydynamicswritingtaskadapter_content);
                mTvDate=(TextView)itemView.findViewById(R.id.tv_mydynamicswritingtaskadapter_date);
                mTvLan=(TextView)itemView.findViewById(R.id.tv_mydynamicswritingtaskadapter_lan);
                mTvGold=(TextView)itemView.findViewById(R.id.tv_mydynamicswritingtaskadapter_gold);
                mCbLine=(CheckBox)itemView.findViewById(R.id.cb_mydynamicswritingtaskadapter_line);


            }
        }

        /**
         * PicTure类型的ViewHolder对象 1001
        * */
        public class  PicTureTaskViewHolder extends RecyclerView.ViewHolder{
            public TextView mTvLan;
            public TextView mTvDate;
            public TextView mTvGold;
            public CheckBox mCbLine;
            public SimpleDraweeView mSdv_PicTure;
            public PicTureTaskViewHolder(View itemView) {
                super(itemView);

                // This is the Fresco view that onBindViewHolder sizes with setAspectRatio and
                // loads with setImageURI.
                mSdv_PicTure=(SimpleDraweeView)itemView.findViewById(R.id.sdv_mydynamicspictaskadapter_pic);
                mTvLan=(TextView)itemView.findViewById(R.id.tv_mydynamicspictaskadapter_lan);
                mTvDate=(TextView)itemView.findViewById(R.id.tv_mydynamicspictaskadapter_date);
                mTvGold=(TextView)itemView.findViewById(R.id.tv_mydynamicspictaskadapter_gold);
                mCbLine=(CheckBox)itemView.findViewById(R.id.cb_mydynamicspictaskadapter_line);
            }
        }
    }






}
