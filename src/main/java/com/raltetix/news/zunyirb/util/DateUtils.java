/*
 * Formats server timestamps for display and extracts a thumbnail frame from a video. get turns a
 * timestamp into a relative label, or into a date cut from the string. getRebellionTime trims it
 * to minutes. retriveVideoFrameFromVideo reads one frame and always releases the retriever.
 */
package com.raltetix.news.zunyirb.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateUtils {
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" with an optional "T" separator, parsed in the default time
	 * zone. Minutes and hours are truncated: 7.5 minutes gives "7分钟前" and 5h40m gives "5小时前". A
	 * future time gives a negative gap and so falls into the first bucket.
	 */
	public static String get(String time) throws ParseException {
		String newTime = "";
		time = time.replace("T", " ");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateStart = sdf.parse(time);
		Date currentTime = new Date();
		long previous = dateStart.getTime();
		long now = currentTime.getTime();
		long jiange = now - previous;
		if (jiange < (1000 * 60)) {
			newTime = "刚刚";
		} else if (jiange < (1000 * 60 * 30)) {
			jiange = (jiange / 1000 / 60);
			newTime = Long.toString(jiange) + "分钟前";
		} else if (jiange < (1000 * 60 * 60)) {
			newTime = "半小时前";
		} else if (jiange < (1000 * 60 * 60 * 12)) {
			jiange = (jiange / 1000 / 60 / 60);
			newTime = Long.toString(jiange) + "小时前";
		} else if (jiange < (1000 * 60 * 60 * 24)) {
			newTime = "12小时前";
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(dateStart);
			Calendar c1 = Calendar.getInstance();
			c1.setTime(currentTime);
			if (c.get(Calendar.YEAR) == c1.get(Calendar.YEAR)) {
				// On "yyyy-MM-dd HH:mm:ss", indexes 5 to 11 give "MM-dd " and 0 to 11 give
				// "yyyy-MM-dd ", both with a trailing space.
				newTime = time.substring(5, 11);
			} else {
				newTime = time.substring(0, 11);
			}
		}
		return newTime;
	}
	public static String getRebellionTime(String time) throws ParseException {
		String newTime = "";
		time = time.replace("T", " ");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateStart = sdf.parse(time);
		Date currentTime = new Date();
		long previous = dateStart.getTime();
		long now = currentTime.getTime();
		long jiange = now - previous;	
		// Indexes 0 to 16 keep "yyyy-MM-dd HH:mm" and drop the seconds; the parse still runs
		// first, so a malformed time throws ParseException.
		newTime = time.substring(0, 16);
		return newTime;
	}

	public static Bitmap retriveVideoFrameFromVideo(String videoPath)
		      throws Throwable {
		    Bitmap bitmap = null;
		    MediaMetadataRetriever retriever = null;
		    try
		    {
		      retriever = new MediaMetadataRetriever();
		      if (Build.VERSION.SDK_INT >= 14)
		      {
		    	  // The header-map overload is used from API 14 on; the empty map adds no headers.
		    	  retriever.setDataSource(videoPath, new HashMap<String, String>());//api Level 14添加了一个重载的方法setDataSource(String path, Map<String, String> headers)
		      }
		      else
		      {
		       retriever.setDataSource(videoPath);
		      }
		      // With no time argument, the platform picks a representative frame; the result may
		      // be null.
		      bitmap = retriever.getFrameAtTime();

		    }
		    catch (Exception ex)
		    {
		      ex.printStackTrace();
		      // Any failure is rethrown as a Throwable carrying the original message, and the
		      // finally block still releases the retriever.
		      throw new Throwable(
		          "Exception in retriveVideoFrameFromVideo(String videoPath)"
		              + ex.getMessage());

		    }
		    finally
		    {
		      if (retriever != null)
		      {
		        retriever.release();
		      }
		    }
		    return bitmap;
		  }
}
