/*
 * Shows the settings inflated from R.xml.prefs and saves every change into the preferences file
 * named by the service's PREFS_NAME.
 */
package com.dralator.lovelivewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen that the wallpaper picker opens; it stores into the file that the service listens
 * to.
 */
public class LoveLiveWallpaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before inflating because preferences read and write the manager's file as
		// soon as they are added.
		getPreferenceManager().setSharedPreferencesName(LoveLiveWallpaperService.PREFS_NAME);
		addPreferencesFromResource(R.xml.prefs);
	}
}
