/*
 * Lets the user pick an image from the shared image collection and reports its file path and a
 * reduced bitmap to an OnPhotoSelectorListener. loadImage stores the listener and launches
 * ACTION_PICK on the external images URI. The host activity must forward onActivityResult, which
 * resolves the returned content URI to a filesystem path through the MediaStore DATA column. It
 * then decodes the image at a quarter of its width and height.
 */
package ae.nornetix.ega.mrak.helpers.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class GallerySelector extends PhotoSelector {
    private static final String TAG = GallerySelector.class.getSimpleName();
    public static final int ACTION_SELECT_PHOTO = 5;
    private Activity mActivity;
    private OnPhotoSelectorListener onPhotoSelectorListener = null;
    private static final int IMAGE_SCALE_DOWN_FACTOR = 4;

    public GallerySelector(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void loadImage(OnPhotoSelectorListener onPhotoSelectorListener) {
        this.onPhotoSelectorListener = onPhotoSelectorListener;
        selectImageFromGallery();
    }

    private void selectImageFromGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(pickPhoto, ACTION_SELECT_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancel, or a result without a URI returns quietly; the
        // listener is not called.
        if (requestCode == ACTION_SELECT_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Only the DATA column is requested, since it holds the image's file path; the
                // query may return null, which is reported as not selected.
                Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // getColumnIndex returns -1 if the column is absent; any exception from
                    // reading the row is handled by the catch below, which reports
                    // onImageNotSelected with an empty string.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    onPhotoSelectorListener.onImageSelected(null, filePath, scaleDownImage(filePath));

                } else {
                    onPhotoSelectorListener.onImageNotSelected("");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                onPhotoSelectorListener.onImageNotSelected("");
            }
        }
    }

    /**
     * Decodes with inSampleSize 4, so 4000x3000 becomes 1000x750, then runs fixRotationProcess.
     * Any exception yields null, so the listener can receive a path with a null bitmap.
     */
    private Bitmap scaleDownImage(String mCurrentPhotoPath) {
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = IMAGE_SCALE_DOWN_FACTOR;
            bmOptions.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            return fixRotationProcess(bitmap, mCurrentPhotoPath);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
