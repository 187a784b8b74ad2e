package unnamed;

import com.solrador.iransign.local_token.exceptions.IRSErrorException;
import com.solrador.iransign.local_token.exceptions.StatusCode;

import java.io.File;

/**
 * Refuses a rooted device: one with an su binary or a superuser app where Android keeps them.
 */
public final class RootChecker {
    private static final String[] ROOT_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"
    };

    private RootChecker() {
    }

    public static void checkRootStatus() throws IRSErrorException {
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                throw new IRSErrorException(StatusCode.OperationFailed, "The device is rooted.");
            }
        }
    }
}
