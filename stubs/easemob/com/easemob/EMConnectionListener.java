// Stand-in for Easemob 2.x's EMConnectionListener (com.easemob), which no registry serves: told when
// the connection to the chat server comes up or goes down (with an error code).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
