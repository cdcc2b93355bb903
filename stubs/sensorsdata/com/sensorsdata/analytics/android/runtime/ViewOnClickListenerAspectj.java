// Stand-in for SensorsData's old click-tracking aspect (com.sensorsdata.analytics.android.runtime),
// which the served SensorsAnalyticsSDK no longer holds. The app's already-woven onClick methods hand
// their join point to it after each click. Analytics is a service that is not rebuilt and the app
// never starts SensorsData with a server, so a click is recorded nowhere.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    /** After View.OnClickListener.onClick(View). */
    public void onViewClickAOP(JoinPoint joinPoint) {
    }

    /** After a ButterKnife @OnClick method. */
    public void onButterknifeClickAOP(JoinPoint joinPoint) {
    }
}
