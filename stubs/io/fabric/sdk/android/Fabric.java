/*
 * Stand-in for io.fabric.sdk.android.Fabric, the entry point of a hosted crash-reporting service
 * that no registry this build uses serves. ActivityMain calls Fabric.with(this, new Crashlytics());
 * here it only keeps the kits it is given and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Unlike Fabric, which keeps one shared instance and starts its kits, this stub ignores the
     * context and starts nothing.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
