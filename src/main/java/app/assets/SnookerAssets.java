/*
 * Holds the game's shared textures, sounds, fonts, meshes and sprite regions in static fields that
 * other code reads directly. prepare must run first: it creates the AssetManager, queues the
 * sounds and pooled textures, loads two meshes at once, and allocates the sprite objects that are
 * later edited in place. fetchLoadedAssets then copies the finished AssetManager entries into the
 * fields. updateScaledAssets can run repeatedly: it compares ScreenLayout.menuScale with two cache
 * fields and reloads the size-dependent fonts and icons straight from internal files only when
 * that scale has changed.
 */
package app.assets;

import com.badlogic.gdx.assets.loaders.TextureLoader;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;

// A class for storing an elaboration upon the base assets, including sounds,
// textures, fonts, etc.

public class SnookerAssets {

	// Asset manager
	public static AssetManager assetManager;

	/**
	 * A text layout object created in prepare; no method in this class reads it again.
	 */
	public static GlyphLayout skin;

	/**
	 * Each mesh is the first mesh of an OBJ model read synchronously in prepare, outside the
	 * AssetManager. The wrapping Model object is not kept.
	 */
	public static Mesh ballModel;
	public static Mesh circleModel;

	/**
	 * These sound fields are assigned only by fetchLoadedAssets, and only while ShotEffects.silent
	 * is false. Otherwise they keep their previous value, which is null at startup.
	 */
	public static Sound ballFast01Sound;
	public static Sound ballFast02Sound;
	public static Sound ballFast03Sound;
	public static Sound ballFast04Sound;
	public static Sound ballSlow01Sound;
	public static Sound ballSlow02Sound;
	public static Sound ballSlow03Sound;
	public static Sound ballSlow04Sound;
	public static Sound cueFast01Sound;
	public static Sound cueFast02Sound;
	public static Sound cueFast03Sound;
	public static Sound cueMedSound;
	public static Sound cueSlowSound;
	public static Sound cushionFastSound;
	public static Sound cushionMedSound;
	public static Sound pocketFast01Sound;
	public static Sound pocketFast02Sound;
	public static Sound pocketMedSound;
	public static Sound pocketSlow01Sound;
	public static Sound pocketSlow02Sound;
	public static Sound pocketSlow03Sound;
	public static Sound pocketSlow04Sound;
	public static Sound starSound;
	public static Sound menuErrorSound;
	public static Sound menuPauseSound;
	public static Sound menuNavBackSound;
	public static Sound menuNavFwdSound;
	public static Sound menuSlide01Sound;
	public static Sound menuSlide02Sound;
	public static Sound menuSlide03Sound;
	public static Sound clappingSound;

	/**
	 * Created in fetchLoadedAssets through Gdx.audio rather than the AssetManager, and it is
	 * created even when ShotEffects.silent is true.
	 */
	public static Music themeMusic;

	/**
	 * Sixteen entries, where index n holds common/balls/number_n.png for n from 0 to 15. The array
	 * is filled in fetchLoadedAssets.
	 */
	public static Texture[] numberBallTextures;
	public static Texture stripeTexture;
	public static Texture solidTexture;
	public static Texture uniformTexture;
	public static Texture chalkTexture;
	public static Texture spottedTexture;
	public static Texture cueTexture;
	public static Texture ballSideTexture;
	public static Texture shineTexture;
	public static Texture ballShadowTexture;
	public static Texture ballShineTexture;

	/**
	 * The star, table and sign-in textures are the only pooled textures queued with mipmapOptions.
	 * Every other pooled texture uses the plain linear filter.
	 */
	public static Texture starSolidTexture;
	public static Texture starOutlineTexture;

	public static Texture ringTexture;
	public static Texture arrowsTexture;
	public static Texture whiteTexture;
	public static Texture gradientTexture;
	public static Texture circleTexture;
	public static Texture halfCircleTexture;
	public static Texture tableUkBedColourTexture;
	public static Texture tableCompoundTexture;

	public static Texture replayIconTexture;
	public static Texture pauseIconTexture;

	/**
	 * menuFont and its texture are rebuilt in the shot half of updateScaledAssets, not the menu
	 * half. For a scale outside 1 to 5 they keep the font from the previous scale.
	 */
	public static Texture menuFontTexture;
	public static BitmapFont menuFont;

	/**
	 * The small and large fonts are rebuilt in the menu half of updateScaledAssets. Each
	 * BitmapFont draws from the texture stored beside it.
	 */
	public static Texture smallFontTexture;
	public static BitmapFont smallFont;

	public static Texture largeFontTexture;
	public static BitmapFont largeFont;

	/**
	 * Holds the ScreenLayout.menuScale value used for the last menu rebuild. Zero means nothing
	 * has been built yet.
	 */
	public static int menuScaleCache = 0;
	/**
	 * The menu sprites are replaced by new TextureRegion objects on every menu rebuild. A
	 * reference copied out before a scale change keeps pointing at the old image.
	 */
	public static TextureRegion menuBallSolidSprite;
	public static TextureRegion menuBallStripeSprite;
	public static TextureRegion menuBallInnerSprite;
	public static TextureRegion menuLockedSprite;
	public static TextureRegion menuTickSprite;
	public static TextureRegion menuStarSprite;
	public static TextureRegion menuCrownSprite;
	public static TextureRegion menuUnlocksSprite;
	public static TextureRegion menuStatsSprite;
	public static TextureRegion menuRulesSprite;
	public static TextureRegion menuControlsSprite;
	public static TextureRegion menuGraphicsSprite;
	public static TextureRegion menuAudioSprite;
	public static TextureRegion menuAdvancedSprite;
	public static TextureRegion menuEditSprite;
	public static TextureRegion menuBackspaceSprite;
	public static TextureRegion menuLowercaseSprite;
	public static TextureRegion menuUppercaseSprite;

	/**
	 * Holds the ScreenLayout.menuScale value used for the last shot-bar rebuild. It is compared
	 * against the same scale as menuScaleCache, so after each updateScaledAssets call the two
	 * caches are equal.
	 */
	public static int shotScaleCache = 0;
	/**
	 * Like the menu sprites, these are replaced by new objects on each shot-bar rebuild. Their
	 * size comes from ScreenLayout.iconSize, not from the menu icon table.
	 */
	public static TextureRegion shotBallSolidSprite;
	public static TextureRegion shotBallStripeSprite;
	public static TextureRegion shotBallInnerSprite;
	public static TextureRegion shotStarSolidSprite;
	public static TextureRegion shotStarOutlineSprite;
	public static TextureRegion shotTickSprite;
	public static TextureRegion shotCrownSprite;

	/**
	 * The six turn icon regions are cut from this single image. Unlike the sprites above, the
	 * regions are the same objects for the whole run and are only re-pointed and re-cut on a
	 * rescale.
	 */
	public static Texture turnIconsTexture;
	public static TextureRegion turnIconSprite1;
	public static TextureRegion turnIconSprite2;
	public static TextureRegion turnIconSprite3;
	public static TextureRegion turnIconSprite4;
	public static TextureRegion turnIconSprite5;
	public static TextureRegion turnIconSprite6;

	/**
	 * A single image holding all twelve option bar regions. These regions are also edited in
	 * place, so references to them stay valid across scale changes.
	 */
	public static Texture optionBarIconsTexture;
	public static TextureRegion optionBarSprite1;
	public static TextureRegion optionBarSprite2;
	public static TextureRegion optionBarSprite3;
	public static TextureRegion optionBarSprite4;
	public static TextureRegion optionBarSprite5;
	public static TextureRegion optionBarSprite6;
	public static TextureRegion optionBarSprite7;
	public static TextureRegion optionBarSprite8;
	public static TextureRegion optionBarSprite9;
	public static TextureRegion optionBarSprite10;
	public static TextureRegion optionBarSprite11;
	public static TextureRegion optionBarSprite12;

	/**
	 * Each of these regions covers a whole mipmapped texture and is set only in fetchLoadedAssets.
	 */
	public static TextureRegion googleInSprite;
	public static TextureRegion googleOutSprite;

	/**
	 * Queues every pooled sound and texture and allocates the sprites that updateScaledAssets
	 * later fills in. Call it before updateScaledAssets, because that method calls setTexture and setRegion on
	 * turnIconSprite1 to 6 and optionBarSprite1 to 12 without checking for null.
	 */
	public static void prepare () {
		// Pre-load essential assets
		assetManager = new AssetManager();
		// prepare replaces both the manager and this layout. Calling prepare a second time drops
		// the earlier manager, and everything queued in it, from this field.
		skin = new GlyphLayout();

		// When ShotEffects.silent is true, no sound is queued at all. fetchLoadedAssets applies
		// the same test to skip the matching get calls.
		if (!ShotEffects.silent) {
			assetManager.load("snooker/audio/ball_fast_01.wav", Sound.class);
			assetManager.load("snooker/audio/ball_fast_02.wav", Sound.class);
			assetManager.load("snooker/audio/ball_fast_03.wav", Sound.class);
			assetManager.load("snooker/audio/ball_fast_04.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_01.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_02.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_03.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_04.wav", Sound.class);
			assetManager.load("snooker/audio/cue_fast_01.wav", Sound.class);
			assetManager.load("snooker/audio/cue_fast_02.wav", Sound.class);
			assetManager.load("snooker/audio/cue_fast_03.wav", Sound.class);
			assetManager.load("snooker/audio/cue_med.wav", Sound.class);
			assetManager.load("snooker/audio/cue_slow.wav", Sound.class);
			assetManager.load("snooker/audio/cushion_fast.wav", Sound.class);
			assetManager.load("snooker/audio/cushion_med.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_fast_01.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_fast_02.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_med.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_01.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_02.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_03.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_04.wav", Sound.class);
			assetManager.load("snooker/audio/star.wav", Sound.class);
			assetManager.load("snooker/audio/menu_error.wav", Sound.class);
			assetManager.load("snooker/audio/menu_pause.wav", Sound.class);
			assetManager.load("snooker/audio/menu_nav_back.wav", Sound.class);
			assetManager.load("snooker/audio/menu_nav_fwd.wav", Sound.class);
			assetManager.load("snooker/audio/menu_slide_01.wav", Sound.class);
			assetManager.load("snooker/audio/menu_slide_02.wav", Sound.class);
			assetManager.load("snooker/audio/menu_slide_03.wav", Sound.class);
			assetManager.load("snooker/audio/clapping_01.wav", Sound.class);
		}

		// Both filter fields are set to the same value through the chained assignment.
		// nMipmapOptions uses Linear and mipmapOptions uses MipMapLinearLinear, with genMipMaps also set to
		// true.
		TextureLoader.TextureParameter nMipmapOptions = new TextureLoader.TextureParameter();
		nMipmapOptions.magFilter = nMipmapOptions.minFilter = Texture.TextureFilter.Linear;
		TextureLoader.TextureParameter mipmapOptions = new TextureLoader.TextureParameter();
		mipmapOptions.genMipMaps = true;
		mipmapOptions.magFilter = mipmapOptions.minFilter = Texture.TextureFilter.MipMapLinearLinear;

		// Each number texture path ends in the ball index. fetchLoadedAssets reads the paths back
		// in the same order into numberBallTextures.
		assetManager.load("common/balls/number_0.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_1.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_2.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_3.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_4.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_5.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_6.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_7.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_8.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_9.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_10.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_11.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_12.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_13.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_14.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/number_15.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/stripe.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/solid.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/uniform.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/chalk.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/spotted.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/cue.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/ballside.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/shine.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/ballshadow.png", Texture.class, nMipmapOptions);
		assetManager.load("common/balls/ballshine.png", Texture.class, nMipmapOptions);

		// The two star images use mipmapOptions, so smaller copies are generated and sampled with
		// trilinear filtering.
		assetManager.load("common/stars/starsolid.png", Texture.class, mipmapOptions);
		assetManager.load("common/stars/staroutline.png", Texture.class, mipmapOptions);

		assetManager.load("common/game/ring.png", Texture.class, nMipmapOptions);
		assetManager.load("common/game/arrows.png", Texture.class, nMipmapOptions);
		assetManager.load("common/white.png", Texture.class, nMipmapOptions);
		assetManager.load("common/game/gradient.png", Texture.class, nMipmapOptions);
		assetManager.load("common/game/circle.png", Texture.class, nMipmapOptions);
		assetManager.load("common/game/halfcircle.png", Texture.class, nMipmapOptions);
		// The table images also use the mipmapped settings, unlike the other game textures around
		// them.
		assetManager.load("snooker/tables/tableukbedcolour.png", Texture.class, mipmapOptions);
		assetManager.load("snooker/tables/tablecompound.png", Texture.class, mipmapOptions);

		assetManager.load("common/game/replayicon.png", Texture.class, nMipmapOptions);
		assetManager.load("common/game/pauseicon.png", Texture.class, nMipmapOptions);

		// These two images are queued with mipmaps. fetchLoadedAssets wraps each whole texture in
		// a TextureRegion.
		assetManager.load("common/google_in.png", Texture.class, mipmapOptions);
		assetManager.load("common/google_out.png", Texture.class, mipmapOptions);

		// Both caches start at 0, which no case in updateScaledAssets uses, so the next
		// updateScaledAssets call rebuilds the menu and shot assets. This only holds while
		// ScreenLayout.menuScale and ScreenLayout.menuScale are non-zero.
		menuScaleCache = 0;
		shotScaleCache = 0;

		// Load models.
		ObjLoader md = new ObjLoader();

		// The ball mesh is loaded with the flipV argument true and the circle mesh with it false.
		// Both loads run on the calling thread before this method returns, unlike the queued
		// textures.
		ballModel = md.loadModel(Gdx.files.internal("common/balls/ball.obj"), true).meshes.get (0);
		circleModel = md.loadModel(Gdx.files.internal("common/game/circle.obj"),false).meshes.get (0);

		// These regions start empty, with no texture. The menu and shot ball regions and
		// menuLockedSprite are replaced on the first rebuild, so the objects allocated here matter
		// only for the turn icon and option bar regions, which updateScaledAssets edits rather
		// than replaces.
		shotBallSolidSprite = new TextureRegion();
		shotBallStripeSprite = new TextureRegion();
		shotBallInnerSprite = new TextureRegion();
		menuBallSolidSprite = new TextureRegion();
		menuBallStripeSprite = new TextureRegion();
		menuBallInnerSprite = new TextureRegion();
		menuLockedSprite = new TextureRegion();
		turnIconSprite1 = new TextureRegion();
		turnIconSprite2 = new TextureRegion();
		turnIconSprite3 = new TextureRegion();
		turnIconSprite4 = new TextureRegion();
		turnIconSprite5 = new TextureRegion();
		turnIconSprite6 = new TextureRegion();
		optionBarSprite1 = new TextureRegion();
		optionBarSprite2 = new TextureRegion();
		optionBarSprite3 = new TextureRegion();
		optionBarSprite4 = new TextureRegion();
		optionBarSprite5 = new TextureRegion();
		optionBarSprite6 = new TextureRegion();
		optionBarSprite7 = new TextureRegion();
		optionBarSprite8 = new TextureRegion();
		optionBarSprite9 = new TextureRegion();
		optionBarSprite10 = new TextureRegion();
		optionBarSprite11 = new TextureRegion();
		optionBarSprite12 = new TextureRegion();
	}

	/**
	 * Rebuilds the assets whose size depends on ScreenLayout.menuScale and ScreenLayout.menuScale.
	 * Each half runs only when its scale differs from the value cached on the last rebuild, so
	 * calling this every frame costs two int comparisons when nothing changed.
	 */
	public static void updateScaledAssets () {
		// Depending on scaling, some assets require scaling...
		if (menuScaleCache != ScreenLayout.menuScale) {
			// Reload menu fonts and icons when the menu scale changes
			int iconSize = 0;
			int fontSize = 0;
			int fontSizeLarge = 0;

			// The scale selects three pixel sizes. For example, scale 3 gives fontSize 24,
			// iconSize 32 and fontSizeLarge 36. For any value outside 1 to 5, all three stay 0.
			switch (ScreenLayout.menuScale) {
				case 1: {
					fontSize = 16;
					iconSize = 20;
					fontSizeLarge = 24;
					break;
				}
				case 2: {
					fontSize = 20;
					iconSize = 26;
					fontSizeLarge = 30;
					break;
				}
				case 3: {
					fontSize = 24;
					iconSize = 32;
					fontSizeLarge = 36;
					break;
				}
				case 4: {
					fontSize = 30;
					iconSize = 40;
					fontSizeLarge = 45;
					break;
				}
				case 5: {
					fontSize = 36;
					iconSize = 48;
					fontSizeLarge = 54;
					break;
				}
			}

			// The file name is built from the size. With scale 3 this loads robotobold24.png, and
			// a few lines down the large font loads robotobold36.png with its matching .fnt.
			smallFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" +
					String.valueOf(fontSize) + ".png"));
			smallFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" +
					String.valueOf(fontSize) + ".fnt"), new TextureRegion(smallFontTexture), false);
			// Integer positions snap each glyph to whole pixels when it is drawn.
			smallFont.setUseIntegerPositions(true);

			largeFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" +
					String.valueOf(fontSizeLarge) + ".png"));
			largeFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" +
					String.valueOf(fontSizeLarge) + ".fnt"), new TextureRegion(largeFontTexture), false);
			largeFont.setUseIntegerPositions(true);

			// This TextureRegion constructor takes the region from the image's top-left corner at
			// iconSize by iconSize. At scale 3 that is a 32 by 32 region of menuballsolid_3.png.
			menuBallSolidSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuballsolid_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuBallStripeSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuballstripe_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuBallInnerSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuballinner_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuLockedSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menulocked_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			// The tick, star and crown regions are half the icon size. At scale 2 that is 26 / 2 =
			// 13 pixels square.
			menuTickSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menutick_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize / 2, iconSize / 2);
			menuStarSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menustar_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize / 2, iconSize / 2);
			menuCrownSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menucrown_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize / 2, iconSize / 2);
			menuUnlocksSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuunlocks_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuStatsSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menustats_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuRulesSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menurules_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuControlsSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menucontrols_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuGraphicsSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menugraphics_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuAudioSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuaudio_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuAdvancedSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuadvanced_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuEditSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuedit_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuBackspaceSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menubackspace_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuLowercaseSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menulowercase_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuUppercaseSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuuppercase_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);

			// The cache is written only after every menu asset has been built. If a constructor
			// throws, the cache keeps its old value and the whole menu half runs again on the next
			// call.
			menuScaleCache = ScreenLayout.menuScale;
		}

		// This half runs on the same condition as the first, because both compare a cache against
		// ScreenLayout.menuScale. The menuFont switch chooses the same font files that the small
		// font uses at each scale.
		if (shotScaleCache != ScreenLayout.menuScale) {
			// Update shot bar fonts
			switch (ScreenLayout.menuScale) {
				case 1: {
					menuFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold16.png"));
					menuFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold16.fnt"),
							new TextureRegion(menuFontTexture), false);
					menuFont.setUseIntegerPositions(true);
					break;
				}
				case 2: {
					menuFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold20.png"));
					menuFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold20.fnt"),
							new TextureRegion(menuFontTexture), false);
					menuFont.setUseIntegerPositions(true);
					break;
				}
				case 3: {
					menuFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold24.png"));
					menuFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold24.fnt"),
							new TextureRegion(menuFontTexture), false);
					menuFont.setUseIntegerPositions(true);
					break;
				}
				case 4: {
					menuFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold30.png"));
					menuFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold30.fnt"),
							new TextureRegion(menuFontTexture), false);
					menuFont.setUseIntegerPositions(true);
					break;
				}
				case 5: {
					menuFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold36.png"));
					menuFont = new BitmapFont(Gdx.files.internal("common/fonts/robotobold36.fnt"),
							new TextureRegion(menuFontTexture), false);
					menuFont.setUseIntegerPositions(true);
					break;
				}
			}

			// The shot-bar regions are sized from ScreenLayout.iconSize / 2, using integer
			// division, even though their file names follow menuScale.
			shotBallSolidSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/ballsolid_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotBallStripeSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/ballstripe_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotBallInnerSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/ballinner_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotStarSolidSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/starsolid_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotStarOutlineSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/staroutline_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotTickSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/tick_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotCrownSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/crown_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);

			// Both icon images are loaded fresh from internal files. They must exist before the
			// setTexture calls below.
			turnIconsTexture = new Texture(Gdx.files.internal("common/shotbar/turnicons_" +
					String.valueOf(ScreenLayout.menuScale) + ".png"));
			optionBarIconsTexture = new Texture(Gdx.files.internal("common/optionbar/optionbaricons_" +
					String.valueOf(ScreenLayout.menuScale) + ".png"));

			// These regions are re-pointed to the new image rather than recreated. This relies on
			// prepare having allocated them, and any code holding them sees the new texture at
			// once.
			turnIconSprite1.setTexture(turnIconsTexture);
			turnIconSprite2.setTexture(turnIconsTexture);
			turnIconSprite3.setTexture(turnIconsTexture);
			turnIconSprite4.setTexture(turnIconsTexture);
			turnIconSprite5.setTexture(turnIconsTexture);
			turnIconSprite6.setTexture(turnIconsTexture);

			// The turn icons form a two-column grid of cells iconSize / 2 wide and iconSize tall.
			// The multiplication runs before the division, so with iconSize 26 the top is 26 * 3 /
			// 4 = 78 / 4 = 19. Regions 1 and 2 start at 19, regions 3 and 4 at 0, and regions 5
			// and 6 at 26 * 3 / 2 = 39.
			turnIconSprite1.setRegion(0, ScreenLayout.iconSize * 3 / 4, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite2.setRegion(ScreenLayout.iconSize / 2, ScreenLayout.iconSize * 3 / 4, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite3.setRegion(0, 0, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite4.setRegion(ScreenLayout.iconSize / 2, 0, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite5.setRegion(0, ScreenLayout.iconSize * 3 / 2, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite6.setRegion(ScreenLayout.iconSize / 2, ScreenLayout.iconSize * 3 / 2, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);

			optionBarSprite1.setTexture(optionBarIconsTexture);
			optionBarSprite2.setTexture(optionBarIconsTexture);
			optionBarSprite3.setTexture(optionBarIconsTexture);
			optionBarSprite4.setTexture(optionBarIconsTexture);
			optionBarSprite5.setTexture(optionBarIconsTexture);
			optionBarSprite6.setTexture(optionBarIconsTexture);
			optionBarSprite7.setTexture(optionBarIconsTexture);
			optionBarSprite8.setTexture(optionBarIconsTexture);
			optionBarSprite9.setTexture(optionBarIconsTexture);
			optionBarSprite10.setTexture(optionBarIconsTexture);
			optionBarSprite11.setTexture(optionBarIconsTexture);
			optionBarSprite12.setTexture(optionBarIconsTexture);

			// Regions 1 to 4 are double-width cells, iconSize * 2 wide, in two columns across rows
			// 0 and 1. Regions 5 to 12 are square cells in four columns across rows 2 and 3. With
			// iconSize 32, region 8 starts at (96, 64), so the image must be at least 128 by 128.
			optionBarSprite1.setRegion(0, 0, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite2.setRegion(ScreenLayout.iconSize * 2, 0, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite3.setRegion(0, ScreenLayout.iconSize, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite4.setRegion(ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite5.setRegion(0, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite6.setRegion(ScreenLayout.iconSize, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite7.setRegion(ScreenLayout.iconSize * 2, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite8.setRegion(ScreenLayout.iconSize * 3, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite9.setRegion(0, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite10.setRegion(ScreenLayout.iconSize, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite11.setRegion(ScreenLayout.iconSize * 2, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite12.setRegion(ScreenLayout.iconSize * 3, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);

			// The cache is written last, so a failure before this line makes the next call retry
			// the whole shot-bar half.
			shotScaleCache = ScreenLayout.menuScale;
		}
	}

	/**
	 * Copies every asset that prepare queued out of the AssetManager into the static fields.
	 * AssetManager.get throws for an asset that has not finished loading, so loading must be
	 * complete before this runs.
	 */
	public static void fetchLoadedAssets () {
		// Get references to loaded assets
		if (!ShotEffects.silent) {
			// ShotEffects.silent must read the same here as it did in prepare. If sounds were
			// skipped there but requested here, get would ask for paths that were never queued.
			ballFast01Sound = assetManager.get("snooker/audio/ball_fast_01.wav", Sound.class);
			ballFast02Sound = assetManager.get("snooker/audio/ball_fast_02.wav", Sound.class);
			ballFast03Sound = assetManager.get("snooker/audio/ball_fast_03.wav", Sound.class);
			ballFast04Sound = assetManager.get("snooker/audio/ball_fast_04.wav", Sound.class);
			ballSlow01Sound = assetManager.get("snooker/audio/ball_slow_01.wav", Sound.class);
			ballSlow02Sound = assetManager.get("snooker/audio/ball_slow_02.wav", Sound.class);
			ballSlow03Sound = assetManager.get("snooker/audio/ball_slow_03.wav", Sound.class);
			ballSlow04Sound = assetManager.get("snooker/audio/ball_slow_04.wav", Sound.class);
			cueFast01Sound = assetManager.get("snooker/audio/cue_fast_01.wav", Sound.class);
			cueFast02Sound = assetManager.get("snooker/audio/cue_fast_02.wav", Sound.class);
			cueFast03Sound = assetManager.get("snooker/audio/cue_fast_03.wav", Sound.class);
			cueMedSound = assetManager.get("snooker/audio/cue_med.wav", Sound.class);
			cueSlowSound = assetManager.get("snooker/audio/cue_slow.wav", Sound.class);
			cushionFastSound = assetManager.get("snooker/audio/cushion_fast.wav", Sound.class);
			cushionMedSound = assetManager.get("snooker/audio/cushion_med.wav", Sound.class);
			pocketFast01Sound = assetManager.get("snooker/audio/pocket_fast_01.wav", Sound.class);
			pocketFast02Sound = assetManager.get("snooker/audio/pocket_fast_02.wav", Sound.class);
			pocketMedSound = assetManager.get("snooker/audio/pocket_med.wav", Sound.class);
			pocketSlow01Sound = assetManager.get("snooker/audio/pocket_slow_01.wav", Sound.class);
			pocketSlow02Sound = assetManager.get("snooker/audio/pocket_slow_02.wav", Sound.class);
			pocketSlow03Sound = assetManager.get("snooker/audio/pocket_slow_03.wav", Sound.class);
			pocketSlow04Sound = assetManager.get("snooker/audio/pocket_slow_04.wav", Sound.class);
			starSound = assetManager.get("snooker/audio/star.wav", Sound.class);
			menuErrorSound = assetManager.get("snooker/audio/menu_error.wav", Sound.class);
			menuPauseSound = assetManager.get("snooker/audio/menu_pause.wav", Sound.class);
			menuNavBackSound = assetManager.get("snooker/audio/menu_nav_back.wav", Sound.class);
			menuNavFwdSound = assetManager.get("snooker/audio/menu_nav_fwd.wav", Sound.class);
			menuSlide01Sound = assetManager.get("snooker/audio/menu_slide_01.wav", Sound.class);
			menuSlide02Sound = assetManager.get("snooker/audio/menu_slide_02.wav", Sound.class);
			menuSlide03Sound = assetManager.get("snooker/audio/menu_slide_03.wav", Sound.class);
			clappingSound = assetManager.get("snooker/audio/clapping_01.wav", Sound.class);
		}

		// A Music object streams from the file rather than being decoded through the manager. A
		// new instance is created on each call of this method.
		themeMusic = Gdx.audio.newMusic(Gdx.files.internal("snooker/audio/theme.ogg"));

		// A new array is allocated on every call, so an array reference captured before a second
		// fetch no longer matches this field.
		numberBallTextures = new Texture[16];
		numberBallTextures[0] = assetManager.get("common/balls/number_0.png", Texture.class);
		numberBallTextures[1] = assetManager.get("common/balls/number_1.png", Texture.class);
		numberBallTextures[2] = assetManager.get("common/balls/number_2.png", Texture.class);
		numberBallTextures[3] = assetManager.get("common/balls/number_3.png", Texture.class);
		numberBallTextures[4] = assetManager.get("common/balls/number_4.png", Texture.class);
		numberBallTextures[5] = assetManager.get("common/balls/number_5.png", Texture.class);
		numberBallTextures[6] = assetManager.get("common/balls/number_6.png", Texture.class);
		numberBallTextures[7] = assetManager.get("common/balls/number_7.png", Texture.class);
		numberBallTextures[8] = assetManager.get("common/balls/number_8.png", Texture.class);
		numberBallTextures[9] = assetManager.get("common/balls/number_9.png", Texture.class);
		numberBallTextures[10] = assetManager.get("common/balls/number_10.png", Texture.class);
		numberBallTextures[11] = assetManager.get("common/balls/number_11.png", Texture.class);
		numberBallTextures[12] = assetManager.get("common/balls/number_12.png", Texture.class);
		numberBallTextures[13] = assetManager.get("common/balls/number_13.png", Texture.class);
		numberBallTextures[14] = assetManager.get("common/balls/number_14.png", Texture.class);
		numberBallTextures[15] = assetManager.get("common/balls/number_15.png", Texture.class);
		stripeTexture = assetManager.get("common/balls/stripe.png", Texture.class);
		solidTexture = assetManager.get("common/balls/solid.png", Texture.class);
		uniformTexture = assetManager.get("common/balls/uniform.png", Texture.class);
		chalkTexture = assetManager.get("common/balls/chalk.png", Texture.class);
		spottedTexture = assetManager.get("common/balls/spotted.png", Texture.class);
		cueTexture = assetManager.get("common/balls/cue.png", Texture.class);
		ballSideTexture = assetManager.get("common/balls/ballside.png", Texture.class);
		shineTexture = assetManager.get("common/balls/shine.png", Texture.class);
		ballShadowTexture = assetManager.get("common/balls/ballshadow.png", Texture.class);
		ballShineTexture = assetManager.get("common/balls/ballshine.png", Texture.class);

		starSolidTexture = assetManager.get("common/stars/starsolid.png", Texture.class);
		starOutlineTexture = assetManager.get("common/stars/staroutline.png", Texture.class);

		ringTexture = assetManager.get("common/game/ring.png", Texture.class);
		arrowsTexture = assetManager.get("common/game/arrows.png", Texture.class);
		whiteTexture = assetManager.get("common/white.png", Texture.class);
		gradientTexture = assetManager.get("common/game/gradient.png", Texture.class);
		circleTexture = assetManager.get("common/game/circle.png", Texture.class);
		halfCircleTexture = assetManager.get("common/game/halfcircle.png", Texture.class);
		tableUkBedColourTexture = assetManager.get("snooker/tables/tableukbedcolour.png", Texture.class);
		tableCompoundTexture = assetManager.get("snooker/tables/tablecompound.png", Texture.class);

		replayIconTexture = assetManager.get("common/game/replayicon.png", Texture.class);
		pauseIconTexture = assetManager.get("common/game/pauseicon.png", Texture.class);

		// The TextureRegion constructor that takes only a texture covers the whole image, so each
		// region's size equals its texture's size.
		googleInSprite = new TextureRegion(assetManager.get("common/google_in.png", Texture.class));
		googleOutSprite = new TextureRegion(assetManager.get("common/google_out.png", Texture.class));
	}
}
