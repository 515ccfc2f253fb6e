/*
 * Opens the real settings activity next to a running wallpaper and checks that each preference
 * changed through it reaches the wallpaper: the type switch, grid colour and tile size, grid
 * dimming, the fullscreen reveal, large physics hearts and the links in the rate row. choose and
 * check set a preference as a user would. They then idle 50 ms so the service can react before the
 * assertions run.
 */
package com.dralator.lovelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoveLiveWallpaperSettingsTest {
	private WallpaperHost host;
	private PreferenceActivity settings;

	@Before
	public void open() {
		host = new WallpaperHost();
		// setup runs create, start and resume, so the preferences are inflated before any test
		// touches them.
		settings = Robolectric.buildActivity(LoveLiveWallpaperSettings.class).setup().get();
	}

	/**
	 * The wpTipos values 0 to 3 are expected to give GRID, FULLSCREEN, PHYSICS and THREED, in that
	 * order.
	 */
	private void choose(String type) {
		((ListPreference) settings.findPreference("wpTipos")).setValue(type);
		host.idle(0.05);
	}

	private void check(String key, boolean checked) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(checked);
		host.idle(0.05);
	}

	/**
	 * A tile counts as dimmed when its red channel is below 1, since every entity starts at colour
	 * 1,1,1.
	 */
	private Set<Sprite> dimmed() {
		Set<Sprite> dimmed = new HashSet<>();
		for (Sprite tile : host.sprites()) {
			if (tile.getRed() < 1) {
				dimmed.add(tile);
			}
		}
		return dimmed;
	}

	/** How many times the scene runs the wallpaper's update handler each frame. */
	private int sceneUpdates() {
		// The scene's private handler list is read by reflection. frequency counts repeats, so a
		// handler registered twice would give 2.
		List<?> handlers = ReflectionHelpers.getField(host.scene(), "mUpdateHandlers");
		return Collections.frequency(handlers, host.service.updateHandlerScene);
	}

	@Test
	public void chosenTypeSwitchesTheRunningWallpaper() {
		choose("0");
		assertEquals(TipoWallpaper.GRID, host.type());
		assertEquals(48, host.scene().getChildCount());
		// The grid type must leave the scene's update handler unregistered, and a return to 3D
		// must register it exactly once.
		assertEquals(0, sceneUpdates());
		choose("1");
		assertEquals(TipoWallpaper.FULLSCREEN, host.type());
		// Fullscreen picks one of seven backgrounds, so the pattern accepts any number from 1 to
		// 7.
		assertTrue(host.scene().getBackground().toString().matches("sprite loveBackground[1-7].jpg at 0.0,0.0 size 320.0x470.0.*"));
		choose("2");
		assertEquals(TipoWallpaper.PHYSICS, host.type());
		assertEquals(40, host.scene().getChildCount());
		choose("3");
		assertEquals(TipoWallpaper.THREED, host.type());
		assertEquals(80, host.scene().getChildCount());
		assertEquals(1, sceneUpdates());
	}

	@Test
	public void gridSettingsChangeBackgroundAndTileSize() {
		choose("0");
		// The defaults are a black background with 48 tiles of 64 px.
		assertEquals("colour 0.0,0.0,0.0", host.scene().getBackground().toString());
		assertEquals(64, host.sprites().get(47).getWidth(), 0);
		check("pref_blackGrid", false);
		assertEquals("colour 1.0,1.0,1.0", host.scene().getBackground().toString());
		check("pref_smallGrid", false);
		// Twenty tiles of 96 px match 4 × 5, the fewest that cover 320×470 (384×480). The last
		// tile must therefore reach both the right and bottom edges.
		assertEquals(20, host.scene().getChildCount());
		Sprite last = host.sprites().get(19);
		assertEquals(96, last.getWidth(), 0);
		assertTrue(last.getX() + 96 >= 320 && last.getY() + 96 >= 470);
	}

	@Test
	public void gridDimsUpToEightTilesAndMovesOn() {
		choose("0");
		host.idle(0.5);
		Set<Sprite> first = dimmed();
		// Between one and eight tiles are dimmed at once, and none goes below red 0.6.
		assertTrue(first.size() >= 1 && first.size() <= 8);
		for (Sprite tile : first) {
			assertTrue(tile.getRed() >= 0.6f);
		}
		host.idle(2);
		// Sprite keeps identity equality, so this passes when the set of dimmed tiles is made of
		// different sprites two seconds later.
		assertNotEquals(first, dimmed());
	}

	@Test
	public void fullscreenUncoversTheImageAndIsRebuiltLater() {
		choose("1");
		assertEquals(48, host.scene().getChildCount());
		Sprite cover = host.sprites().get(0);
		// The first word of a sprite's text is its texture region, here the cover image.
		assertEquals("imgTrans.png", cover.toString().split(" ")[0]);
		assertEquals(64, cover.getWidth(), 0);
		// Within 4 s every cover has faded to alpha 0, but the same sprite objects stay in the
		// scene.
		host.idle(4);
		for (Sprite tile : host.sprites()) {
			assertEquals(0, tile.getAlpha(), 0);
		}
		assertSame(cover, host.sprites().get(0));
		// By 10 s the grid has been rebuilt from new sprites, still 48 of them.
		host.idle(6);
		assertNotSame(cover, host.sprites().get(0));
		assertEquals(48, host.scene().getChildCount());
	}

	@Test
	public void largePhysicsHeartsLaunchFromTheTouchCentre() {
		// The size option is set before the type is chosen. The trace for a 96 px heart centred on
		// the touch is 160 - 48 = 112 and 235 - 48 = 187.
		check("pref_smallPhysics", false);
		choose("2");
		host.touch(160, 235);
		for (Sprite heart : host.onScreen()) {
			assertEquals(96, heart.getWidth(), 0);
			assertEquals(112, heart.getX(), 0);
			assertEquals(187, heart.getY(), 0);
		}
		// The loop alone would pass with no hearts at all, so the count is checked as well.
		assertEquals(4, host.onScreen().size());
	}

	@Test
	public void rateRowShowsMoreAppsThenRateLinks() {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// The rate row is taken to be the screen's last preference.
		RatePreference rate = (RatePreference) screen.getPreference(screen.getPreferenceCount() - 1);
		// With no convertView, getView builds a fresh row. Its first two children are the link
		// texts, and each needs one URLSpan and LinkMovementMethod to be tappable.
		LinearLayout row = (LinearLayout) rate.getView(null, settings.getListView());
		String[] texts = { "More apps", "Rate this wallpaper" };
		for (int i = 0; i < 2; i++) {
			TextView link = (TextView) row.getChildAt(i);
			assertEquals(texts[i], link.getText().toString());
			assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);
			assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
		}
	}
}
