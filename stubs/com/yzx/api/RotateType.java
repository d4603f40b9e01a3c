// Stand-in for com.yzx.api.RotateType of the yzx (UCS) cloud-call SDK (no registry serves it):
// the camera rotation.
package com.yzx.api;

public enum RotateType {
    DEFAULT
}
