/*
 * Picks and inflates a question layout for a test type string. LISTEN_SPEAK gets the mouth
 * single-test layout, while LISTEN_SINGAL_OPTION and any other type get the listening
 * single-choice layout. Each layout is inflated without a parent, so the caller must attach the
 * returned view.
 */
package com.dorraria.ykcs.business.test.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dorraria.ykcs.R

class ViewFactory {
    companion object {
        fun createView(context: Context, type: String): View {
            var view: View? = null
            when (type) {
                "LISTEN_SPEAK" -> {//听译
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_mouth_single_test, null)

                }
                "LISTEN_SINGAL_OPTION"-> {//选择
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_listening_single, null)

                }
                else -> {//选择
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_listening_single, null)

                }
            }
            return view!!
        }

    }
}
