package com.calvanix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * Photo files: where they are created, and how they are shrunk before they are sent.
 */
public class ImageUtils {

    /**
     * A new .jpg path in the app's pictures folder (shared through the FileProvider). The file
     * itself is written by the camera or by the gallery copy.
     */
    public static File createPhotoCloud(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "IMG_" + DateManager.getDateFormat(DateManager.TIME_STAMP_FORMAT).format(new Date()) + ".jpg");
    }

    /**
     * Rewrites the picture in place, shrunk as getImagenSubirParse does.
     */
    public static void compressPicture(String path) {
        byte[] bytes = getImagenSubirParse(path);
        if (bytes != null) {
            try {
                org.apache.commons.io.FileUtils.writeByteArrayToFile(new File(path), bytes);
            } catch (Exception e) {
                Utils.log(e.toString());
            }
        }
    }

    /**
     * Copies the picture behind the Uri to a temporary file; null when it cannot be read.
     */
    public static File createFileFromUri(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            File file = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
            org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
            return file;
        } catch (Exception e) {
            Utils.log(e.toString());
            return null;
        }
    }

    /**
     * JPEG bytes of the picture, its longer side cut to Constants.SIZE_COMPRESS_IMAGE; null when
     * the file is no picture.
     */
    public static byte[] getImagenSubirParse(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int lado = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (lado / (options.inSampleSize * 2) >= Constants.SIZE_COMPRESS_IMAGE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float escala = (float) Constants.SIZE_COMPRESS_IMAGE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (escala < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala),
                    Math.round(bitmap.getHeight() * escala), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
