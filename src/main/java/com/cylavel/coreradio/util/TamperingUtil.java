/*
 * Reads the app's own signing certificates from PackageManager and hashes each with SHA-256 into
 * colon-separated upper-case hex. Each result is compared with RELEASE_SIGNATURE_SHA256, ignoring
 * case. checkValidity is the only entry point, and sha256 only computes and formats the digest.
 * Every failure logs and yields false instead of throwing.
 */
package com.cylavel.coreradio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Checks that the installed app is signed with the release certificate.
 */
public class TamperingUtil {

    private static final String TAG = TamperingUtil.class.getSimpleName();

    /**
     * SHA-256 fingerprint of the release signing certificate, as colon-separated hex pairs. It is
     * not known in this tree, so it stays empty and no build made here passes the check.
     */
    private static final String RELEASE_SIGNATURE_SHA256 = "";

    /**
     * True only when the app has signatures and every one of them has the release certificate's
     * SHA-256 fingerprint. Any error reads as false.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static boolean checkValidity(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // A missing or empty array counts as invalid, so the loop below can never pass with
            // nothing to check.
            if (signatures == null || signatures.length == 0) {
                Log.w(TAG, "No signature found");
                return false;
            }
            // Every signature must match; the first mismatch ends the check.
            for (Signature signature : signatures) {
                if (!RELEASE_SIGNATURE_SHA256.equalsIgnoreCase(sha256(signature.toByteArray()))) {
                    Log.w(TAG, "Signature does not match the release certificate");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Cannot check the app signature", e);
            return false;
        }
    }

    /**
     * Example: bytes whose digest starts 0x0a 0xff give "0A:FF:…".
     */
    private static String sha256(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        StringBuilder fingerprint = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // A colon goes only between bytes, so a 32-byte digest gives 32 pairs and 31 colons,
            // 95 characters in all.
            if (i > 0) {
                fingerprint.append(':');
            }
            // & 0xff turns the byte into an int from 0 to 255. %02X pads it to two upper-case
            // digits, so 5 becomes 05.
            fingerprint.append(String.format("%02X", digest[i] & 0xff));
        }
        return fingerprint.toString();
    }
}
