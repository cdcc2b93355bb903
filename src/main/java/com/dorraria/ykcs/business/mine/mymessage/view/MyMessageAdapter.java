/*
 * Binds each MyMessageBean to a list row: the headPortrait image through GlideImageLoader with
 * default_header as fallback, a red dot shown only for unread messages, the nickname, the content
 * and a formatted creation time.
 */
package com.dorraria.ykcs.business.mine.mymessage.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.mymessage.bean.MyMessageBean;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean, BaseViewHolder> {
    public MyMessageAdapter(int layoutResId, @Nullable List<MyMessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean item) {
        ImageView imageView = helper.getView(R.id.my_message_civ_image);
        GlideImageLoader.with(mContext, item.headPortrait, R.drawable.default_header, R.drawable.default_header, imageView);
        ImageView isRead = helper.getView(R.id.my_message_iv_red_point);
        // isRead true hides the red dot; false shows it.
        isRead.setVisibility(item.isRead ? View.GONE : View.VISIBLE);
        helper.setText(R.id.my_message_tv_nickname, item.nickname);
        helper.setText(R.id.my_message_tv_content, item.content);
        // A createTime judged to fall on the current date is shown as hours and minutes only; any
        // other time uses the full date pattern, which ends in a space.
        helper.setText(R.id.my_message_tv_time, DateUtil.formLocalTime(DateUtil.judgeTimeIsCurrentDate(item.createTime) ? "HH:mm" : "yyyy-MM-dd HH:mm ", item.createTime));
    }
}
