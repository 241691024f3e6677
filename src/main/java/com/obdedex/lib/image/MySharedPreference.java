/*
 * Reads and writes two string entries in the app's private preferences file named
 * MySharedPreference.
 */
package com.obdedex.lib.image;

import android.content.Context;
import android.content.SharedPreferences;

/** Small stored values of the library: the newspaper group key and the group's announcement. */
public class MySharedPreference {
	private final SharedPreferences mPreferences;

	public MySharedPreference(Context context) {
		mPreferences = context.getSharedPreferences("MySharedPreference", Context.MODE_PRIVATE);
	}

	public String getNewspaperGroupKey() {
		// Gives empty text when no key was stored.
		return mPreferences.getString("NewspaperGroupKey", "");
	}

	public void saveAnnounce(String announce) {
		// apply updates memory at once and writes to disk in the background.
		mPreferences.edit().putString("Announce", announce).apply();
	}
}
