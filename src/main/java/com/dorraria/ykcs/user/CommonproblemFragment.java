/*
 * Shows a list of common-problem rows in a RecyclerView inside a SwipyRefreshLayout, filled
 * locally rather than fetched. On view creation the list gets ten entries and the spinner is
 * turned on; two seconds later the spinner is turned off and the adapter is attached. Pulls in
 * either direction load nothing: each stops the spinner after three seconds and shows a short
 * toast whose text depends on the direction.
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
import android.widget.CheckBox;

import com.jsoft.jfk.utils.JToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.CommonProblembean;

import java.util.ArrayList;

public class CommonproblemFragment extends BaseFragment{
    public static final String TAG = CommonproblemFragment.class.getName();
    private RecyclerView mRlvp_List;
    private ComproblemkAdapter mComproblemkAdapter;
   /**
    * Filled in initRecyclerView; because it is a field, a second onViewCreated on the same
    * fragment instance adds ten more rows to it.
    */
   private ArrayList<CommonProblembean> mAlComProblem = new ArrayList<>();
    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonproblem_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view){
        mSwipyRefreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.srlyt_commonproblemfragmnet);
        // The call with no colors is followed by one that sets the four colors the spinner cycles
        // through.
        mSwipyRefreshLayout.setColorSchemeColors();
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //设置监听
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                if(swipyRefreshLayoutDirection== SwipyRefreshLayoutDirection.TOP){
                   // Created on the UI thread that delivers the pull, so the delayed run happens
                   // there; getActivity is checked because the fragment may be detached within the
                   // three seconds.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                           if (getActivity() != null) {
                               JToastUtils.showShort(getActivity(),"AAAAAAAAAAAAAAAAAAA");
                           }
                       }
                   }, 3000);
                }
                else if(swipyRefreshLayoutDirection== SwipyRefreshLayoutDirection.BOTTOM) {
                   // Same as the top pull, with a different toast text.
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

        mRlvp_List = (RecyclerView)view.findViewById(R.id.rlvp_commonproblemfragmnet_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlvp_List.setLayoutManager(layout);
        mRlvp_List.setItemAnimator(new DefaultItemAnimator());
        // One object added ten times: every row refers to the same bean, so a change to it shows
        // in all ten.
        CommonProblembean b1 = new CommonProblembean();
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mAlComProblem.add(b1);
        mComproblemkAdapter = new ComproblemkAdapter(mAlComProblem);
        // Posted to the layout's queue so the spinner is turned on after the view has been laid
        // out rather than during onViewCreated.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });

        // Until this runs, two seconds later, the RecyclerView has no adapter and shows no rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(false);
                mRlvp_List.setAdapter(mComproblemkAdapter);
            }
        }, 2000);

    }

    /**
     * An inner, non-static class, so it can call the fragment's getActivity; it is built in
     * initRecyclerView, after the fragment is attached, so that call returns the activity.
     */
    public class ComproblemkAdapter extends BaseRecyclerviewAdapter<CommonProblembean>{

        public ComproblemkAdapter(ArrayList<CommonProblembean> List) {
            super(List, getActivity());
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout whatever the viewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commonprobleamfragment_adapter, parent, false);
            RecyclerView.ViewHolder viewHolder = new ComproblemViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // All binding is left to BaseRecyclerviewAdapter.
            super.onBindViewHolder(holder,position);

        }
        public class ComproblemViewHolder extends RecyclerView.ViewHolder{
            public CheckBox mCbFlag;


            public ComproblemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
