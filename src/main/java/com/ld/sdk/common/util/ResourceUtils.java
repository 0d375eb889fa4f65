package com.ld.sdk.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package; 0 when there is none.
 */
public class ResourceUtils {

    public static int getResourceId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
