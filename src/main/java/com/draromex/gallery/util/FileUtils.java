/*
 * Bitmap helpers. One returns a rotated copy of a bitmap. The other saves a bitmap to a new
 * temporary JPEG file and returns that file.
 */
package com.draromex.gallery.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * @return bitmap turned by orientationDegree
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int orientationDegree) {
        Matrix matrix = new Matrix();
        // The rotation is about the origin; createBitmap then fits the output to the rotated
        // bounds, so 90 degrees on a 200x100 bitmap gives 100x200.
        matrix.setRotate(orientationDegree);
        // filter true asks for smoothing when the matrix does more than translate.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes bitmap as a JPEG file in the temporary folder (the app's cache on a phone).
     */
    public static File bitmapConversionFile(Bitmap bitmap) {
        try {
            // Each call makes a new, uniquely named file that nothing here deletes, so the caller
            // owns it.
            File file = File.createTempFile("sign", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the JPEG maximum; try-with-resources closes the stream, so the
                // file is complete before it is returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file;
        } catch (IOException e) {
            // An I/O failure becomes an unchecked exception, so callers never get null.
            throw new IllegalStateException(e);
        }
    }
}
