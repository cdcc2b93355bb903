/*
 * Shows a finished writing mini task, built the same way as the speech screen: onCreate sets the
 * layout, ClassName and shared title, then initView loads the remote head image and weights the
 * praise and step images 3 to 7.
 */
package com.dorraria.ykcs.minitask;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;

/**已完成的 写作迷你任务界面
 */
public class CompleteWirtingMiniTaskActivity extends BaseActivity
{
    public final static String TAG = "com.dorraria.ykcs.minitask.CompleteWirtingMiniTaskActivity";

    private SimpleDraweeView mSdv_Head;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completewirtingminitask_activity);
        ClassName="CompleteWirtingMiniTaskActivity";
        restoreActionBar(R.string.mini_task);
        initView();
    }

    private void initView()
    {
        mSdv_Head=(SimpleDraweeView)findViewById(R.id.sdv_completewritingminitaskactivity_head);
        mSdv_Head.setImageURI(Uri.parse("http://img2.imgtn.bdimg.com/it/u=33058440,198311678&fm=21&gp=0.jpg"));

        ImageView nIv_Praisenum=(ImageView)findViewById(R.id.iv_completewritingminitaskactivity_praisenum);
        ImageView nIv_Stepnum=(ImageView) findViewById(R.id.iv_completewritingminitaskactivity_stepnum);
        // Both images get zero width so only the weights decide their share; with weights 3 and 7
        // and no other weighted siblings, a 1000 px row gives 300 px to praise and 700 px to step.
        LinearLayout.LayoutParams praise_param=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,3.0f);
        LinearLayout.LayoutParams step_param=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,7.0f);
        nIv_Praisenum.setLayoutParams(praise_param);
        nIv_Stepnum.setLayoutParams(step_param);

    }
}
