package com.brarilin.im.constant;

/**
 * The translator's presence as sent to the XMPP server (ImManager.setPresence): online takes orders, busy is
 * serving one, offline takes none, unavailable is logged off. The state is the presence's status text.
 */
public enum UserPresenceState {
    online("online"), busy("busy"), offline("offline"), unavailable("unavailable");

    private final String state;

    UserPresenceState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
