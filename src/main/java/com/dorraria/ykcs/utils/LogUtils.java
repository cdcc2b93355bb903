/*
 * Wraps android.util.Log so messages are written only when Config.ConfEnvType is
 * Config.EnvType.Test; every other environment drops them.
 */
package com.dorraria.ykcs.utils;

import android.util.Log;

import com.dorraria.ykcs.Config;

public class LogUtils {
    /**
     * Tag used by the one-argument overloads; the two-argument ones take the caller's tag instead.
     */
    public static final String TAG="YKCS_YKCS";

    public static void d(String str){
        if(Config.ConfEnvType== Config.EnvType.Test){
            Log.d(TAG,str);
        }
    }
    public static void d(String tag,String str){
        if(Config.ConfEnvType== Config.EnvType.Test){
            Log.d(tag,str);
        }
    }
    public static void i(String str){
        if(Config.ConfEnvType== Config.EnvType.Test){
            Log.i(TAG,str);
        }
    }

    public static void i(String tag,String str){
        if(Config.ConfEnvType== Config.EnvType.Test){
            Log.i(tag,str);
        }
    }
    /**
     * Errors are gated the same way, so they too vanish outside Test.
     */
    public static void e(String str){
        if(Config.ConfEnvType== Config.EnvType.Test){
            Log.e(TAG,str);
        }
    }

    public static void e(String tag,String str){
        if(Config.ConfEnvType== Config.EnvType.Test){
            Log.e(tag,str);
        }
    }

}
