/*
 * Shrinks, straightens and saves a picture off the main thread, then hands the saved file, or
 * null, to the callback on the main thread. It reads the size without decoding pixels, picks a
 * power-of-two sample size, decodes, rotates by the EXIF orientation and compresses at JPEG
 * quality 90. The four parameters arrive as strings in a fixed order, and any exception, including
 * a missing or malformed parameter, ends in null.
 */
package com.torraren.usnapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * execute(sourcePath, destinationDir, isFromGallery "true"/"false", requiredSizePx): decodes the image scaled
 * down towards the required size, turns it upright and writes it as a JPEG into destinationDir. A camera
 * shot is rewritten under its own name, a gallery image gets a new name. Hands back null on failure.
 */
public class GetSampledImage extends AsyncTask<String, Void, File>
{
    /**
     * Called on the main thread with the written file, or null when any step failed.
     */
    public interface SampledImageAsyncResp {
        void onSampledImageAsyncPostExecute(File output);
    }

    private SampledImageAsyncResp mResponse;

    public GetSampledImage(SampledImageAsyncResp response) {
        mResponse = response;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            String sourcePath = params[0];
            File destinationDir = new File(params[1]);
            boolean isFromGallery = Boolean.parseBoolean(params[2]);
            int requiredSize = Integer.parseInt(params[3]);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            int sampleSize = 1;
            // Doubles while both sides stay at or above requiredSize after another halving; e.g.
            // 4000x3000 with 800: at 1 the halves are 2000x1500, so 2; at 2 they are 1000x750 and
            // 750 < 800, so it stops at 2 and decodes 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= requiredSize && options.outHeight / (sampleSize * 2) >= requiredSize)
                sampleSize *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
            // Null when the file is missing or cannot be decoded as an image.
            if (bitmap == null)
                return null;

            int degrees = 0;
            // Flipped or transposed orientation values leave degrees at 0.
            switch (new ExifInterface(sourcePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // filter=true smooths the rotated pixels; the JPEG written later holds no EXIF
                // orientation, so it must already be upright.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            destinationDir.mkdirs();
            String name = isFromGallery
                    ? "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg"
                    : new File(sourcePath).getName();
            File output = new File(destinationDir, name);
            FileOutputStream outputStream = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        mResponse.onSampledImageAsyncPostExecute(file);
    }
}
