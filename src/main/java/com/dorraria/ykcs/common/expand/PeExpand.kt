/*
 * Adds extension helpers for Activities, Fragments and ImageViews: Glide loading with fixed
 * drawables, fixed-size ConstraintLayout params, a RECORD_AUDIO permission gate, a confirm dialog
 * configured through a Bundle, and toast shortcuts. Each helper acts at once on its receiver and
 * keeps no state.
 */
package com.dorraria.ykcs.common.expand

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.brarilin.framework.http.GlideImageLoader
import com.brarilin.framework.rxpermissions.RxPermissions
import com.brarilin.framework.utils.ToastUtil
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.dialog.TestCommDialog

fun ImageView.loadHeadUrl(url: String) {
    // default_header is passed for both drawable arguments, so avatars share one fallback image.
    GlideImageLoader.with(this.context, url, R.drawable.default_header, R.drawable.default_header, this)
}

fun ImageView.loadUrl(url: String) {
    GlideImageLoader.with(this.context, url, R.drawable.default_place_holder, R.drawable.default_place_holder, this)
}


fun ImageView.setInConstraintLayoutMargins(left: Int, top: Int, right: Int, bottom: Int) {
    // The size is fixed at 20 by 20 pixels whatever margins are given, and any earlier layout
    // params, constraints included, are replaced.
    val itemParams = ConstraintLayout.LayoutParams(20, 20)
    itemParams.setMargins(left, top, right, bottom)
    this.layoutParams = itemParams
}

fun Activity.registerJurisdiction(funq:()->Unit) {
    val rxPermission = RxPermissions(this)
    // When already granted, funq runs at once; otherwise it runs from the permission result, and a
    // denial only shows a toast.
    if (!rxPermission.isGranted(Manifest.permission.RECORD_AUDIO)) {
        rxPermission.request(Manifest.permission.RECORD_AUDIO).subscribe({
            if (it) {
                funq()
            } else {
                ToastUtil.showMessage("请打开录音权限")
            }
        })
    }else{
        funq()
    }
}


fun Activity.showTestCommDialog(title: String,oktext:String = this.getString(R.string.ok),cancletext:String = this.getString(R.string.cancel),action: (Boolean) -> Unit){
    val dialog = TestCommDialog()
    val bundle = Bundle()
    bundle.putString("title", title)
    bundle.putString("oktext", oktext)
    // The parameter cancletext is stored under the key canceltext.
    bundle.putString("canceltext", cancletext)
    dialog.arguments = bundle
    // The dialog is dismissed before action runs. It receives the choice passed by the dialog's
    // click listener.
    dialog.setOnClickListen {
        dialog.dismiss()
        action(it)
    }
    // The title doubles as the fragment tag, and the dialog is shown through the platform
    // fragmentManager.
    dialog.show(this.fragmentManager,title)
}

fun Activity.showMsg(msg: String){
    ToastUtil.showMessage(msg)
}

fun Fragment.showMsg(msg: String){
    ToastUtil.showMessage(msg)
}
