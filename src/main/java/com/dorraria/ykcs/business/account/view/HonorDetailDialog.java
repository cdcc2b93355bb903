/*
 * Shows a centered dialog describing one translator honor: its icon, the score toward the next
 * level and a level caption. The constructors inflate the layout and size the window through
 * initDialog, and callers then pass a TranslatorHonorBean to setHonorData to fill the views.
 * Tapping the confirm text closes the dialog. onClick hands a join point describing each click to
 * ViewOnClickListenerAspectj once the switch finishes, then rethrows any failure unchanged.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.SystemUtil;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.TranslatorHonorBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HonorDetailDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.honor_detail_iv_icon)
    ImageView mHonorDetailIvIcon;
    @BindView(R.id.honor_detail_tv_score)
    TextView mHonorDetailTvScore;
    @BindView(R.id.honor_detail_tv_level)
    TextView mHonorDetailTvLevel;
    @BindView(R.id.honor_detail_tv_sure)
    TextView mHonorDetailTvSure;

    public HonorDetailDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    public HonorDetailDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    /**
     * Unlike the other two constructors, this one does not call initDialog, so no content view is
     * set and the view fields are not assigned here.
     */
    private HonorDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        // The views are looked up directly with findViewById, so they are ready as soon as the
        // constructor returns, and setHonorData relies on this.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_honor_detail, null));
        mHonorDetailTvScore = findViewById(R.id.honor_detail_tv_score);
        mHonorDetailTvLevel = findViewById(R.id.honor_detail_tv_level);
        mHonorDetailTvSure = findViewById(R.id.honor_detail_tv_sure);
        mHonorDetailTvSure.setOnClickListener(this);
        mHonorDetailIvIcon = findViewById(R.id.honor_detail_iv_icon);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is three quarters of the screen width, truncated: a 1080-pixel-wide display
        // gives 810.
        layoutParams.width = (int) (DeviceInfo.getDisplayMetrics(context).widthPixels * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }

    public void setHonorData(TranslatorHonorBean honor) {
        // The drawable name is the lowercased honor key, an underscore, and the level capped at 3,
        // so key "STAR" at level 5 looks up star_3. honorKey must not be null.
        int id = SystemUtil.getResId(honor.honorKey.toLowerCase() + "_" + (honor.honorLevel <= 3 ? honor.honorLevel : 3), R.drawable.class);
        // The icon is replaced only when a matching drawable id is found; otherwise the layout's
        // image or an earlier one stays.
        if (id > 0) {
            mHonorDetailIvIcon.setImageResource(id);
        }
        // Shown as the score over the next level's threshold, so 40 and 100 give "40/100".
        mHonorDetailTvScore.setText(honor.score + "/" + honor.nextLevelScore);
        String levelName;
        // Level 0 shows a not-obtained message; levels 1, 2 and 3 append bronze, silver and gold
        // to the honor name.
        switch (honor.honorLevel) {
            case 0:
                levelName = "没有获取该勋章";
                break;
            case 1:
                levelName = "当前为" + honor.honorName + "-铜";
                break;
            case 2:
                levelName = "当前为" + honor.honorName + "-银";
                break;
            case 3:
                levelName = "当前为" + honor.honorName + "-金";
                break;
            // Any level above 3, and any negative level, lands here and is labelled gold, like
            // level 3.
            default:
                levelName = "当前为" + honor.honorName + "-金";
                break;
        }
        mHonorDetailTvLevel.setText(levelName);
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HonorDetailDialog.java", HonorDetailDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorraria.ykcs.business.account.view.HonorDetailDialog", "android.view.View", "v", "", "void"), 98);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.honor_detail_tv_sure:
                        dismiss();
                        break;
                }
            } finally {
                // This runs in finally, so the click reaches the analytics aspect even when the
                // switch throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast is unchecked, so the original throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
