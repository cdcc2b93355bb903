// Stand-in for the service helper of the lorravik push SDK (com.lorravik.push.util), which no
// registry serves: checks that the app can start the push service before it is started.
package com.lorravik.push.util;

import android.content.Context;
import android.content.Intent;

import com.lorravik.push.service.PushService;

public class ServiceUtils {
    /** Nothing has to be set up before the service starts. */
    public static void prepare(Context context) {
    }

    /** Throws when the app's manifest does not declare PushService. */
    public static void verify(Context context) {
        if (context.getPackageManager().queryIntentServices(new Intent(context, PushService.class), 0).isEmpty()) {
            throw new IllegalStateException("PushService is not declared in the manifest");
        }
    }
}
