/*
 * Starts ImageSelectorActivity from the config's Activity with the config serialized into the
 * Intent, so the result arrives in that Activity's onActivityResult.
 */
package com.lantario.merchant.uploadpic.imageSelector;

import android.app.Activity;
import android.content.Intent;

import com.lantario.merchant.uploadpic.utils.ImageConfig;

/**
 * 打开图片选择器；选好的图片路径以 "select_result" 返回给 onActivityResult(1002)
 */
public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    public static void open(final ImageConfig config) {
        final Activity activity = config.getActivity();
        // 调用方可能在子线程中打开
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ImageSelectorActivity.class);
                intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
                // The caller gets RESULT_OK with the path list, or RESULT_CANCELED if the selector
                // is closed without a result.
                activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
            }
        });
    }
}
