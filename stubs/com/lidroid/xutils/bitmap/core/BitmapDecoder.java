// Stand-in for xUtils 2's BitmapDecoder, which can't be had here: only the sample-size helper the
// app uses before decoding camera pictures.
package com.lidroid.xutils.bitmap.core;

import android.graphics.BitmapFactory;

public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /**
     * The smallest power of two that brings options.outWidth x options.outHeight within
     * maxWidth x maxHeight (a bound <= 0 does not limit).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        while ((maxWidth > 0 && options.outWidth / sample > maxWidth)
                || (maxHeight > 0 && options.outHeight / sample > maxHeight)) {
            sample *= 2;
        }
        return sample;
    }
}
