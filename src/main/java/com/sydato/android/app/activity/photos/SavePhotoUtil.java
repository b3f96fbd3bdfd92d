/*
 * Writes a bitmap to a file at quality 100, as PNG when the name ends in .png and as JPEG
 * otherwise. A null bitmap is ignored, and write errors are only logged.
 */
package com.sydato.android.app.activity.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePhotoUtil {

    public static void saveToSdCard(Context context, Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return;
        }
        new File(dirPath).mkdirs();
        // The path is dirPath and fileName joined with nothing between them, so dirPath is
        // expected to end with a separator.
        try (FileOutputStream out = new FileOutputStream(dirPath + fileName)) {
            bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.w("SavePhotoUtil", "can't save " + fileName, e);
        }
    }
}
