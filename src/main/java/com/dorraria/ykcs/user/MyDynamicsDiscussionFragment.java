/*
 * Shows a vertical list of discussion rows inside a swipe layout that can be pulled from the top
 * or the bottom. Android calls onCreate, onCreateView and onViewCreated in that order. The last of
 * these hands the inflated view to initRecyclerView, which wires the refresh listener, the layout
 * manager and an adapter over mAlDiscussion. A pull in either direction keeps the spinner for
 * three seconds and then shows a short toast. DiscussionAdapter inflates one row layout per item
 * and caches that row's text views in DiscussionViewHolder.
 */
package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jsoft.jfk.utils.JToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.MyDynamicsDiscussionBean;

import java.util.ArrayList;

/**
 * Fragment of my Dynamics Discussion
 */
public class MyDynamicsDiscussionFragment extends BaseFragment {

    /**
     * Fully qualified class name, e.g. com.dorraria.ykcs.user.MyDynamicsDiscussionFragment.
     */
    public static final String TAG=MyDynamicsDiscussionFragment.class.getName();
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView mRlvp_List;
    private DiscussionAdapter mDiscussionAdapter;
    /**
     * Rows handed to the adapter. initRecyclerView clears it before refilling, so a second
     * onViewCreated on the same fragment instance does not double the rows.
     */
    private ArrayList<MyDynamicsDiscussionBean> mAlDiscussion=new ArrayList<MyDynamicsDiscussionBean>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title is inherited from BaseFragment and is set to the discussion string before any view
        // exists.
        Title=getString(R.string.discussion);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing container still lets the root's layout params apply.
        View view =inflater.inflate(R.layout.mydynamicsdiscussion_fragment,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only here, after inflation, because initRecyclerView needs the
        // finished view tree.
        initRecyclerView(view);
    }


    private void initRecyclerView(View view) {
        mSwipyRefreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.srlyt_mydynamicsdiscussionfragmnet);
        mSwipyRefreshLayout.setColorSchemeColors();
        // This call runs after the empty setColorSchemeColors(), so these four holo colors are the
        // ones the spinner cycles through.
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                 android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // TOP is a pull at the start of the list and BOTTOM a pull at its end. Each branch
                // waits 3000 ms, stops the spinner and shows its own toast.
                if (swipyRefreshLayoutDirection==SwipyRefreshLayoutDirection.TOP) {
                    // The Handler binds to the main thread's looper because the listener runs
                    // there. The runnable fires 3000 ms later even if the fragment has been
                    // detached; the toast is then left out, as getActivity() is null.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is cleared before the activity check, so it stops even
                            // when the toast is skipped.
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

        mRlvp_List=(RecyclerView)view.findViewById(R.id.rlvp_mydynamicsdiscussionfragmnet_list);
        // VERTICAL with reverseLayout false puts item 0 at the top of the list.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlvp_List.setLayoutManager(layout);
        mRlvp_List.setItemAnimator( new DefaultItemAnimator());


        // 初始化adapter和测试数据
        mAlDiscussion.clear();
        // One bean instance is added nine times, so the list holds nine references to the same
        // object and the adapter shows nine rows.
        MyDynamicsDiscussionBean b=new MyDynamicsDiscussionBean();
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        mAlDiscussion.add(b);
        // The adapter is built only after the list has been filled.
        mDiscussionAdapter=new DiscussionAdapter(mAlDiscussion);
        mRlvp_List.setAdapter(mDiscussionAdapter);

    }


    /**
     * A non-static inner class, so each adapter keeps a reference to its enclosing fragment.
     */
    public class DiscussionAdapter extends BaseRecyclerviewAdapter<MyDynamicsDiscussionBean>{

        public DiscussionAdapter(ArrayList<MyDynamicsDiscussionBean> List) {
            // Passes null as the second base-class argument, unlike TaskAdapter, which passes
            // getActivity().
            super(List, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, because RecyclerView attaches row
            // views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydynamicsdiscussion_adapter,parent,false);
            DiscussionViewHolder viewHolder = new DiscussionViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MyDynamicsDiscussionBean item = getItem(position);
            // This cast always holds, because onCreateViewHolder only ever creates
            // DiscussionViewHolder.
            DiscussionViewHolder holder1=(DiscussionViewHolder)holder;

        }

        /**
         * Finds the five text views once per inflated row, so binding a recycled row does not
         * repeat findViewById.
         */
        public class  DiscussionViewHolder extends RecyclerView.ViewHolder{

            public TextView mTvTitle;
            public TextView mTvSubTitle;
            public TextView mTvDate;
            public TextView mTvComment;
            public TextView mTvPriase;

            public DiscussionViewHolder(View itemView) {
                super(itemView);

                mTvTitle=(TextView)itemView.findViewById(R.id.tv_mydynamicsdiscussion_title);
                mTvSubTitle=(TextView)itemView.findViewById(R.id.tv_mydynamicsdiscussion_subtitle);
                mTvDate=(TextView)itemView.findViewById(R.id.tv_mydynamicsdiscussion_date);
                mTvComment=(TextView)itemView.findViewById(R.id.tv_mydynamicsdiscussion_comment);
                mTvPriase=(TextView)itemView.findViewById(R.id.tv_mydynamicsdiscussion_praise);

            }
        }
    }
}
