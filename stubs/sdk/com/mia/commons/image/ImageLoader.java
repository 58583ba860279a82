// Plain stand-in: replaces the Mia commons image loader; hands on to Glide.
package com.mia.commons.image;

import android.app.Application;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void init(Application application) {
        Glide.get(application);
    }
}
