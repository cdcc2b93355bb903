/*
 * Shows task cards in a horizontally paged list, and a checkbox switches between two fixed card
 * sets. Each switch waits 2 s behind a progress dialog, refills mAl_TaskList in place and reports
 * a new title to the host through SelectTaskCallbacks. The inner MiniTaskAdapter uses each
 * TaskBean's tasktype as its view type to pick a layout, a holder and the binding. For the paid
 * set, mHandler ticks once a second, decrementing every countdown and rebinding until none stays
 * positive. A scroll listener shrinks card height toward 90% as cards move off the centre, and the
 * card list is built 2 s after onViewCreated.
 */
package com.dorraria.ykcs.minitask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.adapter.RadioSelectLanListAdapter;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.LanBean;
import com.dorraria.ykcs.http.bean.TaskBean;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.DialogPush;
import com.dorraria.ykcs.widget.RippleView;
import com.dorraria.ykcs.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;

public class MiniTaskFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "com.dorraria.ykcs.minitask.MiniTaskFragment";

    /*存放任务列表数据*/
    private ArrayList<TaskBean> mAl_TaskList = new ArrayList<>();
    /*对话框:筛选*/
    private Dialog mDialog_Screen;
    /*任务适配器*/
    private MiniTaskAdapter mMiniTaskAdapter;
    /*任务控件*/
    private RecyclerViewPager mRlvp_TaskCard;
    /*筛选语言控件*/
    private RecyclerView mRlv_Selectlan;
    /*切换任务类型控件*/
    private CheckBox mCb_Select;
    /*标题*/
    private String mStr_TBTitle;
    /*是否开启倒数*/
    private boolean isCountDown = true;

    /**
     * Sets no arguments Bundle; all of the fragment's state is built in onViewCreated and the
     * later delayed callbacks.
     */
    public static final MiniTaskFragment newInstance() {
        MiniTaskFragment mf = new MiniTaskFragment();
        return mf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.minitask_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress dialog covers the 2 s before the card list exists. The code below this post
        // runs at once, so the dialog, its language grid and the buttons are wired before any card
        // is shown.
        DialogProgress.show(getActivity());
        // The runnable keeps a reference to view and runs on the main looper. A checkbox change
        // posts its own 2000 ms runnable later than this one, so that switch runs after
        // initRecyclerView has created the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogProgress.dismiss();
                // initRecyclerView clears mAl_TaskList before filling it.
                initRecyclerView(view);
            }
        },2000);

        /*筛选任务*/
        mDialog_Screen = DialogPush.createPushDialog(getActivity(), R.layout.minitaskscreen_dialog, R.style.DialogStyle_PushBottom);
        // All three filter entries go to onClick, where each one calls screenTask, which closes
        // the dialog.
        mDialog_Screen.findViewById(R.id.tv_minitaskscreendialog_all).setOnClickListener(this);
        mDialog_Screen.findViewById(R.id.tv_minitaskscreendialog_task).setOnClickListener(this);
        mDialog_Screen.findViewById(R.id.tv_minitaskscreendialog_completetask).setOnClickListener(this);
        /*语言筛选*/
        mRlv_Selectlan = (RecyclerView) mDialog_Screen.findViewById(R.id.rlvp_minitaskscreendialog_lanlist);
        // Four columns, so the eight language entries below fill two rows.
        GridLayoutManager nGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRlv_Selectlan.setLayoutManager(nGridLayoutManager);
        mRlv_Selectlan.setHasFixedSize(true);
        // The same LanBean instance is added eight times, so all eight grid cells are backed by
        // one object and anything written to it through one cell is seen by every cell.
        ArrayList<LanBean> list = new ArrayList<LanBean>();
        LanBean b = new LanBean();
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        list.add(b);
        RadioSelectLanListAdapter nRadioSelectLanListAdapter = new RadioSelectLanListAdapter(list);
        mRlv_Selectlan.setAdapter(nRadioSelectLanListAdapter);
        // Selecting any language cell closes the dialog through screenTask; the position that is
        // passed in is not read.
        nRadioSelectLanListAdapter.setOnSelectLanListener(new RadioSelectLanListAdapter.OnSelectLanListener() {
            @Override
            public void onItemSelectLanClick(View view, int position) {
                screenTask();
            }
        });

        /*筛选与刷新按钮*/
        view.findViewById(R.id.ripv_minitaskfm_screening).setOnClickListener(this);
        // Both buttons share onClick with the filter entries; there, only the screening id is
        // handled, opening the dialog after 300 ms.
        view.findViewById(R.id.ripv_minitaskfm_refresh).setOnClickListener(this);
        /*切换任务类型*/
        mCb_Select = (CheckBox) view.findViewById(R.id.cb_minitaskfm_selecttask);
        // Checked loads the regular set and unchecked loads the paid set, each after the 2 s delay
        // in selectTask_Action. The initial list from initRecyclerView matches the checked set.
        mCb_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectTask_Action(isChecked);
            }
        });

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(View view) {
        // Horizontal, not reversed, so item 0 starts at the left edge and swiping moves through
        // the cards in list order.
        mRlvp_TaskCard = (RecyclerViewPager) view.findViewById(R.id.rlvp_minitaskfm_list);
        final LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRlvp_TaskCard.setLayoutManager(layout);
        mRlvp_TaskCard.setItemAnimator(new DefaultItemAnimator());
        /*数据填充*/
        TaskBean b = new TaskBean();
        // Eight beans, one for each non-paid tasktype, in a fixed order: picture, completed
        // picture, speech, completed speech, writing, completed writing, picture set and writing
        // set. selectTask_Action rebuilds the same order when the checkbox is checked.
        b.tasktype = TaskBean.PICTURETASK_TYPE;
        TaskBean b1 = new TaskBean();
        b1.tasktype = TaskBean.COMPLETE_PICTURETASK_TYPE;
        TaskBean b2 = new TaskBean();
        b2.tasktype = TaskBean.SPEECHTASK_TYPE;
        TaskBean b3 = new TaskBean();
        b3.tasktype = TaskBean.COMPLETE_SPEECHTASK_TYPE;
        TaskBean b4 = new TaskBean();
        b4.tasktype = TaskBean.WRITINGTASK_TYPE;
        TaskBean b5 = new TaskBean();
        b5.tasktype = TaskBean.COMPLETE_WRITINGTASK_TYPE;
        TaskBean b6 = new TaskBean();
        b6.tasktype = TaskBean.PICTASKSET_TYPE;
        TaskBean b7 = new TaskBean();
        b7.tasktype = TaskBean.WRITINGTASKSET_TYPE;
        mAl_TaskList.clear();
        mAl_TaskList.add(b);
        mAl_TaskList.add(b1);
        mAl_TaskList.add(b2);
        mAl_TaskList.add(b3);
        mAl_TaskList.add(b4);
        mAl_TaskList.add(b5);
        mAl_TaskList.add(b6);
        mAl_TaskList.add(b7);
        // The adapter reads tasktype for each position to choose the layout, so each bean's type
        // decides how its card looks.
        mMiniTaskAdapter = new MiniTaskAdapter(mAl_TaskList);
        mMiniTaskAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The click is handled 300 ms later. By then the fragment may have been removed,
                // which is why the runnable starts with isAdded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // startActivity on a fragment that is not attached to an activity throws
                        // IllegalStateException, so a click that lands during teardown is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Looks up the current list at the position clicked 300 ms earlier, so it
                        // reads the bean that sits there when the runnable runs.
                        TaskBean b = mAl_TaskList.get(position);
                        // Only the completed and set types open an activity here. For the other
                        // types the switch has no case; their cards take input through the button
                        // listeners set in onBindViewHolder.
                        switch (b.tasktype) {
                            case TaskBean.COMPLETE_PICTURETASK_TYPE:
                                startActivity(new Intent(getActivity(),CompletePicMiniTaskActivity.class));
                                break;
                            case TaskBean.COMPLETE_SPEECHTASK_TYPE:
                                startActivity(new Intent(getActivity(),CompleteSpeechMiniTaskActivity.class));
                                break;
                            case TaskBean.COMPLETE_WRITINGTASK_TYPE:
                                startActivity(new Intent(getActivity(),CompleteWirtingMiniTaskActivity.class));
                                break;
                            case TaskBean.PICTASKSET_TYPE:
                                startActivity(new Intent(getActivity(),PicTaskSetActivity.class));
                                break;
                            case TaskBean.WRITINGTASKSET_TYPE:
                                startActivity(new Intent(getActivity(),WritingTaskSetActivity.class));
                                break;
                        }
                    }
                },300);

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // The adapter is attached only after its listener is set, so every bound card already
        // reports clicks.
        mRlvp_TaskCard.setAdapter(mMiniTaskAdapter);
        // Tells RecyclerView that adapter changes do not change its own size, so
        // notifyDataSetChanged does not trigger a relayout of the parent.
        mRlvp_TaskCard.setHasFixedSize(true);
        /* 监听滑动缩放条目 */
        mRlvp_TaskCard.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            }

            // Runs on each scroll step and sets each visible card's vertical scale from its
            // distance to the centre slot. Example with a list width of 1080 and card width of
            // 800: padding is 140, a card with its left edge at 140 gets scale 1.0, one at -260 or
            // at 540 gets 0.95, and one at -660 or beyond, or at 940 or beyond, gets 0.9.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /* 获取当前屏幕显示n个条目 */
                int childCount = mRlvp_TaskCard.getChildCount();
                /* 条目的宽度 */
                int width = mRlvp_TaskCard.getChildAt(0).getWidth();
                /* 中心位置 距离左边位置 */
                int padding = (mRlvp_TaskCard.getWidth() - width) / 2;

                // Only the attached children are scaled; cards bound later keep whatever scale
                // their view last had until the next scroll step.
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    /* 当左边位置小于 中心位置,则是前一个位置 */
                    if (v.getLeft() <= padding) {

                        /* 当 左边位置 >= 中心位置 - 条目 */
                        if (v.getLeft() >= padding - v.getWidth()) {
                        /* 移动比例 */
                            float rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                        /* 缩放 */
                            v.setScaleY(1 - rate * 0.1f);
                        /* 默认值 */
                        } else {
                            // More than a card width to the left: held at the minimum 0.9.
                            v.setScaleY(0.9f);
                        }
                        /* 当右边位置 大于 中心位置 */
                    } else {
                        /* 当右边位置 <= 屏幕宽度 - 中心位置  */
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            /* 移动比例 */
                            float rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                            /* 缩放  */
                            v.setScaleY(0.9f + rate * 0.1f);
                            /* 默认值 */
                        } else {
                            // A card whose left edge lies beyond width - padding stays at the
                            // minimum 0.9.
                            v.setScaleY(0.9f);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared by the three filter entries and the language grid; it only closes the dialog.
     */
    private void screenTask() {
        mDialog_Screen.dismiss();
    }

    /**
     * isTask true loads the regular set, and false loads the paid set and starts the countdown
     * chain. Both branches then report the new title to the host.
     */
    private void selectTask_Action(final boolean isTask) {
        // The progress dialog stays up for the 2 s delay and is dismissed before anything else
        // happens in the runnable.
        DialogProgress.show(getActivity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogProgress.dismiss();
                // The view may have been destroyed during the 2 s wait; if so, the holders and
                // views below are gone, so the switch is dropped without calling the host.
                if (getView() == null) {
                    return;
                }
                if (isTask) {
                    // The checkbox shows the label of the other set, the one a tap would switch
                    // to, while the title names the set that was just loaded.
                    mCb_Select.setText(R.string.pay_mini_task);
                    mStr_TBTitle = getString(R.string.mini_task);
                    TaskBean b = new TaskBean();
                    b.tasktype = TaskBean.PICTURETASK_TYPE;
                    TaskBean b1 = new TaskBean();
                    b1.tasktype = TaskBean.COMPLETE_PICTURETASK_TYPE;
                    TaskBean b2 = new TaskBean();
                    b2.tasktype = TaskBean.SPEECHTASK_TYPE;
                    TaskBean b3 = new TaskBean();
                    b3.tasktype = TaskBean.COMPLETE_SPEECHTASK_TYPE;
                    TaskBean b4 = new TaskBean();
                    b4.tasktype = TaskBean.WRITINGTASK_TYPE;
                    TaskBean b5 = new TaskBean();
                    b5.tasktype = TaskBean.COMPLETE_WRITINGTASK_TYPE;
                    TaskBean b6 = new TaskBean();
                    b6.tasktype = TaskBean.PICTASKSET_TYPE;
                    TaskBean b7 = new TaskBean();
                    b7.tasktype = TaskBean.WRITINGTASKSET_TYPE;

                    mAl_TaskList.clear();
                    mAl_TaskList.add(b);
                    mAl_TaskList.add(b1);
                    mAl_TaskList.add(b2);
                    mAl_TaskList.add(b3);
                    mAl_TaskList.add(b4);
                    mAl_TaskList.add(b5);
                    mAl_TaskList.add(b6);
                    mAl_TaskList.add(b7);
                    // The list was changed in place, so a full rebind is needed; the scroll then
                    // returns to the first card of the new set.
                    mMiniTaskAdapter.notifyDataSetChanged();
                    mRlvp_TaskCard.smoothScrollToPosition(0);
                } else {
                    mCb_Select.setText(R.string.mini_task);
                    mStr_TBTitle = getString(R.string.mini_task_pay);
                    TaskBean b7 = new TaskBean();
                    // Each paid bean gets its own countdown in seconds; mHandler lowers each by 1
                    // per tick, and the card shows the timeout text once the value is 0 or below.
                    b7.countdown = 120;
                    b7.tasktype = TaskBean.PAY_PICTURETASK_TYPE;
                    TaskBean b8 = new TaskBean();
                    b8.countdown = 90;
                    b8.tasktype = TaskBean.PAY_WRITINGTASK_TYPE;
                    TaskBean b9 = new TaskBean();
                    b9.countdown = 110;
                    b9.tasktype = TaskBean.PAY_SPEECHTASK_TYPE;
                    TaskBean b10 = new TaskBean();
                    b10.countdown = 89;
                    b10.tasktype = TaskBean.PAY_PICTURETASK_TYPE;
                    TaskBean b11 = new TaskBean();
                    b11.countdown = 124;
                    b11.tasktype = TaskBean.PAY_WRITINGTASK_TYPE;
                    TaskBean b12 = new TaskBean();
                    b12.countdown = 100;
                    b12.tasktype = TaskBean.PAY_SPEECHTASK_TYPE;

                    mAl_TaskList.clear();
                    mAl_TaskList.add(b7);
                    mAl_TaskList.add(b8);
                    mAl_TaskList.add(b9);
                    mAl_TaskList.add(b10);
                    mAl_TaskList.add(b11);
                    mAl_TaskList.add(b12);
                    mMiniTaskAdapter.notifyDataSetChanged();
                    mRlvp_TaskCard.smoothScrollToPosition(0);
                    // Re-enables ticking, then drops any pending tick before sending a new one.
                    // Without removeMessages, switching to the paid set twice would run two chains
                    // and count down two seconds per second.
                    isCountDown = true;
                    mHandler.removeMessages(1);
                    final Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message,1000);
                }
                // mSelectTaskCallbacks was set in onAttach, which the lifecycle runs before
                // onViewCreated and thus before any switch.
                mSelectTaskCallbacks.onSelectTask(mStr_TBTitle);
            }
        }, 2000);
    }

    /**
     * 倒计时：每秒减一并刷新列表，全部归零后停止
     */
    private Handler mHandler = new Handler() {
        // Handler() binds to the looper of the thread that builds the fragment, so ticks run on
        // that thread, the same one as the list and its adapter.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; selectTask_Action and the handler itself both send it.
            if (msg.what==1) {
                // Despite its name, isStop ends up true when some countdown is still positive,
                // meaning the chain should go on.
                boolean isStop = false;
                if (isCountDown) {
                    // Touches every bean in mAl_TaskList, whichever set it holds at the moment.
                    // Values keep falling below 0 on cards that have already timed out.
                    for (TaskBean bean : mAl_TaskList) {
                        bean.countdown = bean.countdown - 1;
                        if (bean.countdown > 0) {
                            isStop = true;
                        }
                    }
                    // The next tick is sent before the flag is updated. After the last positive
                    // value reaches 0, one more tick still arrives, finds isCountDown false, skips
                    // the decrement and sends nothing, ending the chain. For example, with the
                    // paid set from 124 down, tick 124 clears the flag and tick 125 only rebinds.
                    final Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message,1000);
                    isCountDown = isStop;
                }
                // Rebinds even when ticking is off, so the final tick still refreshes the
                // countdown and timeout text.
                mMiniTaskAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Runs before onViewCreated, so the callback is in place before any delayed mode switch can
     * call onSelectTask.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mSelectTaskCallbacks = (SelectTaskCallbacks) activity;
        } catch (ClassCastException e) {
            // Replaces the cast failure with a message that names the interface the host activity
            // must implement.
            throw new ClassCastException("Activity must implement SelectTaskCallbacks.");
        }
    }

    /**
     * Serves the two fragment buttons and the three filter entries. The delayed block handles the
     * screening id and the immediate switch handles the filter ids.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The dialog opens 300 ms after the tap. The null check covers a tap whose delay ends
        // after onDestroyView has cleared the dialog field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case R.id.ripv_minitaskfm_screening:
                        if (mDialog_Screen != null) {
                            mDialog_Screen.show();
                        }
                        break;
                }
            }
        }, 300);

        // The filter entries act at once, with no delay, and each closes the dialog.
        switch (id) {
            case R.id.tv_minitaskscreendialog_all:
                screenTask();
                break;
            case R.id.tv_minitaskscreendialog_task:
                screenTask();
                break;
            case R.id.tv_minitaskscreendialog_completetask:
                screenTask();
                break;
        }
    }

    /**
     * 任务发布适配器
     */
    public class MiniTaskAdapter extends BaseRecyclerviewAdapter<TaskBean> {

        /**
         * Passes the fragment's list up to BaseRecyclerviewAdapter, whose mList the view type
         * lookup below reads.
         */
        public MiniTaskAdapter(ArrayList<TaskBean> List) {
            super(List, null);
        }

        /* 任务类型即条目类型 */
        @Override
        public int getItemViewType(int position) {
            // The tasktype constants double as view types, so RecyclerView reuses a holder only
            // for cards of the same type.
            TaskBean bean = mList.get(position);
            return bean.tasktype;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Each tasktype maps to one layout and one holder class. A type with no case returns a
            // null viewHolder from this method.
            switch (viewType) {
                case TaskBean.PICTURETASK_TYPE:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.picturetask_adapter, parent, false);
                    viewHolder = new PicTureTaskViewHolder(v);
                    break;
                case TaskBean.SPEECHTASK_TYPE:
                    View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.speechtask_adapter, parent, false);
                    viewHolder = new SpeechTaskViewHolder(v1);
                    break;
                case TaskBean.WRITINGTASK_TYPE:
                    View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.writingtask_adapter, parent, false);
                    viewHolder = new WritingTaskViewHolder(v2);
                    break;
                case TaskBean.COMPLETE_PICTURETASK_TYPE:
                    View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_picturetask_adapter, parent, false);
                    viewHolder = new Complete_PicTureTaskViewHolder(v3);
                    break;
                case TaskBean.COMPLETE_SPEECHTASK_TYPE:
                    View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_speechtask_adapter, parent, false);
                    viewHolder = new Complete_SpeechTaskViewHolder(v4);
                    break;
                case TaskBean.COMPLETE_WRITINGTASK_TYPE:
                    View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_writingtask_adapter, parent, false);
                    viewHolder = new Complete_WritingTaskViewHolder(v5);
                    break;
                case TaskBean.PICTASKSET_TYPE:
                    // The picture set and writing set types inflate the same tasklist_adapter
                    // layout, but with distinct view types their holders are never mixed during
                    // reuse.
                    View v6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.tasklist_adapter, parent, false);
                    viewHolder = new PicTaskSetViewHolder(v6);
                    break;
                case TaskBean.PAY_PICTURETASK_TYPE:
                    View v7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_picturetask_adapter, parent, false);
                    viewHolder = new Pay_PicTureTaskViewHolder(v7);
                    break;
                case TaskBean.PAY_SPEECHTASK_TYPE:
                    View v8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_speechtask_adapter, parent, false);
                    viewHolder = new Pay_SpeechTaskViewHolder(v8);
                    break;
                case TaskBean.PAY_WRITINGTASK_TYPE:
                    View v9 = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_writingtask_adapter, parent, false);
                    viewHolder = new Pay_WritingTaskViewHolder(v9);
                    break;
                case TaskBean.WRITINGTASKSET_TYPE:
                    View v10 = LayoutInflater.from(parent.getContext()).inflate(R.layout.tasklist_adapter, parent, false);
                    viewHolder = new WritingTaskSetViewHolder(v10);
                    break;
                case TaskBean.ERROR_TYPE:
                    View v11 = LayoutInflater.from(parent.getContext()).inflate(R.layout.taskerror_adapter,parent,false);
                    viewHolder = new ErrorViewHolder(v11);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Lets the base adapter act on the holder first; the type is then read again to choose
            // the cast and binding below.
            super.onBindViewHolder(holder, position);
            int viewtype = getItemViewType(position);
            final TaskBean taskbean = getItem(position);
            switch (viewtype) {
                // The picture card gets a 2:1 aspect ratio and image, plus listeners for the
                // image, answer, report and rule views, each tied to the current position.
                case TaskBean.PICTURETASK_TYPE:
                    final PicTureTaskViewHolder picHolder = (PicTureTaskViewHolder) holder;
                    picHolder.mSdv_PicTure.setAspectRatio(2);
                    // The image URI is a fixed constant and the same for every picture-type card.
                    picHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    picHolder.mSdv_PicTure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value from this bind. After notifyDataSetChanged the
                            // card is bound again, so its listeners get the new position.
                            picTask_Action(position);
                        }
                    });
                    picHolder.mRipv_Answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerTask_Action(position);
                        }
                    });
                    picHolder.mTvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportTask_Action(position);
                        }
                    });
                    picHolder.mTvTaskrule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleTask_Action();
                        }
                    });
                    break;
                // Speech cards have no image; the voice button, answer, report and rule views each
                // get a listener.
                case TaskBean.SPEECHTASK_TYPE:
                    final SpeechTaskViewHolder speHolder = (SpeechTaskViewHolder) holder;
                    speHolder.mRipv_Voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voiceTask_Action(position);
                        }
                    });
                    speHolder.mRipv_Answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerTask_Action(position);
                        }
                    });
                    speHolder.mTvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportTask_Action(position);
                        }
                    });
                    speHolder.mTvTaskrule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleTask_Action();
                        }
                    });
                    break;
                case TaskBean.WRITINGTASK_TYPE:
                    final WritingTaskViewHolder wriHolder = (WritingTaskViewHolder) holder;
                    wriHolder.mRipv_Answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerTask_Action(position);
                        }
                    });
                    wriHolder.mTvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportTask_Action(position);
                        }
                    });
                    wriHolder.mTvTaskrule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleTask_Action();
                        }
                    });
                    break;
                // Completed cards get images only and no click listeners here; taps on the whole
                // card go through the adapter's item listener to initRecyclerView.
                case TaskBean.COMPLETE_PICTURETASK_TYPE:
                    Complete_PicTureTaskViewHolder compicHolder = (Complete_PicTureTaskViewHolder) holder;
                    compicHolder.mSdv_PicTure.setAspectRatio(2);
                    compicHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    compicHolder.mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));
                    break;
                case TaskBean.COMPLETE_SPEECHTASK_TYPE:
                    Complete_SpeechTaskViewHolder comspeHolder = (Complete_SpeechTaskViewHolder) holder;
                    comspeHolder.mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));
                    break;
                case TaskBean.COMPLETE_WRITINGTASK_TYPE:
                    Complete_WritingTaskViewHolder comwriHolder = (Complete_WritingTaskViewHolder) holder;
                    comwriHolder.mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));
                    break;
                case TaskBean.PICTASKSET_TYPE:
                    PicTaskSetViewHolder pictasksetHolder = (PicTaskSetViewHolder) holder;
                    pictasksetHolder.mSdv_PicTure.setAspectRatio(2);
                    pictasksetHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    break;
                case TaskBean.PAY_PICTURETASK_TYPE:
                    Pay_PicTureTaskViewHolder pay_picHolder = (Pay_PicTureTaskViewHolder) holder;
                    pay_picHolder.mSdv_PicTure.setAspectRatio(2);
                    pay_picHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    // The paid cards show the remaining seconds while countdown is above 0, and
                    // the timeout string once it reaches 0 or goes negative.
                    if (taskbean.countdown>0) {
                        // The resource string is used as a format pattern with the seconds as its
                        // argument, then parsed as HTML, so markup in the string styles the
                        // number.
                        pay_picHolder.mTvCountDown.setText(Html.fromHtml(String.format(getResources().getString(R.string.cdata_countdown),taskbean.countdown)));
                    }else{
                        pay_picHolder.mTvCountDown.setText(R.string.timeout);
                    }
                    pay_picHolder.mSdv_PicTure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picTask_Action(position);
                        }
                    });
                    pay_picHolder.mRipv_Answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerTask_Action(position);
                        }
                    });
                    pay_picHolder.mTvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportTask_Action(position);
                        }
                    });
                    pay_picHolder.mTvTaskrule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleTask_Action();
                        }
                    });
                    break;
                case TaskBean.PAY_SPEECHTASK_TYPE:
                    Pay_SpeechTaskViewHolder pay_speHolder = (Pay_SpeechTaskViewHolder) holder;
                    if (taskbean.countdown>0) {
                        pay_speHolder.mTvCountDown.setText(Html.fromHtml(String.format(getResources().getString(R.string.cdata_countdown),taskbean.countdown)));
                    }else{
                        pay_speHolder.mTvCountDown.setText(R.string.timeout);
                    }
                    pay_speHolder.mRipv_Voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voiceTask_Action(position);
                        }
                    });
                    pay_speHolder.mRipv_Answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerTask_Action(position);
                        }
                    });
                    pay_speHolder.mTvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportTask_Action(position);
                        }
                    });
                    pay_speHolder.mTvTaskrule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleTask_Action();
                        }
                    });
                    break;
                case TaskBean.PAY_WRITINGTASK_TYPE:
                    Pay_WritingTaskViewHolder pay_wriHolder = (Pay_WritingTaskViewHolder) holder;
                    if (taskbean.countdown>0) {
                        pay_wriHolder.mTvCountDown.setText(Html.fromHtml(String.format(getResources().getString(R.string.cdata_countdown),taskbean.countdown)));
                    }else{
                        pay_wriHolder.mTvCountDown.setText(R.string.timeout);
                    }
                    pay_wriHolder.mRipv_Answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerTask_Action(position);
                        }
                    });
                    pay_wriHolder.mTvReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportTask_Action(position);
                        }
                    });
                    pay_wriHolder.mTvTaskrule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ruleTask_Action();
                        }
                    });
                    break;
                case TaskBean.WRITINGTASKSET_TYPE:
                    final WritingTaskSetViewHolder writingtasksetHolder = (WritingTaskSetViewHolder) holder;
                    writingtasksetHolder.mSdv_PicTure.setAspectRatio(2);
                    writingtasksetHolder.mSdv_PicTure.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));
                    break;
                case TaskBean.ERROR_TYPE:
                    ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                    // The error card shows the bean's context text as its hint.
                    errorViewHolder.mHint.setText(taskbean.context);
                    break;
            }
        }

        /*各类型条目的ViewHolder*/
        public class PicTureTaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure;
            public TextView mTvQuestion, mTvLan, mTvGold, mTvReport, mTvTaskrule;
            public RippleView mRipv_Answer;

            /**
             * Looks up every view once when the holder is created. The report, rule and answer ids
             * are the same in each answerable layout, so all answerable holders bind those three
             * the same way.
             */
            public PicTureTaskViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picturetaskadapter_pic);
                mTvQuestion = (TextView) itemView.findViewById(R.id.tv_picturetaskadapter_question);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_picturetaskadapter_lan);
                mTvGold = (TextView) itemView.findViewById(R.id.tv_picturetaskadapter_gold);
                mTvReport = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_report);
                mTvTaskrule = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_taskrule);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_taskanswerinclude_dotask);
            }
        }

        public class Complete_PicTureTaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure, mSdv_Head;
            public TextView mTvQuestion, mTvLan, mTvAnswer, mTvNickName, mTvTime, mTvBad, mTvPraise;

            /**
             * Finds the picture and the responder's head image, plus the text fields for the
             * question, language, answer, nickname, time and the bad and praise counts.
             */
            public Complete_PicTureTaskViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_complete_picturetaskadapter_pic);
                mSdv_Head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_taskaresponderinclude_head);
                mTvQuestion = (TextView) itemView.findViewById(R.id.tv_complete_picturetaskadapter_question);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_complete_picturetaskadapter_lan);
                mTvAnswer = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_context);
                mTvNickName = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_nickname);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_time);
                mTvBad = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_bad);
                mTvPraise = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_praise);
            }
        }

        public class Pay_PicTureTaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure;
            public TextView mTvQuestion, mTvLan, mTvGold, mTvReport, mTvTaskrule, mTvCountDown;
            public RippleView mRipv_Answer;

            /**
             * Matches the picture holder, plus the countdown text that onBindViewHolder updates on
             * each tick.
             */
            public Pay_PicTureTaskViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pay_picturetaskadapter_pic);
                mTvQuestion = (TextView) itemView.findViewById(R.id.tv_pay_picturetaskadapter_question);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_pay_picturetaskadapter_lan);
                mTvGold = (TextView) itemView.findViewById(R.id.tv_pay_picturetaskadapter_gold);
                mTvReport = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_report);
                mTvTaskrule = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_taskrule);
                mTvCountDown = (TextView) itemView.findViewById(R.id.tv_pay_picturetaskadapter_countdown);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_taskanswerinclude_dotask);
            }
        }

        public class SpeechTaskViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvLan, mTvGold, mTvReport, mTvTaskrule, mTvSenond;
            public RippleView mRipv_Answer, mRipv_Voice;
            public ImageView mIv_Voice;
            public ProgressWheel mPb_Voice;

            /**
             * Besides the shared answer views, it holds the voice button, its icon, its seconds
             * text and a progress wheel from the voice views.
             */
            public SpeechTaskViewHolder(View itemView) {
                super(itemView);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_speechtaskadapter_lan);
                mTvGold = (TextView) itemView.findViewById(R.id.tv_speechtaskadapter_gold);
                mTvReport = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_report);
                mTvTaskrule = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_taskrule);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_taskanswerinclude_dotask);
                mRipv_Voice = (RippleView) itemView.findViewById(R.id.ripv_voiceinclude_voice);
                mIv_Voice = (ImageView) itemView.findViewById(R.id.iv_voiceinclude_voice);
                mTvSenond = (TextView) itemView.findViewById(R.id.tv_voiceinclude_senond);
                mPb_Voice = (ProgressWheel) itemView.findViewById(R.id.pb_voiceinclude_sending);
            }
        }

        public class Complete_SpeechTaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_Head;
            public TextView mTvLan, mTvSenond, mTvAnswer, mTvNickName, mTvTime, mTvBad, mTvPraise;

            /**
             * The same responder fields as the completed picture holder, with the voice seconds
             * text in place of an image.
             */
            public Complete_SpeechTaskViewHolder(View itemView) {
                super(itemView);
                mSdv_Head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_taskaresponderinclude_head);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_complete_speechtaskadapter_lan);
                mTvSenond = (TextView) itemView.findViewById(R.id.tv_voiceinclude_senond);
                mTvAnswer = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_context);
                mTvNickName = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_nickname);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_time);
                mTvBad = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_bad);
                mTvPraise = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_praise);
            }
        }

        public class Pay_SpeechTaskViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvLan, mTvGold, mTvCountDown, mTvReport, mTvTaskrule, mTvSenond;
            public RippleView mRipv_Answer, mRipv_Voice;
            public ImageView mIv_Voice;
            public ProgressWheel mPb_Voice;

            /**
             * The speech holder plus the countdown text refreshed on each tick.
             */
            public Pay_SpeechTaskViewHolder(View itemView) {
                super(itemView);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_pay_speechtaskadapter_lan);
                mTvGold = (TextView) itemView.findViewById(R.id.tv_pay_speechtaskadapter_gold);
                mTvCountDown = (TextView) itemView.findViewById(R.id.tv_pay_speechtaskadapter_countdown);
                mTvReport = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_report);
                mTvTaskrule = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_taskrule);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_taskanswerinclude_dotask);
                mRipv_Voice = (RippleView) itemView.findViewById(R.id.ripv_voiceinclude_voice);
                mIv_Voice = (ImageView) itemView.findViewById(R.id.iv_voiceinclude_voice);
                mTvSenond = (TextView) itemView.findViewById(R.id.tv_voiceinclude_senond);
                mPb_Voice = (ProgressWheel) itemView.findViewById(R.id.pb_voiceinclude_sending);
            }
        }

        public class WritingTaskViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvContext, mTvLan, mTvGold, mTvReport, mTvTaskrule;
            public RippleView mRipv_Answer;

            /**
             * The text-only writing card: content, language and gold text, plus the shared report,
             * rule and answer views.
             */
            public WritingTaskViewHolder(View itemView) {
                super(itemView);
                mTvContext = (TextView) itemView.findViewById(R.id.tv_writingtaskadapter_context);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_writingtaskadapter_lan);
                mTvGold = (TextView) itemView.findViewById(R.id.tv_writingtaskadapter_gold);
                mTvReport = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_report);
                mTvTaskrule = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_taskrule);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_taskanswerinclude_dotask);
            }
        }

        public class Complete_WritingTaskViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_Head;
            public TextView mTvContext, mTvLan, mTvAnswer, mTvNickName, mTvTime, mTvBad, mTvPraise;

            /**
             * The writing content and language text, plus the same responder fields as the other
             * completed holders.
             */
            public Complete_WritingTaskViewHolder(View itemView) {
                super(itemView);
                mSdv_Head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_taskaresponderinclude_head);
                mTvContext = (TextView) itemView.findViewById(R.id.tv_complete_writingtaskadapter_context);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_complete_writingtaskadapter_lan);
                mTvAnswer = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_context);
                mTvNickName = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_nickname);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_time);
                mTvBad = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_bad);
                mTvPraise = (TextView) itemView.findViewById(R.id.tv_taskaresponderinclude_praise);
            }
        }

        public class Pay_WritingTaskViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvContext, mTvLan, mTvGold, mTvCountDown, mTvReport, mTvTaskrule;
            public RippleView mRipv_Answer;

            /**
             * The writing holder plus the countdown text that each tick rebinds.
             */
            public Pay_WritingTaskViewHolder(View itemView) {
                super(itemView);
                mTvContext = (TextView) itemView.findViewById(R.id.tv_pay_writingtaskadapter_context);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_pay_writingtaskadapter_lan);
                mTvGold = (TextView) itemView.findViewById(R.id.tv_pay_writingtaskadapter_gold);
                mTvCountDown = (TextView) itemView.findViewById(R.id.tv_pay_writingtaskadapter_countdown);
                mTvReport = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_report);
                mTvTaskrule = (TextView) itemView.findViewById(R.id.tv_taskanswerinclude_taskrule);
                mRipv_Answer = (RippleView) itemView.findViewById(R.id.ripv_taskanswerinclude_dotask);
            }
        }

        public class PicTaskSetViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure;
            public TextView mTvTitle, mTvLan, mTvDescription, mTvPartakenum, mTvConpletenum;

            /**
             * Looks up the tasklist_adapter ids, the same ones WritingTaskSetViewHolder uses,
             * since both types inflate that layout.
             */
            public PicTaskSetViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_tasklistadapter_pic);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_title);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_lan);
                mTvDescription = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_description);
                mTvPartakenum = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_partakenum);
                mTvConpletenum = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_conpletenum);
            }
        }

        public class WritingTaskSetViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView mSdv_PicTure;
            public TextView mTvTitle, mTvLan, mTvDescription, mTvPartakenum, mTvConpletenum;

            /**
             * The same lookups as PicTaskSetViewHolder, over the same tasklist_adapter layout.
             */
            public WritingTaskSetViewHolder(View itemView) {
                super(itemView);
                mSdv_PicTure = (SimpleDraweeView) itemView.findViewById(R.id.sdv_tasklistadapter_pic);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_title);
                mTvLan = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_lan);
                mTvDescription = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_description);
                mTvPartakenum = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_partakenum);
                mTvConpletenum = (TextView) itemView.findViewById(R.id.tv_tasklistadapter_conpletenum);
            }
        }

        public class ErrorViewHolder extends RecyclerView.ViewHolder {
            public TextView mHint;

            /**
             * Holds the single hint text that ERROR_TYPE cards fill from the bean's context.
             */
            public ErrorViewHolder(View itemView) {
                super(itemView);
                mHint = (TextView) itemView.findViewById(R.id.tv_taskemptyadapter_hint);
            }
        }

    }

    private void answerTask_Action(final int position) {

    }

    private void reportTask_Action(final int position) {

    }

    private void picTask_Action(final int position) {

    }

    private void voiceTask_Action(final int position) {

    }

    private void ruleTask_Action() {

    }

    /**
     * Stops the countdown chain, closes the filter dialog and drops it so it is not kept past the
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the flag off, a pending tick only rebinds and sends no further tick.
        isCountDown = false; /*关闭倒数*/
        mDialog_Screen.dismiss();
        // onClick's null check relies on this being null once the view is gone.
        mDialog_Screen = null; /*释放筛选对话框*/
    }

    /*接口*/
    private SelectTaskCallbacks mSelectTaskCallbacks;

    /**
     * The host activity must implement this; onAttach throws ClassCastException otherwise.
     */
    public interface SelectTaskCallbacks {
        /**
         * Receives the title of the set just loaded, after each checkbox switch completes.
         */
        public void onSelectTask(String title);
    }

}
