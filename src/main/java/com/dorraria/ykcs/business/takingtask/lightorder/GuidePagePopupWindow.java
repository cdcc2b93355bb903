/*
 * Shows a full-screen guide overlay built from a list of image resources, each placed in a
 * RelativeLayout by the layout parameters that come with it. A tap anywhere on the container
 * dismisses the popup and then notifies the optional listener. The listener can be set after
 * construction because it is read only at tap time.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorraria.ykcs.R;

import java.util.List;

public class GuidePagePopupWindow extends PopupWindow {

    private final RelativeLayout rl_guide_container;
    private GuidePageOnclickListener guidePageOnclickListener;

    public interface GuidePageOnclickListener {
        void onClick();
    }

    public void setGuidePageOnclickListener(GuidePageOnclickListener guidePageOnclickListener) {
        this.guidePageOnclickListener = guidePageOnclickListener;
    }


    public GuidePagePopupWindow(Context context, List<GuideBean> list) {
        super(context);
        View popView = View.inflate(context, R.layout.guide_layout, null);
        rl_guide_container = (RelativeLayout) popView.findViewById(R.id.rl_guide_container);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupGuideAnima);
        // Being focusable and ignoring outside touches means the overlay keeps input until the
        // container is tapped.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Images are added in list order, so later entries are drawn above earlier ones where they
        // overlap.
        for (int i = 0; i < list.size(); i++) {
            GuideBean guideBean = list.get(i);
            ImageView view = new ImageView(context);
            view.setImageResource(guideBean.imgResId);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each bean's own layout parameters decide where its image sits in the container, and
            // an empty list leaves only the inflated layout.
            rl_guide_container.addView(view, guideBean.layoutParams);
        }
        rl_guide_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback, so the listener runs with the popup already
                // closing.
                GuidePagePopupWindow.this.dismiss();
                if (GuidePagePopupWindow.this.guidePageOnclickListener != null) {
                    guidePageOnclickListener.onClick();
                }
            }
        });
    }

    /**
     * Pairs an image resource with the RelativeLayout placement used for it in the overlay.
     */
    public static class GuideBean {
        public RelativeLayout.LayoutParams layoutParams;
        public int imgResId;

        public GuideBean(int imgResId, RelativeLayout.LayoutParams layoutParams) {
            this.imgResId = imgResId;
            this.layoutParams = layoutParams;
        }
    }
}
