/*
 * Computes the upper-case hex SHA-256 of an installed package's signing certificate, in the same
 * form as the values held by PackageHashRegistry.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PackageSignatures {

    /**
     * Returns null for a null name, for a package that is not installed, and for a package with
     * any signature count other than one.
     */
    public static String getSignatureHash(Context context, String packageName) {
        if (packageName != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);

                if (info.signatures.length == 1) {
                    byte[] digest = sha256(info.signatures[0].toByteArray());
                    if (digest != null) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : digest) {
                            // Each byte becomes two upper-case hex digits, so the 32-byte digest
                            // yields 64 characters.
                            builder.append(String.format("%02X", b));
                        }
                        return builder.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

    private static byte[] sha256(byte[] signtureInfo) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(signtureInfo);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform; if it were missing, getSignatureHash
            // would return null.
            return null;
        }
    }
}
