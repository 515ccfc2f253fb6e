/*
 * Stand-in for GLWallpaperService (net.rbgrn.opengl), the host that renders a live wallpaper with
 * OpenGL. It renders nothing: its engine keeps the renderer and the render mode, and turns
 * visibility into onResume and onPause.
 */
package net.rbgrn.opengl;

import android.service.wallpaper.WallpaperService;

import org.anddev.andengine.opengl.view.GLSurfaceView;

public abstract class GLWallpaperService extends WallpaperService {
	public class GLEngine extends WallpaperService.Engine {
		public static final int RENDERMODE_CONTINUOUSLY = 1;

		private GLSurfaceView.Renderer mRenderer;
		private int mRenderMode;

		/**
		 * The library starts a render thread for this renderer; here the renderer is only stored.
		 */
		public void setRenderer(final GLSurfaceView.Renderer pRenderer) {
			this.mRenderer = pRenderer;
		}

		public void setRenderMode(final int pRenderMode) {
			this.mRenderMode = pRenderMode;
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (pVisible) {
				onResume();
			} else {
				onPause();
			}
			super.onVisibilityChanged(pVisible);
		}

		public void onResume() {
		}

		public void onPause() {
		}
	}
}
