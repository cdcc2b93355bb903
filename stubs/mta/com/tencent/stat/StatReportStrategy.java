// Stand-in for Tencent MTA's StatReportStrategy (com.tencent.stat), which no registry serves: when
// events would be sent (nothing is sent here).
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT, APP_LAUNCH
}
