/* Stand-in for AndEngine GLES1's TextureRegion: the named image and its size. */
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	private final String mName;
	private final int mWidth, mHeight;

	/**
	 * Takes a name, unlike AndEngine's texture and position.
	 */
	public TextureRegion(final String pName, final int pWidth, final int pHeight) {
		this.mName = pName;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public String toString() {
		return this.mName;
	}
}
