// Stand-in for EasyImage 1.x pl.aprilapps.easyphotopicker.EasyImage (no Maven registry serves it).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the camera or a gallery chooser and hands the picked image back as a file in the cache
 * directory. The caller's "type" is kept in preferences and returned with the result.
 */
public class EasyImage {
    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    private static final int REQ_TAKE_PICTURE = 7459;
    private static final String KEY_TYPE = "type";

    public static void openCamera(Activity activity, int type) {
        saveType(activity, type);
        // No EXTRA_OUTPUT file is passed to the camera here, so the camera app returns only the
        // small "data" thumbnail, which handleActivityResult then writes as JPEG; the library
        // instead has the camera write its full-size photo to a file it made beforehand.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_TAKE_PICTURE);
    }

    public static void openCamera(Fragment fragment, int type) {
        saveType(fragment.requireContext(), type);
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_TAKE_PICTURE);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        saveType(activity, type);
        activity.startActivityForResult(galleryChooser(chooserTitle), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        saveType(fragment.requireContext(), type);
        fragment.startActivityForResult(galleryChooser(chooserTitle), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Ignores other request codes. A picked content Uri is copied to a file; a camera result
     * without one has its "data" thumbnail written as JPEG.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_TAKE_PICTURE && requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        ImageSource source = requestCode == REQ_TAKE_PICTURE ? ImageSource.CAMERA : ImageSource.GALLERY;
        int type = activity.getSharedPreferences("EasyImage", Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file = new File(activity.getCacheDir(), "EasyImage_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (data.getData() != null) {
                    try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            callbacks.onImagePicked(file, source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static Intent galleryChooser(String title) {
        return Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), title);
    }

    private static void saveType(Context context, int type) {
        context.getSharedPreferences("EasyImage", Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).commit();
    }
}
