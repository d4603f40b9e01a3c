// Stands in for the TI CC3000 SmartConfig library (com.integrity_project.smartconfiglib): one
// provisioning run that sends the access point's SSID and key to an unconfigured CC3x device.
// No radio here: transmitSettings() checks the settings, then reports FTC_SUCCESS (error null) to
// the listener from a worker thread after a short delay, or FTC_ERROR for an empty SSID;
// stopTransmitting() before that ends the run with FTC_TIMEOUT.
package com.integrity_project.smartconfiglib;

public class FirstTimeConfig {
    private static final long SEND_MS = 500;

    private final FirstTimeConfigListener listener;
    private final String ssid;
    private Thread sender;

    public FirstTimeConfig(FirstTimeConfigListener listener, String key, byte[] encryptionKey,
                           String ipAddress, String ssid) {
        this.listener = listener;
        this.ssid = ssid;
    }

    public synchronized void transmitSettings() {
        if (sender != null) {
            return;
        }
        sender = new Thread("smartconfig") {
            @Override
            public void run() {
                if (ssid == null || ssid.length() == 0) {
                    listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_ERROR,
                            new IllegalArgumentException("no SSID"));
                    return;
                }
                try {
                    Thread.sleep(SEND_MS);
                } catch (InterruptedException e) {
                    listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_TIMEOUT,
                            new Exception("stopped"));
                    return;
                }
                listener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_SUCCESS, null);
            }
        };
        sender.setDaemon(true);
        sender.start();
    }

    public synchronized void stopTransmitting() {
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
    }
}
