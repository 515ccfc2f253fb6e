/* Stand-in for AndEngine GLES1's TextureManager: it keeps the textures loaded; nothing is uploaded. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final HashSet<BitmapTextureAtlas> mTexturesManaged = new HashSet<BitmapTextureAtlas>();

	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return this.mTexturesManaged.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		for (final BitmapTextureAtlas texture : pTextures) {
			this.loadTexture(texture);
		}
	}
}
