/*
 * Stand-in for AndEngine GLES1's Sprite: an entity showing a texture region, sized like the region
 * until resized, with a blend function.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity {
	private final TextureRegion mTextureRegion;
	private float mWidth, mHeight;
	private int mSourceBlendFunction, mDestinationBlendFunction;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY);
		this.mTextureRegion = pTextureRegion;
		this.mWidth = pTextureRegion.getWidth();
		this.mHeight = pTextureRegion.getHeight();
	}

	public float getWidth() {
		return this.mWidth;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	@Override
	public String toString() {
		return this.mTextureRegion + " at " + getX() + "," + getY() + " size " + this.mWidth + "x" + this.mHeight
				+ " colour " + getRed() + " alpha " + getAlpha();
	}
}
