package com.dorraria.ykcs.business.live;

/**
 * What a live screen is opened with: the live service's room id (serviceId) and the class's id on
 * the app's backend (liveId).
 */
public class Param {
    public String watchId;
    public int watchdetailsId;
}
