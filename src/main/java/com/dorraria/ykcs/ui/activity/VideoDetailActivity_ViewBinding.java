/*
 * Wires the video detail screen of VideoDetailActivity. A JCVideoPlayerStandard player, two
 * RecyclerViews, many TextViews, comment input views and layout containers become fields, and
 * twelve views forward debounced clicks to one viewClick method with the tapped view. Nine of the
 * clickable views are also fields; the three rv_ rows are reached only through the listener
 * references kept here. unbind nulls all twenty-five fields, then detaches all twelve listeners,
 * and a second unbind throws.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * Twelve listener references, one per clickable view; the declared order differs from the
   * binding order, which is harmless since unbind touches each by name.
   */
  private View viewTvCollect;
  private View viewTvPraise;
  private View viewTvShare;
  private View viewTvTranslate;
  private View viewTvRecord;
  private View viewBtnSend;
  private View viewTvTranslator;
  private View viewTvComment;
  private View viewTvVoice;
  private View viewRvTranslator;
  private View viewRvVoice;
  private View viewRvIntro;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Searches the window's decor view, so this constructor is valid only after setContentView; a
    // missing id then throws at once.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Plain field lookups both find and type-check the view, throwing if the layout lacks the id
    // or holds a different class.
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
    target.recyclerViewCaption = Utils.findRequiredViewAsType(source, R.id.recyclerViewCaption, "field 'recyclerViewCaption'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sourceLan = Utils.findRequiredViewAsType(source, R.id.tv_sourceLan, "field 'tv_sourceLan'", TextView.class);
    // For a view that is both a field and a click target, one lookup is shared: the view is cast
    // into the field and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'viewClick'");
    target.tv_collect = Utils.castView(view, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    viewTvCollect = view;
    // Every listener forwards the tapped view, so viewClick can tell collect, share, praise and
    // the rest apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'viewClick'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise, "field 'tv_praise' and method 'viewClick'");
    target.tv_praise = Utils.castView(view, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    viewTvPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_translator, "field 'tv_translator' and method 'viewClick'");
    target.tv_translator = Utils.castView(view, R.id.tv_translator, "field 'tv_translator'", TextView.class);
    viewTvTranslator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tv_voice' and method 'viewClick'");
    target.tv_voice = Utils.castView(view, R.id.tv_voice, "field 'tv_voice'", TextView.class);
    viewTvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // tv_join, tv_intro, tv_comment_total and tv_show_intro have no listeners here; this binding
    // routes no taps on them to viewClick.
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.tv_comment_total = Utils.findRequiredViewAsType(source, R.id.tv_comment_total, "field 'tv_comment_total'", TextView.class);
    target.tv_show_intro = Utils.findRequiredViewAsType(source, R.id.tv_show_intro, "field 'tv_show_intro'", TextView.class);
    // The send button shares the same viewClick entry point as the text actions.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'viewClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // tv_translate and tv_record follow the same shared-lookup pattern, and unbind removes their
    // listeners with the others.
    view = Utils.findRequiredView(source, R.id.tv_translate, "field 'tv_translate' and method 'viewClick'");
    target.tv_translate = Utils.castView(view, R.id.tv_translate, "field 'tv_translate'", TextView.class);
    viewTvTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tv_record' and method 'viewClick'");
    target.tv_record = Utils.castView(view, R.id.tv_record, "field 'tv_record'", TextView.class);
    viewTvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // img_trans and img_voice are stored as plain View with no cast, so any view class under these
    // ids is accepted.
    target.img_trans = Utils.findRequiredView(source, R.id.img_trans, "field 'img_trans'");
    target.img_voice = Utils.findRequiredView(source, R.id.img_voice, "field 'img_voice'");
    target.ll_show_comment_input = Utils.findRequiredViewAsType(source, R.id.ll_show_comment_input, "field 'll_show_comment_input'", LinearLayout.class);
    // Lookups are independent of one another, so binding tv_comment between the input container
    // and et_comment carries no ordering requirement.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'viewClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // bottom is likewise stored as an untyped View, unlike ll_bottom just below, which must be a
    // LinearLayout.
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    // The three rv_ rows get listeners but no fields; viewRvTranslator, viewRvVoice and
    // viewRvIntro are the only references to them.
    view = Utils.findRequiredView(source, R.id.rv_translator, "method 'viewClick'");
    viewRvTranslator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_voice, "method 'viewClick'");
    viewRvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_intro, "method 'viewClick'");
    viewRvIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in binding order; the listener references follow, since each anonymous
    // listener still captures target.
    target.videoplayer = null;
    target.recyclerViewCaption = null;
    target.recyclerView = null;
    target.tv_title = null;
    target.tv_sourceLan = null;
    target.tv_collect = null;
    target.tv_share = null;
    target.tv_praise = null;
    target.tv_translator = null;
    target.tv_voice = null;
    target.tv_join = null;
    target.tv_intro = null;
    target.tv_comment_total = null;
    target.tv_show_intro = null;
    target.btn_send = null;
    target.tv_translate = null;
    target.tv_record = null;
    target.img_trans = null;
    target.img_voice = null;
    target.ll_show_comment_input = null;
    target.tv_comment = null;
    target.bottom = null;
    target.et_comment = null;
    target.ll_bottom = null;
    target.ll_comment = null;

    // Removing each listener breaks the view-to-activity reference; nulling the field afterwards
    // releases the view from this binding.
    viewTvCollect.setOnClickListener(null);
    viewTvCollect = null;
    viewTvPraise.setOnClickListener(null);
    viewTvPraise = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvTranslate.setOnClickListener(null);
    viewTvTranslate = null;
    viewTvRecord.setOnClickListener(null);
    viewTvRecord = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewTvTranslator.setOnClickListener(null);
    viewTvTranslator = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
    viewTvVoice.setOnClickListener(null);
    viewTvVoice = null;
    viewRvTranslator.setOnClickListener(null);
    viewRvTranslator = null;
    viewRvVoice.setOnClickListener(null);
    viewRvVoice = null;
    viewRvIntro.setOnClickListener(null);
    viewRvIntro = null;
  }
}
