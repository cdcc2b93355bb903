/*
 * Call control callbacks; silence and speaker pass a boolean state, hangup passes none.
 */
package com.dorraria.ykcs.business.im.inter;

public interface TelephoneClickListener {
    void onClickSilence(boolean state);

    void onClickSpeaker(boolean state);

    void onClickHangup();

}
