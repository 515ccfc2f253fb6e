/* Stand-in for AndEngine GLES1's RenderSurfaceView: only its Renderer, which draws nothing. */
package org.anddev.andengine.opengl.view;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends GLSurfaceView {
	/**
	 * Keeps the engine but never draws, unlike AndEngine's.
	 */
	public static class Renderer implements GLSurfaceView.Renderer {
		private final Engine mEngine;

		public Renderer(final Engine pEngine) {
			this.mEngine = pEngine;
		}
	}
}
