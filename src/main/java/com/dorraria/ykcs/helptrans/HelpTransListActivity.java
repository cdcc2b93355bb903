/*
 * Shows a paged list of translation tasks from the server and lets the user take a task, send a
 * roast (complaint) about it, switch task pushes on or off, and play a task's voice clip. onCreate
 * builds the views, then initData asks ListController for page one; the controller calls back
 * onLoadData, and each response goes back to it through onRefreshUI, with a made-up header item
 * put in front on page one. The roast options for the three task types are fetched into fields and
 * read later by getRoastDialog. Voice playback is shared state across downLoadVoiceFile,
 * myHandler, playVoice and onClick, held in mVoiceState, voicePath and mediaPlayer, and runs from
 * download to prepare to play or pause.
 */
package com.dorraria.ykcs.helptrans;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.comm.RoastAdapter;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.HelpTransBean;
import com.dorraria.ykcs.http.bean.RoastBean;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.result.GetHelpTransListResult;
import com.dorraria.ykcs.http.result.RoastListResult;
import com.dorraria.ykcs.http.result.SimpleBooleanResult;
import com.dorraria.ykcs.http.result.SimpleTaskIdResult;
import com.dorraria.ykcs.http.result.TakeHelpTransTaskResult;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.timely.ShowBigImageActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.DialogPush;
import com.dorraria.ykcs.widget.NumberProgressBar;
import com.dorraria.ykcs.widget.RippleView;
import com.dorraria.ykcs.widget.SwitchButton.CheckSwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The activity is its own ListController callback, and the click listener for the back button, the
 * rule button and the voice dialog's play and close buttons.
 */
public class HelpTransListActivity extends BaseActivity implements ListController.Callback<HelpTransBean>, View.OnClickListener{


    private ImageView img_back;
    private ImageView img_voice;
    private ImageView img_close;

    private RecyclerView mRecylerView;
    private TaskAdapter mAdapter;
    private AlertDialog mPlayVoiceDialog;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**请求码*/
    public static final int CODE_HELPTRANSLIST = 0x1001;
    /**开关状态是否由代码设置*/
    private boolean isSetByCode;

    private ListController<HelpTransBean> mListController;
    private MediaPlayer mediaPlayer;

    private AnimationDrawable voiceAnimation;

    /**
     * Each list stays null until its getRoastList request returns result "1". Until then
     * getRoastDialog returns null and tapping roast does nothing.
     */
    private ArrayList<RoastBean> roastList_text;
    private ArrayList<RoastBean> roastList_image;
    private ArrayList<RoastBean> roastList_voice;

    /**
     * The adapter position whose roast dialog was opened last. submitRoast reads it both when it
     * sends the request and when the response comes back.
     */
    private int currentPosition;

    private String voicePath;
    private NumberProgressBar progress_voice;
    private RippleView rv_voice;

    /**
     * The running sum of vertical scroll deltas since the list was created. It grows when
     * scrolling down and shrinks when scrolling up.
     */
    private int totalScrollHeight;
    private RippleView rv_rule;
    Dialog mDialogRoast;
    private final int VOICE_STATE_DOWNLOADING = 1;//正在下载语音文件
    private final int VOICE_STATE_PREPARE = 2;//准备播放
    private final int VOICE_STATE_PLAYING = 3;//正在播放
    private final int VOICE_STATE_PAUSED = 4;//暂停播放
    /**
     * Chooses what playVoice does on a tap. downLoadVoiceFile, myHandler, the player listeners and
     * the dialog's close button set it.
     */
    private int mVoiceState = VOICE_STATE_DOWNLOADING;//音频播放的状态
    /**
     * Set to the tapped voice item's adapter position. -1 means no item has been chosen yet, and
     * downLoadVoiceFile returns at once.
     */
    private int mCurrentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helptranslist_activity);

        ClassName = "HelpTransListActivity";
        PageName = "帮帮译列表";

        // initView must run first, because initData uses mSwipyRefreshLayout and mListController,
        // which initView creates.
        initView();
        initData();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        findViewById(R.id.rv_rule).setOnClickListener(this);

        //下拉刷新
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setColorSchemeColors();
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mRecylerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 设置布局管理器
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecylerView.setLayoutManager(layout);
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
        mRecylerView.setHasFixedSize(true);
        ArrayList<HelpTransBean> mList = new ArrayList<HelpTransBean>();
        mAdapter = new TaskAdapter(mList);
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 300L);

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter, R.layout.default_net_error_adapter);
        // onBindViewHolder relies on this layout in the empty state: the header sits at position 0
        // and the empty notice at position 1, so the push switch can still be reached with no
        // tasks.
        mAdapter.setHasHeader(true);
        mRecylerView.setAdapter(mAdapter);
        // The controller ties the refresh layout, the list and the adapter together. It asks for
        // pages through onLoadData(Pager) and takes the results, or null on failure, through
        // onRefreshUI.
        mListController = new ListController<HelpTransBean>(this, mSwipyRefreshLayout,
                mRecylerView, mAdapter);
        mListController.setCallback(this);
        mRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down. For example, scrolling down by 120 and then
                // up by 40 leaves 80.
                totalScrollHeight = totalScrollHeight + dy;
            }
        });

        //初始化播放语音dialog
        View view = LayoutInflater.from(this).inflate(R.layout.helptranslist_activity_playvoice_dialog, null);
        mPlayVoiceDialog = new AlertDialog.Builder(this).setView(view).create();
        img_voice = (ImageView) view.findViewById(R.id.img_voice);
        mPlayVoiceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progress_voice = (NumberProgressBar) view.findViewById(R.id.progress_voice);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        rv_voice = (RippleView) view.findViewById(R.id.rv_voice);
        rv_voice.setOnClickListener(this);
        // Back and outside taps cannot close the dialog, so the only way to close it is img_close,
        // which also releases the player and resets the state.
        mPlayVoiceDialog.setCancelable(false);


    }

    public void initData() {

        // The first page load waits 300 ms and turns on the refresh spinner by hand, while the
        // roast lists are requested at once and in parallel. initData runs again after a roast,
        // after taking a task, after a net-error retry and after the switch login returns, and
        // each time it reloads page one and fetches the roast lists again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 300);
        initRoastData();

    }

    private void initRoastData() {
        getRoastList(HelpTransBean.TASKTYPE_TEXT);//文字任务
        getRoastList(HelpTransBean.TASKTYPE_PICTURE);//图片任务
        getRoastList(HelpTransBean.TASKTYPE_VOICE);//语音任务
    }

    /**
     * Sends one request and, when the result is "1", stores response.data in the field for
     * taskType. A failure or an unknown taskType leaves the field as it was, which may be null.
     */
    private void getRoastList(final int taskType) {
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("task_type", taskType);
        String strparam = JSON.toJSONString(params);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_ROASTLIST), strparam, RoastListResult.class, new Response.Listener<RoastListResult>() {
            @Override
            public void onResponse(RoastListResult response) {
                if ("1".equalsIgnoreCase(response.result)) {
                    switch (taskType) {
                        case HelpTransBean.TASKTYPE_TEXT:
                            roastList_text = response.data;
                            break;
                        case HelpTransBean.TASKTYPE_PICTURE:
                            roastList_image = response.data;
                            break;
                        case HelpTransBean.TASKTYPE_VOICE:
                            roastList_voice = response.data;
                            break;
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * The dialog is created on the first call and reused after that, but its option list and click
     * listener are rebuilt on every call. It returns null when the type's list has not loaded or
     * the type is not one of the three task types, even if the dialog was created on this call.
     */
    private Dialog getRoastDialog(int type) {
        if (mDialogRoast == null) {
            mDialogRoast = DialogPush.createPushDialog(HelpTransListActivity.this, R.layout.helptask_roast_dialog,
                    R.style.DialogStyle_PushBottom);
            mDialogRoast.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRoast.dismiss();
                }
            });
        }
        ArrayList<RoastBean> list = null;
        switch (type) {
            case HelpTransBean.TASKTYPE_TEXT:
                list = roastList_text;
                break;
            case HelpTransBean.TASKTYPE_PICTURE:
                list = roastList_image;
                break;
            case HelpTransBean.TASKTYPE_VOICE:
                list = roastList_voice;
                break;
        }
        if (list == null) {
            return null;
        }
        ListView lv_roast = (ListView) mDialogRoast.findViewById(R.id.lv_roast);
        final RoastAdapter adapter = new RoastAdapter(list);
        lv_roast.setAdapter(adapter);
        // A tap waits 300 ms, sends the chosen option's code for the task at currentPosition and
        // closes the dialog. The response listener closes it again.
        lv_roast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitRoast(((RoastBean) adapter.getItem(position)).code);
                        mDialogRoast.dismiss();
                    }
                }, 300L);
            }
        });

        return mDialogRoast;
    }

    /**
     * Refuses with a toast when getUserStatus reports no login. Otherwise it posts userId, the
     * task_id of the item at currentPosition and the roast code.
     */
    private void submitRoast(final String code) {
        if (!getUserStatus()) {
            Toast.makeText(this, R.string.have_not_login, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("userId", MApplication.mApplication.mUserBean.userId);
        params.put("task_id", mAdapter.getItem(currentPosition).task_id);
        params.put("code", code);
        String strparam = JSON.toJSONString(params);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_SUBMIT_ROAST), strparam, SimpleTaskIdResult.class, new Response.Listener<SimpleTaskIdResult>() {
            @Override
            public void onResponse(SimpleTaskIdResult response) {
                mDialogRoast.dismiss();
                if ("1".equalsIgnoreCase(response.result)) {
                    // A success counts only if the returned task_id still matches the item at
                    // currentPosition. If the list was reloaded or another item's roast was opened
                    // in the meantime, a mismatch shows no toast and does not reload.
                    if (response.data.task_id.equals(mAdapter.getItem(currentPosition).task_id)) {
                        Toast.makeText(HelpTransListActivity.this, R.string.roast_success, Toast.LENGTH_SHORT).show();
                        initData();
                    }
                } else {
                    Toast.makeText(HelpTransListActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialogRoast.dismiss();
                Toast.makeText(HelpTransListActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadData(final Pager pager) {

        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(HelpTransListActivity.this);
        paramMapLogin.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
        // "2" is the fallback sent when the user is logged out or firstLanguage is not positive.
        // For example, a logged-in user with firstLanguage 5 sends "5".
        String firId = "2";
        if (hasLogin() && MApplication.mApplication.mUserBean.firstLanguage > 0) {
            firId = MApplication.mApplication.mUserBean.firstLanguage + "";
        }
        paramMapLogin.put("language", firId);
        paramMapLogin.put("pageNum", pager.pageNumber);
        paramMapLogin.put("pageSize", 10);
        String strparam = JSON.toJSONString(paramMapLogin);

        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getHelpTransList), strparam, GetHelpTransListResult.class, new Response.Listener<GetHelpTransListResult>() {
            @Override
            public void onResponse(GetHelpTransListResult response) {
                if ("1".equalsIgnoreCase(response.result)) {
                    // Only page one gets the header item at index 0, so a successful refresh
                    // always starts with the header. For example, ten tasks on page one reach the
                    // adapter as eleven items, while later pages pass on with no header.
                    if (pager.pageNumber == 1) {
                        HelpTransBean header = new HelpTransBean();
                        header.task_type = HelpTransBean.TASKTYPE_HEADER;//列表头
                        // A null data body still shows the header on its own, so the push switch
                        // stays reachable when the server sends nothing.
                        if (response.data == null) {
                            ArrayList<HelpTransBean> list = new ArrayList<HelpTransBean>();
                            list.add(header);
                            mListController.onRefreshUI(list);
                            return;
                        }
                        if (response.data.list == null) {
                            response.data.list = new ArrayList<HelpTransBean>();
                        }
                        response.data.list.add(0, header);
                    }
                    // A non-"1" result is reported to the controller as a failed load below.
                    mListController.onRefreshUI(response.data.list);
                } else {
                    // Passing null tells the controller the load failed, for both a non-"1" result
                    // and a network error.
                    mListController.onRefreshUI(null);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HelpTransListActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                mListController.onRefreshUI(null);
            }
        });
    }

    /**
     * Uses each bean's task_type as its view type. The header, picture, text and voice types each
     * have their own layout and holder. The picture and voice holders extend BaseTaskViewHolder,
     * so the shared fields are bound once for all three task types.
     */
    public class TaskAdapter extends BaseRecyclerviewAdapter<HelpTransBean> {

        public TaskAdapter(ArrayList<HelpTransBean> List) {
            super(List, HelpTransListActivity.this);
            this.isAnim = true;
            ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // If the base class builds a holder for this view type, that holder is used. Otherwise
            // the type is one of the task_type values below, and any other type returns null.
            if (super.onCreateViewHolder(parent, viewType) != null) {
                return super.onCreateViewHolder(parent, viewType);
            }
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case HelpTransBean.TASKTYPE_HEADER://列表头
                    View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.helptrans_task_header_adapter, parent, false);
                    holder = new HeaderViewHolder(view0);
                    break;
                case HelpTransBean.TASKTYPE_PICTURE://图片任务
                    View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.helptrans_task_pic_adapter, parent, false);
                    holder = new PictureTaskViewHolder(view1);
                    break;
                case HelpTransBean.TASKTYPE_TEXT://文字任务
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.helptrans_task_text_adapter, parent, false);
                    holder = new BaseTaskViewHolder(view2);
                    break;
                case HelpTransBean.TASKTYPE_VOICE://语音任务
                    View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.helptrans_task_voice_adapter, parent, false);
                    holder = new VoiceTaskViewHolder(view3);
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            if (isEmpty || isNetError) {
                if (isEmpty && position == 0) {
                    final HeaderViewHolder header = (HeaderViewHolder) holder;
                    // The old listener is removed before setChecked, so showing the state from
                    // UserBean fires no callback and sends no push request. For the same reason
                    // onActivityResult clears isSetByCode.
                    header.csb_timely.setOnCheckedChangeListener(null);
                    /**helpTranslate(1接单；0不接单;-1代商常态托管)
                     */
                    if (hasLogin() && MApplication.mApplication.mUserBean.helpTranslate == UserBean.PERMISSION_STATE_NO_PERMISSION) {
                        // 这里将CheckBox设为取代商常态托管
                        header.csb_timely.setChecked(false);
                        header.csb_timely.setEnabled(false);
                        return;
                    }
                    header.csb_timely.setEnabled(true);
                    // The switch shows on only for a logged-in user whose helpTranslate equals
                    // PERMISSION_STATE_OPEN. A logged-out user always sees it off.
                    header.csb_timely.setChecked(hasLogin() && MApplication.mApplication.mUserBean.helpTranslate == UserBean.PERMISSION_STATE_OPEN);
                    header.csb_timely.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isSetByCode) {
                                isSetByCode = false;
                            } else {
                                if (!hasLogin()) {
                                    // A logged-out user who turned the switch on is sent to login
                                    // and the switch is forced back off. isSetByCode is set before
                                    // that setChecked call, so the resulting callback is taken and
                                    // ignored.
                                    startActivityForResult(new Intent(HelpTransListActivity.this, LoginActivity.class), Conf.REQUEST_CODE_HELPTRANSLIST);
                                    isSetByCode = true;
                                    header.csb_timely.setChecked(false);
                                    Toast.makeText(HelpTransListActivity.this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                                } else {
                                    openCloseHelpTransPush(header.csb_timely);
                                }

                            }
                        }
                    });
                }
                // The empty notice is always at position 1 because the header holds position 0.
                if (isEmpty && position == 1) {
                    final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    emptyViewHolder.tv_notice1.setText(R.string.help_trans_task_empty_notice1);
                    emptyViewHolder.tv_notice2.setText(R.string.help_trans_task_empty_notice2);
                }
                if (isNetError) {
                    NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder) holder;
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
                return;
            }
            int viewType = getItemViewType(position);
            final HelpTransBean bean = getItem(position);
            // This matches the header that onLoadData puts in front on page one, and it repeats
            // the empty-state switch binding above.
            if (bean.task_type == HelpTransBean.TASKTYPE_HEADER) {
                final HeaderViewHolder header = (HeaderViewHolder) holder;
                header.csb_timely.setOnCheckedChangeListener(null);
                /**helpTranslate(1接单；0不接单;-1代商常态托管)
                 */
                if (hasLogin() && MApplication.mApplication.mUserBean.helpTranslate == UserBean.PERMISSION_STATE_NO_PERMISSION) {
                    // 这里将CheckBox设为取代商常态托管
                    header.csb_timely.setChecked(false);
                    header.csb_timely.setEnabled(false);
                    return;
                }
                header.csb_timely.setEnabled(true);
                header.csb_timely.setChecked(hasLogin() && MApplication.mApplication.mUserBean.helpTranslate == UserBean.PERMISSION_STATE_OPEN);
                header.csb_timely.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isSetByCode) {
                            isSetByCode = false;
                        } else {
                            if (!hasLogin()) {
                                startActivityForResult(new Intent(HelpTransListActivity.this, LoginActivity.class), Conf.REQUEST_CODE_HELPTRANSLIST);
                                isSetByCode = true;
                                header.csb_timely.setChecked(false);
                                Toast.makeText(HelpTransListActivity.this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                            } else {
                                openCloseHelpTransPush(header.csb_timely);
                            }

                        }
                    }
                });


            } else {
                BaseTaskViewHolder baseHolder = (BaseTaskViewHolder) holder;
                // Builds a short language label from the first character of each name. For
                // example, "English" and "Deutsch" give "E-D", and a missing source name gives
                // "-D".
                String from_to = "";
                if (!TextUtils.isEmpty(bean.source_language_name)) {
                    from_to = from_to + bean.source_language_name.substring(0, 1);
                }
                from_to = from_to + "-";
                if (!TextUtils.isEmpty(bean.target_language_name)) {
                    from_to = from_to + bean.target_language_name.substring(0, 1);
                }
                baseHolder.tv_from_to.setText(from_to);
                // The countdown text is set only when the row is bound. Nothing here updates it
                // while the row stays on screen.
                baseHolder.tv_left_time.setText(getString(R.string.left_time) + " " + CommonUtil.getMinuteSecondStringBySecond(bean.countdown));
                baseHolder.tv_gold.setText(bean.gold);
                baseHolder.rv_take_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, and receiveTranslation reads the
                        // task at that index from mAdapter.getData().
                        receiveTranslation(position);
                    }
                });
                //将每条Item的点评点击事件设置在这里
                baseHolder.tv_roast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentPosition must be set before the dialog opens, because submitRoast
                        // reads it to know which task the roast is about.
                        currentPosition = position;
                        Dialog dialog = getRoastDialog(getItem(position).task_type);
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                });
                switch (viewType) {

                    case HelpTransBean.TASKTYPE_PICTURE://图片任务
                        PictureTaskViewHolder picViewHolder = (PictureTaskViewHolder) holder;
                        //设置图片
                        picViewHolder.img_task.setImageURI(Uri.parse(bean.context));
                        // Takes width over height from imgSize. For example, width 600 and height
                        // 800 give a ratio of 0.75. If the height is not positive, the division is
                        // skipped and a fixed fallback ratio is used.
                        if (CommonUtil.getHeightBySizeString(bean.imgSize) > 0) {
                            float ratio = (float) CommonUtil.getWidthBySizeString(bean.imgSize) / (float) CommonUtil.getHeightBySizeString(bean.imgSize);
                            picViewHolder.img_task.setAspectRatio(ratio);
                        } else {
                            picViewHolder.img_task.setAspectRatio(0.75103736F);
                        }
                        picViewHolder.img_task.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HelpTransListActivity.this, ShowBigImageActivity.class);
                                intent.putExtra("remotepath", bean.context);
                                startActivity(intent);
                            }
                        });
                        picViewHolder.tv_task.setText(bean.question);
                        break;
                    case HelpTransBean.TASKTYPE_TEXT://文字任务
                        baseHolder.tv_task.setText(bean.context);
                        break;
                    case HelpTransBean.TASKTYPE_VOICE://语音任务
                        VoiceTaskViewHolder voiceTaskViewHolder = (VoiceTaskViewHolder) holder;
                        voiceTaskViewHolder.tv_task.setText(getString(R.string.trans_the_words_in_the_voice) + bean.source_language_name);
                        // This second setText replaces the first, so the row shows bean.question.
                        voiceTaskViewHolder.tv_task.setText(bean.question);
                        voiceTaskViewHolder.rv_voice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records which item was tapped, shows the shared dialog, then
                                // either marks a cached file ready or starts a download.
                                mCurrentIndex = position;
                                mPlayVoiceDialog.show();
                                downLoadVoiceFile();
                            }
                        });
                        break;

                }
            }


        }

        /**
         * true 开启推送  false 关闭推送
         */
        private void openCloseHelpTransPush(final CheckSwitchButton csb) {

            Map<String, Object> params = HttpCore.getDefaultParam(HelpTransListActivity.this);
            params.put("turnon", csb.isChecked() ? "1" : "0");
            params.put("userId", MApplication.mApplication.mUserBean.userId);
            String strparam = JSON.toJSONString(params);
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_PUSHSWITCH), strparam, SimpleBooleanResult.class, new Response.Listener<SimpleBooleanResult>() {
                @Override
                public void onResponse(SimpleBooleanResult response) {
                    if ("1".equalsIgnoreCase(response.result)) {
                        MApplication.mApplication.mUserBean.helpTranslate = csb.isChecked() ? UserBean.PERMISSION_STATE_OPEN : UserBean.PERMISSION_STATE_CLOSE;
                    } else {
                        isSetByCode = true;
                        csb.setChecked(!csb.isChecked());
                        Toast.makeText(HelpTransListActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isSetByCode = true;
                    csb.setChecked(!csb.isChecked());
                    Toast.makeText(HelpTransListActivity.this, R.string.net_error_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // A negative base-class type is passed through unchanged. Any other position uses its
            // bean's task_type, which onCreateViewHolder maps to a layout.
            return super.getItemViewType(position) < 0 ? super.getItemViewType(position) : mList.get(position).task_type;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            private CheckSwitchButton csb_timely;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                csb_timely = (CheckSwitchButton) itemView.findViewById(R.id.csb_timely);

            }
        }

        /**
         * Holds the fields shared by the text, picture and voice rows, so each of those layouts
         * must contain these view ids.
         */
        public class BaseTaskViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_from_to;
            public TextView tv_left_time;
            public TextView tv_roast;
            public TextView tv_gold;
            public TextView tv_task;
            public RippleView rv_take_task;

            public BaseTaskViewHolder(View itemView) {
                super(itemView);
                tv_from_to = (TextView) itemView.findViewById(R.id.tv_from_to);//语言
                tv_left_time = (TextView) itemView.findViewById(R.id.tv_left_time);//剩余时间
                tv_roast = (TextView) itemView.findViewById(R.id.tv_roast);//二次点评入口
                rv_take_task = (RippleView) itemView.findViewById(R.id.rv_take_task);//接受任务
                tv_gold = (TextView) itemView.findViewById(R.id.tv_gold);//赏金
                tv_task = (TextView) itemView.findViewById(R.id.tv_task);//任务内容
                // This listener is a placeholder. onBindViewHolder replaces it with the one that
                // opens the roast dialog.
                tv_roast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


        }

        public class PictureTaskViewHolder extends BaseTaskViewHolder {
            public SimpleDraweeView img_task;

            public PictureTaskViewHolder(View itemView) {
                super(itemView);
                img_task = (SimpleDraweeView) itemView.findViewById(R.id.img_task);//图片任务
            }
        }

        public class VoiceTaskViewHolder extends BaseTaskViewHolder {
            public RippleView rv_voice;
            public ImageView img_voice;
            public TextView tv_voice_time;
            public AnimationDrawable voiceAnimation;

            public VoiceTaskViewHolder(View itemView) {
                super(itemView);
                tv_voice_time = (TextView) itemView.findViewById(R.id.tv_voice_time);//播放时间
                rv_voice = (RippleView) itemView.findViewById(R.id.rv_voice);//播放语音
                img_voice = (ImageView) itemView.findViewById(R.id.img_voice);//播放图标

            }


        }
    }


    /**
     * 帮帮译接单接口
     */
    private void receiveTranslation(final int position) {
        // The bean is read before the request is sent, so the JSON passed to HelpTransActivity is
        // the task that was tapped, even after initData reloads the list. A logged-out user gets a
        // toast and the login page with CODE_HELPTRANSLIST, and no request is sent.
        final HelpTransBean transBean = mAdapter.getData().get(position);
        if (!hasLogin()) {
            Toast.makeText(this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, LoginActivity.class), CODE_HELPTRANSLIST);
        } else {
            // The progress dialog is closed in both the response and the error listeners, so it
            // never outlives the request.
            DialogProgress.show(this);

            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
            paramMapLogin.put("task_id", transBean.task_id);
            paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
            String strparam = JSON.toJSONString(paramMapLogin);
            com.dorraria.ykcs.http.JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_TAKE_HELPTRANS), strparam, TakeHelpTransTaskResult.class, new Response.Listener<TakeHelpTransTaskResult>() {
                @Override
                public void onResponse(TakeHelpTransTaskResult response) {
                    DialogProgress.dismiss();
                    if ("1".equalsIgnoreCase(response.result)) {
                        Toast.makeText(HelpTransListActivity.this, R.string.help_trans_task_take_succeed, Toast.LENGTH_SHORT).show();
                        initData();
                        Intent intent = new Intent();
                        intent.putExtra("data", JSON.toJSONString(transBean));
                        intent.setClass(HelpTransListActivity.this, HelpTransActivity.class);
                        startActivity(intent);

                    } else {
                        Toast.makeText(HelpTransListActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DialogProgress.dismiss();
                    Toast.makeText(HelpTransListActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * The handler is created on the main thread along with the activity, so progress messages from
     * the download thread are handled there. arg1 is the percent done.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress_voice.setProgress(msg.arg1, false);
            // Playback becomes ready only when a progress message with exactly 100 arrives,
            // because onComplete does nothing. Since handleMessage already runs on the main
            // thread, runOnUiThread runs the block at once.
            if (msg.arg1 == 100) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_voice.setVisibility(View.GONE);
                        rv_voice.setVisibility(View.VISIBLE);
                        mVoiceState = VOICE_STATE_PREPARE;
                    }
                });
            }
        }
    };

    /**
     * A tap moves the player through its states. DOWNLOADING shows a toast. PREPARE builds a new
     * player and starts it once it is prepared. PLAYING pauses. PAUSED resumes. For example, three
     * taps after the download finishes play, pause and resume.
     */
    private void playVoice() {
        switch (mVoiceState) {
            case VOICE_STATE_DOWNLOADING:
                Toast.makeText(this, R.string.voice_file_is_downloading, Toast.LENGTH_SHORT).show();
                break;
            case VOICE_STATE_PAUSED:
                mediaPlayer.start();
                img_voice.setImageResource(R.drawable.play_voice_anim2);
                voiceAnimation = (AnimationDrawable) img_voice.getDrawable();
                voiceAnimation.start();
                mVoiceState = VOICE_STATE_PLAYING;
                break;
            case VOICE_STATE_PLAYING:
                voiceAnimation.stop();
                img_voice.setImageResource(R.drawable.icon_play_voice);
                mediaPlayer.pause();
                mVoiceState = VOICE_STATE_PAUSED;
                break;
            case VOICE_STATE_PREPARE:
                try {
                    Uri uri = Uri.parse(voicePath);
                    // A new MediaPlayer is built for each start from PREPARE, because both the
                    // completion and the close paths release the old one.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(this, uri);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            img_voice.setImageResource(R.drawable.play_voice_anim2);
                            voiceAnimation = (AnimationDrawable) img_voice.getDrawable();
                            voiceAnimation.start();
                            mediaPlayer.start();
                            mVoiceState = VOICE_STATE_PLAYING;


                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voiceAnimation.stop();
                            img_voice.setImageResource(R.drawable.icon_play_voice);
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            // Going back to PREPARE after release means the next tap builds a
                            // fresh player from the same cached file.
                            mVoiceState = VOICE_STATE_PREPARE;

                        }
                    });
                    // A voice the player cannot read ends here, handled, so the error does not
                    // reach the completion listener, which expects a player that has played.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (voiceAnimation != null) {
                                voiceAnimation.stop();
                            }
                            img_voice.setImageResource(R.drawable.icon_play_voice);
                            mp.release();
                            mVoiceState = VOICE_STATE_PREPARE;
                            Toast.makeText(HelpTransListActivity.this, R.string.play_fail, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                    // Preparing is asynchronous, and the state stays PREPARE until onPrepared sets
                    // PLAYING.
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    Toast.makeText(this, R.string.play_fail, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.play_fail, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * The cache path is sdCardImageCachePath plus "helpTrans_", the task_id and the extension
     * taken from the URL. For example, task_id 42 with a URL ending in ".mp3" gives
     * ".../helpTrans_42.mp3". If the file already exists, playback is ready at once; otherwise a
     * background thread downloads it and reports progress through myHandler.
     */
    private void downLoadVoiceFile() {
        if (mCurrentIndex < 0) {
            return;
        }
        final HelpTransBean bean = mAdapter.getItem(mCurrentIndex);
        // Returns without doing anything unless the chosen item is a voice task, so a stale index
        // never starts a download for another row type.
        if (bean == null || bean.task_type != HelpTransBean.TASKTYPE_VOICE) {
            return;
        }

        voicePath = MApplication.mApplication.sdCardImageCachePath + "helpTrans_" + bean.task_id + CommonUtil.getFileExtsByUrlOrFileName(bean.context);
        final File voiceFile = new File(voicePath);
        if (voiceFile.exists()) {
            mVoiceState = VOICE_STATE_PREPARE;
            progress_voice.setVisibility(View.GONE);
            rv_voice.setVisibility(View.VISIBLE);
        } else {
            // The play button is hidden while the progress bar shows, so the only path to PREPARE
            // is a 100 percent progress message.
            mVoiceState = VOICE_STATE_DOWNLOADING;
            progress_voice.setVisibility(View.VISIBLE);
            rv_voice.setVisibility(View.GONE);
            Thread downloadVoiceThread = new Thread(new Runnable() {
                public void run() {
                    HttpCore.downLoadFile(bean.context, voicePath, new HttpCore.DownLoadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onDowning(int percent) {
                            // Progress goes through myHandler, so the progress bar is updated on
                            // the main thread and not on the download thread.
                            Message msg = new Message();
                            msg.arg1 = percent;
                            myHandler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onFailed(Exception ex) {
                            // Deletes the partial file so that the next tap does not take it for a
                            // cached voice file. The dialog is then closed on the main thread.
                            voiceFile.delete();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPlayVoiceDialog.dismiss();
                                    Toast.makeText(HelpTransListActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
            downloadVoiceThread.start();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rv_rule:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The rule URL is read through JSPUtils under "helpTransRuleUrl" with ""
                        // as the default. An empty value makes the tap do nothing.
                        String ruleUrl = JSPUtils.get(HelpTransListActivity.this, "helpTransRuleUrl", "").toString();
                        if (!ruleUrl.equals("")) {
                            Intent intent = new Intent();
                            intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.help_trans_rule));
                            intent.putExtra(WebActivity.EXTRA_URL, ruleUrl);
                            intent.putExtra("pageName", "帮帮译规则");
                            intent.setClass(HelpTransListActivity.this, WebActivity.class);
                            startActivity(intent);
                        }


                    }
                }, 300L);
                break;
            case R.id.rv_voice:
                playVoice();
                break;
            case R.id.img_close:
                // Closing stops the animation, releases the player and nulls it, and resets the
                // state to PREPARE. The next voice item still goes through downLoadVoiceFile,
                // which sets the state again.
                mPlayVoiceDialog.dismiss();
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                }
                img_voice.setImageResource(R.drawable.icon_play_voice);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mVoiceState = VOICE_STATE_PREPARE;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the switch-triggered login (4098) is handled. The flag is cleared, since the
        // rebind sets the switch with no listener attached.
        if (requestCode == Conf.REQUEST_CODE_HELPTRANSLIST) {//从开关触发的登录页面返回后刷新
            isSetByCode = false;
            initData();
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window does not leak. The
        // player is released so audio stops with the activity.
        if (mPlayVoiceDialog != null) {
            mPlayVoiceDialog.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
