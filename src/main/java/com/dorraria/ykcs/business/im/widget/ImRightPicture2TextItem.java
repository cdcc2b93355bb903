/*
 * A chat message row that shows an image next to its translated text, together with the sender's
 * avatar and a send-status area. The constructors inflate the row's layout into this view, keep
 * references to its children and forward touches on them to one IMMultItemClickListener. Callers
 * then fill the row with setHeadImage and setMessageContent(String, String), and reflect sending
 * progress with setMessageStatus. setMessageContent parses the raw content into a
 * PaymentMessageBean, loads the image from it and shows the translation, highlighting sensitive
 * words through HTML when any are given.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.DoubliClickLinearLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.inter.IMMultItemClickListener;
import com.dorraria.ykcs.business.im.util.ImUtil;

public class ImRightPicture2TextItem extends RelativeLayout {
    private CircleImageView mImRightCivPicture2TextImage;

    private TextView mImRightTvPicture2TextResponse;

    private ImageView mImRightIvPicture2TextRequest;

    private DoubliClickLinearLayout mImRightDllPicture2Text;

    private RelativeLayout mImRlRightStatus;

    private ImageView mImIvRightError;

    private ProgressBar mImPbRightStatus;

    /**
     * Every click handler reads this field when the click happens, so the listener can be set or
     * replaced at any time after construction. While it is null, touches are ignored.
     */
    private IMMultItemClickListener mIMMultItemClickListener;

    public IMMultItemClickListener getIMMultItemClickListener() {
        return mIMMultItemClickListener;
    }

    public void setIMMultItemClickListener(
            IMMultItemClickListener imMultItemClickListener) {
        mIMMultItemClickListener = imMultItemClickListener;
    }

    public ImRightPicture2TextItem(Context context) {
        this(context, null);
    }

    public ImRightPicture2TextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so init runs exactly once per instance whichever
     * constructor is used.
     */
    public ImRightPicture2TextItem(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // lookups below find the children inside the returned view.
        View view = inflate(mContext,
                R.layout.item_im_right_picture_2_text_message, this);
        mImRightCivPicture2TextImage = (CircleImageView) view.findViewById(R.id.im_right_civ_picture_2_text_image);
        mImRightTvPicture2TextResponse = (TextView) view.findViewById(R.id.im_right_tv_picture_2_text_response);
        mImRightIvPicture2TextRequest = (ImageView) view.findViewById(R.id.im_right_iv_picture_2_text_request);
        // A tap on the image is reported as onSingleClickRequest, separately from taps on the
        // surrounding bubble.
        mImRightIvPicture2TextRequest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickRequest(view);
                }
            }
        });

        mImRightDllPicture2Text = (DoubliClickLinearLayout) view.findViewById(R.id.im_right_dll_picture_2_text);
        // The bubble container tells long presses, double taps and single taps apart, and each of
        // these gestures maps to its own listener method.
        mImRightDllPicture2Text
                .setLongOnclickListener(new DoubliClickLinearLayout.LongOnclickListener() {

                    @Override
                    public void onLongClick(View view) {
                        if (mIMMultItemClickListener != null) {
                            mIMMultItemClickListener.onLongPress(view);
                        }
                    }
                });
        mImRightDllPicture2Text
                .setDoubleOnclickListener(new DoubliClickLinearLayout.DoubleOnclickListener() {

                    @Override
                    public void onDoubleClick(View view) {
                        if (mIMMultItemClickListener != null) {
                            mIMMultItemClickListener.onDoubleClick(view);
                        }
                    }
                });
        mImRightDllPicture2Text
                .setSingleOnclickListener(new DoubliClickLinearLayout.SingleOnclickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mIMMultItemClickListener != null) {
                            mIMMultItemClickListener.onSingleClick(view);
                        }

                    }
                });
        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
        // A tap on the error icon is reported as onSendError. The icon can only be tapped while
        // setMessageStatus(-1) has made it visible.
        mImIvRightError.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSendError(view);
                }
            }
        });
        mImPbRightStatus = (ProgressBar) view.findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = (RelativeLayout) view.findViewById(R.id.im_rl_right_status);
    }

    public void setHeadImage(String imageUrl) {
        // A null or empty URL skips loading, so the avatar keeps whatever image it already had.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageLoader.withExtendsImageView(getContext(), imageUrl,
                    R.drawable.common_translator_image,
                    R.drawable.common_translator_image,
                    mImRightCivPicture2TextImage);
        }
    }

    /**
     * <p>
     * 设置图片和译文，有敏感词时高亮显示
     * </p>
     */
    public void setMessageContent(String imageContent, String sensitiveWords) {
        // The image URL comes from getSrcMessageContent and the displayed text comes from
        // getTranslateContent of the parsed bean.
        PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(imageContent);
        GlideImageLoader.with(getContext(), paymentMessageBean.getSrcMessageContent(), R.color.gray_a,
                R.color.gray_a, mImRightIvPicture2TextRequest, 25);
        // Without sensitive words the translation is shown as plain text. Otherwise ImUtil
        // rewrites it and Html.fromHtml renders the result, so markup in the text is interpreted
        // only in that branch.
        if (TextUtils.isEmpty(sensitiveWords)) {
            mImRightTvPicture2TextResponse.setText(paymentMessageBean.getTranslateContent());
        } else {
            String response = ImUtil.changeSensitiveWords(paymentMessageBean.getTranslateContent(), sensitiveWords);
            mImRightTvPicture2TextResponse.setText(Html.fromHtml(response));
        }
    }


    public void setMessageContent(String requestText) {
    }

    /**
     * <p>
     * 设置消息发送状态
     * </p>
     *
     * @param status
     */
    public void setMessageStatus(int status) {
        // -1 shows the status area with only the error icon, 0 shows it with only the progress
        // bar, and 1 hides everything. Any other value leaves the current visibility unchanged;
        // for example, calling setMessageStatus(2) after setMessageStatus(-1) keeps the error icon
        // showing.
        switch (status) {
            case -1:
                mImRlRightStatus.setVisibility(View.VISIBLE);
                mImIvRightError.setVisibility(View.VISIBLE);
                mImPbRightStatus.setVisibility(View.GONE);
                break;
            case 0:
                mImRlRightStatus.setVisibility(View.VISIBLE);
                mImIvRightError.setVisibility(View.GONE);
                mImPbRightStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mImRlRightStatus.setVisibility(View.GONE);
                mImIvRightError.setVisibility(View.GONE);
                mImPbRightStatus.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
