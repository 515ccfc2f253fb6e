/* Stand-in for AndEngine GLES1's SpriteBackground: a scene background drawn from a sprite. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground extends ColorBackground {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		super(0, 0, 0);
		this.mSprite = pSprite;
	}

	@Override
	public String toString() {
		return "sprite " + this.mSprite;
	}
}
