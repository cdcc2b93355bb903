// Stand-in for AndroidEventBus (org.simple:androideventbus, not served): the thread a subscriber
// method runs on. MAIN: the main thread; POST: the thread that posts; ASYNC: a worker thread.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
