/*
 * Each test builds its own host, which owns one service and one engine for that test. Nothing
 * moves until idle runs the paused main looper, where the Engine class used here posts its frames,
 * so a test sets exactly how much time passes. The accessors read the service's scene, and by
 * reflection its private logic object, without changing either.
 */
package com.dralator.lovelivewallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android for the wallpaper: creates the service, takes its engine and shows it, delivers
 * touches as Android does, and runs the main looper.
 */
class WallpaperHost {
	final LoveLiveWallpaperService service = Robolectric.setupService(LoveLiveWallpaperService.class);
	final WallpaperService.Engine engine = service.onCreateEngine();

	WallpaperHost() {
		// The engine is shown at once, as a launcher would show it, so every test starts with a
		// running scene.
		engine.onVisibilityChanged(true);
	}

	void idle(double seconds) {
		// Fractions of a millisecond are cut off, so idle(0.0005) moves no time at all.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Stores the wallpaper type as the settings screen does, then lets the scene rebuild. */
	void setType(String type) {
		service.getSharedPreferences(LoveLiveWallpaperService.PREFS_NAME, 0).edit().putString("wpTipos", type).commit();
		idle(0.05);
	}

	/** Android delivers a touch only to an engine whose window takes touches. */
	void touch(float x, float y) {
		// WallpaperService.Engine keeps FLAG_NOT_TOUCHABLE set until setTouchEventsEnabled(true)
		// clears it. An engine that never enabled touches therefore gets nothing.
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
			// Each call sends a lone ACTION_DOWN at time 0 with no matching UP.
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		}
	}

	TipoWallpaper type() {
		return ((WallpaperLogic) ReflectionHelpers.getField(service, "mWallpaperLogic")).tw;
	}

	Scene scene() {
		return service.mScene;
	}

	List<Sprite> sprites() {
		List<Sprite> sprites = new ArrayList<>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			// Every child is cast to Sprite, so any other kind of entity would throw
			// ClassCastException here.
			sprites.add((Sprite) scene().getChild(i));
		}
		return sprites;
	}

	/** The sprites that show at least in part on the display. */
	List<Sprite> onScreen() {
		List<Sprite> shown = new ArrayList<>();
		for (Sprite sprite : sprites()) {
			// The comparisons are strict, so a sprite that only touches an edge, such as x = -64
			// with width 64, is not counted.
			if (sprite.getX() + sprite.getWidth() > 0 && sprite.getX() < service.CAMERA_WIDTH
					&& sprite.getY() + sprite.getHeight() > 0 && sprite.getY() < service.CAMERA_HEIGHT) {
				shown.add(sprite);
			}
		}
		return shown;
	}
}
