/*
 * Stand-in for com.crashlytics.android.Crashlytics, the crash-reporting kit of the hosted Fabric
 * service, which no registry this build uses serves. A plain kit that reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty, unlike the real kit, which offers static log and logException calls.
 */
public class Crashlytics extends Kit {
}
