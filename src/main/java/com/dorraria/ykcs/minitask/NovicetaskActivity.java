/*
 * Runs the novice task screen: initView shows a progress line, enables the commit button only
 * while the answer holds non-blank text, and builds a dialog with a four-column language grid.
 * Clicking the language row opens that dialog, and picking a cell closes it. Commit plays a
 * circular reveal over the root layout. The dialog is created once in initView and released in
 * onDestroy.
 */
package com.dorraria.ykcs.minitask;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.adapter.RadioSelectLanListAdapter;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.bean.LanBean;
import com.dorraria.ykcs.widget.DialogPush;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

public class NovicetaskActivity extends BaseActivity
        implements View.OnClickListener
{
    public final static String TAG = "com.dorraria.ykcs.minitask.NovicetaskActivity";

    private RelativeLayout mRrly_RootView;
    private TextView mTv_Progress;
    private RecyclerView mRlv_Selectlan;
    /**
     * Created once in initView and reused by every open; set to null in onDestroy.
     */
    private Dialog mDialog_SelectLan;
    private AppCompatEditText mEt_Answer;
    private Button mBtn_Commit;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novicetask_activity);
        restoreActionBar(R.string.novicetask);

        initView();



    }

    private void initView()
    {
        mRrly_RootView=(RelativeLayout)findViewById(R.id.rrly_novicetaskactivity);
        mTv_Progress=(TextView)findViewById(R.id.tv_novicetaskactivity_progress);
        // The string resource is a format rendered as HTML, filled with the fixed values 4 and 20.
        mTv_Progress.setText(Html.fromHtml(String.format(getString(R.string.cdata_novicetask_progress),4,20)));

        mBtn_Commit=(Button)findViewById(R.id.btn_novicetaskactivity_comit);
        mEt_Answer=(AppCompatEditText)findViewById(R.id.et_novicetaskactivity_answer);
        mEt_Answer.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Trimming makes whitespace-only input count as empty, so "   " disables commit
                // while " a " enables it; before the first edit the button keeps the state given
                // by the layout.
                if(TextUtils.isEmpty(mEt_Answer.getText().toString().trim()))
                {
                    mBtn_Commit.setEnabled(false);
                }else
                {
                    mBtn_Commit.setEnabled(true);
                }

            }
        });




        findViewById(R.id.ripv_novicetaskactivity_selectlan).setOnClickListener(this);
        findViewById(R.id.btn_novicetaskactivity_comit).setOnClickListener(this);

        mDialog_SelectLan=DialogPush.createPushDialog(this,R.layout.novicetaskscreen_dialog,R.style.DialogStyle_PushBottom);
        // The list is looked up on the dialog, not the activity, because it lives in the dialog's
        // own layout.
        mRlv_Selectlan=(RecyclerView)mDialog_SelectLan.findViewById(R.id.rlvp_selectlandialog_lanlist);
        GridLayoutManager nGridLayoutManager=new GridLayoutManager(this,4);
        mRlv_Selectlan.setLayoutManager(nGridLayoutManager);
        mRlv_Selectlan.setHasFixedSize(true);
        // Eight entries, all the same LanBean instance, fill two rows of four; a change to that
        // one object shows in every cell.
        ArrayList<LanBean> list=new ArrayList<>();
        LanBean lanBean=new LanBean();
        list.add(lanBean);
        list.add(lanBean);
        list.add(lanBean);
        list.add(lanBean);
        list.add(lanBean);
        list.add(lanBean);
        list.add(lanBean);
        list.add(lanBean);
        RadioSelectLanListAdapter nRadioSelectLanListAdapter=new RadioSelectLanListAdapter(list);
        mRlv_Selectlan.setAdapter(nRadioSelectLanListAdapter);
        nRadioSelectLanListAdapter.setOnSelectLanListener(new RadioSelectLanListAdapter.OnSelectLanListener()
        {
            @Override
            public void onItemSelectLanClick(View v, int pos)
            {
                selectLan(pos);
            }
        });


    }

    private void selectLan(int pos)
    {
        // Called from the adapter's listener after a cell is tapped; closes the language picker.
        mDialog_SelectLan.dismiss();
    }

    /**
     * 启动 Circular Reveal Animation
     */
    protected void startRevealTransition()
    {
        Rect skRect = new Rect();
        // getHitRect gives bounds in the parent's coordinates; when the root sits at its parent's
        // origin, right and bottom equal width and height, so the circle grows from the
        // bottom-right corner.
        mRrly_RootView.getHitRect(skRect);
        // The end radius is the diagonal, the farthest any point lies from a corner, so the circle
        // covers the whole view: a 1080 by 1920 root gives about 2203.
        SupportAnimator anim = ViewAnimationUtils.createCircularReveal(mRrly_RootView, skRect.right, skRect.bottom, 0, hypo(skRect.height(), skRect.width()));
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();

    }


    /**
     * 计算高(y)和宽(x)组成的对角线长度
     */
    public static float hypo(float y, float x)
    {
        // Pythagoras: hypo(3, 4) is sqrt(9 + 16) = 5.
        return (float) Math.sqrt(Math.pow(y, 2) + Math.pow(x, 2));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ripv_novicetaskactivity_selectlan:
            {
                mDialog_SelectLan.show();
            }
            break;

            case R.id.btn_novicetaskactivity_comit:
            {
                startRevealTransition();
            }
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving its activity's window;
        // setting the field to null drops the reference.
        mDialog_SelectLan.dismiss();
        mDialog_SelectLan=null;
    }
}
