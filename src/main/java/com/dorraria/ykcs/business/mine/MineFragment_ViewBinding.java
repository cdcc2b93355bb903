/*
 * Connects MineFragment to the views of its layout and sends every click on the bound views to the
 * fragment's single onViewClicked handler. The constructor looks up each view by id, stores
 * fifteen of them in the fragment's fields and attaches a debouncing listener to seventeen views.
 * Login and sign-in are both stored and clickable, while the other fifteen clickable views are
 * held only here. unbind reverses all of this once: it nulls the fragment's fields and detaches
 * every listener, and the cleared target reference marks the binding as used up.
 */
package com.dorraria.ykcs.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind clears it; a null value is how unbind tells that the
     * bindings were already released.
     */
    private MineFragment target;

    /**
     * Each of these seventeen view references is kept only so unbind can remove the click listener
     * that the constructor set on that same view.
     */
    private View mMineBtLoginView;
    private View mMineTvSignInView;
    private View mMineTvSearchView;
    private View mMineIvSweepView;
    private View mMineLlTranslatorInfoView;
    private View mMineLlMyCreationView;
    private View mMineLlMyAttentionView;
    private View mMineLlMyFansView;
    private View mMineLlMyCollectionView;
    private View mMineRlWalletView;
    private View mMineRlTbeansView;
    private View mMineRlTbeansShopView;
    private View mMineRlMyOrderView;
    private View mMineRlMyManuscriptView;
    private View mMineRlMyOnlineTestView;
    private View mMineRlMyMessageView;
    private View mMineRlSettingView;

    /**
     * Must run on the UI thread, and source must already contain every id used here, because each
     * lookup is a required one and stops binding with an exception on the first id that is missing
     * or has the wrong type.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts; the quoted text names the field so a
        // missing id or wrong view type can be reported against it.
        target.mMineIvImage = Utils.findRequiredViewAsType(source, R.id.mine_iv_image, "field 'mMineIvImage'", CircleImageView.class);
        target.mMineTvNickname = Utils.findRequiredViewAsType(source, R.id.mine_tv_nickname, "field 'mMineTvNickname'", TextView.class);
        target.mMineTvTranslatorLevel = Utils.findRequiredViewAsType(source, R.id.mine_tv_translator_level, "field 'mMineTvTranslatorLevel'", TextView.class);
        target.mMineTvLookTips = Utils.findRequiredViewAsType(source, R.id.mine_tv_look_tips, "field 'mMineTvLookTips'", TextView.class);
        target.mMineTvMyCreationNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_my_creation_num, "field 'mMineTvMyCreationNum'", TextView.class);
        target.mMineTvMyAttentionNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_my_attention_num, "field 'mMineTvMyAttentionNum'", TextView.class);
        target.mMineTvMyFansNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_my_fans_num, "field 'mMineTvMyFansNum'", TextView.class);
        target.mMineTvMyCollectionNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_my_collection_num, "field 'mMineTvMyCollectionNum'", TextView.class);
        target.mMineRlTranslatorInfo = Utils.findRequiredViewAsType(source, R.id.mine_rl_translator_info, "field 'mMineRlTranslatorInfo'", RelativeLayout.class);
        // A single temporary is reused for the two views that need both a fragment field and a
        // listener: it is looked up once, cast into the field, remembered for unbind, and then
        // given the listener.
        View view;
        // The description names both the field and the method, so an error reports every use of
        // this id.
        view = Utils.findRequiredView(source, R.id.mine_bt_login, "field 'mMineBtLogin' and method 'onViewClicked'");
        // castView only casts the view already found, so the id lookup is not repeated.
        target.mMineBtLogin = Utils.castView(view, R.id.mine_bt_login, "field 'mMineBtLogin'", Button.class);
        mMineBtLoginView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a double tap does not run onViewClicked twice; the check is shared
        // across these listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same handler with the clicked view, so the fragment
                // must tell the seventeen sources apart by that view, for example by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_tv_sign_in, "field 'mMineTvSignIn' and method 'onViewClicked'");
        target.mMineTvSignIn = Utils.castView(view, R.id.mine_tv_sign_in, "field 'mMineTvSignIn'", TextView.class);
        mMineTvSignInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These four views, like the first nine, get only a field and no listener.
        target.mMineUnreadMessageNum = Utils.findRequiredViewAsType(source, R.id.mine_unread_message_num, "field 'mMineUnreadMessageNum'", TextView.class);
        target.mMineIvOnlineTestRed = Utils.findRequiredViewAsType(source, R.id.mine_iv_online_test_red, "field 'mMineIvOnlineTestRed'", ImageView.class);
        // The scroll view and top bar are bound the same way as the other display views; nothing
        // in this class connects them.
        target.myScrollview = Utils.findRequiredViewAsType(source, R.id.my_scrollview, "field 'myScrollview'", NestedScrollView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
        // From here on, the views get a listener but no fragment field, so the fragment reaches
        // them only through the argument passed to onViewClicked.
        mMineTvSearchView = Utils.findRequiredView(source, R.id.mine_tv_search, "method 'onViewClicked'");
        mMineTvSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineIvSweepView = Utils.findRequiredView(source, R.id.mine_iv_sweep, "method 'onViewClicked'");
        mMineIvSweepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineLlTranslatorInfoView = Utils.findRequiredView(source, R.id.mine_ll_translator_info, "method 'onViewClicked'");
        mMineLlTranslatorInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineLlMyCreationView = Utils.findRequiredView(source, R.id.mine_ll_my_creation, "method 'onViewClicked'");
        mMineLlMyCreationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineLlMyAttentionView = Utils.findRequiredView(source, R.id.mine_ll_my_attention, "method 'onViewClicked'");
        mMineLlMyAttentionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineLlMyFansView = Utils.findRequiredView(source, R.id.mine_ll_my_fans, "method 'onViewClicked'");
        mMineLlMyFansView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineLlMyCollectionView = Utils.findRequiredView(source, R.id.mine_ll_my_collection, "method 'onViewClicked'");
        mMineLlMyCollectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The wallet, bean, order, manuscript, online-test, message and setting rows below follow
        // the same pattern as the four rows above.
        mMineRlWalletView = Utils.findRequiredView(source, R.id.mine_rl_wallet, "method 'onViewClicked'");
        mMineRlWalletView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineRlTbeansView = Utils.findRequiredView(source, R.id.mine_rl_tbeans, "method 'onViewClicked'");
        mMineRlTbeansView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineRlTbeansShopView = Utils.findRequiredView(source, R.id.mine_rl_tbeans_shop, "method 'onViewClicked'");
        mMineRlTbeansShopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineRlMyOrderView = Utils.findRequiredView(source, R.id.mine_rl_my_order, "method 'onViewClicked'");
        mMineRlMyOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineRlMyManuscriptView = Utils.findRequiredView(source, R.id.mine_rl_my_manuscript, "method 'onViewClicked'");
        mMineRlMyManuscriptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineRlMyOnlineTestView = Utils.findRequiredView(source, R.id.mine_rl_my_online_test, "method 'onViewClicked'");
        mMineRlMyOnlineTestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        mMineRlMyMessageView = Utils.findRequiredView(source, R.id.mine_rl_my_message, "method 'onViewClicked'");
        mMineRlMyMessageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The setting row is the last listener set, and unbind detaches the listeners in the same
        // order they are attached here.
        mMineRlSettingView = Utils.findRequiredView(source, R.id.mine_rl_setting, "method 'onViewClicked'");
        mMineRlSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field into a local so the fields can still be cleared after this.target is
        // set to null.
        final MineFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means a second unbind call reaches the exception branch
            // instead of clearing again.
            this.target = null;

            // Sets all fifteen fragment fields to null so the fragment no longer refers to views
            // that have been released.
            target.mMineIvImage = null;
            target.mMineTvNickname = null;
            target.mMineTvTranslatorLevel = null;
            target.mMineTvLookTips = null;
            target.mMineTvMyCreationNum = null;
            target.mMineTvMyAttentionNum = null;
            target.mMineTvMyFansNum = null;
            target.mMineTvMyCollectionNum = null;
            target.mMineRlTranslatorInfo = null;
            target.mMineBtLogin = null;
            target.mMineTvSignIn = null;
            target.mMineUnreadMessageNum = null;
            target.mMineIvOnlineTestRed = null;
            target.myScrollview = null;
            target.topBar = null;

            // Detaching each listener drops the anonymous listener, which refers to the fragment
            // through target, and nulling the field then drops this class's reference to the view.
            mMineBtLoginView.setOnClickListener(null);
            mMineBtLoginView = null;
            mMineTvSignInView.setOnClickListener(null);
            mMineTvSignInView = null;
            mMineTvSearchView.setOnClickListener(null);
            mMineTvSearchView = null;
            mMineIvSweepView.setOnClickListener(null);
            mMineIvSweepView = null;
            mMineLlTranslatorInfoView.setOnClickListener(null);
            mMineLlTranslatorInfoView = null;
            mMineLlMyCreationView.setOnClickListener(null);
            mMineLlMyCreationView = null;
            mMineLlMyAttentionView.setOnClickListener(null);
            mMineLlMyAttentionView = null;
            mMineLlMyFansView.setOnClickListener(null);
            mMineLlMyFansView = null;
            mMineLlMyCollectionView.setOnClickListener(null);
            mMineLlMyCollectionView = null;
            mMineRlWalletView.setOnClickListener(null);
            mMineRlWalletView = null;
            mMineRlTbeansView.setOnClickListener(null);
            mMineRlTbeansView = null;
            mMineRlTbeansShopView.setOnClickListener(null);
            mMineRlTbeansShopView = null;
            mMineRlMyOrderView.setOnClickListener(null);
            mMineRlMyOrderView = null;
            mMineRlMyManuscriptView.setOnClickListener(null);
            mMineRlMyManuscriptView = null;
            mMineRlMyOnlineTestView.setOnClickListener(null);
            mMineRlMyOnlineTestView = null;
            mMineRlMyMessageView.setOnClickListener(null);
            mMineRlMyMessageView = null;
            mMineRlSettingView.setOnClickListener(null);
            mMineRlSettingView = null;
        }
    }
}
