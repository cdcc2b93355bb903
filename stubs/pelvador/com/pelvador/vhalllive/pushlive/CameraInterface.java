// Stand-in for the camera interface of the pelvador live-video SDK (com.pelvador.vhalllive.pushlive),
// which no registry serves: the publisher tells the camera view when publishing starts and stops.
package com.pelvador.vhalllive.pushlive;

public interface CameraInterface {
    void startPublish();

    void stopPublish();
}
