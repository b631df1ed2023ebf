// Stand-in for the Sina Weibo SDK's utils.Utility: a fresh id for a shared object.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
