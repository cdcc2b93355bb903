/*
 * Shows a full-screen, non-cancelable dialog built from the test-complete layout. Its single
 * button closes the dialog and then reports completion to an optional listener. The public
 * constructors inflate the layout and wire the button, so the dialog is ready to show once built,
 * and the listener can be set at any point before the click. Each click also passes through an
 * analytics aspect hook, which runs after the handler body whether or not that body throws.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.dorraria.ykcs.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpeakingAbilityTestCompleteDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional; when it is null, the button still dismisses the dialog but nothing is notified.
     */
    private OnSpeakingTestListener mOnSpeakingTestListener;

    public void setOnSpeakingTestListener(OnSpeakingTestListener onSpeakingTestListener) {
        mOnSpeakingTestListener = onSpeakingTestListener;
    }

    public SpeakingAbilityTestCompleteDialog(Context context) {
        this(context, R.style.fullScreenDialog);
    }

    public SpeakingAbilityTestCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    /**
     * Unlike the public constructors, this one skips initDialog, so no layout and no click wiring
     * is set up on this path.
     */
    private SpeakingAbilityTestCompleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_speaking_ability_test_complete, null);
        this.setContentView(view);
        ((Button) view.findViewById(R.id.speaking_test_bt_complete)).setOnClickListener(this);
        // Edits the window's attribute object in place so the window spans the full width and
        // height, anchored at the top.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        // With both flags off, neither a touch outside nor the back key closes the dialog, so the
        // complete button is the user's way out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Only the complete button is registered with this listener, but the id check
                // still keeps any other view from triggering completion.
                if ( v.getId() == R.id.speaking_test_bt_complete) {
                    // The dialog is dismissed before the listener runs, so the callback sees it
                    // already closed.
                    dismiss();
                    if (mOnSpeakingTestListener != null) {
                        mOnSpeakingTestListener.onComplete();
                    }
                }
            } finally {
                // Runs in finally, so the click reaches the analytics aspect even when dismiss or
                // the callback throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick as it was thrown rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so no check happens and checked exceptions get
        // past the compiler. The RuntimeException return type only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }

    public interface OnSpeakingTestListener {
        void onComplete();
    }

    /**
     * Filled once by the static block below and shared by every click to build its join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        Factory factory = new Factory( "SpeakingAbilityTestCompleteDialog.java", SpeakingAbilityTestCompleteDialog.class);
        onClickJoinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onClick", "com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestCompleteDialog", "android.view.View", "v", "", "void"), 60);
    }

}
