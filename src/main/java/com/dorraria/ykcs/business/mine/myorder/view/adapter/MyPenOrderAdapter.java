/*
 * Binds order beans to list rows, with mType choosing which layout's view ids are filled and which
 * buttons are wired. Type 1 rows wire the details and give-up buttons, and type 3 rows wire the
 * delete button. Each button passes its row's bean to the Viewclick registered through
 * setViewclick, while type 2 rows only display text. refreshHead and hideHead manage a header
 * view, which is added only for type 3.
 */
package com.dorraria.ykcs.business.mine.myorder.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.LogUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.MyPenOrderBean;

import java.util.List;

/**
 * 个人中心-我的订单adapter
 */

public class MyPenOrderAdapter extends BaseQuickAdapter<MyPenOrderBean, BaseViewHolder> {
    /**
     * Fixed at construction, this selects the branch in convert and decides whether refreshHead
     * adds a header. Values 1, 2 and 3 are handled, and any other value leaves rows unbound.
     */
    private final int mType;
    /**
     * Receives the button taps wired in convert, so it must be set before a type 1 or type 3 row
     * button is tapped.
     */
    private Viewclick mViewclick;

    /**
     * The layout resource must match i, because convert looks up only the view ids belonging to
     * that type.
     */
    public MyPenOrderAdapter(int layoutResId, List<MyPenOrderBean> data, int i) {
        super(layoutResId, data);
        mType = i;

        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyPenOrderBean myPenOrderBean = getData().get(position);
                LogUtils.d("MyPenOrderFragment", "onItemClick");
                switch (mType) {
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }
        });
    }

    /**
     * 判断mType,刷新头信息
     *
     * @param head 头布局
     */
    public void refreshHead(View head) {
        // Only the type 3 list shows a header, and a second call returns early while the header
        // layout holds a view, so the header is added at most once.
        if (mType == 3) {
            if (head != null) {
                if (getHeaderLayout() != null && getHeaderLayout().getChildCount() > 0) {
                    return;
                }
                addHeaderView(head);
            }
        }
    }

    /**
     * 隐藏头布局
     */
    public void hideHead() {
        // removeAllHeaderView clears the header layout, so a later refreshHead call on a type 3
        // list can add a header again.
        if (getHeaderLayout() != null) {
            removeAllHeaderView();
        }
    }

    /**
     * Runs each time a row is bound, and listeners are set again on every bind, so a recycled
     * row's buttons capture the current item rather than a previous one.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MyPenOrderBean item) {

        switch (mType) {
            case 1:

                helper.getView(R.id.order_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewclick.onDetails(item);
                    }
                });
                helper.getView(R.id.giveup_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewclick.onGiveup(item);
                    }
                });

                helper.setText(R.id.order_title, item.getOrderName());
                // The price is prefixed with a yen sign and a space, so a price of 120 shows as "¥
                // 120".
                helper.setText(R.id.order_money, "¥ " + item.getOrderPrice());
                // Source and target language names are joined by a hyphen, giving for example
                // "English-French".
                helper.setText(R.id.order_lan, item.getSrcLanName() + "-" + item.getTarLanName());
                helper.setText(R.id.order_number, item.getWordCount());
                helper.setText(R.id.order_reversion_time, "返稿时间：" + DateUtil.formLocalTimeToM(item.getEndTime()));

                break;
            // Type 2 rows set no listeners, and they fill the same fields under sub_ ids plus the
            // receive time.
            case 2:
                helper.setText(R.id.sub_order_title, item.getOrderName());
                helper.setText(R.id.sub_order_money, "¥ " + item.getOrderPrice());
                helper.setText(R.id.sub_order_lan, item.getSrcLanName() + "-" + item.getTarLanName());
                helper.setText(R.id.sub_order_number, item.getWordCount());
                helper.setText(R.id.sub_order_reversion_time, "返稿时间：" + DateUtil.formLocalTimeToM(item.getEndTime()));
                helper.setText(R.id.sub_order_receive_time, "领取时间：" + DateUtil.formLocalTimeToM(item.getReceiveTime()));

                break;
            // Type 3 uses settlement_ ids and wires only the delete button.
            case 3:
                //已经领取的订单
                helper.getView(R.id.delete_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewclick.onDele(item);
                    }
                });
                helper.setText(R.id.settlement_order_title, item.getOrderName());
                helper.setText(R.id.settlement_order_money, "¥ " + item.getOrderPrice());
                helper.setText(R.id.settlement_order_lan, item.getSrcLanName() + "-" + item.getTarLanName());
                helper.setText(R.id.settlement_order_number, item.getWordCount());
                helper.setText(R.id.settlement_order_reversion_time, "返稿时间：" + DateUtil.formLocalTimeToM(item.getEndTime()));
                helper.setText(R.id.settlement_order_receive_time, "领取时间：" + DateUtil.formLocalTimeToM(item.getReceiveTime()));
                break;
        }

    }

    /**
     * Listeners read the field at click time, so rows bound earlier also call the newest
     * Viewclick.
     */
    public void setViewclick(Viewclick viewclick) {
        mViewclick = viewclick;
    }

    /**
     * Each callback receives the bean of the tapped row: onDetails and onGiveup come from type 1
     * rows, onDele from type 3 rows.
     */
    public interface Viewclick {
        void onDetails(MyPenOrderBean item);

        void onGiveup(MyPenOrderBean item);

        void onDele(MyPenOrderBean item);
    }
}
