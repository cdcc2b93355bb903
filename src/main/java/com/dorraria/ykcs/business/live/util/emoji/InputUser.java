package com.dorraria.ykcs.business.live.util.emoji;

/**
 * The user a message in the input bar answers (shown as "@name" in the field).
 */
public class InputUser {
    public String userName;
}
