/*
 * Wires the views of one VideoInfoViewHolder to their layout ids and clears them again. The first
 * four views are required and throw when absent. The four count and voice views are optional, so a
 * layout without them leaves those fields null. unbind nulls every field and drops the holder, so
 * a second call throws.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;

public class VideoInfoAdapter$VideoInfoViewHolder_ViewBinding implements Unbinder {
  private VideoInfoAdapter.VideoInfoViewHolder target;

  @UiThread
  public VideoInfoAdapter$VideoInfoViewHolder_ViewBinding(VideoInfoAdapter.VideoInfoViewHolder target,
      View source) {
    this.target = target;

    target.sdv_cover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdv_cover'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    // Optional lookups leave the field null when the id is absent. The adapter may touch these
    // views only for layouts that contain them.
    target.tv_transCount = Utils.findOptionalViewAsType(source, R.id.tv_transCount, "field 'tv_transCount'", TextView.class);
    target.tv_recordCount = Utils.findOptionalViewAsType(source, R.id.tv_recordCount, "field 'tv_recordCount'", TextView.class);
    target.tv_playCount = Utils.findOptionalViewAsType(source, R.id.tv_playCount, "field 'tv_playCount'", TextView.class);
    target.tv_trans_voice = Utils.findOptionalViewAsType(source, R.id.tv_trans_voice, "field 'tv_trans_voice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInfoAdapter.VideoInfoViewHolder target = this.target;
    // The first unbind set target to null, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_cover = null;
    target.tv_title = null;
    target.tv_source = null;
    target.tv_language = null;
    target.tv_transCount = null;
    target.tv_recordCount = null;
    target.tv_playCount = null;
    target.tv_trans_voice = null;
  }
}
