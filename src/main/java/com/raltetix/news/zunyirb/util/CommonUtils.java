/*
 * Device-level helpers: a hex MD5 digest, a connectivity check handed to NetUtils, the size and
 * clearing of the folder named by Settings.CACHE_PATH, and launching the camera. The cache helpers
 * walk the folder tree recursively and treat a null CACHE_PATH as an empty cache.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.raltetix.news.zunyirb.common.Settings;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Password digest, network check, the image cache and the camera. */
public class CommonUtils {

    /** MD5 of the text's UTF-8 bytes as 32 lower-case hex digits (how passwords are sent). */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0–255, and %02x pads to two digits.
                // Byte -1 gives "ff" and byte 10 gives "0a", so the 16 digest bytes always yield
                // 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must provide both MD5 and UTF-8, so this is not expected to be
            // reached; text must not be null.
            throw new IllegalStateException(e);
        }
    }

    public static boolean checkNetworkState(Context context) throws java.net.SocketException {
        return NetUtils.isConnected(context);
    }

    /** Bytes held in the image cache folder. */
    public static long getCacheSize() {
        return Settings.CACHE_PATH == null ? 0 : size(new File(Settings.CACHE_PATH));
    }

    /** Empties the image cache folder (its .nomedia marker stays). */
    public static void cleanCache() {
        if (Settings.CACHE_PATH != null) {
            File[] files = new File(Settings.CACHE_PATH).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!".nomedia".equals(file.getName())) {
                        delete(file);
                    }
                }
            }
        }
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a regular file or for a path that does not exist or cannot be
        // read. A file then counts its length, anything else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are removed first because File.delete does not remove a non-empty directory; a
        // failed delete is not reported.
        file.delete();
    }

    /**
     * Opens the camera to take a photo into the given file, from Android 7 on, where a file:// Uri
     * may not be handed to another app: the file is registered with the media store and the camera
     * writes through the store's Uri. The photo comes back to onActivityResult with requestCode.
     */
    public static void doTakePhotoIn7(Activity activity, String path, int requestCode) {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.DATA, path);
        // The store's Uri goes into EXTRA_OUTPUT, so the camera writes the full picture to path
        // instead of returning a thumbnail.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
