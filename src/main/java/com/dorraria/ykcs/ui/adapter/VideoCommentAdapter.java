/*
 * Fills a video's comment list. Each row shows the writer's avatar, which links to the writer's
 * page, plus level, time and text. A row also shows an optional quoted reply and a praise counter.
 * getLastCommentId and insertComment let the screen page onward and add a posted comment. Praising
 * checks sign-in first, then sends a request on an IO thread. On success it updates the bean in
 * place and re-binds, so the count and icon change without reloading.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCommentPraise;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.VideoCommentBean;
import com.dorraria.ykcs.ui.activity.LoginActivity;
import com.dorraria.ykcs.ui.activity.UserIndexActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A video's comments, newest first: the writer (a tap opens their page), the text, the comment it
 * answers, and its praise, which a signed-in user gives with a tap.
 */
public class VideoCommentAdapter extends BaseRecyclerViewAdapter<VideoCommentBean> {

    public VideoCommentAdapter(Context context, ArrayList<VideoCommentBean> list) {
        super(context, list);
    }

    /**
     * The id of the last comment shown, where the next page starts; 0 with none.
     */
    public int getLastCommentId() {
        // Null and empty lists both give 0.
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mList.get(mList.size() - 1).commentId;
    }

    /**
     * Copies the list before inserting and hands the copy to refresh; index must be 0..size or add
     * throws IndexOutOfBoundsException, so 0 puts a new comment on top.
     */
    public void insertComment(int index, VideoCommentBean comment) {
        ArrayList<VideoCommentBean> list = mList == null ? new ArrayList<VideoCommentBean>() : new ArrayList<>(mList);
        list.add(index, comment);
        refresh(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_comment, parent, false);
            holder = new CommentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The bottom row, like empty and error rows, is not a CommentViewHolder.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_BOTTOM) return;
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        final VideoCommentBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.headUrl)) {
            viewHolder.sdv_header.setImageURI(bean.headUrl);
        } else {
            // Cleared so a recycled row does not show the previous writer's avatar.
            viewHolder.sdv_header.setImageURI((String) null);
        }
        viewHolder.sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments without a userId have an inert avatar.
                if (!TextUtils.isEmpty(bean.userId)) {
                    mcontext.startActivity(new Intent(mcontext, UserIndexActivity.class).putExtra("userId", bean.userId));
                }
            }
        });
        viewHolder.tv_nickname.setText(bean.nickname);
        viewHolder.tv_lv.setText(Config.getLvName(bean.userGrade));
        viewHolder.tv_time.setText(bean.time);
        viewHolder.tv_content.setText(bean.content);
        // Visibility is set both ways because a recycled row may have shown a reply before.
        if (TextUtils.isEmpty(bean.orgUserName)) {
            viewHolder.tv_reply.setVisibility(View.GONE);
        } else {
            viewHolder.tv_reply.setVisibility(View.VISIBLE);
            // A reply shows as the quoted user's name and their original text after a fixed
            // prefix.
            viewHolder.tv_reply.setText("回复 " + bean.orgUserName + "：" + bean.orgContent);
        }
        viewHolder.tv_praise.setText(bean.praiseCount + "");
        // hasPraised 0 gives the outline icon; any other value gives the praised one.
        Drawable drawable = ContextCompat.getDrawable(mcontext, bean.hasPraised == 0 ? R.mipmap.icon_praise_small : R.mipmap.icon_praised_small);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tv_praise.setCompoundDrawables(drawable, null, null, null);
        viewHolder.tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(bean);
            }
        });
    }

    /**
     * Sends no request when nobody is signed in (login opens instead), when the comment is already
     * praised, or when commentId is not positive. Otherwise the request runs on an IO thread and
     * its answer comes back on the main thread.
     */
    private void praise(final VideoCommentBean bean) {
        if (MApplication.mApplication.mVideoUserBean == null) {
            mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
            return;
        }
        if (bean.hasPraised > 0 || bean.commentId <= 0) {
            return;
        }
        ApiService.getInstance().praiseComment(new RequestCommentPraise(bean.commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failure only shows a toast; the bean stays unpraised.
                        Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            // Updated locally rather than re-fetched: a count of 4 becomes 5 and
                            // the praised icon shows after the re-bind.
                            bean.hasPraised = 1;
                            bean.praiseCount++;
                            notifyDataSetChanged();
                        } else {
                            // A refusal from the server shows its own message.
                            Toast.makeText(mcontext, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_header;
        TextView tv_nickname, tv_lv, tv_time, tv_content, tv_reply, tv_praise;

        CommentViewHolder(View itemView) {
            super(itemView);
            sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_lv = (TextView) itemView.findViewById(R.id.tv_lv);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            // This field is bound to tv_comment_praise, not tv_praise.
            tv_praise = (TextView) itemView.findViewById(R.id.tv_comment_praise);
        }
    }
}
