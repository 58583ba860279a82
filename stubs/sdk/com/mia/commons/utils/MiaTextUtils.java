// Plain stand-in: replaces the Mia commons text helper; formats the app's own string resources.
package com.mia.commons.utils;

import com.mia.commons.MiaCommons;

public final class MiaTextUtils {
    private MiaTextUtils() {
    }

    /** The string resource resId formatted with args, through the context kept by MiaCommons. */
    public static String getString(int resId, Object... args) {
        return MiaCommons.getContext().getString(resId, args);
    }
}
