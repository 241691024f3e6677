// Stand-in for Qiniu's UploadManager. Qiniu's cloud can't be had, so put() stores the file under its
// key in a local folder (qiniu/ in java.io.tmpdir, the app's cache folder on a device) and answers on
// the main thread with the key and an ok ResponseInfo.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UploadManager {
    public UploadManager() {
    }

    public UploadManager(Configuration config) {
    }

    /** The folder uploads are stored in. */
    public static File storeDir() {
        return new File(System.getProperty("java.io.tmpdir"), "qiniu");
    }

    /**
     * The token is never read, so it can't fail the upload, whereas Qiniu rejects uploads that
     * carry a bad token.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler completion, final UploadOptions options) {
        ResponseInfo info;
        JSONObject response = null;
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
        } else {
            // The copy runs on the calling thread, so put() blocks until the file is written;
            // Qiniu's manager uploads in the background and returns at once.
            try {
                File target = new File(storeDir(), key);
                target.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                response = new JSONObject().put("key", key);
                info = new ResponseInfo(200, null);
            } catch (IOException | JSONException e) {
                info = new ResponseInfo(ResponseInfo.FileError, e.toString());
            }
        }
        final ResponseInfo result = info;
        final JSONObject body = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isOK() && options != null && options.progressHandler != null) {
                    options.progressHandler.progress(key, 1.0);
                }
                completion.complete(key, result, body);
            }
        });
    }
}
