/*
 * Asks the user to choose an image through a system chooser over ACTION_GET_CONTENT, then reports
 * its file path and a reduced bitmap to an OnPhotoSelectorListener. loadImage stores the listener
 * and fires the chooser with request code 5. The host activity must forward onActivityResult,
 * which looks up the returned URI's MediaStore DATA column to get a path. The bitmap is decoded
 * straight from that path with no rotation step.
 */
package ae.nornetix.ega.mrak.helpers.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class GallerySelectorOld extends PhotoSelector {
    private static final String TAG = GallerySelectorOld.class.getSimpleName();
    /**
     * Same value as GallerySelector.ACTION_SELECT_PHOTO, so the request code alone does not tell
     * the two selectors' results apart.
     */
    public static final int ACTION_SELECT_PHOTO = 5;
    private Activity mActivity;
    private OnPhotoSelectorListener onPhotoSelectorListener = null;
    private static final int IMAGE_SCALE_DOWN_FACTOR = 4;

    public GallerySelectorOld(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void loadImage(OnPhotoSelectorListener onPhotoSelectorListener) {
        this.onPhotoSelectorListener = onPhotoSelectorListener;
        selectImageFromGallery();
    }

    private void selectImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser title is shown to the user; the request code is what onActivityResult
        // checks.
        mActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), ACTION_SELECT_PHOTO);
    }

    /**
     * An exception here prints a stack trace and the listener is told that no image was
     * selected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than an OK carrying a URI for this request code are dropped without
        // notifying the listener.
        if (requestCode == ACTION_SELECT_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Only the DATA column is requested; its string value is passed on as the file
                // path.
                Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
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
     * Bounds are read first with inJustDecodeBounds, then inSampleSize 4 decodes a 4000x3000 image
     * at 1000x750. Any exception returns null instead of a bitmap.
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
            return BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
