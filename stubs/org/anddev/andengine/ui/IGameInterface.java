/* Stand-in for AndEngine GLES1's IGameInterface: what a game gives its engine. */
package org.anddev.andengine.ui;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Lacks AndEngine's onLoadEngine, onLoadResources and onLoadComplete.
 */
public interface IGameInterface {
	public Scene onLoadScene();

	public void onPauseGame();

	public void onResumeGame();

	public void onUnloadResources();
}
