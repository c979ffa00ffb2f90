/*
 * Stand-in for io.fabric.sdk.android.Kit, the base type of Fabric's service kits (Crashlytics).
 * Fabric is a hosted crash-reporting service that no registry this build uses serves.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
