// Stands in for the TI CC3000 SmartConfig library (com.integrity_project.smartconfiglib): the
// listener of a provisioning run.
package com.integrity_project.smartconfiglib;

public interface FirstTimeConfigListener {
    enum FtcEvent {
        FTC_ERROR, FTC_SUCCESS, FTC_TIMEOUT
    }

    void onFirstTimeConfigEvent(FtcEvent ftcEvent, Exception error);
}
