/* Stand-in for AndEngine GLES1's ColorBackground: a scene background of one colour. */
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	private final float mRed, mGreen, mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public String toString() {
		return "colour " + this.mRed + "," + this.mGreen + "," + this.mBlue;
	}
}
