/*
 * Binds AnnexPDFActivity's PDF view field to the view with id annex_pdfv_pdf, looked up in the
 * activity's window, and clears that field again on unbind.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorraria.ykcs.R;

public class AnnexPDFActivity_ViewBinding implements Unbinder {
  private AnnexPDFActivity target;

  @UiThread
  public AnnexPDFActivity_ViewBinding(AnnexPDFActivity target) {
    // With no source given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnexPDFActivity_ViewBinding(AnnexPDFActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks that id or it is not a PDFView.
    target.mAnnexPdfvPdf = Utils.findRequiredViewAsType(source, R.id.annex_pdfv_pdf, "field 'mAnnexPdfvPdf'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnexPDFActivity target = this.target;
    // Each binding may be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnnexPdfvPdf = null;
  }
}
