// Stand-in for AMap's LocationManagerProxy (com.amap.api.location, the AMap location SDK), which no
// registry serves. The app only declares a field of this type and never creates one, so it has no
// members.
package com.amap.api.location;

public class LocationManagerProxy {
}
