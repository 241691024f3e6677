/*
 * Builds a gallery pick intent and turns the content address in a pick's answer into a file path.
 */
package com.raltetix.news.zunyirb.argtool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Picks a picture from the gallery and finds the file path of the picked one. */
public class ImageUtil {

    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** The file path of the picture that the pick answered with (data), or null. */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        // A missing answer or an answer without a Uri gives null.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        // A file: Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Any other Uri is asked for the DATA column; the value in the first row is returned.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The resolver can return null, for example when no provider answers for the Uri.
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
