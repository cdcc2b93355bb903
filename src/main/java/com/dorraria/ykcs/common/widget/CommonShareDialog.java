/*
 * Shows a bottom-anchored, full-width share sheet: a grid of share targets plus a cancel button.
 * Construction inflates the layout, fills mSharePlatforms with four defaults (Wechat,
 * WechatMoments, QQ and SinaWeibo entries) and builds the grid adapter from that list.
 * setSharePlatform swaps in another list and rebuilds the adapter. Tapping a cell hands the
 * matching CommonShareBean to the OnClickShareListener, tapping cancel calls onClickCancle, and
 * both actions close the dialog.
 */
package com.dorraria.ykcs.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.CommonShareBean;

import java.util.ArrayList;
import java.util.List;

public class CommonShareDialog extends Dialog implements View.OnClickListener {
    private GridView mCommonShareGv;
    /**
     * Backs the grid and is read by position on item taps, so it must stay in step with the
     * adapter built from it.
     */
    private List<CommonShareBean> mSharePlatforms = new ArrayList<>();
    private OnClickShareListener mOnClickShareListener;

    public void setOnClickShareListener(OnClickShareListener onClickShareListener) {
        mOnClickShareListener = onClickShareListener;
    }

    public CommonShareDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    public CommonShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private CommonShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_me_common_share, null);
        setContentView(root);
        mCommonShareGv = (GridView) findViewById(R.id.common_share_gv);
        TextView cancle = (TextView) findViewById(R.id.common_share_tv_cancle);
        cancle.setOnClickListener(this);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Defaults must be added before the adapter is built, because the adapter and the column
        // count are taken from the list at that moment.
        initData();
        setShareAdatpter(context);
    }

    private void initData() {
        mSharePlatforms.add(new CommonShareBean(Wechat.NAME, R.drawable.common_share_wx, "微信"));
        mSharePlatforms.add(new CommonShareBean(WechatMoments.NAME, R.drawable.common_share_pyq, "朋友圈"));
        mSharePlatforms.add(new CommonShareBean(QQ.NAME, R.drawable.common_share_qq, "QQ"));
        mSharePlatforms.add(new CommonShareBean(SinaWeibo.NAME, R.drawable.common_share_wb, "微博"));
    }

    /**
     * Replaces the whole list rather than adding to it, then rebuilds the adapter. The list must
     * not be null, because its size is read.
     */
    public void setSharePlatform(List<CommonShareBean> platforms) {
        mSharePlatforms = platforms;
        setShareAdatpter(getContext());
    }

    private void setShareAdatpter(Context context) {
        CommonShareAdapter adapter = new CommonShareAdapter(context, mSharePlatforms);
        // With one to three targets the grid gets exactly that many columns, e.g. two targets give
        // two columns. Zero, or four and more, leave the column count as it was.
        if (mSharePlatforms.size() > 0 && mSharePlatforms.size() < 4) {
            mCommonShareGv.setNumColumns(mSharePlatforms.size());
        }
        mCommonShareGv.setAdapter(adapter);
        mCommonShareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismiss, and a tap still closes the dialog when no
                // listener is set.
                if (mOnClickShareListener != null) {
                    mOnClickShareListener.onClickItem(mSharePlatforms.get(position));
                }
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel reports onClickCancle before dismissing. Closing by touching outside or
            // pressing back does not pass through this method, so those closes are not reported.
            case R.id.common_share_tv_cancle:
                if (mOnClickShareListener != null) {
                    mOnClickShareListener.onClickCancle();
                }
                dismiss();
                break;
        }
    }

    public interface OnClickShareListener {
        void onClickItem(CommonShareBean select);

        void onClickCancle();
    }
}
