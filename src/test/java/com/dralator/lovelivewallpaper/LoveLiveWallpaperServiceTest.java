/*
 * Drives the live wallpaper through WallpaperHost and checks what its scene holds: ads started on
 * creation, falling hearts in the default 3D type, sideways pushes on touch, four-way launches in
 * the physics type, a scene that stops while hidden, and launcher taps reaching the engine. Each
 * test gets a fresh host whose engine is already visible. Time moves only when a test idles the
 * main looper, so every position is read after a known number of seconds. assertLogged is shared
 * with the other tests so that they can read the ad classes' log lines.
 */
package com.dralator.lovelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoveLiveWallpaperServiceTest {
	private WallpaperHost host;

	@Before
	public void start() {
		host = new WallpaperHost();
	}

	/**
	 * This passes when any line logged under the tag equals the message exactly, and on failure it
	 * prints every line logged under that tag.
	 */
	static void assertLogged(String tag, String message) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		assertTrue(tag + " " + messages, messages.contains(message));
	}

	@Test
	public void startCallsTheAdsAndShowsFallingHearts() {
		assertLogged("Airpush", "startPushNotification testMode=false");
		assertLogged("Airpush", "startIconAd");
		assertLogged("AdController", "loadNotification appId=YOUR_AD_APP_ID");
		assertEquals(TipoWallpaper.THREED, host.type());
		// The check uses startsWith because the sprite's text goes on with its colour and alpha
		// after the size.
		assertTrue(host.scene().getBackground().toString().startsWith("sprite loveBackground7.jpg at 0.0,0.0 size 320.0x470.0"));
		// All 80 hearts are built up front, but each starts off the display, so none is visible
		// yet.
		assertEquals(80, host.scene().getChildCount());
		assertTrue(host.onScreen().isEmpty());

		// After 3 seconds exactly one heart has entered the display.
		host.idle(3);
		List<Sprite> shown = host.onScreen();
		assertEquals(1, shown.size());
		Sprite heart = shown.get(0);
		float y = heart.getY();
		float alpha = heart.getAlpha();
		host.idle(1);
		// One second later the heart has fallen 60 px and faded by a sixth. The tolerances cover
		// the 16 ms frames, which do not divide a second evenly.
		assertEquals(y + 60, heart.getY(), 1);
		assertEquals(alpha - 1 / 6f, heart.getAlpha(), 0.01);
	}

	@Test
	public void threeDTouchPushesOnlyNearbyHeartsSideways() {
		host.idle(3);
		Sprite heart = host.onScreen().get(0);
		float x = heart.getX();
		// x + 32 aims at the centre of a 64 px heart, so this touch lands 80 px to its right,
		// which is too far to move it.
		host.touch(x + 32 + 80, heart.getY() + 32);
		host.idle(0.5);
		assertEquals(x, heart.getX(), 0);

		// A touch at the heart's centre pushes it 15 px sideways and turns it about 7.5 degrees
		// within half a second. Either direction passes.
		host.touch(x + 32, heart.getY() + 32);
		host.idle(0.5);
		assertEquals(15, Math.abs(heart.getX() - x), 1);
		assertEquals(7.5, Math.abs(heart.getRotation()), 1);
	}

	@Test
	public void physicsTouchLaunchesFourHeartsDiagonallyWhileThePoolLasts() {
		// The physics type keeps a pool of 40 hearts, and none is shown until a touch launches
		// some.
		host.setType("2");
		assertEquals(40, host.scene().getChildCount());
		assertTrue(host.onScreen().isEmpty());

		// (160,235) is the display centre, and 128,203 is the top-left of a 64 px heart centred
		// there (160 - 32, 235 - 32).
		host.touch(160, 235);
		host.idle(1);
		List<Sprite> launched = host.onScreen();
		assertEquals(4, launched.size());
		Set<String> directions = new HashSet<>();
		for (Sprite heart : launched) {
			float dx = heart.getX() - 128, dy = heart.getY() - 203;
			assertEquals(11.56, Math.abs(dx), 0.5);
			assertEquals(Math.abs(dx), Math.abs(dy), 0.01);
			// All four sign pairs must differ, so each heart takes a different diagonal.
			directions.add(Math.signum(dx) + "," + Math.signum(dy));
		}
		assertEquals(4, directions.size());
		host.idle(1);
		// 11.56 px after 1 s and 46.24 px after 2 s is four times as far. The hearts therefore
		// start from rest with a constant acceleration of about 23.1 px/s² on each axis.
		assertEquals(46.24, Math.abs(launched.get(0).getX() - 128), 1);

		// Nine more centre touches make ten launches of four, which uses up the 40-heart pool. The
		// touch at (50,50) then finds no heart left, so none appears at 18 = 50 - 32.
		for (int i = 0; i < 9; i++) {
			host.touch(160, 235);
		}
		host.touch(50, 50);
		for (Sprite heart : host.sprites()) {
			assertTrue(heart.getX() != 18);
		}

		// Nine seconds later every heart is parked at x = -128, off the display and back in the
		// pool, so one more touch launches four again.
		host.idle(9);
		for (Sprite heart : host.sprites()) {
			assertEquals(-128, heart.getX(), 0);
		}
		host.touch(160, 235);
		assertEquals(4, host.onScreen().size());
	}

	@Test
	public void hidingFreezesTheSceneAndShowingMovesItOn() {
		host.idle(3);
		Sprite heart = host.onScreen().get(0);
		float y = heart.getY();
		// While the engine is hidden, the heart must not move for a full second.
		host.engine.onVisibilityChanged(false);
		host.idle(1);
		assertEquals(y, heart.getY(), 0);

		host.engine.onVisibilityChanged(true);
		host.idle(1);
		// Once the engine is shown again, the heart falls about 60 px per second again.
		assertEquals(y + 60, heart.getY(), 2);
	}

	@Test
	public void launcherTapReachesTheEngineAsTouchAndDropDoesNothing() {
		List<MotionEvent> touches = new ArrayList<>();
		// The replacement engine records what onCommand forwards. obtain copies each event because
		// the caller may recycle the original.
		host.service.mEngine = new Engine(host.service.mEngine.getEngineOptions()) {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				touches.add(MotionEvent.obtain(event));
				return false;
			}
		};
		// Both commands return null. Only COMMAND_TAP becomes a touch, an ACTION_DOWN at the tap
		// point, and the drop command adds nothing.
		assertNull(host.engine.onCommand(WallpaperManager.COMMAND_TAP, 100, 200, 0, null, false));
		assertNull(host.engine.onCommand("android.home.drop", 5, 6, 0, null, false));

		assertEquals(1, touches.size());
		assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
		assertEquals(100, touches.get(0).getX(), 0);
		assertEquals(200, touches.get(0).getY(), 0);
	}
}
