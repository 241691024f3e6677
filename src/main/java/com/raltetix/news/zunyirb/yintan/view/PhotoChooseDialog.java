/*
 * Shows a bottom dialog to take a photo, pick one from the gallery or cancel, and turns the result
 * into a file path. choosePhoto builds and shows the dialog: the camera button requests camera
 * permission and then runs takePicture, and the gallery button starts a picker. The host activity
 * must pass its onActivityResult arguments to onActivitResult, which maps the CAMERA and ALBUM
 * request codes to a path. The camera path comes from picFile, which takePicture sets on the same
 * instance, so that instance must still be in use when the result arrives.
 */
package com.raltetix.news.zunyirb.yintan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;

import java.io.File;
import java.util.UUID;


public class PhotoChooseDialog {
    public static final int REQUEST_PERMISSION_CAMERA = 0;
    private Activity context;
    private Dialog dialog;
    /**
     * Request codes for the two activities started for result; onActivitResult reacts only to
     * these, and only with RESULT_OK.
     */
    private final int ALBUM = 123, CAMERA = 321;
    private File picFile;
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    private Uri mImageCaptureUri;
    public PhotoChooseDialog(Activity context){
        this.context = context;
    }
    public void choosePhoto() {
        View dialog = context.getLayoutInflater().inflate(R.layout.photo_choose_popdialog, null);
        this.dialog = new Dialog(context, R.style.MyDialog);
        this.dialog.setContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height, with full width, places the dialog at the bottom edge.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.onWindowAttributesChanged(wl);
        // Touching outside the dialog dismisses it, as the cancel button does.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        Button pic = (Button) this.dialog.findViewById(R.id.first_takep);
        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes right after the permission request is issued; takePicture runs
                // from the request's callback.
                RequestPermissionUtil.request(context,REQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        takePicture();
                    }
                },RequestPermissionUtil.CAMERA);
                PhotoChooseDialog.this.dialog.dismiss();
            }
        });

        Button choose = (Button) this.dialog.findViewById(R.id.choose_bypic);
        choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Picks from external images; the chosen item's URI comes back in the result data.
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                context.startActivityForResult(intent, ALBUM);
                PhotoChooseDialog.this.dialog.dismiss();
            }
        });

        Button cancle = (Button) this.dialog.findViewById(R.id.canquit);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhotoChooseDialog.this.dialog.dismiss();
            }
        });
    }

    public void takePicture() {
        // Named from the current time in milliseconds plus "Image.jpg" (for example
        // "1234Image.jpg") inside Settings.TEMP_PATH, so successive shots get separate files.
        picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CommonUtils.doTakePhotoIn7(context,picFile.getAbsolutePath(),CAMERA);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mImageCaptureUri = Uri.fromFile(picFile);
            // "output" is the value of MediaStore.EXTRA_OUTPUT, which tells the camera app to
            // write the full image to picFile.
            intent.putExtra("output", mImageCaptureUri);
            context.startActivityForResult(intent, CAMERA);
        }
    }
    /**
     * Returns null for other request codes, for a result that is not OK, and for a gallery URI
     * whose scheme is neither file nor content or whose query returns no row.
     */
    public String onActivitResult(int requestCode, int resultCode, Intent data){
        String filePath = null;
        if (CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
            filePath = picFile.getPath();
            Uri localUri = Uri.fromFile(picFile);
            // Asks the media scanner to index the new file so it appears in the gallery.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            context.sendBroadcast(localIntent);
        }
        if (ALBUM == requestCode && Activity.RESULT_OK == resultCode){
            Uri originalUri = data.getData();
            String newPath = UUID.randomUUID().toString();
            String uri = null;
            if ("file".equals(originalUri.getScheme())) {
                uri = originalUri.getPath();
            } else if ("content".equals(originalUri.getScheme())) {
                Cursor cursor = context.getContentResolver().query(originalUri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    uri = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            if (uri != null) {
                filePath = uri;
            }
        }
        return filePath;
    }
}
