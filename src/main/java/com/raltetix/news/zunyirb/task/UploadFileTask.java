/*
 * Uploads a local file to a file service in numbered blocks on a background thread and returns the
 * file URL the service reports, or null. A first request (operation 1) announces the name and size
 * and gets back a file id, block count, block size and starting block index. Each block from that
 * index on is then sent base64-encoded (operation 3), and a final request (operation 4) completes
 * the upload. A null response, an unusable block layout or any exception ends the task with null.
 */
package com.raltetix.news.zunyirb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.zunyirb.net.ApiAccessor;
import com.raltetix.news.zunyirb.net.data.FileServiceStatusResult;
import com.raltetix.news.zunyirb.net.data.FileUploadParam;
import com.encoding.lib.codec.binary.Base64Encoder;
import com.obdedex.lib.image.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadFileTask extends AsyncTask<String, Void, String> {

	private static final String TAG = UploadFileTask.class.getName();

	private Context mContext;

	public UploadFileTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		File file = new File(params[0]);
		if (file.exists() && file.isFile()) {
			String url = "http://files.news-app.example:9008/api/FileService/FileUpload?format=xml";
			String name = FileUtils.getFileName(file.getPath());
			ApiAccessor apiAccessor = new ApiAccessor(mContext);
			FileUploadParam fileParam = new FileUploadParam();
			fileParam.setOperationType(1);
			fileParam.setFileSize(file.length());
			fileParam.setFileName(name);

			String fileId = null;
			int blockCount = 0;
			int blockSize = 0;
			int blockIndex = 0;
			FileServiceStatusResult backData = apiAccessor.execute(url,
					fileParam, FileServiceStatusResult.class);

			if (backData == null) {
				result = null;
			} else {
				fileId = backData.getData().getFileId();
				blockCount = backData.getData().getBlockCount();
				blockIndex = backData.getData().getBlockIndex();
				blockSize = backData.getData().getBlockSize();
				// The block array and the forward skip both need a positive size and a
				// non-negative index, so any other layout abandons the upload.
				if (blockSize <= 0 || blockIndex < 0) {
					return null;
				}

				InputStream is = null;
				try {
					is = new BufferedInputStream(new FileInputStream(file));
					Base64Encoder base64 = new Base64Encoder();
					// Resumes at the server's starting index. For example, index 3 with size 65536
					// skips 196608 bytes. The long cast keeps that product from overflowing int.
					is.skip((long) blockIndex * blockSize);
					while (blockIndex < blockCount) {
						byte[] block = new byte[blockSize];
						int offset = 0;
						int read = 0;
						// A single read may return fewer bytes than asked, so this keeps reading
						// until the block is full or the stream ends.
						do {
							read = is.read(block, offset, block.length - offset);
							if (read != -1) {
								offset += read;
							}
						} while (read != -1 && offset < block.length);
						// An offset of 0 means the file ended before this block, so the loop stops
						// even if blockCount is larger.
						if (offset > 0) {
							fileParam = new FileUploadParam();
							fileParam.setOperationType(3);
							fileParam.setFileId(fileId);
							fileParam.setBlockIndex(blockIndex);
							fileParam.setBlockSize(blockSize);
							fileParam.setData(base64.encode(block));
							backData = apiAccessor.execute(url, fileParam,
									FileServiceStatusResult.class);
							if (backData == null) {
								return null;
							}
							blockIndex++;
						} else {
							break;
						}
					}
				} catch (Exception e) {
					return null;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}

				// Runs after the loop whether it ran through blockCount or stopped early at end of
				// file.
				fileParam = new FileUploadParam();
				fileParam.setOperationType(4);
				fileParam.setFileId(fileId);
				backData = apiAccessor.execute(url, fileParam,
						FileServiceStatusResult.class);
				if (backData == null) {
					result = null;
				} else {
					result = backData.getData().getFileUrl();
				}

			}
		} else {
			result = null;
		}
		return result;
	}

}
