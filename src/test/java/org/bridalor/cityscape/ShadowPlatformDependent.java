package org.bridalor.cityscape;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host: RxJava 1 asks the JVM's system class loader for android.os.Build$VERSION, and under
 * Robolectric that is the uninstrumented copy, whose static init needs the device's native code.
 * This answers the API level from the sandbox's Build instead, as a device would.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
