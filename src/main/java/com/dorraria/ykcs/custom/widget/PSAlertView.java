/*
 * Builds and shows a styled alert dialog from a title, a message, one positive button and any
 * number of extra buttons. The number of extra buttons decides both each button's background and
 * the orientation of the button row. Every button runs its listener, when one is given, and then
 * dismisses the dialog; the dialog is returned already shown.
 */
package com.dorraria.ykcs.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;

public class PSAlertView {
	static public Dialog showAlertView(Context mContext, String title,
			String message, String positiveButton,final OnAlertViewClickListener positiveListener, String[] otherButtons,final OnAlertViewClickListener[] otherButtonListeners,boolean isCancel) {

		final Dialog dialog = new Dialog(mContext, R.style.alertView);
		// isCancel only governs cancelling with the back key, because touching outside the dialog
		// is turned off further down in every case.
		dialog.setCancelable(isCancel);
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.alertview, null);
		TextView titleTextView = (TextView)v.findViewById(R.id.titleTextView);
		TextView messageTextView = (TextView)v.findViewById(R.id.messageTextView);

		// A null or empty title or message hides its view with GONE, so no blank line is left in
		// the dialog.
		if(title == null || title.equalsIgnoreCase("")){
			titleTextView.setVisibility(View.GONE);
		}else{
			titleTextView.setText(title);
		}
		if(message == null || message.equalsIgnoreCase("")){
			messageTextView.setVisibility(View.GONE);
		}else{
			messageTextView.setText(message);
		}

		//positive
		Button pButton = new Button(mContext);
		// Height is 44dp converted to pixels; weight 1 makes the buttons share the row equally
		// when it is horizontal.
		pButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(mContext, 44), 1));
		pButton.setTextColor(Color.rgb(0,121,255));
		pButton.setTextSize(20);
		LinearLayout buttonLayout = (LinearLayout)v.findViewById(R.id.buttonLayout);

		// No extras: the positive button stands alone with bottom styling. One extra: the two sit
		// side by side as left and right. Two or more: all are stacked, the positive button and
		// every extra but the last get middle styling, and the last extra gets bottom styling.
		if(otherButtons==null || otherButtons.length==0){
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			pButton.setBackgroundResource(R.drawable.alert_bottom_button);
		}else if(otherButtons!=null && otherButtons.length==1){
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			pButton.setBackgroundResource(R.drawable.alert_left_button);
		}else{
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			pButton.setBackgroundResource(R.drawable.alert_middle_button);
		}

		pButton.setText(positiveButton);
		pButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(positiveListener!=null){
					positiveListener.OnAlertViewClick();
				}
				dialog.dismiss();
			}
		});
		buttonLayout.addView(pButton);

		//other Buttons
		if (otherButtons != null && otherButtons.length > 0) {
			for (int i = 0; i < otherButtons.length; i++) {
				// Copied into a final local so that each click listener keeps its own index.
				final int index = i;
				Button otherButton = new Button(mContext);
				otherButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 44), 1));
				otherButton.setText(otherButtons[index]);
				otherButton.setTextColor(Color.rgb(0,121,255));
				otherButton.setTextSize(20);
				
				if(1==otherButtons.length){
					otherButton.setBackgroundResource(R.drawable.alert_right_button);
				}else{
					if(index < otherButtons.length-1){
						otherButton.setBackgroundResource(R.drawable.alert_middle_button);
					}else{
						otherButton.setBackgroundResource(R.drawable.alert_bottom_button);
					}
				}
				
				otherButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// When listeners are given, the array must be at least as long as
						// otherButtons, or the lookup at click time goes out of bounds.
						if(otherButtonListeners!=null){
							if(otherButtonListeners[index]!=null)
								otherButtonListeners[index].OnAlertViewClick();
						}
						dialog.dismiss();
					}
				});
				buttonLayout.addView(otherButton);
			}
		}
		int maxW = dip2px(mContext, 300);
		v.setMinimumWidth(maxW);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);
		dialog.show();
		return dialog;
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 44dp at density
		// 2.625 gives 115.5 + 0.5, which truncates to 116 px.
		return (int) (dpValue * scale + 0.5f);
	} 
	
	public interface OnAlertViewClickListener{
		public void OnAlertViewClick();
	}

}
