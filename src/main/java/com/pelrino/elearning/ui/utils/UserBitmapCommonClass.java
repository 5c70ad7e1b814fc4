package com.pelrino.elearning.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and stores the profile photo a user cropped on this device. The photo lives in external
 * storage as "ELearning Downloads/<login name>.jpg".
 */
public class UserBitmapCommonClass {

    /**
     * Returns the saved photo for this login name, or null when there is none (or it cannot be
     * decoded), so callers fall back to the server photo or the default picture.
     */
    public static Bitmap getUserProfileImg(String loginName) {
        File imgFile = new File(Environment.getExternalStorageDirectory(),
                "ELearning Downloads" + File.separator + loginName + ".jpg");
        if (imgFile.exists()) {
            return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Copies src over dst, creating dst's folders first.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
