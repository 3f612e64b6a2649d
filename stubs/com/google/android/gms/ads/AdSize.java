/*
 * Stand-in for the ad service's banner size (stubs/, see README).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
}
