/*
 * Compound view for one image message. It inflates its layout once, shows the sender avatar, and
 * loads the picture from a local file or a server URL parsed out of a JSON message. It also
 * toggles a percentage overlay and a send-status area holding a spinner or an error icon. Taps on
 * the error icon, image area and avatar, plus long presses on the image area, go to one
 * IMItemClickListener. That listener is read at event time, so it may be set or replaced after
 * construction; with none set, the events are ignored.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.inter.IMItemClickListener;

import java.io.File;

public class ImRightPictureItem extends RelativeLayout {
    private ImageView mImIvRightError;
    private ProgressBar mImPbRightStatus;
    private RelativeLayout mImRlRightStatus;
    private ImageView mImIvRightImage;
    private TextView mImTvRightImageLoadingPrecent;
    private RelativeLayout mImRlRightImageLoadingPrecent;
    private RelativeLayout mImRlRightImage;
    private CircleImageView mImRightCivPictureImage;
    /**
     * One Gson per item, reused by every setMessageContent call to parse the message JSON into an
     * ImageMessageBean.
     */
    private Gson mGson = new Gson();
    /**
     * Optional; each click handler checks it for null when the event arrives, so attaching it late
     * or clearing it later is allowed.
     */
    private IMItemClickListener mIMItemClickListener;

    public IMItemClickListener getIMItemClickListener() {
        return mIMItemClickListener;
    }

    public void setIMItemClickListener(IMItemClickListener IMItemClickListener) {
        mIMItemClickListener = IMItemClickListener;
    }

    public ImRightPictureItem(Context context) {
        this(context, null);
    }

    public ImRightPictureItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so views inflated from XML and views created in code get the
     * same child lookups and listeners.
     */
    public ImRightPictureItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout directly, so the returned view is this
        // item and the lookups below search its children.
        View view = inflate(context, R.layout.item_im_right_picture_message, this);
        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
        mImIvRightError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSendError(view);
                }
            }
        });
        mImPbRightStatus = (ProgressBar) view.findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = (RelativeLayout) view.findViewById(R.id.im_rl_right_status);
        mImIvRightImage = (ImageView) view.findViewById(R.id.im_iv_right_image);
        mImTvRightImageLoadingPrecent = (TextView) view.findViewById(R.id.im_tv_right_image_loading_precent);
        mImRlRightImageLoadingPrecent = (RelativeLayout) view.findViewById(R.id.im_rl_right_image_loading_precent);
        mImRlRightImage = (RelativeLayout) view.findViewById(R.id.im_rl_right_image);
        mImRightCivPictureImage = (CircleImageView) view.findViewById(R.id.im_right_civ_picture_image);
        mImRlRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSingleClick(view);
                }
            }
        });
        mImRlRightImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLongPress(view);
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // single click to onSingleClick when the finger lifts.
                return true;
            }
        });
    }

    /**
     * An empty url keeps whatever avatar is already shown. The click listener is attached
     * unconditionally and ignores the tap when no mIMItemClickListener is set.
     */
    public void setHeadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.withExtendsImageView(getContext(), url, R.drawable.common_translator_image, R.drawable.common_translator_image, mImRightCivPictureImage);
        }
        // A fresh listener replaces the previous one on each call; setDefaultHeadImage attaches
        // none, so the avatar stays clickable only if setHeadImage ran earlier.
        mImRightCivPictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onRightUserHeaderClick(v);
                }
            }
        });
    }

    public void setDefaultHeadImage() {
        mImRightCivPictureImage.setImageResource(R.drawable.default_header);
    }

    public void setMessageContent(String message) {
        // The message must be JSON whose fields match ImageMessageBean.
        ImageMessageBean imageMessageBean = mGson.fromJson(message, ImageMessageBean.class);
        String path = imageMessageBean.getLocalImageUrl();
        // The local file is used only when its path is non-empty and the file still exists on
        // disk. Otherwise the server URL is used; if that is empty too, nothing loads and the view
        // keeps its current picture. Both loads use gray for placeholder and error.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            if (!TextUtils.isEmpty(imageMessageBean.getServiceImageUrl())) {
                GlideImageLoader.with(getContext(), imageMessageBean.getServiceImageUrl(), R.color.gray_a, R.color.gray_a, mImIvRightImage);
            }
        } else {
            GlideImageLoader.with(getContext(), path, R.color.gray_a, R.color.gray_a, mImIvRightImage);
        }
    }
    public void setImageLoadingPrecent(int persent){
        // Re-shows the overlay on the first update after it was hidden.
        if (mImRlRightImageLoadingPrecent.getVisibility() == View.GONE) {
            mImRlRightImageLoadingPrecent.setVisibility(View.VISIBLE);
        }
        mImTvRightImageLoadingPrecent.setText(persent + "%");
        // 0 and 100 hide the overlay right after its text is set. For example, 45 shows "45%",
        // while 100 writes "100%" and hides it, so a later value from 1 to 99 shows it again.
        if (persent == 0 || persent == 100) {
            mImRlRightImageLoadingPrecent.setVisibility(View.GONE);
        }
    }
    public void setMessageStatus(int status) {
        // -1 shows the status area with only the tappable error icon, which fires onSendError. 0
        // shows it with only the progress bar, and 1 hides the area and both children. Any other
        // value leaves visibility untouched.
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
