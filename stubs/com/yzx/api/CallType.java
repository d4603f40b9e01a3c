// Stand-in for com.yzx.api.CallType of the yzx (UCS) cloud-call SDK (no registry serves it):
// the kind of call dial() places.
package com.yzx.api;

public enum CallType {
    AUDIO, VIDEO
}
