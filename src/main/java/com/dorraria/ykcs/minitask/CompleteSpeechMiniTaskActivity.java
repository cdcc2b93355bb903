/*
 * Shows a finished speech mini task: onCreate loads the layout, sets the shared mini-task title
 * and calls initView, which loads a fixed remote head image and splits the praise and step images
 * 3 to 7 across their row.
 */
package com.dorraria.ykcs.minitask;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;

/**已完成的 语音迷你任务界面
 */
public class CompleteSpeechMiniTaskActivity extends BaseActivity
{
    public final static String TAG = "com.dorraria.ykcs.minitask.CompleteSpeechMiniTaskActivity";

    /**
     * Assigned in initView, so it is null until onCreate has run.
     */
    private SimpleDraweeView mSdv_Head;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completespeechminitask_activity);
        ClassName="CompleteSpeechMiniTaskActivity";
        restoreActionBar(R.string.mini_task);
        initView();
    }

    private void initView()
    {
        mSdv_Head=(SimpleDraweeView)findViewById(R.id.sdv_completespeechminitaskactivity_head);
        mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));

        ImageView nIv_Praisenum=(ImageView)findViewById(R.id.iv_completespeechminitaskactivity_praisenum);
        ImageView nIv_Stepnum=(ImageView) findViewById(R.id.iv_completespeechminitaskactivity_stepnum);
        // Zero width makes the split depend only on the weights: with no other weighted children,
        // praise takes 3/10 and step takes 7/10 of the row, so 240 px and 560 px of an 800 px row.
        LinearLayout.LayoutParams praise_param=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,3.0f);
        LinearLayout.LayoutParams step_param=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,7.0f);
        nIv_Praisenum.setLayoutParams(praise_param);
        nIv_Stepnum.setLayoutParams(step_param);

    }
}
