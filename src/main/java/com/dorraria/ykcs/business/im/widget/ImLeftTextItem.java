/*
 * A chat row for an incoming text message. It inflates an avatar, a text bubble and a translation
 * strip that holds edit and send buttons, and passes taps on these views to an IMItemClickListener
 * set from outside. The listener is read when a tap happens, so it can be set before or after the
 * row is filled, and each handler does nothing while it is null. A caller fills the row through
 * setHeadImage, setMessageContent and setTranslateStatus, which only change the inflated views.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.emoji.EmojiconTextView;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.DoubliClickRelativeLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.inter.IMItemClickListener;
import com.dorraria.ykcs.business.im.util.ImUtil;

public class ImLeftTextItem extends RelativeLayout {
    private CircleImageView mImLeftCivTextImage;//用户头像
    private TextView mImTvLeftTextContent;//文本信息内容
    /**
     * 文本信息段 start
     **/
    private DoubliClickRelativeLayout mImDcrlLeftText;
    private LinearLayout mImLlLeftTextTransalte;
    private EmojiconTextView mImTvLeftTextTransalte;
    private Button mImBtLeftTextEdit;
    private Button mImBtLeftTextSend;
    private View mVLine;//翻译显示、不显示的关系线
    /**
     * 文本信息段 end
     **/
    private IMItemClickListener mIMItemClickListener;
    private AnimationDrawable mAnimationDrawable;

    public IMItemClickListener getIMItemClickListener() {
        return mIMItemClickListener;
    }

    /**
     * Only stores the listener. The handlers wired in init read this field when a tap happens, so
     * it may be set after construction, and a later call replaces it from the next tap on.
     */
    public void setIMItemClickListener(IMItemClickListener IMItemClickListener) {
        mIMItemClickListener = IMItemClickListener;
    }

    /**
     * The shorter constructors pass null attrs and style 0 to the three-argument one, so init runs
     * exactly once on every creation path.
     */
    public ImLeftTextItem(Context context) {
        this(context, null);
    }

    public ImLeftTextItem(Context context,
                          AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImLeftTextItem(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化布局
     */
    private void init(Context context) {
        // Inflating with this as root attaches the layout as children of this view, so the lookups
        // below search the inflated tree.
        View inflate = inflate(context, R.layout.item_im_left_text_message, this);
        mImLeftCivTextImage = (CircleImageView) inflate.findViewById(R.id.im_left_civ_text_image);
        mImDcrlLeftText = (DoubliClickRelativeLayout) inflate.findViewById(R.id.im_dcrl_left_text);
        mVLine = (View) inflate.findViewById(R.id.v_line);
        mImTvLeftTextTransalte = (EmojiconTextView) inflate.findViewById(R.id.im_tv_left_text_transalte);
        mImBtLeftTextEdit = (Button) inflate.findViewById(R.id.im_bt_left_text_edit);
        mImBtLeftTextSend = (Button) inflate.findViewById(R.id.im_bt_left_text_send);
        mImLlLeftTextTransalte = (LinearLayout) inflate.findViewById(R.id.im_ll_left_text_transalte);
        mImBtLeftTextEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    // The edit button reports 0 and the send button reports 1, so onTranslateClick
                    // tells them apart by this number and not by which view it receives.
                    mIMItemClickListener.onTranslateClick(v, 0);
                }
            }
        });
        mImBtLeftTextSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the send button is gated by ViewUtils.isCommonClick. When that returns
                // false the tap is dropped, while edit taps always reach the listener.
                if (ViewUtils.isCommonClick()) {
                    if (mIMItemClickListener != null) {
                        mIMItemClickListener.onTranslateClick(v, 1);
                    }
                }
            }
        });
        // The bubble tells single, double and long presses apart, and each goes to its own
        // listener method with the bubble as the view.
        mImDcrlLeftText.setSingleOnclickListener(new DoubliClickRelativeLayout.SingleOnclickListener() {
            @Override
            public void onClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSingleClick(view);
                }
            }
        });

        mImDcrlLeftText.setDoubleOnclickListener(new DoubliClickRelativeLayout.DoubleOnclickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onDoubleClick(view);
                }
            }
        });
        mImDcrlLeftText.setLongOnclickListener(new DoubliClickRelativeLayout.LongOnclickListener() {
            @Override
            public void onLongClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLongPress(view);
                }
            }
        });
        // setMessageContent writes to this view, so it must be looked up here before any content
        // is set.
        mImTvLeftTextContent = (TextView) inflate.findViewById(R.id.im_tv_left_text_content);
    }

    /**
     * 设置头像根据url
     */
    public void setHeadImage(String url) {
        // A null or empty url skips loading and keeps the image the view already shows, for
        // example the one from setDefaultHeadImage.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.withExtendsImageView(getContext(), url, R.drawable.common_user_image, R.drawable.common_user_image, mImLeftCivTextImage);
        }
        // The avatar click is ignored while no listener is set.
        mImLeftCivTextImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLeftUserHeaderClick(v);
                }
            }
        });
    }

    /**
     * 设置文本信息
     */
    public void setMessageContent(String messageContent, String mMask) {
        // With no mask the text is shown as given. With a mask, ImUtil.changeSensitiveWords
        // rewrites it and the result is parsed as HTML, so markup in the message is rendered
        // rather than shown literally.
        if (TextUtils.isEmpty(mMask)) {
            mImTvLeftTextContent.setText(messageContent);
        } else {
            messageContent = ImUtil.changeSensitiveWords(messageContent, mMask);
            mImTvLeftTextContent.setText(Html.fromHtml((messageContent)));
        }
    }

    /**
     * 设置头像默认情况
     */
    public void setDefaultHeadImage() {
        mImLeftCivTextImage.setImageResource(R.drawable.default_header);
    }

    /**
     * 翻译显示
     */
    public void setTranslateStatus(boolean isClient, boolean isCanShowTransation, String messageTransation) {
        // The strip and the line always share one visibility. Both are shown only when isClient is
        // true and isCanShowTransation is false; for example (true, false, null) shows the strip
        // with empty text. Every other combination hides both.
        if (isClient) {
            if (isCanShowTransation) {
                mImLlLeftTextTransalte.setVisibility(GONE);
                mVLine.setVisibility(GONE);
            } else {
                mImLlLeftTextTransalte.setVisibility(VISIBLE);
                mVLine.setVisibility(VISIBLE);
                // Null or empty input clears the field, so text from an earlier call does not stay
                // on screen.
                if (TextUtils.isEmpty(messageTransation)) {
                    mImTvLeftTextTransalte.setText("");
                } else {
                    mImTvLeftTextTransalte.setText(messageTransation);
                }

            }
        } else {
            mImLlLeftTextTransalte.setVisibility(GONE);
            mVLine.setVisibility(GONE);
        }

    }
}
