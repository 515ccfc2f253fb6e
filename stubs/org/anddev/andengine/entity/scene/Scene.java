/* Stand-in for AndEngine GLES1's Scene: the root entity, drawn over its background. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;

public class Scene extends Entity {
	private ColorBackground mBackground = new ColorBackground(0, 0, 0);

	public Scene() {
		super(0, 0);
	}

	public ColorBackground getBackground() {
		return this.mBackground;
	}

	public void setBackground(final ColorBackground pBackground) {
		this.mBackground = pBackground;
	}
}
