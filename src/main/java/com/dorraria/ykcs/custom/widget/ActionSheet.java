/*
 * Builds a dialog pinned to the screen bottom from the titles stored by addItems. showMenu lays
 * out one button per title, plus a cancel button, in a vertical panel and shows it. Each button
 * dismisses the dialog first, and only item buttons then pass their zero-based index to the
 * listener.
 */
package com.dorraria.ykcs.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom of the screen: one button per item, a cancel button below them;
 * a tap on an item reports its index and closes the menu.
 */
public class ActionSheet extends Dialog {

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private final List<String> mItems = new ArrayList<String>();
    private String mCancelTitle = "";
    private MenuItemClickListener mListener;

    public ActionSheet(Context context) {
        // The translucent theme without a title bar lets the screen behind show around the panel.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setCancelButtonTitle(String title) {
        mCancelTitle = title;
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void addItems(List<String> items) {
        // Titles accumulate, so the items of a second call get indexes after the earlier ones.
        mItems.addAll(items);
    }

    /**
     * Rebuilds the panel from mItems on each call, so the items and the cancel title must be set
     * first. The listener is read only at tap time.
     */
    public void showMenu() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            panel.addView(button(mItems.get(i), i));
        }
        // Position -1 marks the cancel button, whose tap only dismisses the dialog.
        panel.addView(button(mCancelTitle, -1));
        setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    private Button button(String title, final int position) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (position >= 0 && mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return button;
    }
}
