/*
 * Captures a photo through the system camera and hands the result to an OnPhotoSelectorListener.
 * loadImage stores the listener and starts a capture that writes a full-size JPEG into a temp file
 * under the app's external Pictures directory. The camera app reaches that file through a
 * FileProvider URI. The host activity must forward its onActivityResult calls here. On RESULT_OK
 * the file is decoded at reduced size and delivered with its File and path, after which the shared
 * fields mPhotoFile, mCurrentPhotoPath and mImageBitmap are cleared. A second request code
 * delivers only the thumbnail bitmap returned in the result extras.
 */
package ae.nornetix.ega.mrak.helpers.camera;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraSelector extends PhotoSelector {
    private static final String TAG = CameraSelector.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; they
     * must differ from any other request codes the host activity uses.
     */
    public static final int ACTION_TAKE_PHOTO_BIG = 3;
    public static final int ACTION_TAKE_PHOTO_SMALL = 4;
    /**
     * Used as inSampleSize, so a 4000x3000 photo decodes to 500x375 pixels.
     */
    private static final int IMAGE_SCALE_DOWN_FACTOR = 8;
    private Activity mActivity;
    private Bitmap mImageBitmap;
    /**
     * Set when the capture file is created and read after the result returns; null means no
     * full-size capture is pending.
     */
    private String mCurrentPhotoPath;
    private File mPhotoFile;
    private OnPhotoSelectorListener onPhotoSelectorListener;

    public CameraSelector(Activity activity) {
        mActivity = activity;
        mImageBitmap = null;
    }

    @Override
    public void loadImage(OnPhotoSelectorListener onPhotoSelectorListener) {
        this.onPhotoSelectorListener = onPhotoSelectorListener;
        dispatchTakePictureIntent(ACTION_TAKE_PHOTO_BIG);
    }

    private void dispatchTakePictureIntent(int actionCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        switch (actionCode) {
            case ACTION_TAKE_PHOTO_BIG:
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    try {
                        mPhotoFile = createImageFile();
                        mCurrentPhotoPath = mPhotoFile.getAbsolutePath();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (mPhotoFile != null) {
                        // The authority string must match a FileProvider declared for the app,
                        // otherwise getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(mActivity,
                                "ae.nornetix.ega.mrak.provider",
                                mPhotoFile);
                        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI
                        // instead of returning it in the result Intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // The same action code comes back as requestCode, which routes the result
                        // to handleBigCameraPhoto.
                        mActivity.startActivityForResult(takePictureIntent, actionCode);
                    }
                }

                break;
            // Without EXTRA_OUTPUT, the camera app returns only a small bitmap in the result's
            // data extra.
            case ACTION_TAKE_PHOTO_SMALL:
                if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivityForResult(takePictureIntent, actionCode);
                }
                break;
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a generated string between prefix and suffix, so two captures
        // within the same second still get distinct names.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Results with other request codes, or with a cancelled capture, are ignored without notifying
     * the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTION_TAKE_PHOTO_BIG: {
                if (resultCode == Activity.RESULT_OK) {
                    handleBigCameraPhoto();
                }
                break;
            }

            case ACTION_TAKE_PHOTO_SMALL: {
                if (resultCode == Activity.RESULT_OK) {
                    handleSmallCameraPhoto(data);
                }

                break;
            }
        }
    }

    private void handleBigCameraPhoto() {

        if (mCurrentPhotoPath != null) {
            if (onPhotoSelectorListener != null) {
                // The camera app filled the file, so the bitmap is decoded here from
                // mCurrentPhotoPath; scaleDownImage must run before the fields are cleared below.
                onPhotoSelectorListener.onImageSelected(mPhotoFile, mCurrentPhotoPath, scaleDownImage());
            } else {
                somethingWentWrong(mActivity);
            }
            // After clearing, a repeated or late result for the same request finds
            // mCurrentPhotoPath null and does nothing.
            mPhotoFile = null;
            mCurrentPhotoPath = null;
            mImageBitmap = null;
        }
    }

    private void handleSmallCameraPhoto(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap comes only from the data extra, so there is no file or path to report and
            // both are passed as null.
            mImageBitmap = (Bitmap) extras.get("data");
            if (onPhotoSelectorListener != null) {
                onPhotoSelectorListener.onImageSelected(null, null, mImageBitmap);
            } else {
                somethingWentWrong(mActivity);
            }

            mPhotoFile = null;
            mCurrentPhotoPath = null;
            mImageBitmap = null;
        } else {
            somethingWentWrong(mActivity);
        }
    }

    private Bitmap scaleDownImage() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap; the flag is reset before the real decode.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = IMAGE_SCALE_DOWN_FACTOR;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        // The decoded bitmap and its path go through fixRotationProcess from PhotoSelector before
        // being returned.
        return fixRotationProcess(bitmap, mCurrentPhotoPath);
    }

    /**
     * Requires mCurrentPhotoPath to be set, since new File(null) throws NullPointerException;
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, 1, mediaScanIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
