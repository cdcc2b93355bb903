/*
 * Shows an outgoing text message as a RelativeLayout that inflates its own layout and wires its
 * children once in the constructor. The bubble's single tap, double tap and long press, the error
 * icon and the avatar all forward to one IMItemClickListener. Each handler checks that listener
 * for null at click time. After construction, callers set the avatar, the text and the send status
 * through the public setters, in any order.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.DoubliClickRelativeLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.inter.IMItemClickListener;
import com.dorraria.ykcs.business.im.util.ImUtil;

/**
 * 聊天界面右侧气泡显示View
 */
public class ImRightTextItem extends RelativeLayout {

    private TextView                  mImTvRightTextContent;
    private ProgressBar               mImPbRightStatus;
    private RelativeLayout            mImRlRightStatus;
    private CircleImageView           mImRightCivTextImage;
    private DoubliClickRelativeLayout mImDcrlRightText;
    private ImageView                 mImIvRightError;
    /**
     * Every handler shares this field and reads it when a click happens, so replacing it changes
     * where clicks go for views that are already wired.
     */
    private IMItemClickListener       mIMItemClickListener;

    public IMItemClickListener getIMItemClickListener() {
        return mIMItemClickListener;
    }

    public void setIMItemClickListener(IMItemClickListener IMItemClickListener) {
        mIMItemClickListener = IMItemClickListener;
    }

    public ImRightTextItem(Context context) {
        this(context, null);
    }

    public ImRightTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImRightTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating into this view must come before the lookups, which search the attached
        // children.
        View itemView = inflate(context, R.layout.item_im_right_text_message, this);
        mImIvRightError = itemView.findViewById(R.id.im_iv_right_error);
        mImIvRightError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSendError(v);
                }
            }
        });
        mImPbRightStatus = itemView.findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = itemView.findViewById(R.id.im_rl_right_status);
        mImTvRightTextContent = itemView.findViewById(R.id.im_tv_right_text_content);
        mImDcrlRightText = itemView.findViewById(R.id.im_dcrl_right_text);
        mImRightCivTextImage = itemView.findViewById(R.id.im_right_civ_text_image);
        // The bubble container itself tells single, double and long taps apart and reports each
        // one to its own callback here.
        mImDcrlRightText.setSingleOnclickListener(new DoubliClickRelativeLayout.SingleOnclickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSingleClick(v);
                }
            }
        });
        mImDcrlRightText.setDoubleOnclickListener(new DoubliClickRelativeLayout.DoubleOnclickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onDoubleClick(v);
                }
            }
        });
        mImDcrlRightText.setLongOnclickListener(new DoubliClickRelativeLayout.LongOnclickListener() {
            @Override
            public void onLongClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLongPress(v);
                }
            }
        });
    }

    /**
     * Unlike the voice item, this also attaches the avatar click handler, so avatar clicks are
     * forwarded only after setHeadImage has run at least once. An empty URL skips loading but
     * still attaches the handler, and each call replaces the previous one.
     */
    public void setHeadImage(String headImage) {
        if (!TextUtils.isEmpty(headImage)) {
            GlideImageLoader.withExtendsImageView(getContext(), headImage, R.drawable.common_translator_image, R.drawable.common_translator_image, mImRightCivTextImage);
        }
        mImRightCivTextImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onRightUserHeaderClick(v);
                }
            }
        });
    }

    /**
     * Replaces any loaded avatar with the bundled default; it does not attach the avatar click
     * handler.
     */
    public void setDefaultHeadImage() {
        mImRightCivTextImage.setImageResource(R.drawable.default_header);
    }

    public void setMessageContent(String requestContent, String translateWords) {
        // Without a translation the request text is set as plain text, so any markup in it is
        // shown literally.
        if (TextUtils.isEmpty(translateWords)) {
            mImTvRightTextContent.setText(requestContent);
        } else {
            String translateStr = translateWords;
            // With a translation, the string ImUtil.changeSensitiveWords builds from both inputs
            // is parsed as HTML. Tags in the result style the text, and characters such as < or &
            // are read as markup.
            String sensitiveContent = ImUtil.changeSensitiveWords(requestContent, translateStr);

            Spanned content = Html.fromHtml(sensitiveContent);
            mImTvRightTextContent.setText(content);
        }
    }

    public void setMessageStatus(int status) {
        // Same mapping as the voice item: -1 shows the error icon, 0 shows the progress bar, and 1
        // hides the status area; any other value leaves visibility as it was.
        switch (status) {
            case -1:
                mImRlRightStatus.setVisibility(VISIBLE);
                mImIvRightError.setVisibility(VISIBLE);
                mImPbRightStatus.setVisibility(GONE);
                break;
            case 0:
                mImRlRightStatus.setVisibility(VISIBLE);
                mImIvRightError.setVisibility(GONE);
                mImPbRightStatus.setVisibility(VISIBLE);
                break;
            case 1:
                mImRlRightStatus.setVisibility(GONE);
                mImIvRightError.setVisibility(GONE);
                mImPbRightStatus.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
