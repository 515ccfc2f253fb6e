/*
 * Stand-in for AndEngine GLES1's Engine, a whole game engine that is not rebuilt here: it draws
 * nothing. While started it advances its scene on the main looper about 60 times a second, so that
 * the looper's clock drives the scene, and stops when stopped.
 */
package org.anddev.andengine.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.orientation.IOrientationListener;

public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			mHandler.postDelayed(this, FRAME_MILLIS);
			if (mScene != null) {
				mScene.onUpdate((now - mLastTick) / 1000f);
			}
			mLastTick = now;
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public void onLoadComplete(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, FRAME_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** The stand-in's scenes take no touch listeners, so no touch is handled. */
	public boolean onTouch(final View pView, final MotionEvent pSurfaceMotionEvent) {
		return false;
	}

	/** There are no sensors here: returns false, as the engine does on a device without one. */
	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener) {
		return false;
	}

	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener) {
		return false;
	}
}
