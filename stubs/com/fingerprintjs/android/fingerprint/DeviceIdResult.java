// Stand-in for FingerprintJS Android's DeviceIdResult: carries the device id.
package com.fingerprintjs.android.fingerprint;

public class DeviceIdResult {

    private final String deviceId;

    DeviceIdResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
