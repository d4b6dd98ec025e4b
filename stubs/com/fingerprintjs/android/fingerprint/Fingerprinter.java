// Stand-in for FingerprintJS Android's Fingerprinter: the device id is the SHA-256 (hex) of the
// device's own identifiers (Settings.Secure.ANDROID_ID and Build fields), so it stays the same on
// one device. Like the library's, the callback runs on a worker thread.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Fingerprinter {

    public enum Version {
        V_5
    }

    private final Context context;

    Fingerprinter(Context context) {
        this.context = context;
    }

    public void getDeviceId(Version version, Function1<DeviceIdResult, Unit> listener) {
        DeviceIdResult result = new DeviceIdResult(computeDeviceId());
        new Thread(() -> listener.invoke(result), "fingerprinter").start();
    }

    private String computeDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String identifiers = androidId + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL
                + "|" + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.BOARD + "|" + Build.HARDWARE;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(identifiers.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
