package app.assets;

import R.p_2;

import X.n_2;

// A class for storing an elaboration upon the base assets, including sounds,
// textures, fonts, etc.

public class SnookerAssets {

	// Asset manager
	public static Q.d_2 assetManager;

	public static Y.d_2 skin;

	public static X.j_2 ballModel;
	public static X.j_2 circleModel;

	public static T.b_2 ballFast01Sound;
	public static T.b_2 ballFast02Sound;
	public static T.b_2 ballFast03Sound;
	public static T.b_2 ballFast04Sound;
	public static T.b_2 ballSlow01Sound;
	public static T.b_2 ballSlow02Sound;
	public static T.b_2 ballSlow03Sound;
	public static T.b_2 ballSlow04Sound;
	public static T.b_2 cueFast01Sound;
	public static T.b_2 cueFast02Sound;
	public static T.b_2 cueFast03Sound;
	public static T.b_2 cueMedSound;
	public static T.b_2 cueSlowSound;
	public static T.b_2 cushionFastSound;
	public static T.b_2 cushionMedSound;
	public static T.b_2 pocketFast01Sound;
	public static T.b_2 pocketFast02Sound;
	public static T.b_2 pocketMedSound;
	public static T.b_2 pocketSlow01Sound;
	public static T.b_2 pocketSlow02Sound;
	public static T.b_2 pocketSlow03Sound;
	public static T.b_2 pocketSlow04Sound;
	public static T.b_2 starSound;
	public static T.b_2 menuErrorSound;
	public static T.b_2 menuPauseSound;
	public static T.b_2 menuNavBackSound;
	public static T.b_2 menuNavFwdSound;
	public static T.b_2 menuSlide01Sound;
	public static T.b_2 menuSlide02Sound;
	public static T.b_2 menuSlide03Sound;
	public static T.b_2 clappingSound;

	public static T.a_2 themeMusic;

	public static n_2[] numberBallTextures;
	public static n_2 stripeTexture;
	public static n_2 solidTexture;
	public static n_2 uniformTexture;
	public static n_2 chalkTexture;
	public static n_2 spottedTexture;
	public static n_2 cueTexture;
	public static n_2 ballSideTexture;
	public static n_2 shineTexture;
	public static n_2 ballShadowTexture;
	public static n_2 ballShineTexture;

	public static n_2 starSolidTexture;
	public static n_2 starOutlineTexture;

	public static n_2 ringTexture;
	public static n_2 arrowsTexture;
	public static n_2 whiteTexture;
	public static n_2 gradientTexture;
	public static n_2 circleTexture;
	public static n_2 halfCircleTexture;
	public static n_2 tableUkBedColourTexture;
	public static n_2 tableCompoundTexture;

	public static n_2 replayIconTexture;
	public static n_2 pauseIconTexture;

	public static n_2 menuFontTexture;
	public static Y.b_2 menuFont;

	public static n_2 smallFontTexture;
	public static Y.b_2 smallFont;

	public static n_2 largeFontTexture;
	public static Y.b_2 largeFont;

	/**
	 * Holds the menuScale the menu fonts and icons were last built for. A value of 0 means they
	 * have not been built yet.
	 */
	public static int menuScaleCache = 0;
	public static Y.m_2 menuBallSolidSprite;
	public static Y.m_2 menuBallStripeSprite;
	public static Y.m_2 menuBallInnerSprite;
	public static Y.m_2 menuLockedSprite;
	public static Y.m_2 menuTickSprite;
	public static Y.m_2 menuStarSprite;
	public static Y.m_2 menuCrownSprite;
	public static Y.m_2 menuUnlocksSprite;
	public static Y.m_2 menuStatsSprite;
	public static Y.m_2 menuRulesSprite;
	public static Y.m_2 menuControlsSprite;
	public static Y.m_2 menuGraphicsSprite;
	public static Y.m_2 menuAudioSprite;
	public static Y.m_2 menuAdvancedSprite;
	public static Y.m_2 menuEditSprite;
	public static Y.m_2 menuBackspaceSprite;
	public static Y.m_2 menuLowercaseSprite;
	public static Y.m_2 menuUppercaseSprite;

	/**
	 * Holds the shotScale the shot bar fonts and sprites were last built for. A value of 0 means
	 * they have not been built yet.
	 */
	public static int shotScaleCache = 0;
	public static Y.m_2 shotBallSolidSprite;
	public static Y.m_2 shotBallStripeSprite;
	public static Y.m_2 shotBallInnerSprite;
	public static Y.m_2 shotStarSolidSprite;
	public static Y.m_2 shotStarOutlineSprite;
	public static Y.m_2 shotTickSprite;
	public static Y.m_2 shotCrownSprite;

	public static n_2 turnIconsTexture;
	public static Y.m_2 turnIconSprite1;
	public static Y.m_2 turnIconSprite2;
	public static Y.m_2 turnIconSprite3;
	public static Y.m_2 turnIconSprite4;
	public static Y.m_2 turnIconSprite5;
	public static Y.m_2 turnIconSprite6;

	public static n_2 optionBarIconsTexture;
	public static Y.m_2 optionBarSprite1;
	public static Y.m_2 optionBarSprite2;
	public static Y.m_2 optionBarSprite3;
	public static Y.m_2 optionBarSprite4;
	public static Y.m_2 optionBarSprite5;
	public static Y.m_2 optionBarSprite6;
	public static Y.m_2 optionBarSprite7;
	public static Y.m_2 optionBarSprite8;
	public static Y.m_2 optionBarSprite9;
	public static Y.m_2 optionBarSprite10;
	public static Y.m_2 optionBarSprite11;
	public static Y.m_2 optionBarSprite12;

	public static Y.m_2 googleInSprite;
	public static Y.m_2 googleOutSprite;

	/**
	 * Queues every pooled sound and texture and allocates the sprites that updateScaledAssets
	 * later fills in. Call it before updateScaledAssets, because that method calls i and h on
	 * turnIconSprite1 to 6 and optionBarSprite1 to 12 without checking for null.
	 */
	public static void prepare () {
		// Pre-load essential assets
		assetManager = new Q.d_2();
		skin = new Y.d_2();

		// Sounds are queued only when ShotEffects.silent is false, and fetchLoadedAssets checks
		// the same flag. If it changes between the two calls, the reads no longer match what was
		// queued. While silent, the sound fields keep their previous values, which are null at
		// first.
		if (!ShotEffects.silent) {
			assetManager.P("snooker/audio/ball_fast_01.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_fast_02.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_fast_03.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_fast_04.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_slow_01.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_slow_02.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_slow_03.wav", T.b_2.class);
			assetManager.P("snooker/audio/ball_slow_04.wav", T.b_2.class);
			assetManager.P("snooker/audio/cue_fast_01.wav", T.b_2.class);
			assetManager.P("snooker/audio/cue_fast_02.wav", T.b_2.class);
			assetManager.P("snooker/audio/cue_fast_03.wav", T.b_2.class);
			assetManager.P("snooker/audio/cue_med.wav", T.b_2.class);
			assetManager.P("snooker/audio/cue_slow.wav", T.b_2.class);
			assetManager.P("snooker/audio/cushion_fast.wav", T.b_2.class);
			assetManager.P("snooker/audio/cushion_med.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_fast_01.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_fast_02.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_med.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_slow_01.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_slow_02.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_slow_03.wav", T.b_2.class);
			assetManager.P("snooker/audio/pocket_slow_04.wav", T.b_2.class);
			assetManager.P("snooker/audio/star.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_error.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_pause.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_nav_back.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_nav_fwd.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_slide_01.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_slide_02.wav", T.b_2.class);
			assetManager.P("snooker/audio/menu_slide_03.wav", T.b_2.class);
			assetManager.P("snooker/audio/clapping_01.wav", T.b_2.class);
		}

		// Both filter fields are set to the same value through the chained assignment.
		// nMipmapOptions uses Linear and mipmapOptions uses MipMapLinearLinear, with c also set to
		// true.
		p_2.b_2 nMipmapOptions = new p_2.b_2();
		nMipmapOptions.g = nMipmapOptions.f = n_2.b_2.Linear;
		p_2.b_2 mipmapOptions = new p_2.b_2();
		mipmapOptions.c = true;
		mipmapOptions.g = mipmapOptions.f = n_2.b_2.MipMapLinearLinear;

		// Ball numbers 0 to 15 are queued in order. fetchLoadedAssets stores each one at the array
		// index equal to the number in its file name.
		assetManager.Q("common/balls/number_0.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_1.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_2.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_3.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_4.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_5.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_6.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_7.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_8.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_9.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_10.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_11.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_12.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_13.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_14.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/number_15.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/stripe.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/solid.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/uniform.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/chalk.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/spotted.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/cue.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/ballside.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/shine.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/ballshadow.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/balls/ballshine.png", n_2.class, nMipmapOptions);

		// Star textures load with mipmapOptions, unlike the ball textures above.
		assetManager.Q("common/stars/starsolid.png", n_2.class, mipmapOptions);
		assetManager.Q("common/stars/staroutline.png", n_2.class, mipmapOptions);

		assetManager.Q("common/game/ring.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/game/arrows.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/white.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/game/gradient.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/game/circle.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/game/halfcircle.png", n_2.class, nMipmapOptions);
		// The two table textures also use mipmapOptions.
		assetManager.Q("snooker/tables/tableukbedcolour.png", n_2.class, mipmapOptions);
		assetManager.Q("snooker/tables/tablecompound.png", n_2.class, mipmapOptions);

		assetManager.Q("common/game/replayicon.png", n_2.class, nMipmapOptions);
		assetManager.Q("common/game/pauseicon.png", n_2.class, nMipmapOptions);

		assetManager.Q("common/google_in.png", n_2.class, mipmapOptions);
		assetManager.Q("common/google_out.png", n_2.class, mipmapOptions);

		// Both caches start at 0, which no case in updateScaledAssets uses, so the next
		// updateScaledAssets call rebuilds the menu and shot assets. This only holds while
		// ScreenLayout.menuScale and ScreenLayout.shotScale are non-zero.
		menuScaleCache = 0;
		shotScaleCache = 0;

		// Load models.
		b0.c_2 md = new b0.c_2();

		// The models are read at once rather than queued. Only the first entry of each result is
		// kept.
		ballModel = md.m(P.h_2.e.b("common/balls/ball.obj"), true).i.get (0);
		circleModel = md.m(P.h_2.e.b("common/game/circle.obj"),false).i.get (0);

		// These are placeholders. The shot ball and menu ball or locked sprites are replaced by
		// updateScaledAssets on its first run. The turn and option bar sprites are kept and only
		// re-pointed.
		shotBallSolidSprite = new Y.m_2();
		shotBallStripeSprite = new Y.m_2();
		shotBallInnerSprite = new Y.m_2();
		menuBallSolidSprite = new Y.m_2();
		menuBallStripeSprite = new Y.m_2();
		menuBallInnerSprite = new Y.m_2();
		menuLockedSprite = new Y.m_2();
		turnIconSprite1 = new Y.m_2();
		turnIconSprite2 = new Y.m_2();
		turnIconSprite3 = new Y.m_2();
		turnIconSprite4 = new Y.m_2();
		turnIconSprite5 = new Y.m_2();
		turnIconSprite6 = new Y.m_2();
		optionBarSprite1 = new Y.m_2();
		optionBarSprite2 = new Y.m_2();
		optionBarSprite3 = new Y.m_2();
		optionBarSprite4 = new Y.m_2();
		optionBarSprite5 = new Y.m_2();
		optionBarSprite6 = new Y.m_2();
		optionBarSprite7 = new Y.m_2();
		optionBarSprite8 = new Y.m_2();
		optionBarSprite9 = new Y.m_2();
		optionBarSprite10 = new Y.m_2();
		optionBarSprite11 = new Y.m_2();
		optionBarSprite12 = new Y.m_2();
	}

	/**
	 * Rebuilds the assets whose size depends on ScreenLayout.menuScale and ScreenLayout.shotScale.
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

			// Only scales 1 to 5 are mapped. Any other value leaves all three sizes at 0, so the
			// font paths become robotobold0.png and robotobold0.fnt and the icons are sized 0 by
			// 0. Example: scale 3 gives a 24 px small font, a 36 px large font and 32 px icons.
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

			// Every rebuild creates a new texture and font, and the references from the previous
			// scale are overwritten.
			smallFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold" +
					String.valueOf(fontSize) + ".png"));
			smallFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold" +
					String.valueOf(fontSize) + ".fnt"), new Y.m_2(smallFontTexture), false);
			smallFont.K(true);

			largeFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold" +
					String.valueOf(fontSizeLarge) + ".png"));
			largeFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold" +
					String.valueOf(fontSizeLarge) + ".fnt"), new Y.m_2(largeFontTexture), false);
			largeFont.K(true);

			menuBallSolidSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuballsolid_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuBallStripeSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuballstripe_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuBallInnerSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuballinner_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuLockedSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menulocked_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			// The tick, star and crown sprites are half the menu icon size. At scale 4 that is 40
			// / 2 = 20.
			menuTickSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menutick_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize / 2, iconSize / 2);
			menuStarSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menustar_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize / 2, iconSize / 2);
			menuCrownSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menucrown_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize / 2, iconSize / 2);
			menuUnlocksSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuunlocks_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuStatsSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menustats_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuRulesSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menurules_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuControlsSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menucontrols_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuGraphicsSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menugraphics_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuAudioSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuaudio_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuAdvancedSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuadvanced_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuEditSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuedit_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuBackspaceSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menubackspace_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuLowercaseSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menulowercase_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);
			menuUppercaseSprite = new Y.m_2(new n_2(P.h_2.e.b("common/menu/menuuppercase_" +
					String.valueOf(ScreenLayout.menuScale) + ".png")), iconSize, iconSize);

			// The cache is updated only after every menu asset has been rebuilt. If a load above
			// throws, the next call retries the whole block.
			menuScaleCache = ScreenLayout.menuScale;
		}

		// The menu font follows shotScale, not menuScale, and uses the same 16, 20, 24, 30 and 36
		// sizes as the small font. A shotScale outside 1 to 5 matches no case and keeps the
		// previous menuFont, but the sprites below are still loaded with that scale in their path.
		if (shotScaleCache != ScreenLayout.shotScale) {
			// Update shot bar fonts
			switch (ScreenLayout.shotScale) {
				case 1: {
					menuFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold16.png"));
					menuFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold16.fnt"),
							new Y.m_2(menuFontTexture), false);
					menuFont.K(true);
					break;
				}
				case 2: {
					menuFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold20.png"));
					menuFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold20.fnt"),
							new Y.m_2(menuFontTexture), false);
					menuFont.K(true);
					break;
				}
				case 3: {
					menuFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold24.png"));
					menuFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold24.fnt"),
							new Y.m_2(menuFontTexture), false);
					menuFont.K(true);
					break;
				}
				case 4: {
					menuFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold30.png"));
					menuFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold30.fnt"),
							new Y.m_2(menuFontTexture), false);
					menuFont.K(true);
					break;
				}
				case 5: {
					menuFontTexture = new n_2(P.h_2.e.b("common/fonts/robotobold36.png"));
					menuFont = new Y.b_2(P.h_2.e.b("common/fonts/robotobold36.fnt"),
							new Y.m_2(menuFontTexture), false);
					menuFont.K(true);
					break;
				}
			}

			// Shot bar icons are sized from ScreenLayout.iconSize, not from the iconSize local of
			// the menu block. Integer halving truncates, so an odd iconSize loses one pixel.
			shotBallSolidSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/ballsolid_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotBallStripeSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/ballstripe_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotBallInnerSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/ballinner_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotStarSolidSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/starsolid_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotStarOutlineSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/staroutline_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotTickSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/tick_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
			shotCrownSprite = new Y.m_2(new n_2(P.h_2.e.b("common/shotbar/crown_" +
					String.valueOf(ScreenLayout.shotScale) + ".png")), ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);

			// One sheet per shot scale. The turn and option bar sprites below take their regions
			// from these two textures.
			turnIconsTexture = new n_2(P.h_2.e.b("common/shotbar/turnicons_" +
					String.valueOf(ScreenLayout.shotScale) + ".png"));
			optionBarIconsTexture = new n_2(P.h_2.e.b("common/optionbar/optionbaricons_" +
					String.valueOf(ScreenLayout.shotScale) + ".png"));

			// The turn and option bar sprites are the objects made in prepare, updated in place
			// with the new sheet and region. The menu and shot sprites above are replaced with new
			// objects instead.
			turnIconSprite1.i(turnIconsTexture);
			turnIconSprite2.i(turnIconsTexture);
			turnIconSprite3.i(turnIconsTexture);
			turnIconSprite4.i(turnIconsTexture);
			turnIconSprite5.i(turnIconsTexture);
			turnIconSprite6.i(turnIconsTexture);

			// Each turn icon is iconSize / 2 wide and iconSize tall, in two columns at x 0 and
			// iconSize / 2. The products are computed before dividing. With iconSize 32 the rows
			// start at y 0, 24 and 48; with iconSize 30, 30 * 3 / 4 truncates to 22.
			turnIconSprite1.h(0, ScreenLayout.iconSize * 3 / 4, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite2.h(ScreenLayout.iconSize / 2, ScreenLayout.iconSize * 3 / 4, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite3.h(0, 0, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite4.h(ScreenLayout.iconSize / 2, 0, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite5.h(0, ScreenLayout.iconSize * 3 / 2, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
			turnIconSprite6.h(ScreenLayout.iconSize / 2, ScreenLayout.iconSize * 3 / 2, ScreenLayout.iconSize / 2, ScreenLayout.iconSize);

			optionBarSprite1.i(optionBarIconsTexture);
			optionBarSprite2.i(optionBarIconsTexture);
			optionBarSprite3.i(optionBarIconsTexture);
			optionBarSprite4.i(optionBarIconsTexture);
			optionBarSprite5.i(optionBarIconsTexture);
			optionBarSprite6.i(optionBarIconsTexture);
			optionBarSprite7.i(optionBarIconsTexture);
			optionBarSprite8.i(optionBarIconsTexture);
			optionBarSprite9.i(optionBarIconsTexture);
			optionBarSprite10.i(optionBarIconsTexture);
			optionBarSprite11.i(optionBarIconsTexture);
			optionBarSprite12.i(optionBarIconsTexture);

			// Sprites 1 to 4 are double width (2 * iconSize) on the first two rows. Sprites 5 to
			// 12 are single width on rows 2 and 3, with x stepping by iconSize. The sheet
			// therefore needs at least 4 * iconSize in both directions; with iconSize 32 that is
			// 128 by 128.
			optionBarSprite1.h(0, 0, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite2.h(ScreenLayout.iconSize * 2, 0, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite3.h(0, ScreenLayout.iconSize, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite4.h(ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize * 2, ScreenLayout.iconSize);
			optionBarSprite5.h(0, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite6.h(ScreenLayout.iconSize, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite7.h(ScreenLayout.iconSize * 2, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite8.h(ScreenLayout.iconSize * 3, ScreenLayout.iconSize * 2, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite9.h(0, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite10.h(ScreenLayout.iconSize, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite11.h(ScreenLayout.iconSize, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);
			optionBarSprite12.h(ScreenLayout.iconSize * 3, ScreenLayout.iconSize * 3, ScreenLayout.iconSize, ScreenLayout.iconSize);

			// Recorded last for the same reason as menuScaleCache: a failed load leaves the cache
			// stale, so the next call tries again.
			shotScaleCache = ScreenLayout.shotScale;
		}
	}

	/**
	 * Reads back every asset queued in prepare, using the same path and class. A path added to or
	 * changed in only one of the two methods makes the pair stop lining up, so edit both together.
	 */
	public static void fetchLoadedAssets () {
		// Get references to loaded assets
		if (!ShotEffects.silent) {
			ballFast01Sound = assetManager.C("snooker/audio/ball_fast_01.wav", T.b_2.class);
			ballFast02Sound = assetManager.C("snooker/audio/ball_fast_02.wav", T.b_2.class);
			ballFast03Sound = assetManager.C("snooker/audio/ball_fast_03.wav", T.b_2.class);
			ballFast04Sound = assetManager.C("snooker/audio/ball_fast_04.wav", T.b_2.class);
			ballSlow01Sound = assetManager.C("snooker/audio/ball_slow_01.wav", T.b_2.class);
			ballSlow02Sound = assetManager.C("snooker/audio/ball_slow_02.wav", T.b_2.class);
			ballSlow03Sound = assetManager.C("snooker/audio/ball_slow_03.wav", T.b_2.class);
			ballSlow04Sound = assetManager.C("snooker/audio/ball_slow_04.wav", T.b_2.class);
			cueFast01Sound = assetManager.C("snooker/audio/cue_fast_01.wav", T.b_2.class);
			cueFast02Sound = assetManager.C("snooker/audio/cue_fast_02.wav", T.b_2.class);
			cueFast03Sound = assetManager.C("snooker/audio/cue_fast_03.wav", T.b_2.class);
			cueMedSound = assetManager.C("snooker/audio/cue_med.wav", T.b_2.class);
			cueSlowSound = assetManager.C("snooker/audio/cue_slow.wav", T.b_2.class);
			cushionFastSound = assetManager.C("snooker/audio/cushion_fast.wav", T.b_2.class);
			cushionMedSound = assetManager.C("snooker/audio/cushion_med.wav", T.b_2.class);
			pocketFast01Sound = assetManager.C("snooker/audio/pocket_fast_01.wav", T.b_2.class);
			pocketFast02Sound = assetManager.C("snooker/audio/pocket_fast_02.wav", T.b_2.class);
			pocketMedSound = assetManager.C("snooker/audio/pocket_med.wav", T.b_2.class);
			pocketSlow01Sound = assetManager.C("snooker/audio/pocket_slow_01.wav", T.b_2.class);
			pocketSlow02Sound = assetManager.C("snooker/audio/pocket_slow_02.wav", T.b_2.class);
			pocketSlow03Sound = assetManager.C("snooker/audio/pocket_slow_03.wav", T.b_2.class);
			pocketSlow04Sound = assetManager.C("snooker/audio/pocket_slow_04.wav", T.b_2.class);
			starSound = assetManager.C("snooker/audio/star.wav", T.b_2.class);
			menuErrorSound = assetManager.C("snooker/audio/menu_error.wav", T.b_2.class);
			menuPauseSound = assetManager.C("snooker/audio/menu_pause.wav", T.b_2.class);
			menuNavBackSound = assetManager.C("snooker/audio/menu_nav_back.wav", T.b_2.class);
			menuNavFwdSound = assetManager.C("snooker/audio/menu_nav_fwd.wav", T.b_2.class);
			menuSlide01Sound = assetManager.C("snooker/audio/menu_slide_01.wav", T.b_2.class);
			menuSlide02Sound = assetManager.C("snooker/audio/menu_slide_02.wav", T.b_2.class);
			menuSlide03Sound = assetManager.C("snooker/audio/menu_slide_03.wav", T.b_2.class);
			clappingSound = assetManager.C("snooker/audio/clapping_01.wav", T.b_2.class);
		}

		// Theme music is read directly, not through assetManager, so it loads even when
		// ShotEffects.silent is true.
		themeMusic = P.h_2.c.t(P.h_2.e.b("snooker/audio/theme.ogg"));

		// The array length of 16 must match the number_0 to number_15 files queued in prepare.
		// Index n holds number_n.png.
		numberBallTextures = new n_2[16];
		numberBallTextures[0] = assetManager.C("common/balls/number_0.png", n_2.class);
		numberBallTextures[1] = assetManager.C("common/balls/number_1.png", n_2.class);
		numberBallTextures[2] = assetManager.C("common/balls/number_2.png", n_2.class);
		numberBallTextures[3] = assetManager.C("common/balls/number_3.png", n_2.class);
		numberBallTextures[4] = assetManager.C("common/balls/number_4.png", n_2.class);
		numberBallTextures[5] = assetManager.C("common/balls/number_5.png", n_2.class);
		numberBallTextures[6] = assetManager.C("common/balls/number_6.png", n_2.class);
		numberBallTextures[7] = assetManager.C("common/balls/number_7.png", n_2.class);
		numberBallTextures[8] = assetManager.C("common/balls/number_8.png", n_2.class);
		numberBallTextures[9] = assetManager.C("common/balls/number_9.png", n_2.class);
		numberBallTextures[10] = assetManager.C("common/balls/number_10.png", n_2.class);
		numberBallTextures[11] = assetManager.C("common/balls/number_11.png", n_2.class);
		numberBallTextures[12] = assetManager.C("common/balls/number_12.png", n_2.class);
		numberBallTextures[13] = assetManager.C("common/balls/number_13.png", n_2.class);
		numberBallTextures[14] = assetManager.C("common/balls/number_14.png", n_2.class);
		numberBallTextures[15] = assetManager.C("common/balls/number_15.png", n_2.class);
		stripeTexture = assetManager.C("common/balls/stripe.png", n_2.class);
		solidTexture = assetManager.C("common/balls/solid.png", n_2.class);
		uniformTexture = assetManager.C("common/balls/uniform.png", n_2.class);
		chalkTexture = assetManager.C("common/balls/chalk.png", n_2.class);
		spottedTexture = assetManager.C("common/balls/spotted.png", n_2.class);
		cueTexture = assetManager.C("common/balls/cue.png", n_2.class);
		ballSideTexture = assetManager.C("common/balls/ballside.png", n_2.class);
		shineTexture = assetManager.C("common/balls/shine.png", n_2.class);
		ballShadowTexture = assetManager.C("common/balls/ballshadow.png", n_2.class);
		ballShineTexture = assetManager.C("common/balls/ballshine.png", n_2.class);

		starSolidTexture = assetManager.C("common/stars/starsolid.png", n_2.class);
		starOutlineTexture = assetManager.C("common/stars/staroutline.png", n_2.class);

		ringTexture = assetManager.C("common/game/ring.png", n_2.class);
		arrowsTexture = assetManager.C("common/game/arrows.png", n_2.class);
		whiteTexture = assetManager.C("common/white.png", n_2.class);
		gradientTexture = assetManager.C("common/game/gradient.png", n_2.class);
		circleTexture = assetManager.C("common/game/circle.png", n_2.class);
		halfCircleTexture = assetManager.C("common/game/halfcircle.png", n_2.class);
		tableUkBedColourTexture = assetManager.C("snooker/tables/tableukbedcolour.png", n_2.class);
		tableCompoundTexture = assetManager.C("snooker/tables/tablecompound.png", n_2.class);

		replayIconTexture = assetManager.C("common/game/replayicon.png", n_2.class);
		pauseIconTexture = assetManager.C("common/game/pauseicon.png", n_2.class);

		// The Google button sprites wrap the textures queued in prepare with mipmapOptions. They
		// are built here because the textures are only available after they have been fetched.
		googleInSprite = new Y.m_2(assetManager.C("common/google_in.png", n_2.class));
		googleOutSprite = new Y.m_2(assetManager.C("common/google_out.png", n_2.class));
	}
}
