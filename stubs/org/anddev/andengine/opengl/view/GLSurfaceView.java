/* Stand-in for AndEngine GLES1's GLSurfaceView: only its Renderer type; nothing renders here. */
package org.anddev.andengine.opengl.view;

public class GLSurfaceView {
	/**
	 * Empty, unlike AndEngine's, which declares surface and frame callbacks.
	 */
	public interface Renderer {
	}
}
