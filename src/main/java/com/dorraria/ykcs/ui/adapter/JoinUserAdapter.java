/*
 * Shows JoinUserBean entries in a RecyclerView, each row with a header image, nickname, language
 * tag, praise count with its icon, and a level name. BaseRecyclerViewAdapter is asked first for a
 * holder, and its empty or error flags stop row binding. Only when it returns no holder does this
 * adapter inflate its own row. setListType decides whose profile a header tap opens. setVideoId
 * supplies the video id for praise, which on success bumps the count, marks the row praised and
 * rebinds it.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestVideoPraise;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.JoinUserBean;
import com.dorraria.ykcs.ui.activity.JoinUserListActivity;
import com.dorraria.ykcs.ui.activity.UserIndexActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinUserAdapter extends BaseRecyclerViewAdapter<JoinUserBean> {

    /**
     * Compared with JoinUserListActivity.TYPE_OTHER_TRANSLATE on each header tap to choose between
     * transUserId and userId.
     */
    private int type;
    /**
     * Sent with every praise request; it stays 0 until setVideoId is called.
     */
    private int videoId;


    public JoinUserAdapter(Context context, ArrayList<JoinUserBean> list) {
        super(context, list);

        isAnim=true;


        ANIMATED_ITEMS_COUNT =4;

    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setListType(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null result means the base class handles this view type. The call is made twice,
        // so the holder returned is a second one built by the base.
        if (super.onCreateViewHolder(parent,viewType) != null){
            return super.onCreateViewHolder(parent,viewType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_join_user, parent, false);

            return new JoinUserViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Empty or error states return before the cast to JoinUserViewHolder and before getItem.
        if (isEmpty || isNetError) return;


        JoinUserViewHolder viewHolder = (JoinUserViewHolder) holder;

        final JoinUserBean bean = getItem(position);

        viewHolder.sdv_header.setImageURI(Uri.parse(TextUtils.isEmpty(bean.headUrl) ? "res://com.dorraria.ykcs/" + R.mipmap.default_header : bean.headUrl));
        viewHolder.sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                // For TYPE_OTHER_TRANSLATE lists the translator's profile opens, otherwise the
                // user's. bean is final, so the listener keeps the row it was bound with.
                intent.putExtra("userId",type == JoinUserListActivity.TYPE_OTHER_TRANSLATE ? bean.transUserId : bean.userId);
                intent.setClass(mcontext,UserIndexActivity.class);
                mcontext.startActivity(intent);
            }
        });
        // Hidden first so a recycled row shows no stale tag. transLang wins over language, and
        // when both are empty the view stays INVISIBLE but keeps its space.
        viewHolder.tv_language.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(bean.transLang)){
            viewHolder.tv_language.setText(bean.transLang);
            viewHolder.tv_language.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(bean.language)){
            viewHolder.tv_language.setText(bean.language);
            viewHolder.tv_language.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_nickname.setText(bean.nickname);
        // Appending an empty string makes text of the number; setText(int) would read it as a
        // string resource id.
        viewHolder.tv_praise.setText(bean.praiseCount + "");
        // hasPraised 0 picks the plain icon. Any other value, such as the 1 set after a successful
        // praise, picks the praised icon.
        Drawable drawable = ContextCompat.getDrawable(mcontext,bean.hasPraised == 0 ? R.mipmap.icon_praise_small : R.mipmap.icon_praised_small);
        // setCompoundDrawables uses the drawable's own bounds, so it is sized to its minimum width
        // and height before being placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tv_praise.setCompoundDrawables(null, drawable, null, null);
        viewHolder.tv_lv.setText(Config.getLvName(bean.userGrade));

    }

    /**
     * Row views are filled by ButterKnife.bind through
     * JoinUserAdapter$JoinUserViewHolder_ViewBinding.
     */
    public class JoinUserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv_header)
        public SimpleDraweeView sdv_header;
        @BindView(R.id.tv_nickname)
        public TextView tv_nickname;
        @BindView(R.id.tv_language)
        public TextView tv_language;
        @BindView(R.id.tv_praise)
        public TextView tv_praise;
        @BindView(R.id.tv_lv)
        public TextView tv_lv;


        public JoinUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    /**
     * Sends the praise on an io thread and handles the reply on the main thread. The request
     * carries videoId plus the row's voiceId, transUserId and transLang. position is read again
     * when the reply arrives, so it refers to whatever item holds that index then.
     */
    private void praise(int position) {
        JoinUserBean bean = getItem(position);
        ApiService.getInstance().praiseVideo(new RequestVideoPraise(videoId,bean.voiceId,bean.transUserId,bean.transLang))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the exception message; the row is left
                        // unchanged.
                        Toast.makeText(mcontext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Only RESULT_SUCCEED changes the row. Its count rises by one, for example
                        // 4 to 5, hasPraised becomes 1, and notifyItemChanged rebinds the text and
                        // icon. Any other result shows the server's msg.
                        if (response.result == BaseResponse.RESULT_SUCCEED){
                            getItem(position).praiseCount++;
                            getItem(position).hasPraised=1;
                            notifyItemChanged(position);
                            Toast.makeText(mcontext, "点赞成功！", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mcontext, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
