/*
 * Shows a finished picture mini task: onCreate sets the layout and the mini-task title, then
 * initView fills two Fresco image views from fixed remote URIs and splits a row between two images
 * in a 3 to 7 ratio.
 */
package com.dorraria.ykcs.minitask;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;

/**已完成的 图片迷你任务界面
 */
public class CompletePicMiniTaskActivity extends BaseActivity
{
    public final static String TAG = "com.dorraria.ykcs.minitask.CompletePicMiniTaskActivity";


    private SimpleDraweeView mSdv_Pic,mSdv_Head;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completepicminitask_activity);
        ClassName="CompletePicMiniTaskActivity";
        restoreActionBar(R.string.mini_task);
        initView();
    }

    private void initView()
    {
        mSdv_Pic=(SimpleDraweeView)findViewById(R.id.sdv_completepicminitaskactivity_pic);
        // The ratio is width over height, so Fresco derives the height from the width: a 400 px
        // wide view becomes about 301 px tall.
        mSdv_Pic.setAspectRatio(1.33f);
        mSdv_Pic.setImageURI(Uri.parse("http://ww2.sinaimg.cn/bmiddle/9499f9e8jw1e7lvuls5apj20fu0lo44o.jpg"));

        mSdv_Head=(SimpleDraweeView)findViewById(R.id.sdv_completepicminitaskactivity_head);
        mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));

        ImageView nIv_Praisenum=(ImageView)findViewById(R.id.iv_completepicminitaskactivity_praisenum);
        ImageView nIv_Stepnum=(ImageView) findViewById(R.id.iv_completepicminitaskactivity_stepnum);
        // Zero width with weights 3 and 7 lets the weights alone split the row: with no other
        // weighted siblings, praise gets 300 px and step gets 700 px of a 1000 px row.
        LinearLayout.LayoutParams praise_param=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,3.0f);
        LinearLayout.LayoutParams step_param=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,7.0f);
        nIv_Praisenum.setLayoutParams(praise_param);
        nIv_Stepnum.setLayoutParams(step_param);

    }
}
