/*
 * Builds and animates an AndEngine scene for the live wallpaper service in one of four
 * TipoWallpaper modes held in tw, using texture regions that inicializaTexture loads before the
 * first inicializaScene call. inicializaScene detaches every child of the service's mScene and
 * rebuilds it for the current mode. PHYSICS and THREED keep fixed pools of sprites that move
 * between an idle "Out" list and an active "In" list; each active sprite keeps its PhysicsHandler
 * as user data so updateHandler can unregister it later. GRID and FULLSCREEN animate by moving
 * IUpdateHandler objects from sprite to sprite, finding sprites by child index, which relies on
 * the order in which the scene was attached. The FULLSCREEN fade handlers end by setting
 * mInicializaScene and registering the service's scene update handler, and updateHandler rebuilds
 * the scene whenever that flag is set.
 */
package com.dralator.lovelivewallpaper;

import android.opengl.GLES10;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class WallpaperLogic
{

	/**
	 * A fixed seed makes mRandom give the same sequence on every construction, so sprite sizes,
	 * spawn positions and background picks drawn from it repeat from run to run; the calls that
	 * use new Random() instead are not repeatable.
	 */
	private static final long RANDOM_SEED = 1234567890;
	private static final int QTDEIMGPHYSICS = 4;
	private static final int QTDEIMGGRID = 4;
	private static final int QTDEIMGFULLSCREEN = 7;

	TipoWallpaper tw;
	private LoveLiveWallpaperService liveWallpaperService;

	private TextureRegion mBackgroundPhysicsTextureRegion;

	/**
	 * Number of grid cells animated at once in GRID mode, and of parallel fade chains in the
	 * shuffled FULLSCREEN pattern.
	 */
	private int QTDEIMGANIMADAS = 8;
	private int XSIZE;
	private int YSIZE;
	private int XCOUNT;
	private int YCOUNT;

	/**
	 * Size of the FULLSCREEN overlay tiles, equal to the 64 x 64 atlas that holds imgTrans.
	 */
	private int XSIZEFS = 64;
	private int YSIZEFS = 64;
	private int XCOUNTFS;
	private int YCOUNTFS;

	/**
	 * When true, the next updateHandler call skips its sprite work and calls inicializaScene,
	 * which clears the flag first.
	 */
	public boolean mInicializaScene = false;
	public boolean modoRefreshScreen = false;

	/**
	 * Sprite pools: "Out" lists hold idle sprites parked at (-128, -128); "In" lists hold moving
	 * sprites, each carrying its PhysicsHandler as user data.
	 */
	private ArrayList<Sprite> floatingSpritesOut;
	private ArrayList<Sprite> floatingSpritesIn;
	private ArrayList<Sprite> threeDSpritesOut;
	private ArrayList<Sprite> threeDSpritesIn;
	/**
	 * Millisecond timestamps of the last PHYSICS sweep, the last THREED spawn and the last THREED
	 * sweep.
	 */
	private long startTimeRefreshScreen;
	private long threeDCreateSprites;
	private long threeDClearSprites;

	protected final Random mRandom = new Random(RANDOM_SEED);

	private ArrayList<TextureRegion> imgGridTextureRegion;
	private ArrayList<TextureRegion> imgPhysicsTextureRegion;
	private ArrayList<TextureRegion> imgFullScreenTextureRegion;
	private ArrayList<Integer> spritesOpacos;

	private TextureRegion imgTransTextureRegion;

	/**
	 * Seconds that a finished FULLSCREEN fade waits before asking for a rebuild; compared with
	 * countTime, which sums pSecondsElapsed.
	 */
	long REPTIME = 5;

	private int cameraHeight;
	private int cameraWidth;
	private boolean blackGrid;
	private boolean smallPhysics;
	private boolean smallGrid;
	
	/**
	 * Textures are loaded before the scene is built because every mode draws from the loaded
	 * regions; note that the height comes before the width.
	 */
	public WallpaperLogic(int height, int width, LoveLiveWallpaperService lLWS)
	{
		this.cameraHeight = height;
		this.cameraWidth = width;

		this.tw = TipoWallpaper.THREED;
		this.blackGrid = true;
		this.smallPhysics = true;
		this.smallGrid = true;

		this.liveWallpaperService = lLWS;

		inicializaTexture();
		inicializaScene();
	}

	/**
	 * The three setters only store the option; it takes effect the next time inicializaScene
	 * builds the matching mode.
	 */
	public void setBlackGrid(boolean black)
	{
		this.blackGrid = black;
	}

	public void setSmallPhysics(boolean small)
	{
		this.smallPhysics = small;
	}

	public void setSmallGrid(boolean small)
	{
		this.smallGrid = small;
	}

	/**
	 * PHYSICS sweeps off-screen sprites back to the idle pool every 5 s; THREED spawns one falling
	 * sprite every 1.8 s and, only on calls where no spawn is due, sweeps every 5 s. The rebuild
	 * check runs last, in any mode.
	 */
	public void updateHandler()
	{
		if (!mInicializaScene && tw == TipoWallpaper.PHYSICS)
		{
			if (System.currentTimeMillis() - startTimeRefreshScreen > 5000)
			{
				startTimeRefreshScreen = System.currentTimeMillis();
				Sprite temp;
				for (int sp = 0; sp < floatingSpritesIn.size(); sp++)
				{
					// A sprite counts as off-screen only when x > cameraWidth, x < -cameraWidth, y
					// > cameraHeight or y < -cameraHeight; sprites that have faded but are still
					// inside those bounds stay in the active list.
					if ((floatingSpritesIn.get(sp).getX()) > cameraWidth
							|| (floatingSpritesIn.get(sp).getX() * (-1)) > cameraWidth
							|| (floatingSpritesIn.get(sp).getY()) > cameraHeight
							|| (floatingSpritesIn.get(sp).getY() * (-1)) > cameraHeight)
					{
						// Removing shifts later items down, so sp-- makes the loop check the same
						// index again; the stored PhysicsHandler is unregistered so the parked
						// sprite stops moving.
						temp = floatingSpritesIn.remove(sp);
						temp.unregisterUpdateHandler((IUpdateHandler) temp.getUserData());
						temp.setPosition(-128, -128);
						floatingSpritesOut.add(temp);
						sp--;
					}
				}
			}
		}
		else
		{
			if (!mInicializaScene && tw == TipoWallpaper.THREED)
			{
				if (System.currentTimeMillis() - threeDCreateSprites > 1800)
				{
					threeDCreateSprites = System.currentTimeMillis();
					// Takes the first idle sprite of the 80; remove(0) throws if the pool is
					// empty.
					Sprite temp = threeDSpritesOut.remove(0);
					threeDSpritesIn.add(temp);
					// Starts 64 px above the top edge at a random x in [0, cameraWidth) and falls
					// at 60 px/s; e.g. on an 800 px tall screen it passes y > 800 after (800 + 64)
					// / 60 = 14.4 s and is reclaimed at the next 5 s sweep.
					temp.setPosition(mRandom.nextInt(cameraWidth), -64);

					PhysicsHandler physicsHandler = new PhysicsHandler(temp);
					physicsHandler.setVelocityY(60);
					temp.setUserData(physicsHandler);
					temp.registerUpdateHandler(physicsHandler);
					// Fades alpha from 1 to 0 over 6 s, in which the sprite falls only 360 px; the
					// modifier removes itself when done.
					AlphaModifier am = new AlphaModifier(6, 1, 0);
					am.setRemoveWhenFinished(true);
					temp.registerEntityModifier(am);
				}
				else
				{
					if (System.currentTimeMillis() - threeDClearSprites > 5000)
					{
						threeDClearSprites = System.currentTimeMillis();
						Sprite temp;
						for (int sp = 0; sp < threeDSpritesIn.size(); sp++)
						{
							if ((threeDSpritesIn.get(sp).getX()) > cameraWidth
									|| (threeDSpritesIn.get(sp).getX() * (-1)) > cameraWidth
									|| (threeDSpritesIn.get(sp).getY()) > cameraHeight
									|| (threeDSpritesIn.get(sp).getY() * (-1)) > cameraHeight)
							{
								temp = threeDSpritesIn.remove(sp);
								temp.unregisterUpdateHandler((IUpdateHandler) temp
										.getUserData());
								temp.setPosition(-128, -128);
								threeDSpritesOut.add(temp);
								sp--;
							}
						}
					}
				}
			}
		}

		if (mInicializaScene)
		{
			inicializaScene();
		}

	}

	/**
	 * Each full-screen background gets its own 1024 x 1024 atlas, while the four heart images
	 * share a 512 x 256 atlas per set. Any exception stops loading at that point and is only
	 * logged, leaving the remaining regions unset.
	 */
	public void inicializaTexture()
	{
		try
		{
			this.imgFullScreenTextureRegion = new ArrayList<TextureRegion>(QTDEIMGFULLSCREEN);
			for (int i = 1; i <= QTDEIMGFULLSCREEN; i++)
			{
				BitmapTextureAtlas bta = new BitmapTextureAtlas(1024, 1024,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				imgFullScreenTextureRegion
						.add(i - 1, BitmapTextureAtlasTextureRegionFactory.createFromAsset(bta,
								liveWallpaperService, "loveBackground" + i + ".jpg", 0, 0));
				liveWallpaperService.mEngine.getTextureManager().loadTexture(bta);
			}

			this.imgGridTextureRegion = new ArrayList<TextureRegion>(QTDEIMGGRID);
			BitmapTextureAtlas btaGrid = new BitmapTextureAtlas(512, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			int x, y;
			for (int i = 1; i <= QTDEIMGGRID; i++)
			{
				// Packs four images per row in 64 px cells: i = 1..4 gives x = 0, 64, 128, 192 and
				// y = 0.
				x = ((i - 1) % 4) * 64;
				y = ((i - 1) / 4) * 64;
				imgGridTextureRegion.add(i - 1, BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(btaGrid, liveWallpaperService, "heart" + i + ".png", x, y));
			}
			liveWallpaperService.mEngine.getTextureManager().loadTexture(btaGrid);

			// The physics set loads the same heart files into a separate atlas of its own.
			this.imgPhysicsTextureRegion = new ArrayList<TextureRegion>(QTDEIMGPHYSICS);
			BitmapTextureAtlas btaPhysics = new BitmapTextureAtlas(512, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			for (int i = 1; i <= QTDEIMGPHYSICS; i++)
			{
				x = ((i - 1) % 4) * 64;
				y = ((i - 1) / 4) * 64;
				imgPhysicsTextureRegion.add(i - 1, BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(btaPhysics, liveWallpaperService, "heart" + i + ".png", x,
								y));
			}
			liveWallpaperService.mEngine.getTextureManager().loadTexture(btaPhysics);

			// The PHYSICS and THREED background reuses loveBackground7.jpg in a separate
			// REPEATING_BILINEAR atlas.
			final BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
					TextureOptions.REPEATING_BILINEAR);
			this.mBackgroundPhysicsTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBackgroundTexture, liveWallpaperService,
							"loveBackground7.jpg", 0, 0);
			liveWallpaperService.mEngine.getTextureManager().loadTextures(mBackgroundTexture);

			BitmapTextureAtlas btaTrans = new BitmapTextureAtlas(64, 64,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			imgTransTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaTrans,
					liveWallpaperService, "imgTrans.png", 0, 0);
			liveWallpaperService.mEngine.getTextureManager().loadTextures(btaTrans);
		}
		catch (Exception ex)
		{
			Log.d("TEXTURE", "Error inicializa textures " + tw.name() + ": " + ex.toString());
		}
	}

	/**
	 * Failures are only logged; because the children are detached first, a failure can leave the
	 * scene partly built.
	 */
	public void inicializaScene()
	{
		try
		{
			// Cleared before building, so updateHandler does not rebuild again unless a handler
			// sets the flag anew.
			this.mInicializaScene = false;
			liveWallpaperService.mScene.detachChildren();
			// The scene's update handler goes too, so THREED and PHYSICS attach it only once.
			liveWallpaperService.mScene.unregisterUpdateHandler(liveWallpaperService.updateHandlerScene);
			switch (tw)
			{
				case THREED:
				{
					Sprite spBG3D = new Sprite(0, 0, mBackgroundPhysicsTextureRegion);
					spBG3D.setWidth(cameraWidth);
					spBG3D.setHeight(cameraHeight);
					SpriteBackground sb3D = new SpriteBackground(spBG3D);
					liveWallpaperService.mScene.setBackground(sb3D);
					threeDSpritesOut = new ArrayList<Sprite>(80);
					threeDSpritesIn = new ArrayList<Sprite>(80);

					for (int i = 0; i < 80; i++)
					{
						// THREED uses the physics heart regions, with i % 4 cycling through the
						// four images.
						Sprite floatingSprite = new Sprite(-128, -128,
								imgPhysicsTextureRegion.get(i % QTDEIMGPHYSICS));

						// Smaller, darker sprites give a sense of depth
						switch (mRandom.nextInt() % 4)
						{
							case 0:
							{
								floatingSprite.setWidth(48);
								floatingSprite.setHeight(48);
								break;
							}
							case 1:
							{
								floatingSprite.setWidth(36);
								floatingSprite.setHeight(36);
								floatingSprite.setColor(0.5f, 0.5f, 0.5f);
								break;
							}
							case 2:
							{
								floatingSprite.setWidth(24);
								floatingSprite.setHeight(24);
								floatingSprite.setColor(0.7f, 0.7f, 0.7f);
								break;
							}
							case 3:
							{
								floatingSprite.setWidth(18);
								floatingSprite.setHeight(18);
								floatingSprite.setColor(0.9f, 0.9f, 0.9f);
								break;
							}
							// Random.nextInt() can be negative and Java's % keeps the sign, so
							// results -1 to -3 land here; e.g. -7 % 4 == -3 gives an 18 px,
							// half-grey sprite.
							default:
							{
								floatingSprite.setWidth(18);
								floatingSprite.setHeight(18);
								floatingSprite.setColor(0.5f, 0.5f, 0.5f);
								break;
							}
						}

						// Every sprite is attached now but parked off-screen; only updateHandler
						// moves it into view.
						threeDSpritesOut.add(floatingSprite);
						liveWallpaperService.mScene.attachChild(floatingSprite);
					}

					// Resetting both timers delays the first spawn by 1.8 s and the first sweep by
					// 5 s.
					threeDCreateSprites = threeDClearSprites = System.currentTimeMillis();
					liveWallpaperService.mScene
							.registerUpdateHandler(liveWallpaperService.updateHandlerScene);
					break;
				}
				case PHYSICS:
				{
					Sprite spBG = new Sprite(0, 0, mBackgroundPhysicsTextureRegion);
					spBG.setWidth(cameraWidth);
					spBG.setHeight(cameraHeight);
					SpriteBackground sb = new SpriteBackground(spBG);
					liveWallpaperService.mScene.setBackground(sb);
					floatingSpritesOut = new ArrayList<Sprite>(40);
					floatingSpritesIn = new ArrayList<Sprite>(40);

					for (int i = 0; i < 40; i++)
					{
						Sprite floatingSprite = new Sprite(-128, -128,
								imgPhysicsTextureRegion.get(i % QTDEIMGPHYSICS));

						// These sizes are twice the 32 and 48 px offsets used by
						// addFloatingSprite, so a new sprite is centred on the touch point.
						if (smallPhysics)
						{
							floatingSprite.setWidth(64);
							floatingSprite.setHeight(64);
						}
						else
						{
							floatingSprite.setWidth(96);
							floatingSprite.setHeight(96);
						}

						floatingSpritesOut.add(floatingSprite);
						liveWallpaperService.mScene.attachChild(floatingSprite);
					}

					startTimeRefreshScreen = System.currentTimeMillis();
					liveWallpaperService.mScene
							.registerUpdateHandler(liveWallpaperService.updateHandlerScene);
					break;
				}
				case GRID:
				{
					liveWallpaperService.mScene
							.unregisterUpdateHandler(liveWallpaperService.updateHandlerScene);
					if (blackGrid)
					{
						liveWallpaperService.mScene.setBackground(new ColorBackground(0, 0, 0));
					}
					else
					{
						liveWallpaperService.mScene.setBackground(new ColorBackground(1, 1, 1));
					}

					if (smallGrid)
					{
						XSIZE = 64;
						YSIZE = 64;
					}
					else
					{
						XSIZE = 96;
						YSIZE = 96;
					}

					// One extra cell covers the leftover strip; e.g. width 720 with 64 px cells
					// gives 720 / 64 + 1 = 12 columns, reaching 768 px.
					XCOUNT = cameraWidth / XSIZE + 1;
					YCOUNT = cameraHeight / YSIZE + 1;

					// Columns are attached in the outer loop and rows in the inner one, so the
					// cell at column i, row j is child YCOUNT * i + j; the pulse handlers look
					// cells up by that number, which holds because detachChildren left the grid as
					// the only children.
					for (int i = 0; i < XCOUNT; i++)
					{
						for (int j = 0; j < YCOUNT; j++)
						{
							Sprite sp = new Sprite(XSIZE * i, YSIZE * j,
									imgGridTextureRegion.get(mRandom.nextInt(QTDEIMGGRID)));
							sp.setWidth(YSIZE);
							sp.setHeight(XSIZE);
							// This blend treats the source colours as already multiplied by alpha,
							// matching the PREMULTIPLYALPHA atlas the regions come from.
							sp.setBlendFunction(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
							liveWallpaperService.mScene.attachChild(sp);
						}
					}

					animaPequenos();
					break;
				}
				case FULLSCREEN:
				{
					liveWallpaperService.mScene
							.unregisterUpdateHandler(liveWallpaperService.updateHandlerScene);
					// Same +1 rounding as the grid, with 64 px overlay tiles.
					XCOUNTFS = cameraWidth / XSIZEFS + 1;
					YCOUNTFS = cameraHeight / YSIZEFS + 1;

					// The background comes from the seeded mRandom, one of the seven loaded
					// images.
					int rand = mRandom.nextInt(QTDEIMGFULLSCREEN);
					Sprite spBGMeme = new Sprite(0, 0, imgFullScreenTextureRegion.get(rand));
					spBGMeme.setWidth(cameraWidth);
					spBGMeme.setHeight(cameraHeight);
					liveWallpaperService.mScene.setBackground(new SpriteBackground(spBGMeme));

					// An unseeded Random picks the overlay pattern: three in four cases use a line
					// order, one in four the shuffled order.
					switch (new Random().nextInt(4))
					{
						case 0:
							animaGrandesLine(0);
							break;
						case 1:
							animaGrandesLine(1);
							break;
						case 2:
							animaGrandesLine(2);
							break;
						case 3:
							animaGrandesRandom();
							break;
					}
					break;
				}
			}
		}
		catch (Exception ex)
		{
			Log.d("SCENE", "Error inicializa " + tw.name() + ": " + ex.toString());
		}
	}

	/**
	 * Works on the pools that PHYSICS mode builds; QTDE 4 sends four sprites along the four
	 * diagonals, and any other value sends one sprite. Nothing happens if the idle pool holds
	 * fewer sprites than that.
	 */
	public void addFloatingSprite(final float pX, final float pY, int QTDE)
	{
		float newX, newY;
		// Subtracting half the sprite size puts the sprite's centre, not its corner, on the touch
		// point.
		if (smallPhysics)
		{
			newX = pX - 32;
			newY = pY - 32;
		}
		else
		{
			newX = pX - 48;
			newY = pY - 48;
		}

		switch (QTDE)
		{
			case 1:
			{
				if (floatingSpritesOut.size() >= QTDE)
				{
					Sprite temp = floatingSpritesOut.remove(0);
					floatingSpritesIn.add(temp);
					temp.setPosition(newX, newY);
					PhysicsHandler physicsHandler = new PhysicsHandler(temp);
					physicsHandler.setAngularVelocity(30);
					// Each sign has even odds, giving an acceleration of 23.12 px/s² along one of
					// the four diagonals, while the sprite spins at angular velocity 30 and fades
					// out over 6 s.
					int sinX = (mRandom.nextInt(2) == 0) ? -1 : 1;
					int sinY = (mRandom.nextInt(2) == 0) ? -1 : 1;
					physicsHandler.setAcceleration(23.12f * sinX, 23.12f * sinY);
					temp.setUserData(physicsHandler);
					temp.registerUpdateHandler(physicsHandler);
					AlphaModifier am = new AlphaModifier(6, 1, 0);
					am.setRemoveWhenFinished(true);
					temp.registerEntityModifier(am);
				}
				break;
			}
			case 4:
			{
				if (floatingSpritesOut.size() >= QTDE)
				{
					// One sprite per diagonal direction
					for (int i = 0; i < QTDE; i++)
					{
						Sprite temp = floatingSpritesOut.remove(0);
						floatingSpritesIn.add(temp);
						temp.setPosition(newX, newY);
						PhysicsHandler physicsHandler = new PhysicsHandler(temp);
						physicsHandler.setAngularVelocity(30);
						int sinX = 1;
						int sinY = 1;
						// i = 0 keeps (+, +); 1 gives (-, +), 2 gives (+, -) and 3 gives (-, -).
						switch (i)
						{
							case 1:
								sinX = -1;
								break;
							case 2:
								sinY = -1;
								break;
							case 3:
								sinX = -1;
								sinY = -1;
								break;
						}
						physicsHandler.setAcceleration(23.12f * sinX, 23.12f * sinY);
						temp.setUserData(physicsHandler);
						temp.registerUpdateHandler(physicsHandler);
						AlphaModifier am = new AlphaModifier(6, 1, 0);
						am.setRemoveWhenFinished(true);
						temp.registerEntityModifier(am);
					}
				}
				break;
			}
			default:
			{
				if (floatingSpritesOut.size() >= 1)
				{
					Sprite temp = floatingSpritesOut.remove(0);
					floatingSpritesIn.add(temp);
					temp.setPosition(newX, newY);
					PhysicsHandler physicsHandler = new PhysicsHandler(temp);
					physicsHandler.setAngularVelocity(30);
					int sinX = (mRandom.nextInt(2) == 0) ? -1 : 1;
					int sinY = (mRandom.nextInt(2) == 0) ? -1 : 1;
					physicsHandler.setAcceleration(23.12f * sinX, 23.12f * sinY);
					temp.setUserData(physicsHandler);
					temp.registerUpdateHandler(physicsHandler);
					AlphaModifier am = new AlphaModifier(6, 1, 0);
					am.setRemoveWhenFinished(true);
					temp.registerEntityModifier(am);
				}
			}
		}
	}

	/**
	 * Each active THREED sprite near the touch gets a sideways velocity of 30 px/s and a spin of
	 * 15 in a random direction, while its 60 px/s fall is kept.
	 */
	public void threeDSpriteEffect(float pX, float pY)
	{
		for (Sprite temp : threeDSpritesIn)
		{
			// Measures from the point 32 px right of and below the sprite's position; e.g. a
			// sprite at (100, 200) and a touch at (150, 240) give dx = -18, dy = -8 and a distance
			// of about 19.7, so the sprite is pushed.
			if (Math.sqrt(Math.pow((temp.getX() - pX) + 32, 2)
					+ Math.pow((temp.getY() - pY) + 32, 2)) < 64)
			{
				PhysicsHandler physicsHandler = (PhysicsHandler) temp.getUserData();
				// Even values, negative ones included, push left; odd values push right.
				if (mRandom.nextInt() % 2 == 0)
				{
					physicsHandler.setVelocityX(-30);
					physicsHandler.setAngularVelocity(-15);
				}
				else
				{
					physicsHandler.setVelocityX(30);
					physicsHandler.setAngularVelocity(15);
				}
			}
		}
	}

	/**
	 * Cells are picked with an unseeded Random, so two handlers may land on the same cell; any
	 * exception is only logged.
	 */
	public void animaPequenos()
	{
		try
		{
			int x, y;
			for (int i = 0; i < QTDEIMGANIMADAS; i++)
			{
				x = new Random().nextInt(XCOUNT);
				y = new Random().nextInt(YCOUNT);
				// Child number YCOUNT * x + y matches the column-major order in which the grid was
				// attached.
				liveWallpaperService.mScene.getChild((YCOUNT * x + y))
						.registerUpdateHandler(
								new SpritePequenoUpdateHandler(liveWallpaperService.mScene, x, y));
			}
		}
		catch (Exception ex)
		{
			Log.d("anima", "Erro anima: " + ex.getMessage());
		}

	}

	/**
	 * Pulses one grid cell's grey level, then moves itself to another random cell; it reads the
	 * outer XCOUNT and YCOUNT, so it depends on the current grid.
	 */
	class SpritePequenoUpdateHandler implements IUpdateHandler
	{
		float fase = 10;
		int count = 0;
		boolean ida = true;
		int x = -1, y = -1;
		float countTime = 0.0f;
		Sprite sprite;
		Scene pScene;

		public SpritePequenoUpdateHandler(Scene pScene, int _x, int _y)
		{
			try
			{
				this.sprite = (Sprite) pScene.getChild(YCOUNT * _x + _y);
				this.pScene = pScene;
				inicializa(_x, _y);

			}
			catch (Exception ex)
			{
				Log.d("SpriteUpdateHandler", "Erro Construtor: " + ex.getMessage());
			}
		}

		public void inicializa(int newX, int newY)
		{
			this.x = newX;
			this.y = newY;
			fase = 10;
			count = 0;
			ida = true;
		}

		@Override
		public void onUpdate(float pSecondsElapsed)
		{
			try
			{
				// Steps at most once per frame, and only after more than 0.1 s has built up; the
				// frame that crosses the threshold resets countTime to 0, so that frame's time is
				// dropped.
				if (countTime + pSecondsElapsed > 0.1f)
				{
					countTime = 0.0f;
					// fase walks from 10 down to 6 and back, so ticks 1 to 9 set the colours 1.0,
					// 0.9, 0.8, 0.7, 0.6, 0.7, 0.8, 0.9, 1.0.
					sprite.setColor(fase / 10, fase / 10, fase / 10);
					if (ida)
						fase--;
					else
						fase++;

					if (fase == 6)
						ida = false;

					if (fase == 10)
						ida = true;

					// After a few steps, move this handler to another random sprite
					if ((count++) == 8)
					{
						// count is compared before it is incremented, so the move happens on the
						// ninth tick, just after the old sprite was set back to colour 1.0;
						// inicializa then restarts the cycle on the new sprite.
						int newX = new Random().nextInt(XCOUNT);
						int newY = new Random().nextInt(YCOUNT);
						Sprite newSprite = (Sprite) pScene.getChild((YCOUNT * newX + newY));
						newSprite.registerUpdateHandler(this);
						sprite.unregisterUpdateHandler(this);
						sprite = newSprite;
						inicializa(newX, newY);
					}
				}
				else
				{
					countTime += pSecondsElapsed;
				}

			}
			catch (Exception ex)
			{
				Log.d("SpritePequenoUpdateHandler", "Erro onUpdate: " + ex.getMessage());
			}
		}

		@Override
		public void reset()
		{
		}

	}

	/**
	 * Covers the screen with 64 px imgTrans tiles and fades them in shuffled order, running
	 * QTDEIMGANIMADAS chains in parallel that all take their next tile from the shared
	 * spritesOpacos list.
	 */
	public void animaGrandesRandom()
	{
		try
		{
			this.spritesOpacos = new ArrayList<Integer>(XCOUNT * YCOUNT);

			int numSprite;
			for (int i = 0; i < XCOUNTFS; i++)
			{
				for (int j = 0; j < YCOUNTFS; j++)
				{
					Sprite sp = new Sprite(XSIZEFS * i, YSIZEFS * j, imgTransTextureRegion);
					liveWallpaperService.mScene.attachChild(sp);
					// Tiles are attached column-major after detachChildren, so YCOUNTFS * i + j is
					// each tile's child number.
					spritesOpacos.add(YCOUNTFS * i + j);
				}
			}

			Collections.shuffle(this.spritesOpacos);

			// remove(0) throws into the catch if there are fewer tiles than QTDEIMGANIMADAS.
			for (int i = 0; i < QTDEIMGANIMADAS; i++)
			{
				numSprite = spritesOpacos.remove(0);
				liveWallpaperService.mScene.getChild(numSprite)
						.registerUpdateHandler(new SpriteGrandeRandomUpdateHandler(numSprite));
			}
		}
		catch (Exception ex)
		{
			Log.d("anima", "Erro anima grandes: " + ex.getMessage());
		}

	}

	/**
	 * When its tile is faded, it starts a handler on the next tile in spritesOpacos and
	 * unregisters itself, so each chain has one handler at a time. A chain that finds the list
	 * empty stays registered and waits.
	 */
	class SpriteGrandeRandomUpdateHandler implements IUpdateHandler
	{
		float fase = 10;
		float countTime = 0.0f;
		Sprite sprite;
		boolean espera = false;

		public SpriteGrandeRandomUpdateHandler(int num)
		{
			try
			{
				this.sprite = (Sprite) liveWallpaperService.mScene.getChild(num);
			}
			catch (Exception ex)
			{
				Log.d("SpriteGrandeUpdateHandler", "Erro Construtor: " + ex.getMessage());
			}
		}

		@Override
		public void onUpdate(float pSecondsElapsed)
		{
			try
			{
				// While waiting, countTime grows in the final else until it passes REPTIME; from
				// then on every frame sets mInicializaScene and registers the scene handler, until
				// the rebuild detaches this tile.
				if (espera && countTime > REPTIME)
				{
					mInicializaScene = true;
					liveWallpaperService.mScene.registerUpdateHandler(liveWallpaperService.updateHandlerScene);
				}
				else if (!espera && countTime + pSecondsElapsed > 0.05f)
				{
					// Ticks over 0.05 s set alpha 1.0, 0.8, 0.6, 0.4, 0.2 and 0.0; the sixth tick
					// takes fase to -2, below 0, so each tile takes six ticks.
					countTime = 0.0f;
					sprite.setAlpha(fase / 10);
					fase -= 2;

					if (fase < 0)
					{
						if (!spritesOpacos.isEmpty())
						{
							int numSprite = spritesOpacos.remove(0);
							Sprite newSprite = (Sprite) liveWallpaperService.mScene.getChild(numSprite);
							newSprite.registerUpdateHandler(new SpriteGrandeRandomUpdateHandler(
									numSprite));
							sprite.unregisterUpdateHandler(this);
						}
						else
						{
							espera = true;
						}
					}
				}
				else
				{
					countTime += pSecondsElapsed;
				}
			}
			catch (Exception ex)
			{
				Log.d("SpriteGrandeUpdateHandler", "Erro onUpdate: " + ex.getMessage());
			}
		}

		@Override
		public void reset()
		{
		}

	}

	/**
	 * Uses the same overlay tiles as animaGrandesRandom, but one handler chain fades them in a
	 * fixed order chosen by random.
	 */
	public void animaGrandesLine(int random)
	{
		try
		{
			this.spritesOpacos = new ArrayList<Integer>(XCOUNT * YCOUNT);
			int numSprite;
			if (random == 0)
			{
				for (int i = 0; i < XCOUNTFS; i++)
				{
					for (int j = 0; j < YCOUNTFS; j++)
					{
						Sprite sp = new Sprite(XSIZEFS * i, YSIZEFS * j, imgTransTextureRegion);
						liveWallpaperService.mScene.attachChild(sp);
						// The index matches the column-major child number, so tiles fade from top
						// to bottom, one column after another.
						spritesOpacos.add(YCOUNTFS * i + j);
					}
				}
			}
			else if (random == 1)
			{
				for (int j = 0; j < YCOUNTFS; j++)
				{

					for (int i = 0; i < XCOUNTFS; i++)
					{
						Sprite sp = new Sprite(XSIZEFS * i, YSIZEFS * j, imgTransTextureRegion);
						liveWallpaperService.mScene.attachChild(sp);
						// Tiles are attached row by row here, but the index pushed is YCOUNTFS * i
						// + j; each child number from 0 to XCOUNTFS * YCOUNTFS - 1 still appears
						// once, in steps of YCOUNTFS, e.g. 0, 21, 42 when YCOUNTFS is 21.
						spritesOpacos.add(YCOUNTFS * i + j);
					}
				}
			}
			else
			{
				for (int j = 0; j < YCOUNTFS; j++)
				{
					for (int i = 0; i < XCOUNTFS; i++)
					{
						Sprite sp = new Sprite(XSIZEFS * i, YSIZEFS * j, imgTransTextureRegion);
						liveWallpaperService.mScene.attachChild(sp);

						// The index matches the row-major child number, so tiles fade from left to
						// right, one row after another.
						spritesOpacos.add(XCOUNTFS * j + i);
					}
				}
			}

			// Only one chain starts; each handler launches the next one itself.
			numSprite = spritesOpacos.remove(0);
			liveWallpaperService.mScene.getChild(numSprite).registerUpdateHandler(
					new SpriteGrandeLineUpdateHandler(numSprite));
		}
		catch (Exception ex)
		{
			Log.d("anima", "Erro anima: " + ex.getMessage());
		}

	}

	/**
	 * Starts its successor halfway through its own fade, so fades overlap along the line, then
	 * unregisters itself once alpha reaches 0.
	 */
	class SpriteGrandeLineUpdateHandler implements IUpdateHandler
	{
		float fase = 10;
		float countTime = 0.0f;
		Sprite sprite;
		boolean espera = false;

		public SpriteGrandeLineUpdateHandler(int num)
		{
			try
			{
				this.sprite = (Sprite) liveWallpaperService.mScene.getChild(num);
			}
			catch (Exception ex)
			{
				Log.d("SpriteGrandeUpdateHandler", "Erro Construtor: " + ex.getMessage());
			}
		}

		@Override
		public void onUpdate(float pSecondsElapsed)
		{
			try
			{
				if (espera && countTime > REPTIME)
				{
					mInicializaScene = true;
					liveWallpaperService.mScene.registerUpdateHandler(liveWallpaperService.updateHandlerScene);
				}
				else if (!espera && countTime + pSecondsElapsed > 0.02f)
				{
					// Ticks over 0.02 s set alpha 1.0, then 0.8; the second tick brings fase to 6
					// and starts the next tile, and ticks 3 to 6 set 0.6, 0.4, 0.2 and 0.0 before
					// fase drops below 0.
					countTime = 0.0f;
					sprite.setAlpha(fase / 10);
					fase -= 2;

					// Halfway through the fade, start fading the next sprite in line
					if (fase == 6)
					{
						if (!spritesOpacos.isEmpty())
						{
							int numSprite = spritesOpacos.remove(0);
							Sprite newSprite = (Sprite) liveWallpaperService.mScene.getChild(numSprite);
							newSprite.registerUpdateHandler(new SpriteGrandeLineUpdateHandler(numSprite));
						}
						else
						{
							// The last tile is cleared at once rather than finishing its steps,
							// and its handler stays registered to wait REPTIME seconds before
							// requesting the rebuild.
							sprite.setAlpha(0);
							espera = true;
						}
					}
					else
					{
						if (fase < 0)
						{
							sprite.unregisterUpdateHandler(this);
						}
					}
				}
				else
				{
					countTime += pSecondsElapsed;
				}
			}
			catch (Exception ex)
			{
				Log.d("SpriteGrandeUpdateHandler", "Erro onUpdate: " + ex.getMessage());
			}
		}

		@Override
		public void reset()
		{
		}
	}
}
