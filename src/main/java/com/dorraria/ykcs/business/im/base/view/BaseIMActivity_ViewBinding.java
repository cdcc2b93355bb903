/*
 * Binds BaseIMActivity's chat-screen views and click handlers by looking up each id under a source
 * view and writing the result into the activity's fields. The constructor does every lookup at
 * once. Ten clickable views are also kept in this object's own fields so that unbind can detach
 * their listeners. Each listener forwards to the single target.onClick, which receives the clicked
 * view. unbind reverses construction by clearing the activity fields, detaching the listeners and
 * dropping the target, and it may run only once.
 */
package com.dorraria.ykcs.business.im.base.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.brarilin.framework.emoji.EmojiconEditText;
import com.brarilin.framework.emoji.EmojiconsView;
import com.brarilin.framework.widget.RecordView;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class BaseIMActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind is detected.
   */
  private BaseIMActivity target;

  /**
   * Each of these view fields holds a view that received a click listener below; they are read
   * only in unbind, to remove that listener.
   */
  private View view2131296784;

  private View view2131296781;

  private View view2131296783;

  private View view2131296771;

  private View view2131296856;

  private View view2131296855;

  private View view2131296782;

  private View view2131296877;

  private View view2131296785;

  private View view2131296786;

  @UiThread
  public BaseIMActivity_ViewBinding(BaseIMActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must
    // already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseIMActivity_ViewBinding(final BaseIMActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it to the given class; the quoted
    // description names the field in ButterKnife's exception if the view is missing or of another
    // type.
    target.mBaseImRlTop = Utils.findRequiredViewAsType(source, R.id.base_im_rl_top, "field 'mBaseImRlTop'", RelativeLayout.class);
    target.mImVrvImContent = Utils.findRequiredViewAsType(source, R.id.im_vrv_im_content, "field 'mImVrvImContent'", VRecyclerView.class);
    // Views that are both fields and click targets are found first and cast in a second step, so
    // the uncast View can also be kept for listener removal.
    view = Utils.findRequiredView(source, R.id.im_iv_bottom_voice_or_text_change, "field 'mImIvBottomVoiceOrTextChange' and method 'onClick'");
    target.mImIvBottomVoiceOrTextChange = Utils.castView(view, R.id.im_iv_bottom_voice_or_text_change, "field 'mImIvBottomVoiceOrTextChange'", ImageView.class);
    view2131296784 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // dispatching, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImRecordvBottomSendVoice = Utils.findRequiredViewAsType(source, R.id.im_recordv_bottom_send_voice, "field 'mImRecordvBottomSendVoice'", RecordView.class);
    target.mImEtBottomSendText = Utils.findRequiredViewAsType(source, R.id.im_et_bottom_send_text, "field 'mImEtBottomSendText'", EmojiconEditText.class);
    view = Utils.findRequiredView(source, R.id.im_iv_bottom_emoji, "field 'mImIvBottomEmoji' and method 'onClick'");
    target.mImIvBottomEmoji = Utils.castView(view, R.id.im_iv_bottom_emoji, "field 'mImIvBottomEmoji'", ImageView.class);
    view2131296781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_iv_bottom_select_mul, "field 'mImIvBottomSelectMul' and method 'onClick'");
    target.mImIvBottomSelectMul = Utils.castView(view, R.id.im_iv_bottom_select_mul, "field 'mImIvBottomSelectMul'", ImageView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_bt_bottom_send, "field 'mImBtBottomSend' and method 'onClick'");
    target.mImBtBottomSend = Utils.castView(view, R.id.im_bt_bottom_send, "field 'mImBtBottomSend'", Button.class);
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups only fill activity fields and attach no listener, so unbind just nulls
    // them on the target.
    target.mImEvBottomEmoji = Utils.findRequiredViewAsType(source, R.id.im_ev_bottom_emoji, "field 'mImEvBottomEmoji'", EmojiconsView.class);
    target.mImRlBottomSelectMore = Utils.findRequiredViewAsType(source, R.id.im_rl_bottom_select_more, "field 'mImRlBottomSelectMore'", RelativeLayout.class);
    target.mImRl = Utils.findRequiredViewAsType(source, R.id.im_rl, "field 'mImRl'", RelativeLayout.class);
    target.mImGvBottomMultSelect = Utils.findRequiredViewAsType(source, R.id.im_gv_bottom_mult_select, "field 'mImGvBottomMultSelect'", GridView.class);
    target.mImIvRecordingDb = Utils.findRequiredViewAsType(source, R.id.im_iv_recording_db, "field 'mImIvRecordingDb'", ImageView.class);
    target.mImTvRecordingCancleTips = Utils.findRequiredViewAsType(source, R.id.im_tv_recording_cancle_tips, "field 'mImTvRecordingCancleTips'", TextView.class);
    target.mImRlRecordingTips = Utils.findRequiredViewAsType(source, R.id.im_rl_recording_tips, "field 'mImRlRecordingTips'", RelativeLayout.class);
    target.mImBaseRlTips = Utils.findRequiredViewAsType(source, R.id.im_base_rl_tips, "field 'mImBaseRlTips'", RelativeLayout.class);
    target.mImPvPictureEditImage = Utils.findRequiredViewAsType(source, R.id.im_pv_picture_edit_image, "field 'mImPvPictureEditImage'", PhotoView.class);
    target.mImTvPictureEditNewMessageTipsContent = Utils.findRequiredViewAsType(source, R.id.im_tv_picture_edit_new_message_tips_content, "field 'mImTvPictureEditNewMessageTipsContent'", TextView.class);
    // The whole tips row is the click target, while its content TextView is bound only as a field,
    // so a tap anywhere on the row reaches onClick.
    view = Utils.findRequiredView(source, R.id.im_rl_picture_edit_new_message_tips, "field 'mImRlPictureEditNewMessageTips' and method 'onClick'");
    target.mImRlPictureEditNewMessageTips = Utils.castView(view, R.id.im_rl_picture_edit_new_message_tips, "field 'mImRlPictureEditNewMessageTips'", RelativeLayout.class);
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImLlPictureEdit = Utils.findRequiredViewAsType(source, R.id.im_ll_picture_edit, "field 'mImLlPictureEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_rl_call_telephone, "field 'mImRlCallTelephone' and method 'onClick'");
    target.mImRlCallTelephone = Utils.castView(view, R.id.im_rl_call_telephone, "field 'mImRlCallTelephone'", RelativeLayout.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImSrvImContent = Utils.findRequiredViewAsType(source, R.id.im_srv_im_content, "field 'mImSrvImContent'", SmartRefreshLayout.class);
    target.mImRlBottomSendText = Utils.findRequiredViewAsType(source, R.id.im_rl_bottom_send_text, "field 'mImRlBottomSendText'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.im_iv_bottom_quick_send_text, "field 'mImIvBottomQuickSendText' and method 'onClick'");
    target.mImIvBottomQuickSendText = Utils.castView(view, R.id.im_iv_bottom_quick_send_text, "field 'mImIvBottomQuickSendText'", ImageView.class);
    view2131296782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImLlBottom = Utils.findRequiredViewAsType(source, R.id.im_ll_bottom, "field 'mImLlBottom'", LinearLayout.class);
    // These three views have no matching field on the target and are bound only for their
    // listeners; a missing view still throws here because the lookup is required.
    view = Utils.findRequiredView(source, R.id.im_tv_picture_edit_exit_edit, "method 'onClick'");
    view2131296877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_iv_picture_edit_image_rotate, "method 'onClick'");
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_iv_picture_edit_new_message_tips_close, "method 'onClick'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseIMActivity target = this.target;
    // The target is cleared just below, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so this binding no longer refers to the activity.
    this.target = null;

    // Nulling every bound field leaves the activity holding no reference to the views bound above.
    target.mBaseImRlTop = null;
    target.mImVrvImContent = null;
    target.mImIvBottomVoiceOrTextChange = null;
    target.mImRecordvBottomSendVoice = null;
    target.mImEtBottomSendText = null;
    target.mImIvBottomEmoji = null;
    target.mImIvBottomSelectMul = null;
    target.mImBtBottomSend = null;
    target.mImEvBottomEmoji = null;
    target.mImRlBottomSelectMore = null;
    target.mImRl = null;
    target.mImGvBottomMultSelect = null;
    target.mImIvRecordingDb = null;
    target.mImTvRecordingCancleTips = null;
    target.mImRlRecordingTips = null;
    target.mImBaseRlTips = null;
    target.mImPvPictureEditImage = null;
    target.mImTvPictureEditNewMessageTipsContent = null;
    target.mImRlPictureEditNewMessageTips = null;
    target.mImLlPictureEdit = null;
    target.mImRlCallTelephone = null;
    target.mImSrvImContent = null;
    target.mImRlBottomSendText = null;
    target.mImIvBottomQuickSendText = null;
    target.mImLlBottom = null;

    // Each anonymous listener captures the target, so removing it stops clicks from reaching an
    // unbound activity; the reference is then dropped, and each of the ten views gets the same
    // pair of steps.
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
  }
}
