// Stand-in for FingerprintJS Android's FingerprinterFactory: makes the local Fingerprinter.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;

public class FingerprinterFactory {

    private FingerprinterFactory() {
    }

    public static Fingerprinter create(Context context) {
        return new Fingerprinter(context.getApplicationContext());
    }
}
