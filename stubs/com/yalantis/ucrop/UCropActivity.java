// Stand-in for uCrop's UCropActivity: crops the source image to its centred square, writes it as JPEG to the destination Uri and returns at once.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Has no screen: onCreate does the crop, then finishes with RESULT_OK and the output Uri in the
 * extra {@link UCrop#EXTRA_OUTPUT_URI}, or with RESULT_CANCELED when the source cannot be read or
 * the destination cannot be written.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (intent.hasExtra(UCrop.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, 0));
        }

        if (source != null && destination != null && cropToSquare(source, destination)) {
            // The Uri goes in an extra, not as the result's data: a file: Uri as data would be
            // refused when the result is handed back.
            Intent result = new Intent();
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, destination);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean cropToSquare(Uri source, Uri destination) {
        // The whole source is decoded before anything is written, so source and destination may
        // be the same file.
        Bitmap original;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            original = in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException | SecurityException e) {
            return false;
        }
        if (original == null) {
            return false;
        }
        int side = Math.min(original.getWidth(), original.getHeight());
        Bitmap square = Bitmap.createBitmap(original, (original.getWidth() - side) / 2,
                (original.getHeight() - side) / 2, side, side);

        try (OutputStream out = openOutput(destination)) {
            if (out == null) {
                return false;
            }
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private OutputStream openOutput(Uri destination) throws IOException {
        if ("file".equals(destination.getScheme())) {
            File file = new File(destination.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        }
        return getContentResolver().openOutputStream(destination);
    }
}
