/*
 * Stand-in for AndEngine GLES1's AlphaModifier: takes its entity's alpha from one value to another
 * over its duration, and asks to be removed when finished if so set.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier {
	private final float mDuration, mFromAlpha, mToAlpha;
	private float mSecondsElapsed;
	/**
	 * This starts false here, whereas the library removes finished modifiers by default.
	 */
	private boolean mRemoveWhenFinished;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this.mDuration = pDuration;
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	/** Returns whether the modifier is finished and is to be removed from the entity. */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
		pEntity.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * this.mSecondsElapsed / this.mDuration);
		return this.mRemoveWhenFinished && this.mSecondsElapsed >= this.mDuration;
	}
}
