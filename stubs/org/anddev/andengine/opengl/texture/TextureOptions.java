/* Stand-in for AndEngine GLES1's TextureOptions: the filtering and wrapping a texture asks for. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions();
}
