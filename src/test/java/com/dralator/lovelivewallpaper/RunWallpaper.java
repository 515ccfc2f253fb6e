/*
 * Runs the wallpaper for a chosen time and prints its state for inspection by hand, without
 * asserting anything. The optional type and touch come from system properties, and the single
 * touch is sent before the wait. The output lists the type, the display size, the background and
 * every sprite that is at least partly on screen.
 */
package com.dralator.lovelivewallpaper;

import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the wallpaper with Robolectric as its Android, then prints what the scene holds.
 * mvn -q test -Dtest=RunWallpaper [-Dseconds=8] [-Dtype=0..3] [-Dtouch=x,y]
 */
@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {
	@Test
	public void run() {
		WallpaperHost host = new WallpaperHost();
		String type = System.getProperty("type", "");
		if (!type.isEmpty()) {
			host.setType(type);
		}
		String touch = System.getProperty("touch", "");
		if (!touch.isEmpty()) {
			// The touch is expected as x,y. A missing comma or a value that is not a number throws
			// here and ends the run.
			String[] xy = touch.split(",");
			host.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
		}
		host.idle(Double.parseDouble(System.getProperty("seconds", "8")));

		System.out.println("type " + host.type() + ", display " + host.service.CAMERA_WIDTH + "x"
				+ host.service.CAMERA_HEIGHT);
		System.out.println("background " + host.scene().getBackground());
		List<Sprite> shown = host.onScreen();
		System.out.println(host.scene().getChildCount() + " children, " + shown.size() + " on screen:");
		for (Sprite sprite : shown) {
			System.out.println("  " + sprite);
		}
	}
}
