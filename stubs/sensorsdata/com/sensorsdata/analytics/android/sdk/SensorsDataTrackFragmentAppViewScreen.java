// Stand-in for SensorsData's SensorsDataTrackFragmentAppViewScreen annotation
// (com.sensorsdata.analytics.android.sdk), missing from the served SensorsAnalyticsSDK: marks a
// Fragment whose page views SensorsData would track.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SensorsDataTrackFragmentAppViewScreen {
}
