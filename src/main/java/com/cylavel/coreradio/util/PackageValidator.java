/*
 * Admits a media-browser caller by uid alone, comparing it with this process and the system, and
 * logs every refusal.
 */
package com.cylavel.coreradio.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * Decides which clients may browse the media service: only this app itself and the system.
 */
public class PackageValidator {

    private static final String TAG = PackageValidator.class.getSimpleName();

    public PackageValidator(Context context) {
    }

    public boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        // The package name plays no part in the decision; it only appears in the log line.
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
            return true;
        }
        Log.w(TAG, "Caller not allowed: " + callingPackage + " (uid " + callingUid + ")");
        return false;
    }
}
