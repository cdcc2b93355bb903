package com.dorraria.ykcs.business.mine.mymessage.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.mymessage.bean.MyMessageBean;

import java.util.List;

/**
 * Renders one message row from MyMessageBean.
 */
public class MyMessageAdapter extends b_2<MyMessageBean, c_2> {
    public MyMessageAdapter(int layoutResId, @Nullable List<MyMessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(c_2 helper, MyMessageBean item) {
        ImageView imageView = helper.getView(R.id.my_message_civ_image);
        // default_header is used both while loading and when the avatar cannot be shown.
        GlideImageLoader.with(mContext, item.headPortrait, R.drawable.default_header, R.drawable.default_header, imageView);
        ImageView isRead = helper.getView(R.id.my_message_iv_red_point);
        // The red dot shows only for unread messages.
        isRead.setVisibility(item.isRead ? View.GONE : View.VISIBLE);
        helper.setText(R.id.my_message_tv_nickname, item.nickname);
        helper.setText(R.id.my_message_tv_content, item.content);
        // Messages from the current date show only hour and minute; older ones also show the full
        // date.
        helper.setText(R.id.my_message_tv_time, DateUtil.formLocalTime(DateUtil.judgeTimeIsCurrentDate(item.createTime) ? "HH:mm" : "yyyy-MM-dd HH:mm ", item.createTime));
    }
}
