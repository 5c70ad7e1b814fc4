// Stand-in for uCrop's UCrop: builds the request that starts the replacement UCropActivity with the source and destination Uris and the Options.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";

    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** A crop of source written to destination (which may be the same file). */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    /**
     * Starts UCropActivity for a result with request code {@link #REQUEST_CROP}: RESULT_OK with the
     * output Uri in the extra {@code com.yalantis.ucrop.OutputUri}, or RESULT_CANCELED.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtras(cropOptionsBundle);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Colours of the crop screen; only the status bar colour is used. */
    public static class Options {

        private final Bundle optionBundle = new Bundle();

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
        }

        public Bundle getOptionBundle() {
            return optionBundle;
        }
    }
}
