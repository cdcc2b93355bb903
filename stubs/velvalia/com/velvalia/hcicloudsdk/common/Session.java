// Stand-in for the recognition session of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.common), which no registry serves: each session has its own id.
package com.velvalia.hcicloudsdk.common;

import java.util.concurrent.atomic.AtomicInteger;

public class Session {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int sessionId = NEXT_ID.incrementAndGet();

    public int getSessionId() {
        return sessionId;
    }
}
