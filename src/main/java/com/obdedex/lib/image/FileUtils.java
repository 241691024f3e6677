/*
 * Writes byte arrays to files, copies files, shrinks large images while copying, and pulls names
 * and extensions out of paths and URLs. copyFile asks compressToBytes for recompressed bytes. That
 * method decodes the image and, if the file is over 200 KB, has scaleBitmap cut its pixel area by
 * the file size over 150 KB, then encodes it as JPEG at quality 80. Otherwise copyFile streams the
 * source unchanged, just as copyFileBuffered and writeBytesToFile do in 1024-byte chunks. Each
 * name helper returns null for a null argument.
 */
package com.obdedex.lib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作工具类
 */
public class FileUtils {
	
	/**
	 * 将字节数组写入文件
	 * @param bytes
	 * @param file
	 * @return
	 */
	public static final boolean writeBytesToFile(byte[] bytes, File file){
		// Returns false without touching the file when bytes is null. It returns true only after
		// the flush succeeds, and any IOException is printed and also yields false. The file must
		// have a parent path, and an existing file is overwritten from its start.
		boolean success = false;
		BufferedOutputStream outStream = null;
		ByteArrayInputStream inStream = null;
		if(bytes!=null){
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
				inStream = new ByteArrayInputStream(bytes);
				outStream = new BufferedOutputStream(new FileOutputStream(file));
				byte[] data = new byte[1024];
				int len = 0;
				// Each pass copies up to 1024 bytes. read returns -1 once the array is used up,
				// which ends the loop.
				while((len=inStream.read(data, 0, data.length))!=-1){
					outStream.write(data, 0, len);
				}
				outStream.flush();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(outStream!=null){
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inStream!=null){
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * 将压缩后的图片写入目标文件
	 * @param src
	 * @param dest
	 * @return
	 */
	public static final boolean copyFile(File src, File dest){
		boolean success = false;
		BufferedOutputStream outStream = null;
		BufferedInputStream inStream = null;
		// A missing source returns false before dest or its directories are created.
		if(src.exists()){
			try {
				dest.getParentFile().mkdirs();
				dest.createNewFile();
				outStream = new BufferedOutputStream(new FileOutputStream(dest));
				// Files of 200 KB or less make compressToBytes return null; those are copied
				// byte for byte.
				byte[] bytes = compressToBytes(src);
				if(bytes!=null){
					outStream.write(bytes);
				}else{
					inStream = new BufferedInputStream(new FileInputStream(src));
					byte[] data = new byte[1024];
					int len = 0;
					while((len=inStream.read(data, 0, data.length))!=-1){
						outStream.write(data, 0, len);
					}
				}
				outStream.flush();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(outStream!=null){
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inStream!=null){
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * 压缩图片，若大小超过200KB则压缩到约150KB，否则返回null
	 * @param src 图片文件
	 * @return
	 */
	public static final byte[] compressToBytes(File src){
		byte[] bytes = null;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
		// Whole kilobytes by integer division, so 250000 bytes gives 244.
		long size = src.length()/1024;
		if(size>200 && bitmap!=null){
			ByteArrayOutputStream outInstream = new ByteArrayOutputStream();
			// Example: a 600 KB file gives scale 4.0 and a square root of 2, so a 2000x1500 bitmap
			// becomes 1000x750, a quarter of the pixels. The aim is about 150 KB, but the real
			// JPEG size depends on the image content.
			double scale = size/150.0;
			Bitmap tmpit = scaleBitmap(bitmap, bitmap.getWidth()/Math.sqrt(scale), 
					bitmap.getHeight()/Math.sqrt(scale));
			// The full-size source is freed as soon as the scaled copy exists, so only the smaller
			// bitmap is held while encoding.
			if(bitmap!=null){
				bitmap.recycle();
			}
			tmpit.compress(Bitmap.CompressFormat.JPEG, 80, outInstream);
			if(tmpit!=null){
				tmpit.recycle();
			}
			bytes = outInstream.toByteArray();
		}
		return bytes;
	}
	
	/**
	 * 按指定大小收缩位图
	 * @param bmp
	 * @param width
	 * @param height
	 * @return
	 */
	public static final Bitmap scaleBitmap(Bitmap bmp, double width, double height){
		float scaleWidth = bmp.getWidth();
		float scaleHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		// Each axis gets its own factor, target over current size, so the output is about width x
		// height. The aspect ratio changes if the two targets are not in proportion.
		matrix.postScale((float)width/scaleWidth, (float)height/scaleHeight);
		return Bitmap.createBitmap(bmp, 0, 0, (int)scaleWidth, (int)scaleHeight, matrix, true);
	}
	
	
	/**
	 * The same as copyFile but never recompresses. It returns false if src is missing or an
	 * IOException occurs.
	 */
	public static final boolean copyFileBuffered(File src, File dest){
		boolean success = false;
		BufferedOutputStream outStream = null;
		BufferedInputStream inStream = null;
		if(src.exists()){
			try {
				dest.getParentFile().mkdirs();
				dest.createNewFile();
				inStream = new BufferedInputStream(new FileInputStream(src));
				outStream = new BufferedOutputStream(new FileOutputStream(dest));
				byte[] data = new byte[1024];
				int len = 0;
				while((len=inStream.read(data, 0, data.length))!=-1){
					outStream.write(data, 0, len);
				}
				outStream.flush();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(outStream!=null){
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inStream!=null){
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * 在文件路径中获取文件名（含扩展名）
	 * @param path
	 * @return
	 */
	public static final String getFileName(String path){
		String fileName = null;
		if(path!=null){
			// Splits on the platform separator: "/a/b/c.jpg" gives "c.jpg", and a path with no
			// separator is returned whole.
			int start = path.lastIndexOf(File.separator);
			start = (start==-1)?0:start+1;
			fileName = path.substring(start);
		}
		return fileName;
	}
	
	/**
	 * 在文件路径中获取文件名（不含扩展名）
	 * @param path
	 * @return
	 */
	public static final String getFileBaseName(String path){
		String baseName = null;
		if(path!=null){
			int start = path.lastIndexOf(File.separator);
			// A dot inside a directory name that comes before the last separator is ignored.
			int end = path.lastIndexOf(".");
			start = (start==-1)?0:start+1;
			// Example: in "/a/b.c/d" the last dot is at index 4, before start 7, so end becomes
			// the length and the result is "d".
			end = (end<start)?path.length():end;
			baseName = path.substring(start, end);
		}
		return baseName;
	}
	
	/**
	 * 在文件路径中获取扩展名
	 * @param path
	 * @return
	 */
	public static final String getFileExtension(String path){
		String ext = null;
		if(path!=null){
			// Takes the text after the last dot anywhere in the path: "x/y.tar.gz" gives "gz", and
			// a path with no dot gives null.
			int pos = path.lastIndexOf(".");
			if(pos != -1){
				ext = path.substring(pos+1);
			}
		}
		return ext;
	}
	
	/**
	 * 在URI中获取文件名（含扩展名）
	 * @param url
	 * @return
	 */
	public static final String getUrlFileName(String url){
		String fileName = null;
		if(url!=null){
			int start = url.lastIndexOf("/");
			int end = url.lastIndexOf("?");
			start = (start==-1)?0:start+1;
			end = (end==-1)?url.length():end;
			fileName = url.substring(start, end);
		}
		return fileName;
	}
	
	/**
	 * 在URI中获取文件名（不含扩展名）
	 * @param url
	 * @return
	 */
	public static final String getUrlBaseName(String url){
		String baseName = null;
		if(url!=null){
			int start = url.lastIndexOf("/");
			int end = url.lastIndexOf(".");
			int qPos = url.lastIndexOf("?");
			start = (start==-1)?0:start+1;
			end = (end<start)?((qPos==-1)?url.length():qPos):end;
			baseName = url.substring(start, end);
		}
		return baseName;
	}
	
	/**
	 * 获取URL中的扩展名
	 * @param url
	 * @return
	 */
	public static final String getUrlExtension(String url){
		if(url!=null){
			int end = url.lastIndexOf("?");
			end  = end==-1?url.length():end;
			// Only the part before '?' is searched, and the dot must follow the last '/'.
			int start = url.lastIndexOf(".", end);
			if(start!=-1 && start>url.lastIndexOf("/", end)){
				return url.substring(start+1, end);
			}
		}
		return null;
	}
}
