// Stand-in for AMap's LocationManagerProxy (com.amap.api.location, the AMap location SDK), which no
// registry serves. The app declares a field of this type and never creates one; of its members it
// calls only destroy(), which here has no location updates to end.
package com.amap.api.location;

public class LocationManagerProxy {

    /** Stops the location updates and releases the manager. */
    public void destroy() {
    }
}
