// Stand-in for com.yzx.api.UCSFrameType of the yzx (UCS) cloud-call SDK (no registry serves it):
// how the remote picture is sized.
package com.yzx.api;

public enum UCSFrameType {
    FRAME, ORIGINAL
}
