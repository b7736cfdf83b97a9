/*
 * Hashes the app's first signing certificate with SHA-256, writes it as hex, and ends the process
 * when the result differs from EXPECTED_HASH. It returns without action when no signature is
 * available or when any exception occurs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public final class SignatureVerifier {
    public static final String EXPECTED_HASH =
            "0930aba7f8622c9381970f3bba756f1d73794a9901eb60f3f49472d5b67bb148";

    public static void verify(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return;
            }

            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // Each byte is written as two nibbles. Character.forDigit gives lowercase hex, so the
            // comparison needs a 64-character lowercase string.
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 15, 16));
                sb.append(Character.forDigit(b & 15, 16));
            }
            if (!EXPECTED_HASH.equals(sb.toString())) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } catch (Throwable ignored) {
        }
    }
}
