/*
 * Checks that a boot-completed broadcast ends with AdController logging a notification load.
 */
package com.dralator.lovelivewallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	@Test
	public void bootAsksTheAdControllerForANotification() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Receivers run on the paused main looper, so it must be idled before the log is read.
		shadowOf(getMainLooper()).idle();
		LoveLiveWallpaperServiceTest.assertLogged("AdController", "loadNotification appId=YOUR_AD_APP_ID");
	}
}
