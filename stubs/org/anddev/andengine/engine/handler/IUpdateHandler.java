/* Stand-in for AndEngine GLES1's IUpdateHandler: called once a frame with the seconds elapsed. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
