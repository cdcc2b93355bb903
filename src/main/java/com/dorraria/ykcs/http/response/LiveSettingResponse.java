/*
 * Response payload that wraps a single live button setting.
 */
package com.dorraria.ykcs.http.response;

import com.dorraria.ykcs.model.LiveSettingBean;

public class LiveSettingResponse {

    public LiveSettingBean liveSetting;
}
