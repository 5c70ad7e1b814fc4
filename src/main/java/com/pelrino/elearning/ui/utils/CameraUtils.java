package com.pelrino.elearning.ui.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives the camera app a place to write the captured profile photo.
 */
public class CameraUtils {

    /**
     * A content Uri (through the app's FileProvider) for "ELearning Downloads/Temp Profile/<login
     * name>.jpg" in external storage, the file Profile crops afterwards. The folder is created
     * when missing.
     */
    public static Uri getOutputMediaFileUri(Context context, String loginName) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "ELearning Downloads" + File.separator + "Temp Profile");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File mediaFile = new File(mediaStorageDir, loginName + ".jpg");
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mediaFile);
    }
}
