// Stand-in for com.jsoft.jfk's VolleyQueue (a private helper library that no registry serves): the one
// Volley request queue of the app, over the served Volley. The application object hands it its context
// at start (init); each start gets a fresh queue.
package com.jsoft.jfk;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyQueue {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("VolleyQueue.init(context) was not called");
        }
        return requestQueue;
    }
}
