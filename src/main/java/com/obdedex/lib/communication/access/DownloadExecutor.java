/*
 * Streams a GET answer into a file in 8 KB chunks. When a separate temp path is set, it then moves
 * the finished file onto the save path. It returns true on success and false after any
 * IOException.
 */
package com.obdedex.lib.communication.access;

import android.content.Context;

import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Downloads a URL (through the same address setting) to the temp path, then moves it to the save path. */
public class DownloadExecutor extends DataAccessor {

	public DownloadExecutor(Context context) {
		super(context, 6); // 60 s: files take longer than API answers
	}

	public Boolean execute(String url, DownloadRequest request) {
		File save = new File(request.getSavePath());
		// Without a temp path, both names point at one File object. The later reference comparison
		// relies on that to skip the move.
		File temp = request.getTempPath() != null ? new File(request.getTempPath()) : save;
		try {
			HttpURLConnection conn = HttpRequester.open(url, null, mTimeout);
			try {
				temp.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			if (temp != save) {
				save.getParentFile().mkdirs();
				// Any old file at the save path is removed first, so the rename has a free target.
				save.delete();
				if (!temp.renameTo(save)) throw new IOException("cannot move " + temp + " to " + save);
			}
			return true;
		} catch (IOException e) {
			// With no temp path this is the save file itself, so a partial download does not stay
			// behind.
			temp.delete();
			onException(e);
			return false;
		}
	}
}
