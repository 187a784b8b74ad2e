package unnamed;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

/**
 * API 30's form of the authentication timeout: the key is usable for that many seconds after the
 * user unlocks with a strong biometric or the device credential.
 */
public final class KeyGenParamsHelper {
    private KeyGenParamsHelper() {
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static void setUserAuthenticationParameters(KeyGenParameterSpec.Builder builder, int seconds) {
        builder.setUserAuthenticationParameters(seconds,
                KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL);
    }
}
