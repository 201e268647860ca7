package ae.nornetix.ega.mrak.helpers.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import ae.nornetix.ega.mrak.R;

/**
 * Base of the ways to pick a picture or file (camera, gallery, PDF): each starts its picker in
 * loadImage and reports the outcome to the listener.
 */
public abstract class PhotoSelector {

    public interface OnPhotoSelectorListener {
        void onImageSelected(File imageFile, String imagePath, Bitmap imageBitmap);

        void onImageNotSelected(String error);
    }

    public abstract void loadImage(OnPhotoSelectorListener onPhotoSelectorListener);

    protected void somethingWentWrong(Activity activity) {
        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the bitmap upright as the photo's EXIF orientation says; without EXIF data it is
     * returned as it is.
     */
    protected Bitmap fixRotationProcess(Bitmap bitmap, String photoPath) {
        if (bitmap == null || photoPath == null) {
            return bitmap;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(photoPath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
