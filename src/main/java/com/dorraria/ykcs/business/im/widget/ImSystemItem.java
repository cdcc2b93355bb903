/*
 * Shows a system message row: the constructors inflate a layout holding one TextView, and
 * setTextContent fills it with text parsed as HTML.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * 系统消息实体
 *
 */
public class ImSystemItem extends RelativeLayout {
    
    private TextView mImTvSystemMessage;

    public ImSystemItem(Context context) {
        this(context, null);
    }

    public ImSystemItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImSystemItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        View view = inflate(context, R.layout.item_im_system_message, this);
        mImTvSystemMessage = (TextView) view.findViewById(R.id.im_tv_system_message);
    }

    /**
     * msg goes through Html.fromHtml, so simple tags render as styling and entities are decoded;
     * plain text shows as written.
     */
    public void setTextContent(String msg){
        mImTvSystemMessage.setText(Html.fromHtml(msg));
    }
}
