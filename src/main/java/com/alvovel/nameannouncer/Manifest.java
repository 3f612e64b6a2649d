/*
 * Declares the flashlight permission name as a constant, nested like Android's
 * Manifest.permission.
 */
package com.alvovel.nameannouncer;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
