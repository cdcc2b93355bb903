/*
 * Feeds a RecyclerView chat list from a list of IMMessage records. Each message's type number is
 * used as the view type, which picks one of fourteen item widgets and holders; the holder is then
 * filled with content, head image, send state and play state. Every bind attaches a fresh click
 * listener that remembers the row's position and message. Taps either go to the host's
 * OnItemClickListener or start voice playback inside the adapter. Playback uses the shared
 * MediaPlayUtils instance, and mCurrentPalyPosition plus each message's play state track the one
 * row that is playing. Methods that insert rows at the top shift that position so it keeps
 * pointing at the same message.
 */
package com.dorraria.ykcs.business.im.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.constant.OrderType;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.bean.VoiceMessageBean;
import com.dorraria.ykcs.business.im.hodler.LeftPictureViewHodler;
import com.dorraria.ykcs.business.im.hodler.LeftTextViewHodler;
import com.dorraria.ykcs.business.im.hodler.LeftVoiceViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightAliTipsViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightPicture2TextViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightPicture2VoiceViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightPictureViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightText2TextViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightText2VoiceViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightTextViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightVoice2TextViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightVoice2VoiceViewHodler;
import com.dorraria.ykcs.business.im.hodler.RightVoiceViewHodler;
import com.dorraria.ykcs.business.im.hodler.SystemViewHodler;
import com.dorraria.ykcs.business.im.inter.IMItemClickListener;
import com.dorraria.ykcs.business.im.inter.IMMultItemClickListener;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.widget.ImLeftPictureItem;
import com.dorraria.ykcs.business.im.widget.ImLeftTextItem;
import com.dorraria.ykcs.business.im.widget.ImLeftVoiceItem;
import com.dorraria.ykcs.business.im.widget.ImRightAliTipsItem;
import com.dorraria.ykcs.business.im.widget.ImRightPicture2TextItem;
import com.dorraria.ykcs.business.im.widget.ImRightPicture2VoiceItem;
import com.dorraria.ykcs.business.im.widget.ImRightPictureItem;
import com.dorraria.ykcs.business.im.widget.ImRightText2TextItem;
import com.dorraria.ykcs.business.im.widget.ImRightText2VoiceItem;
import com.dorraria.ykcs.business.im.widget.ImRightTextItem;
import com.dorraria.ykcs.business.im.widget.ImRightVoice2TextItem;
import com.dorraria.ykcs.business.im.widget.ImRightVoice2VoiceItem;
import com.dorraria.ykcs.business.im.widget.ImRightVoiceItem;
import com.dorraria.ykcs.business.im.widget.ImSystemItem;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.util.List;

public class ImAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Kept by reference from the constructor. The add methods change it and then notify, so a
     * caller that edits it directly must send its own notify call.
     */
    private List<IMMessage> mDataList;
    /**
     * Head image for right-side rows (types 1, 2, 3, 7 to 12 and 15); mToImage serves the
     * left-side rows 4, 5 and 6.
     */
    private String mFromImage;
    private String mToImage;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Row index of the message whose audio is playing, or -1 when none. Both play methods and
     * stopCurrentPaly reset the old row through it, and top insertions shift it.
     */
    private int mCurrentPalyPosition = -1;
    /**
     * Passed unchanged as the last argument of every MediaPlayUtils play call; the adapter reads
     * it nowhere else.
     */
    private boolean mCurrentPalyModeErji;
    /**
     * Only the value 1 is tested. With it, text and picture rows whose head image string is empty
     * get the default head image.
     */
    private int modeType;
    /**
     * When equal to OrderType.Voice, both play methods show a toast and return before touching the
     * player.
     */
    private OrderType mOrderType;

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getCurrentPalyPosition() {
        return mCurrentPalyPosition;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public void setOrderType(OrderType orderType) {
        mOrderType = orderType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setFromImage(String headImage) {
        mFromImage = headImage;
    }

    public void setToImage(String headImage) {
        mToImage = headImage;
    }

    public void setCurrentPalyModeErji(boolean currentPalyModeErji) {
        mCurrentPalyModeErji = currentPalyModeErji;
    }

    public boolean isCurrentPalyModeErji() {
        return mCurrentPalyModeErji;
    }

    public ImAdapter(Context context, List<IMMessage> dataList) {
        // Neither argument is checked. getItemCount tolerates a null list, but the add methods and
        // binding need a non-null one.
        mContext = context;
        mDataList = dataList;
    }


    public int addItem(IMMessage data) {
        // Appending at the end leaves every existing index unchanged, so one insertion notice is
        // enough. The new row's index is returned, e.g. 5 for a list that held five messages.
        mDataList.add(data);
        final int position = mDataList.size() - 1;
        notifyItemInserted(position);
        return position;
    }

    public int addTopItem(IMMessage data) {
        // Inserting at index 0 moves every row down by one, so a playing position of 3 becomes 4
        // and still points at the same message.
        mDataList.add(0, data);
        if (mCurrentPalyPosition >= 0) {
            mCurrentPalyPosition++;
        }
        notifyItemInserted(0);
        // Rows 1 to the end are rebound because each bound listener stores its position. Without
        // this they would report their old index, one less than the current one.
        notifyItemRangeChanged(1, mDataList.size() - 1);
        return 0;
    }

    /**
     * Rebinds one row so it re-reads its message's fields such as send state, upload percent and
     * play state.
     */
    public void updataItem(int position) {
        notifyItemChanged(position);
    }


    public int addItems(List<IMMessage> dataList) {
        // Appends the batch and redraws every row. Returns the index of the last row, so adding 3
        // messages to 10 returns 12.
        mDataList.addAll(dataList);
        int position = mDataList.size() - 1;
        notifyDataSetChanged();
        return position;
    }


    public int addTopItems(List<IMMessage> dataList) {
        // The batch goes in front in its own order, and the playing position moves by the batch
        // size: playing at 2 and adding 5 gives 7. The full redraw also refreshes the positions
        // stored in every listener.
        mDataList.addAll(0, dataList);
        if (mCurrentPalyPosition >= 0) {
            mCurrentPalyPosition += dataList.size();
        }
        // This is the index of the last row of the whole list, not of the inserted block: 10
        // existing plus 5 added returns 14.
        int position = mDataList.size() - 1;
        notifyDataSetChanged();
        return position;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type number is the view type, so onCreateViewHolder and onBindViewHolder
        // must use the same numbers. A null entry falls back to the base adapter's default of 0,
        // which is the system row type.
        IMMessage data = mDataList.get(position);
        if (data == null) {
            return super.getItemViewType(position);
        } else {
            return data.getMessageType();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case builds its widget with the adapter's stored context, not the parent's, and
        // wraps it in the matching holder. Only types 0 to 12 and 15 are mapped, so messages must
        // carry one of those types.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 10:
                holder = new RightPicture2VoiceViewHodler(new ImRightPicture2VoiceItem(mContext));
                break;
            case 9:
                holder = new RightPicture2TextViewHodler(new ImRightPicture2TextItem(mContext));
                break;
            case 12:
                holder = new RightVoice2VoiceViewHodler(new ImRightVoice2VoiceItem(mContext));
                break;
            case 11:
                holder = new RightVoice2TextViewHodler(new ImRightVoice2TextItem(mContext));
                break;

            case 0:
                holder = new SystemViewHodler(new ImSystemItem(mContext));
                break;
            case 4:
                holder = new LeftTextViewHodler(new ImLeftTextItem(mContext));
                break;
            case 5:
                holder = new LeftPictureViewHodler(new ImLeftPictureItem(mContext));
                break;
            case 6:
                holder = new LeftVoiceViewHodler(new ImLeftVoiceItem(mContext));
                break;
            case 1:
                holder = new RightTextViewHodler(new ImRightTextItem(mContext));
                break;
            case 2:
                holder = new RightPictureViewHodler(new ImRightPictureItem(mContext));
                break;
            case 3:
                holder = new RightVoiceViewHodler(new ImRightVoiceItem(mContext));
                break;
            case 7:
                holder = new RightText2TextViewHodler(new ImRightText2TextItem(mContext));
                break;
            case 8:
                holder = new RightText2VoiceViewHodler(new ImRightText2VoiceItem(mContext));
                break;
            case 15:
                holder = new RightAliTipsViewHodler(new ImRightAliTipsItem(mContext));
                break;

        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder cast in each case holds only because getItemViewType returned this same
        // message type when the holder was created.
        final IMMessage data = mDataList.get(position);

        switch (data.getMessageType()) {
            case 0:
                SystemViewHodler systemViewHodler = (SystemViewHodler) holder;
                SystemViewHodler viewHodler = systemViewHodler;
                viewHodler.mImSystemItem.setTextContent(data.getMessageContent());
                break;
            case 4:
                LeftTextViewHodler leftTextViewHodler = (LeftTextViewHodler) holder;
                // Left rows (types 4 to 6) show the other party's image from mToImage.
                leftTextViewHodler.mImLeftTextItem.setHeadImage(mToImage);
                // With modeType 1, an empty image string makes the row call setDefaultHeadImage
                // after setHeadImage. Type 6 skips this check.
                if (modeType == 1 && TextUtils.isEmpty(mToImage)){
                    leftTextViewHodler.mImLeftTextItem.setDefaultHeadImage();
                }
                leftTextViewHodler.mImLeftTextItem.setMessageContent(data.getMessageContent(), data.getSensitiveWord());
                leftTextViewHodler.mImLeftTextItem.setTranslateStatus(data.getHasTranslate(), data.getHasSendTranslate(), data.getTranslatorContent());
                // A new listener is made on each bind and captures this position and message, so a
                // recycled view never keeps the listener of the row it showed before.
                leftTextViewHodler.mImLeftTextItem.setIMItemClickListener(new MyIMItemClickListener(position));
                break;
            case 5:
                LeftPictureViewHodler leftPictureViewHodler = (LeftPictureViewHodler) holder;
                leftPictureViewHodler.mImLeftPictureItem.setHeadImage(mToImage);
                if (modeType == 1 && TextUtils.isEmpty(mToImage)){
                    leftPictureViewHodler.mImLeftPictureItem.setDefaultHeadImage();
                }
                leftPictureViewHodler.mImLeftPictureItem.setMessageContent(data);
                leftPictureViewHodler.mImLeftPictureItem.setIMItemClickListener(new MyIMItemClickListener(position));
                break;
            case 6:
                LeftVoiceViewHodler leftVoiceViewHodler = (LeftVoiceViewHodler) holder;
                leftVoiceViewHodler.mImLeftVoiceItem.setHeadImage(mToImage);
                leftVoiceViewHodler.mImLeftVoiceItem.setMessageContent(data.getMessageContent());
                // Shows the play state written by palyCommonVoice (1 playing, 0 idle). This is why
                // the play methods call notifyItemChanged after changing it.
                leftVoiceViewHodler.mImLeftVoiceItem.setPalyStatus(data.getPlayVoiceState());
                leftVoiceViewHodler.mImLeftVoiceItem.setIMItemClickListener(new MyIMItemClickListener(position));
                break;
            case 1:
                RightTextViewHodler rightTextViewHodler = (RightTextViewHodler) holder;
                rightTextViewHodler.mImRightTextItem.setMessageContent(data.getMessageContent(), data.getSensitiveWord());
                rightTextViewHodler.mImRightTextItem.setHeadImage(mFromImage);
                if (modeType == 1 && TextUtils.isEmpty(mFromImage)){
                    rightTextViewHodler.mImRightTextItem.setDefaultHeadImage();
                }
                // Send state is set only on right-side rows; the left rows 4 to 6 never receive
                // it.
                rightTextViewHodler.mImRightTextItem.setMessageStatus(data.getSendState());
                rightTextViewHodler.mImRightTextItem.setIMItemClickListener(new MyIMItemClickListener(position));

                break;
            case 2:
                RightPictureViewHodler rightPictureViewHodler = (RightPictureViewHodler) holder;
                rightPictureViewHodler.mImRightPictureItem.setHeadImage(mFromImage);
                if (modeType == 1 && TextUtils.isEmpty(mFromImage)){
                    rightPictureViewHodler.mImRightPictureItem.setDefaultHeadImage();
                }
                rightPictureViewHodler.mImRightPictureItem.setMessageContent(data.getMessageContent());
                // Upload percent of the outgoing picture, re-read whenever updataItem rebinds this
                // row.
                rightPictureViewHodler.mImRightPictureItem.setImageLoadingPrecent(data.getMessageSendPercent());
                rightPictureViewHodler.mImRightPictureItem.setMessageStatus(data.getSendState());
                rightPictureViewHodler.mImRightPictureItem.setIMItemClickListener(new MyIMItemClickListener(position));
                break;
            case 3:
                RightVoiceViewHodler rightVoiceViewHodler = (RightVoiceViewHodler) holder;
                rightVoiceViewHodler.mImRightVoiceItem.setHeadImage(mFromImage);
                rightVoiceViewHodler.mImRightVoiceItem.setMessageContent(data.getMessageContent());
                rightVoiceViewHodler.mImRightVoiceItem.setMessageStatus(data.getSendState());
                rightVoiceViewHodler.mImRightVoiceItem.setPalyStatus(data.getPlayVoiceState());
                rightVoiceViewHodler.mImRightVoiceItem.setIMItemClickListener(new MyIMItemClickListener(position));
                break;
            case 7:
                RightText2TextViewHodler rightText2TextViewHodler = (RightText2TextViewHodler) holder;
                rightText2TextViewHodler.mImRightText2TextItem.setHeadImage(mFromImage);
                rightText2TextViewHodler.mImRightText2TextItem.setMessageContent(data.getMessageContent(), data.getSensitiveWord());
                rightText2TextViewHodler.mImRightText2TextItem.setMessageStatus(data.getSendState());
                // Types 7 to 12 get the multi-part listener, which has separate request and
                // response tap callbacks instead of a plain single click.
                rightText2TextViewHodler.mImRightText2TextItem.setIMMultItemClickListener(new MyIMMultItemClickListener(position));
                break;
            case 8:
                RightText2VoiceViewHodler rightText2VoiceViewHodler = (RightText2VoiceViewHodler) holder;
                rightText2VoiceViewHodler.mImRightText2VoiceItem.setHeadImage(mFromImage);
                rightText2VoiceViewHodler.mImRightText2VoiceItem.setMessageContent(data.getMessageContent());
                // The play state comes from palyPaymentVoice with isChange true, which is reached
                // from this row's response-side tap.
                rightText2VoiceViewHodler.mImRightText2VoiceItem.setPlayStatus(data.getPlayVoiceState());
                rightText2VoiceViewHodler.mImRightText2VoiceItem.setMessageStatus(data.getSendState());
                rightText2VoiceViewHodler.mImRightText2VoiceItem.setIMMultItemClickListener(new MyIMMultItemClickListener(position));
                break;
            case 15:
                RightAliTipsViewHodler rightAliTipsViewHodler = (RightAliTipsViewHodler) holder;
                // Types 15 and 0 get no click listener, so taps on these rows reach neither the
                // host nor playback.
                rightAliTipsViewHodler.mImRightAliTipsItem.setHeadImage(mFromImage);
                rightAliTipsViewHodler.mImRightAliTipsItem.setMessageContent(data.getMessageContent());
                break;

            //图片转为语音
            case 10:
                RightPicture2VoiceViewHodler rightPicture2VoiceViewHodler = (RightPicture2VoiceViewHodler) holder;
                rightPicture2VoiceViewHodler.mImRightPicture2VoiceItem.setHeadImage(mFromImage);
                rightPicture2VoiceViewHodler.mImRightPicture2VoiceItem.setMessageContent(data.getMessageContent());
                rightPicture2VoiceViewHodler.mImRightPicture2VoiceItem.setPalyStatus(data.getPlayVoiceState());
                rightPicture2VoiceViewHodler.mImRightPicture2VoiceItem.setMessageStatus(data.getSendState());
                rightPicture2VoiceViewHodler.mImRightPicture2VoiceItem.setIMMultItemClickListener(new MyIMMultItemClickListener(position));
                break;

            //图片转为文字
            case 9:
                RightPicture2TextViewHodler rightPicture2TextViewHodler = (RightPicture2TextViewHodler) holder;
                rightPicture2TextViewHodler.mImRightPicture2TextItem.setHeadImage(mFromImage);
                rightPicture2TextViewHodler.mImRightPicture2TextItem.setMessageContent(data.getMessageContent(), data.getSensitiveWord());
                rightPicture2TextViewHodler.mImRightPicture2TextItem.setMessageStatus(data.getSendState());
                rightPicture2TextViewHodler.mImRightPicture2TextItem.setIMMultItemClickListener(new MyIMMultItemClickListener(position));
                break;

            //语音转为语音
            case 12:
                RightVoice2VoiceViewHodler rightVoice2VoiceViewHodler = (RightVoice2VoiceViewHodler) holder;
                rightVoice2VoiceViewHodler.mImRightVoice2VoiceItem.setHeadImage(mFromImage);
                rightVoice2VoiceViewHodler.mImRightVoice2VoiceItem.setMessageContent(data.getMessageContent());
                rightVoice2VoiceViewHodler.mImRightVoice2VoiceItem.setPlayStatus(data.getPlayVoiceState());
                rightVoice2VoiceViewHodler.mImRightVoice2VoiceItem.setMessageStatus(data.getSendState());
                rightVoice2VoiceViewHodler.mImRightVoice2VoiceItem.setIMMultItemClickListener(new MyIMMultItemClickListener(position));
                break;

            //语音转为文字
            case 11:
                RightVoice2TextViewHodler rightVoice2TextViewHodler = (RightVoice2TextViewHodler) holder;
                rightVoice2TextViewHodler.mImRightVoice2TextItem.setHeadImage(mFromImage);
                rightVoice2TextViewHodler.mImRightVoice2TextItem.setMessageContent(data.getMessageContent(), data.getSensitiveWord());
                rightVoice2TextViewHodler.mImRightVoice2TextItem.setPlayStatus(data.getPlayVoiceState());
                rightVoice2TextViewHodler.mImRightVoice2TextItem.setMessageStatus(data.getSendState());
                rightVoice2TextViewHodler.mImRightVoice2TextItem.setIMMultItemClickListener(new MyIMMultItemClickListener(position));
                break;

        }
    }


    /**
     * 普通语音消息播放，再次点击正在播放的消息则停止
     * @param position 消息位置
     */
    private void palyCommonVoice(final int position) {


        // Checked first, so in this order type no audio is stopped and no row state changes.
        if (mOrderType == OrderType.Voice){
            ToastUtil.showMessage(R.string.im_current_model_unsupport_play);
            return;
        }
        final IMMessage imMessage = mDataList.get(position);

        // Stopping before the toggle check lets a second tap on the playing row end the sound as
        // well as reset its icon.
        if (MediaPlayUtils.getInstance().isPlaying()) {
            MediaPlayUtils.getInstance().stopPalyer();
        }
        // A tap on the row that is already playing resets it to 0 and clears the position, so the
        // call works as a stop toggle.
        if (mCurrentPalyPosition == position) {
            mDataList.get(mCurrentPalyPosition).setPlayVoiceState(0);
            notifyItemChanged(mCurrentPalyPosition);
            mCurrentPalyPosition = -1;
            return;
        }

        // For a different row, the old row is set idle and redrawn before the new one starts, so
        // at most one row shows the playing state.
        if (mCurrentPalyPosition >= 0) {
            mDataList.get(mCurrentPalyPosition).setPlayVoiceState(0);
            notifyItemChanged(mCurrentPalyPosition);
        }

        // Content is parsed into a VoiceMessageBean. The local file is tried first, and the server
        // URL only when the local play returns false.
        VoiceMessageBean voiceMessageBean = ImUtil.changeToVoiceMessageBean(imMessage.getMessageContent());
        boolean result = MediaPlayUtils.getInstance().playerLocalFile(mContext, voiceMessageBean.getLocalvoiceUrl(), mCurrentPalyModeErji);
        if (!result) {
            result = MediaPlayUtils.getInstance().playerNetUrl(mContext, voiceMessageBean.getServicevoiceUrl(), mCurrentPalyModeErji);
        }
        // If both attempts return false, nothing more happens: the previous row was already reset,
        // no toast is shown and the tapped row stays idle.
        if (result){
            imMessage.setPlayVoiceState(1);
            notifyItemChanged(position);
            mCurrentPalyPosition = position;
            // The completion listener captures this message and finds its row again, so when
            // playback ends naturally it resets exactly the item that started it.
            MediaPlayUtils.getInstance().setPlayerOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imMessage.setPlayVoiceState(0);
                    notifyItemChanged(mDataList.indexOf(imMessage));
                    mCurrentPalyPosition = -1;
                }
            });
        }
    }

    /**
     * 翻译类消息的语音播放
     * @param position 消息位置
     * @param isChange    是否是翻译
     */
    private void palyPaymentVoice(final int position, boolean isChange) {
        if (mOrderType == OrderType.Voice){
            ToastUtil.showMessage(R.string.im_current_model_unsupport_play);
            return;
        }

        final IMMessage imMessage = mDataList.get(position);

        if (MediaPlayUtils.getInstance().isPlaying()) {
             MediaPlayUtils.getInstance().stopPalyer();
        }
        // Position alone decides the toggle. With a translated clip playing at row 5 (state 1),
        // tapping the source half of row 5 stops it rather than switching clips.
        if (mCurrentPalyPosition == position ) {
            mDataList.get(mCurrentPalyPosition).setPlayVoiceState(0);
            notifyItemChanged(mCurrentPalyPosition);
            mCurrentPalyPosition = -1;
            return;
        }

        if (mCurrentPalyPosition >= 0) {
            mDataList.get(mCurrentPalyPosition).setPlayVoiceState(0);
            notifyItemChanged(mCurrentPalyPosition);
        }


        // Content is parsed as a PaymentMessageBean holding both source and translated audio, each
        // with a local path and a server address.
        PaymentMessageBean paymentBean = ImUtil.changeToPaymentBean(imMessage.getMessageContent());

        // isChange true plays the translated audio and marks the row 1; false plays the source
        // audio and marks it 2, so the bound row can tell which half is sounding.
        if (isChange){
            boolean fromResult = MediaPlayUtils.getInstance().playerLocalFile(mContext, paymentBean.getTranslateLocalContent(), mCurrentPalyModeErji);
            if (!fromResult) {
                fromResult = MediaPlayUtils.getInstance().playerNetUrl(mContext, paymentBean.getTranslateContent(), mCurrentPalyModeErji);
            }
            if (fromResult){
                imMessage.setPlayVoiceState(1);
                notifyItemChanged(position);
                mCurrentPalyPosition = position;
                // Completion handling matches palyCommonVoice: the row is found again by indexOf
                // and reset to 0.
                MediaPlayUtils.getInstance().setPlayerOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imMessage.setPlayVoiceState(0);
                        notifyItemChanged(mDataList.indexOf(imMessage));
                        mCurrentPalyPosition = -1;
                    }
                });
            } else {
                //播放失败
                ToastUtil.showMessage(R.string.common_paly_error);
            }
        }else{
            // Local path first, server address second, as in the translated branch; a toast
            // reports the case where both fail.
            boolean toResult = MediaPlayUtils.getInstance().playerLocalFile(mContext, paymentBean.getSrcMessageLocalContent(), mCurrentPalyModeErji);
            if (!toResult) {
                toResult = MediaPlayUtils.getInstance().playerNetUrl(mContext, paymentBean.getSrcMessageContent(), mCurrentPalyModeErji);
            }
            if (toResult){
                imMessage.setPlayVoiceState(2);
                notifyItemChanged(position);
                mCurrentPalyPosition = position;
                MediaPlayUtils.getInstance().setPlayerOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imMessage.setPlayVoiceState(0);
                        notifyItemChanged(mDataList.indexOf(imMessage));
                        mCurrentPalyPosition = -1;
                    }
                });
            } else {
                //播放失败
                ToastUtil.showMessage(R.string.common_paly_error);
            }
        }

    }

    public void stopCurrentPaly() {
        // Stops the player if it is running, then resets the recorded row. With no row recorded
        // only the player is touched, so repeated calls change nothing more.
        if (MediaPlayUtils.getInstance().isPlaying()) {
             MediaPlayUtils.getInstance().stopPalyer();
        }
        if (mCurrentPalyPosition >= 0) {
            mDataList.get(mCurrentPalyPosition).setPlayVoiceState(0);
            notifyItemChanged(mCurrentPalyPosition);
            mCurrentPalyPosition = -1;
        }
    }
    /**
     * Host callbacks. Every position passed is the row index captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        /**
         * payWayPostion is the index the item widget reported with its translate tap.
         */
        void onTranslateClick(int position, int payWayPostion);

        void onDoubleClick(int position);

        void onLongPress(int position);

        void onResend(int position);

    }


    /**
     * 普通：收发消息
     */
    private class MyIMItemClickListener implements IMItemClickListener {
        /**
         * Both fields are set once from the list at bind time and never refreshed. A rebind
         * replaces the whole listener instead.
         */
        private IMMessage mImMessage;
        private int mPosition;


        private MyIMItemClickListener(int position) {
            mPosition = position;
            mImMessage = mDataList.get(mPosition);
        }

        @Override
        public void onSingleClick(View v) {
            // Voice rows 6 and 3 play inside the adapter; every other type goes to the host's
            // onClick if a host listener is set.
            switch (mImMessage.getMessageType()) {
                case 6:
                case 3:
                    //语音消息播放
                    palyCommonVoice(mPosition);
                    break;
                default:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mPosition);
                    }
            }

        }

        @Override
        public void onDoubleClick(View v) {
            if (mOnItemClickListener != null) {
                // Double clicks are forwarded for every type this listener serves, with no type
                // filter.
                mOnItemClickListener.onDoubleClick(mPosition);
            }
        }

        @Override
        public void onLongPress(View v) {
            // Long press reaches the host only for types 1 to 6; any other type ignores it.
            switch (mImMessage.getMessageType()) {
                case 6:
                case 3:
                case 4:
                case 1:
                case 5:
                case 2:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLongPress(mPosition);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSendError(View v) {
            // Resend is forwarded for any type, using the position captured at bind time.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onResend(mPosition);
            }
        }

        @Override
        public void onLeftUserHeaderClick(View v) {
            // Only the left text and picture rows (4 and 5) open the profile screen. They pass the
            // sender id under the key search_user_info inside a bundle extra named bundle.
            switch (mImMessage.getMessageType()) {
                case 4:
                case 5:
                    Intent anchorInfoIntent = new Intent(mContext, TranslatorInfoActivity.class);
                    // NEW_TASK lets startActivity run even when mContext is not an Activity.
                    anchorInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("search_user_info", mImMessage.getFromId());
                    anchorInfoIntent.putExtra("bundle", bundle);
                    mContext.startActivity(anchorInfoIntent);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onRightUserHeaderClick(View v) {
            // Opens the same screen with no extras, whatever the message type.
            Intent userInfoIntent = new Intent(mContext, TranslatorInfoActivity.class);
            userInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(userInfoIntent);
        }

        @Override
        public void onTranslateClick(View v, int position) {

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onTranslateClick(mPosition, position);
            }
        }

        @Override
        public void onMultViewClick(View view, int position) {

        }
    }

    /**
     * 母语&外语消息收发
     */
    private class MyIMMultItemClickListener implements IMMultItemClickListener {
        /**
         * Captured at bind time, as in MyIMItemClickListener.
         */
        private IMMessage mImMessage;
        private int mPosition;

        private MyIMMultItemClickListener(int position) {
            mPosition = position;
            mImMessage = mDataList.get(mPosition);
        }

        /**
         * Plain single clicks are ignored; multi-part rows act only through the request and
         * response callbacks.
         */
        @Override
        public void onSingleClick(View v) {

        }


        @Override
        public void onSingleClickRequest(View view) {
            // Request-side tap: picture types 9 and 10 go to the host's onClick, and voice types
            // 11 and 12 play the source audio with isChange false. Types 7 and 8 do nothing.
            switch (mImMessage.getMessageType()) {
                case 9:
                case 10:
                    //图片
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mPosition);
                    }
                    break;
                case 11:
                case 12://原语音播放
                    palyPaymentVoice(mPosition, false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSingleClickResponse(View view) {
            // Response-side tap plays the translated audio only for types 8, 10 and 12. Types 7, 9
            // and 11 have no response-side action.
            int type = mImMessage.getMessageType();
            switch (type) {
                case 10:
                case 12: //翻译语音播放
                case 8:
                    palyPaymentVoice(mPosition, true);
                    break;
            }
        }

        @Override
        public void onDoubleClick(View v) {
            // Double click and long press reach the host only for types 7, 9 and 11; the other
            // multi-part types ignore both.
            switch (mImMessage.getMessageType()) {
                case 7:
                case 9:
                case 11:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDoubleClick(mPosition);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLongPress(View v) {
            switch (mImMessage.getMessageType()) {
                case 7:
                case 9:
                case 11:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLongPress(mPosition);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSendError(View v) {
            // Resend is forwarded for every multi-part type, with the bound position.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onResend(mPosition);
            }
        }
    }

}
