/*
 * Distinguishes a back-facing camera from a front-facing one.
 */
package com.obnetor.lcok.android.camera.open;

public enum CameraFacing {
    BACK, FRONT;
}
