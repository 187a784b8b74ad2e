/*
 * Lazily resolves one process-wide registry. The first getInstance call reflectively invokes a
 * static getEmptyRegistry on the class held by RegistryClassLookup. It falls back to the shared
 * empty instance when that class is absent, when the call fails or when it returns null, and every
 * later call returns the cached value.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class RegistryHolder {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile RegistryHolder instance;
    public static final RegistryHolder EMPTY_REGISTRY;

    static {
        RegistryHolder emptyRegistry = new RegistryHolder();
        Map emptyMap = Collections.EMPTY_MAP;
        EMPTY_REGISTRY = emptyRegistry;
    }

    public static RegistryHolder getInstance() {
        RegistryHolder localRef = instance;
        if (localRef == null) {
            synchronized (RegistryHolder.class) {
                // Re-read under the lock, so that only the first thread to enter resolves and
                // stores the instance.
                localRef = instance;
                if (localRef == null) {
                    Class candidate = RegistryClassLookup.registryClass;
                    RegistryHolder result = null;
                    if (candidate != null) {
                        try {
                            Method m = candidate.getDeclaredMethod("getEmptyRegistry", new Class[0]);
                            result = (RegistryHolder) m.invoke((Object) null, new Object[0]);
                        } catch (Exception ex) {
                            result = null;
                        }
                    }

                    if (result == null) {
                        result = EMPTY_REGISTRY;
                    }

                    localRef = result;
                    instance = localRef;
                }
            }
        }
        return localRef;
    }
}
