/*
 * A chat row for an outgoing tip message. It inflates a layout with an avatar and one text view
 * and fills them through setHeadImage and setMessageContent, and it wires no click handling.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.DoubliClickRelativeLayout;
import com.dorraria.ykcs.R;

public class ImRightAliTipsItem extends RelativeLayout {
    CircleImageView mImRightCivTextImage;
    TextView mAliImRightTvTipsNeedTime;
    DoubliClickRelativeLayout mImDcrlRightText;

    public ImRightAliTipsItem(Context context) {
        this(context, null);
    }

    public ImRightAliTipsItem(Context context,
                              AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImRightAliTipsItem(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached as children of this view, so this view's own findViewById finds
        // the inflated views.
        inflate(context, R.layout.item_im_right_ali_tips, this);
        mAliImRightTvTipsNeedTime = (TextView) findViewById(R.id.ali_im_right_tv_tips_need_time);
        mImDcrlRightText = (DoubliClickRelativeLayout) findViewById(R.id.im_dcrl_right_text);
        mImRightCivTextImage = (CircleImageView) findViewById(R.id.im_right_civ_text_image);
    }

    public void setHeadImage(String url) {
        // Unlike the left rows, the fallback image is common_translator_image, and no avatar click
        // listener is set. A null or empty url leaves the current image unchanged.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.withExtendsImageView(getContext(), url, R.drawable.common_translator_image, R.drawable.common_translator_image, mImRightCivTextImage);
        }
    }

    public void setMessageContent(String messageContent) {
        // The text is set as given, with no sensitive-word masking or HTML parsing, unlike the
        // incoming text row.
        mAliImRightTvTipsNeedTime.setText(messageContent);
    }
}
