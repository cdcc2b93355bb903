/*
 * Shows a screen with a collapsing toolbar over a header image and a vertical list of writing-task
 * cards, where each card's layout is picked from its bean's tasktype. onCreate sets up the
 * toolbar, then fills the list with ten fixed beans and attaches the adapter. The activity and its
 * inner adapter work on the same beans: tapping the join control on an open-task card calls
 * partake_Action, which after 300 ms switches that bean to the answering type and refreshes the
 * list, so the card is rebuilt with the answering layout. On the answering card, the send button
 * is enabled only while the input holds non-blank text.
 */
package com.dorraria.ykcs.minitask;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.WriTaskSetBean;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;

public class WritingTaskSetActivity extends BaseActivity {

	public final static String TAG = WritingTaskSetActivity.class.getCanonicalName();

	private CollapsingToolbarLayout mCollapsingToolbar;
	private SimpleDraweeView mSimpleDraweeView;
	private RecyclerView mRv_TaskList;
	private TaskSetAdapter mTaskSetAdapter;
	/**
	 * Backing list handed to TaskSetAdapter; partake_Action edits its beans in place and then asks
	 * the adapter to refresh, so both sides must keep referring to these same bean objects.
	 */
	private ArrayList<WriTaskSetBean> mAl_TaskSetList = new ArrayList<WriTaskSetBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before restoreActionBar and initTaskListCard run, because
		// both look up views with findViewById and would get null otherwise.
		setContentView(R.layout.writingtaskset_activity);
		ClassName = "WritingTaskSetActivity";
		restoreActionBar();
		initTaskListCard();
	}

	/**
	 * Installs the toolbar as the support action bar, routes its navigation arrow to
	 * onBackPressed, and sets the collapsing title and header image.
	 */
	public void restoreActionBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar only returns the toolbar after setSupportActionBar has run, so these
		// two calls must stay in this order.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WritingTaskSetActivity.this.onBackPressed();
			}
		});

		mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		mCollapsingToolbar.setTitle(getString(R.string.taskset));
		mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.backdrop);
		// Fresco's aspect ratio is width divided by height, so a 400 px wide header is drawn about
		// 301 px tall (400 / 1.33).
		mSimpleDraweeView.setAspectRatio(1.33f);
		mSimpleDraweeView.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
	}

	private void initTaskListCard() {
		mRv_TaskList = (RecyclerView) findViewById(R.id.rlvp_writingtasksetactivity_list);
		// Vertical and not reversed, so the bean at index 0 appears at the top.
		LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRv_TaskList.setLayoutManager(layout);
		mRv_TaskList.setItemAnimator(new DefaultItemAnimator());
		// task types: 1001 open task, 1002 completed, 1003 answering, 1004 shadow card
		WriTaskSetBean mWriTaskSetBean0 = new WriTaskSetBean();
		mWriTaskSetBean0.tasktype = WriTaskSetBean.TASK_TYPE;
		WriTaskSetBean mWriTaskSetBean1 = new WriTaskSetBean();
		mWriTaskSetBean1.tasktype = WriTaskSetBean.COMPLETETASK_TYPE;
		WriTaskSetBean mWriTaskSetBean2 = new WriTaskSetBean();
		mWriTaskSetBean2.tasktype = WriTaskSetBean.TASK_TYPE;
		WriTaskSetBean mWriTaskSetBean3 = new WriTaskSetBean();
		mWriTaskSetBean3.tasktype = WriTaskSetBean.COMPLETETASK_TYPE;
		WriTaskSetBean mWriTaskSetBean4 = new WriTaskSetBean();
		mWriTaskSetBean4.tasktype = WriTaskSetBean.TASK_TYPE;
		WriTaskSetBean mWriTaskSetBean5 = new WriTaskSetBean();
		mWriTaskSetBean5.tasktype = WriTaskSetBean.COMPLETETASK_TYPE;
		WriTaskSetBean mWriTaskSetBean6 = new WriTaskSetBean();
		mWriTaskSetBean6.tasktype = WriTaskSetBean.TASK_TYPE;
		WriTaskSetBean mWriTaskSetBean7 = new WriTaskSetBean();
		mWriTaskSetBean7.tasktype = WriTaskSetBean.TASK_TYPE;
		WriTaskSetBean mWriTaskSetBean8 = new WriTaskSetBean();
		mWriTaskSetBean8.tasktype = WriTaskSetBean.COMPLETETASK_TYPE;
		WriTaskSetBean mWriTaskSetBean9 = new WriTaskSetBean();
		mWriTaskSetBean9.tasktype = WriTaskSetBean.SHADOWE_TYPE;
		
		// The order of the add calls is the display order: positions 0 to 9, with the shadow card
		// last at position 9.
		mAl_TaskSetList.add(mWriTaskSetBean0);
		mAl_TaskSetList.add(mWriTaskSetBean1);
		mAl_TaskSetList.add(mWriTaskSetBean2);
		mAl_TaskSetList.add(mWriTaskSetBean3);
		mAl_TaskSetList.add(mWriTaskSetBean4);
		mAl_TaskSetList.add(mWriTaskSetBean5);
		mAl_TaskSetList.add(mWriTaskSetBean6);
		mAl_TaskSetList.add(mWriTaskSetBean7);
		mAl_TaskSetList.add(mWriTaskSetBean8);
		mAl_TaskSetList.add(mWriTaskSetBean9);
		mTaskSetAdapter = new TaskSetAdapter(mAl_TaskSetList);
		mRv_TaskList.setAdapter(mTaskSetAdapter);
	}

	/**
	 * The Handler is created on the thread that handles the click, which is the main thread, so
	 * the delayed Runnable also runs there and may touch the list and the adapter. The position is
	 * the index captured when the card was bound.
	 */
	private void partake_Action(final int position) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAl_TaskSetList.get(position).tasktype = WriTaskSetBean.ANSWERING_TYPE;
				// A full refresh makes RecyclerView call getItemViewType again; because the type
				// has changed, that position gets a new holder from onCreateViewHolder with the
				// answering layout.
				mTaskSetAdapter.notifyDataSetChanged();
			}
		}, 300);
	}

	/**
	 * Adapter that treats each bean's tasktype as its view type and inflates one of four card
	 * layouts. It configures the shared base adapter with ANIMATED_ITEMS_COUNT and isAnim.
	 */
	public class TaskSetAdapter extends BaseRecyclerviewAdapter<WriTaskSetBean> {

		public TaskSetAdapter(ArrayList<WriTaskSetBean> List) {
			super(List, WritingTaskSetActivity.this);
			ANIMATED_ITEMS_COUNT = 4;
			isAnim = true;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder = null;
			View view;
			switch (viewType) {
				case WriTaskSetBean.TASK_TYPE:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.writingtaskset_adapter, parent, false);
					viewHolder = new TaskViewHolder(view);

					break;
				case WriTaskSetBean.COMPLETETASK_TYPE:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_writingaskset_adapter, parent, false);
					viewHolder = new Complete_TaskViewHolder(view);

					break;
				case WriTaskSetBean.ANSWERING_TYPE:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answering_writingtaskset_adapter, parent, false);
					viewHolder = new Answering_TaskViewHolder(view);

					break;
				case WriTaskSetBean.SHADOWE_TYPE:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.writingtasksetshadowe_adapter, parent, false);
					viewHolder = new ShadoweViewHolder(view);
					
					break;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
			super.onBindViewHolder(holder1, position);
			int viewtype = getItemViewType(position);
			WriTaskSetBean item = getItem(position);
			switch (viewtype) {
				case WriTaskSetBean.TASK_TYPE:
					TaskViewHolder holder = (TaskViewHolder) holder1;
					// Holders are recycled across positions, so the listener is set again on every
					// bind; each new listener replaces the old one, and the tap always refers to
					// the position of the latest bind.
					holder.mRivp_Partake.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							partake_Action(position);
						}
					});
					break;
				case WriTaskSetBean.COMPLETETASK_TYPE:
					Complete_TaskViewHolder holder2 = (Complete_TaskViewHolder) holder1;
					holder2.mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));
					break;
				case WriTaskSetBean.ANSWERING_TYPE:
					Answering_TaskViewHolder holder3 = (Answering_TaskViewHolder) holder1;
					// Puts the cursor in the answer field as soon as the card is bound in its
					// answering state, for example right after partake_Action refreshes the list.
					holder3.mEtInput.requestFocus();
					break;
				case WriTaskSetBean.SHADOWE_TYPE:
					ShadoweViewHolder shadoweViewHolder = (ShadoweViewHolder) holder1;
					shadoweViewHolder.mSdv_PicTure1.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
					// Width over height of 2.7, so a picture 270 px wide is drawn 100 px tall.
					shadoweViewHolder.mSdv_PicTure1.setAspectRatio(2.7f);
					shadoweViewHolder.mSdv_PicTure2.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
					shadoweViewHolder.mSdv_PicTure2.setAspectRatio(2.7f);
					shadoweViewHolder.mSdv_PicTure3.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
					shadoweViewHolder.mSdv_PicTure3.setAspectRatio(2.7f);
					break;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// The view type is the bean's tasktype itself, so the four WriTaskSetBean type
			// constants also act as RecyclerView view-type ids and must be distinct from one
			// another.
			return mList.get(position).tasktype;
		}

		public class TaskViewHolder extends RecyclerView.ViewHolder {

			public RippleView mRivp_Partake;

			public TaskViewHolder(View itemView) {
				super(itemView);
				mRivp_Partake = (RippleView) itemView.findViewById(R.id.ripv_writasksetadapter_partake);
			}
		}

		public class Complete_TaskViewHolder extends RecyclerView.ViewHolder {

			public SimpleDraweeView mSdv_Head;

			public Complete_TaskViewHolder(View itemView) {
				super(itemView);
				mSdv_Head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_completewritasksetadapter_head);
			}
		}

		public class Answering_TaskViewHolder extends RecyclerView.ViewHolder {
			
			public AppCompatEditText mEtInput;
			public Button mBtnSend;

			public Answering_TaskViewHolder(View itemView) {
				super(itemView);
				mEtInput = (AppCompatEditText) itemView.findViewById(R.id.et_answering_writasksetadapter_answer);
				// The watcher is added before mBtnSend is looked up. This works because the
				// callbacks fire only on later text changes, and by then the constructor has
				// assigned the button.
				mEtInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Trimming means whitespace-only input counts as empty: "  " disables the
						// button, while " a " enables it.
						if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
							mBtnSend.setEnabled(false);
						} else {
							mBtnSend.setEnabled(true);
						}
					}

				});
				mBtnSend = (Button) itemView.findViewById(R.id.btn_answering_writasksetadapter_answer);
			}
		}
		
		/**
		 * Holds the views for the shadow card's three sub-items, each with a ripple container, a
		 * picture, a title, a level text and a lan text; onBindViewHolder sets only the three
		 * pictures.
		 */
		public class ShadoweViewHolder extends RecyclerView.ViewHolder {
			
			public RippleView mRipv_item1;
			public RippleView mRipv_item2;
			public RippleView mRipv_item3;
			public SimpleDraweeView mSdv_PicTure1;
			public SimpleDraweeView mSdv_PicTure2;
			public SimpleDraweeView mSdv_PicTure3;
			public TextView mTvTitle1;
			public TextView mTvTitle2;
			public TextView mTvTitle3;
			public TextView mTvLevel1;
			public TextView mTvLevel2;
			public TextView mTvLevel3;
			public TextView mTvLan1;
			public TextView mTvLan2;
			public TextView mTvLan3;
			
			public ShadoweViewHolder(View itemView) {
				super(itemView);
				this.mRipv_item1 = (RippleView) itemView.findViewById(R.id.ripv_writingtasksetshadoweadapter_item1);
				this.mRipv_item2 = (RippleView) itemView.findViewById(R.id.ripv_writingtasksetshadoweadapter_item2);
				this.mRipv_item3 = (RippleView) itemView.findViewById(R.id.ripv_writingtasksetshadoweadapter_item3);
				this.mSdv_PicTure1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_writingtasksetshadoweadapter_pic1);
				this.mSdv_PicTure2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_writingtasksetshadoweadapter_pic2);
				this.mSdv_PicTure3 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_writingtasksetshadoweadapter_pic3);
				this.mTvTitle1 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_title1);
				this.mTvTitle2 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_title2);
				this.mTvTitle3 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_title3);
				this.mTvLevel1 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_level1);
				this.mTvLevel2 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_level2);
				this.mTvLevel3 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_level3);
				this.mTvLan1 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_lan1);
				this.mTvLan2 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_lan2);
				this.mTvLan3 = (TextView) itemView.findViewById(R.id.tv_writingtasksetshadoweadapter_lan3);
			}
		}
	}
}
