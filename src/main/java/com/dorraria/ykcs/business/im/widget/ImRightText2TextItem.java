/*
 * Compound view for one message that shows a source text and its translation, with an avatar and a
 * send-status area. The layout is inflated once in init. Single, double and long taps on the text
 * block arrive through DoubliClickLinearLayout callbacks and, with taps on the error icon, are
 * forwarded to one IMMultItemClickListener that is checked for null at event time. Callers then
 * set the avatar, the content and the status code. The content is a string that ImUtil turns into
 * a PaymentMessageBean, plus an optional sensitive-words string.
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

public class ImRightText2TextItem extends RelativeLayout {
    RelativeLayout mImRlRightStatus;
    ProgressBar mImPbRightStatus;
    ImageView mImIvRightError;
    /**
     * Reports single, double and long clicks through its own three listener setters rather than
     * the standard View click listeners.
     */
    DoubliClickLinearLayout mImRightDllText2Text;
    CircleImageView mImRightCivText2TextImage;
    TextView mImRightTvText2TextResponse;
    TextView mImRightTvText2TextRequest;
    /**
     * Read at each event; while null, every forwarded click is dropped.
     */
    private IMMultItemClickListener mIMMultItemClickListener;

    public IMMultItemClickListener getIMMultItemClickListener() {
        return mIMMultItemClickListener;
    }

    public void setIMMultItemClickListener(IMMultItemClickListener IMMultItemClickListener) {
        mIMMultItemClickListener = IMMultItemClickListener;
    }

    public ImRightText2TextItem(Context context) {
        this(context, null);
    }

    public ImRightText2TextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so XML-inflated and code-created items are wired identically.
     */
    public ImRightText2TextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.item_im_right_text_2_text_message, this);
        mImRightCivText2TextImage = (CircleImageView) view.findViewById(R.id.im_right_civ_text_2_text_image);
        mImRightTvText2TextResponse = (TextView) view.findViewById(R.id.im_right_tv_text_2_text_response);

        mImRightTvText2TextRequest = (TextView) view.findViewById(R.id.im_right_tv_text_2_text_request);
        mImRightDllText2Text = (DoubliClickLinearLayout) view.findViewById(R.id.im_right_dll_text_2_text);
        mImRightDllText2Text.setDoubleOnclickListener(new DoubliClickLinearLayout.DoubleOnclickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onDoubleClick(view);
                }
            }
        });
        mImRightDllText2Text.setLongOnclickListener(new DoubliClickLinearLayout.LongOnclickListener() {
            @Override
            public void onLongClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onLongPress(view);
                }
            }
        });

        mImRightDllText2Text.setSingleOnclickListener(new DoubliClickLinearLayout.SingleOnclickListener() {
            @Override
            public void onClick(View v) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClick(v);
                }
            }
        });
        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
        mImIvRightError.setOnClickListener(new View.OnClickListener() {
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

    //设置头像
    public void setHeadImage(String url) {
        // An empty url skips the load and keeps the current avatar; unlike ImRightPictureItem, no
        // avatar click listener is attached.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.withExtendsImageView(getContext(), url, R.drawable.common_translator_image, R.drawable.common_translator_image,
                    mImRightCivText2TextImage);
        }
    }

    //设置消息内容
    public void setMessageContent(String message, String sensitives) {
        // With no sensitive words, both texts are set as plain strings.
        if (TextUtils.isEmpty(sensitives)) {
            PaymentMessageBean payment = ImUtil.changeToPaymentBean(message);
            mImRightTvText2TextRequest.setText(payment.getSrcMessageContent());
            mImRightTvText2TextResponse.setText(payment.getTranslateContent());
        } else {
            // The source text stays plain; only the translation goes through
            // ImUtil.changeSensitiveWords with the sensitives string. That result is parsed as
            // HTML, so any markup it contains is rendered as styling rather than shown as literal
            // text.
            PaymentMessageBean payment = ImUtil.changeToPaymentBean(message);
            mImRightTvText2TextRequest.setText(payment.getSrcMessageContent());
            String textRequestStr = ImUtil.changeSensitiveWords(payment.getTranslateContent(),sensitives);
            mImRightTvText2TextResponse.setText(Html.fromHtml(textRequestStr));
        }
    }

    //设置消息是否发送成功
    public void setMessageStatus(int status) {
        // Same codes as ImRightPictureItem: -1 shows the error icon, 0 the progress bar, and 1
        // hides everything. With no default branch, any other value leaves the status views as
        // they were.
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
        }
    }

}
