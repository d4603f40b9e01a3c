// Stand-in for com.yzx.listenerInterface.ConnectionListener of the yzx (UCS) cloud-call SDK (no
// registry serves it): told whether UCSService.connect reached the cloud, and when the cloud
// drops the client (e.g. 300207: the same client signed in elsewhere).
package com.yzx.listenerInterface;

import com.reason.UcsReason;

public interface ConnectionListener {
    void onConnectionSuccessful();

    void onConnectionFailed(UcsReason reason);
}
