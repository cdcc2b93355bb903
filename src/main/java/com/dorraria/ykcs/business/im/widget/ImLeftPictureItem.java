/*
 * Shows one incoming image message as a row with the sender's avatar, the picture and a
 * download-progress overlay. setMessageContent parses the message's JSON content into an
 * ImageMessageBean. It shows the local file if one exists, and otherwise downloads the server
 * image through UploadOrDownFileUtil and reports progress. Progress is written to the IMMessage
 * itself, but the overlay and image change only while that same message is still bound to this
 * view, which the identity check against mIMMessage decides. Taps and long presses on the picture
 * and taps on the avatar go to the IMItemClickListener, which is read at click time and so may be
 * set after construction.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.UploadOrDownFileUtil;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.inter.IMItemClickListener;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.io.File;

public class ImLeftPictureItem extends RelativeLayout {

    private CircleImageView mImLeftCivPictureImage;
    private ImageView mImLeftIvImage;
    private TextView mImLeftTvImageLoadingPrecent;
    private RelativeLayout mImLeftRlImageLoadingPrecent;
    private RelativeLayout mImLeftRlPicture;
    private Gson mGson = new Gson();
    private IMItemClickListener mIMItemClickListener;
    private IMMessage mIMMessage;

    public IMItemClickListener getIMItemClickListener() {
        return mIMItemClickListener;
    }

    public void setIMItemClickListener(IMItemClickListener IMItemClickListener) {
        mIMItemClickListener = IMItemClickListener;
    }

    public ImLeftPictureItem(Context context) {
        this(context, null);
    }

    public ImLeftPictureItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImLeftPictureItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout into this RelativeLayout, so the returned
        // view is this item.
        View contentView = inflate(context, R.layout.item_im_left_picture_message, this);
        mImLeftCivPictureImage = contentView.findViewById(R.id.im_left_civ_picture_image);
        mImLeftIvImage = contentView.findViewById(R.id.im_left_iv_image);
        mImLeftTvImageLoadingPrecent = contentView.findViewById(R.id.im_left_tv_image_loading_precent);
        mImLeftRlImageLoadingPrecent = contentView.findViewById(R.id.im_left_rl_image_loading_precent);
        mImLeftRlPicture = contentView.findViewById(R.id.im_left_rl_picture);
        mImLeftRlPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSingleClick(v);
                }
            }
        });
        mImLeftRlPicture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener exists. Otherwise false leaves
                // the press unhandled.
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLongPress(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置对方头像
     * @param headImageUrl
     */
    public void setHeadImage(String headImageUrl) {
        // An empty URL skips loading and keeps whatever image the avatar view already shows. The
        // click listener below is attached either way.
        if(!TextUtils.isEmpty(headImageUrl)){
            GlideImageLoader.withExtendsImageView(getContext(), headImageUrl, R.drawable.common_user_image, 
                R.drawable.common_user_image, mImLeftCivPictureImage);
        }
        mImLeftCivPictureImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLeftUserHeaderClick(v);
                }
            }
        });
    }
    /*
     * 设置默认头像
     */
    public void setDefaultHeadImage() {
        mImLeftCivPictureImage.setImageResource(R.drawable.default_header);
    }
    
    /**
     * 设置图片消息内容
     *
     * @param imMessage
     */
    public void setMessageContent(IMMessage imMessage) {
        // The message content must be JSON that maps onto ImageMessageBean.
        ImageMessageBean imageMessageBean = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
        String localImageUrl = imageMessageBean.getLocalImageUrl();
        // The local copy is used only when a path is given and that file exists. The message is
        // then marked 100% and the overlay is hidden without any download.
        if (!TextUtils.isEmpty(localImageUrl) && new File(localImageUrl).exists()) {
            mIMMessage = imMessage;
            GlideImageLoader.with(getContext(), localImageUrl, R.color.gray_a, R.color.gray_a, mImLeftIvImage);
            imMessage.setMessageSendPercent(100);
            setImageLoadingPrecent(false, 100);
        } else if (!TextUtils.isEmpty(imageMessageBean.getServiceImageUrl())) {
            setContentNetImage(imMessage);
        }
    }

    /**
     * 设置图片消息内容
     *
     * @param imMessage
     */
    public void setContentNetImage(final IMMessage imMessage) {
        // Kept in a field, so a callback from an earlier download on a recycled row can tell
        // that its message is no longer the one bound.
        mIMMessage = imMessage;
        // A gray placeholder is shown with the overlay at 0% until the first progress callback
        // arrives.
        mImLeftIvImage.setImageResource(R.color.gray_e);
        setImageLoadingPrecent(true, 0);
        ImageMessageBean imageMessageBean = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
        // The download saves to the bean's local path, and on success the returned result path is
        // loaded into the image.
        UploadOrDownFileUtil.getDownFile(imageMessageBean.getServiceImageUrl(),imageMessageBean.getLocalImageUrl() , new UploadOrDownFileUtil.OnDownFileProgressListener() {
            @Override
            public void onSuceess(String result) {
                // Completion is recorded on the message before the identity check, so the message
                // keeps its state even if this row has been rebound.
                imMessage.setMessageSendPercent(100);
                if (mIMMessage != imMessage) {
                    return;
                }
                GlideImageLoader.with(getContext(), result, mImLeftIvImage);
            }

            @Override
            public void onProgress(int currentProgress) {
                imMessage.setMessageSendPercent(currentProgress);
                if (mIMMessage != imMessage) {
                    return;
                }
                // The overlay shows only for values strictly between 0 and 100, for example "42%".
                // A value of 0 or 100 hides it.
                if (currentProgress > 0 && currentProgress < 100) {
                    setImageLoadingPrecent(true, currentProgress);
                } else {
                    setImageLoadingPrecent(false, currentProgress);
                }
            }

            @Override
            public void onFail(Throwable throwable, String result) {
                // On failure the overlay is hidden only for the bound message. The message keeps
                // its last recorded percent.
                if (mIMMessage == imMessage) {
                    setImageLoadingPrecent(false, 0);
                }
            }
        });
    }

    /**
     * 设置发送百分比
     *
     * @param imageLoading
     * @param imageLoadingPrecent
     */
    public void setImageLoadingPrecent(boolean imageLoading, int imageLoadingPrecent) {
        // The percent text is updated only when the overlay is shown. Hiding it leaves the old
        // text in place.
        if (imageLoading) {
            mImLeftRlImageLoadingPrecent.setVisibility(VISIBLE);
            mImLeftTvImageLoadingPrecent.setText(imageLoadingPrecent + "%");
        } else {
            mImLeftRlImageLoadingPrecent.setVisibility(GONE);
        }
    }
}
