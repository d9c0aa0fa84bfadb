/*
 * Turns an image file into a Base64 string by decoding it to a bitmap and re-encoding it as JPEG
 * at quality 100, so the output is JPEG whatever the source format.
 */
package id.co.tortevo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageEncoder {

    public static String encodeImageToBase64(File imageFile){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
        if (bm == null) {
            return null;
        }
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
        byte[] imageBytes = baos.toByteArray();
        // NO_WRAP keeps the result on one line with no newline characters.
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }
}
