// Stand-in for com.yzx.api.UCSCameraType of the yzx (UCS) cloud-call SDK (no registry serves it):
// the camera a call refreshes or closes.
package com.yzx.api;

public enum UCSCameraType {
    ALL, LOCALCAMERA, REMOTECAMERA
}
