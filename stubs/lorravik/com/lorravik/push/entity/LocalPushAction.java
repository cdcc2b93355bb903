// Stand-in for the local push action of the lorravik push SDK (com.lorravik.push.entity), which no
// registry serves: what a local push does when it is due (tp 0: a silent message, else a
// notification), with its value and the notification's mode flags.
package com.lorravik.push.entity;

public class LocalPushAction {
    public String val;
    public int tp;
    public Mode mode;

    public static class Mode {
        public boolean isNoDelete;
        public boolean isWakeUp;
        public boolean isVibration;
        public boolean isBell;
    }
}
