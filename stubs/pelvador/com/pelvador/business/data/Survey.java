// Stand-in for the survey type of the pelvador live-video SDK (com.pelvador.business.data), which no
// registry serves. Live video is a service that is not rebuilt, so no survey is ever handed out.
package com.pelvador.business.data;

public class Survey {
}
