/*
 * Plays game sound effects and controls the looping theme music. Each per-event method picks a
 * sample and volume from the impact speed and a pan from the ball's x position, then passes them
 * to playShot. playShot caps playback at three sounds between update calls. update must run each
 * frame: it resets that cap, reads the three volume pickers and handles music restarts and volume
 * changes.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import app.achievements.ui.ScrollPicker;
import app.geometry.ShapeScene;
import app.options.SettingsMenu;
import math.vector.RandomSource;
import math.vector.Vector3;

public class ShotEffects {

    public static Sound soundSet;

    public static float shotPower = 0f;
    public static float spin = 0f;

    /**
     * Set by update to the first sound picker index divided by 11. It scales every effect except
     * playCueSound.
     */
    public static float powerScale = 1f;

    /**
     * Music volume from the third picker. update compares it with prevSpinScale to detect changes.
     */
    public static float spinScale = 1f;

    /**
     * Volume for playCueSound, taken from the second picker.
     */
    public static float cueScale = 1f;

    public static float prevSpinScale = -1f;

    public static float prevCueScale = -1f;

    /**
     * Set once the music has started or a start is scheduled, and cleared by onPowerChanged(0).
     * update only reacts to music volume changes while it is set.
     */
    public static boolean hasPendingPower = false;
    /**
     * Seconds left before the music restarts.
     */
    public static float pendingPower = 0f;

    public static PlatformServices services;
    public static boolean silent;
    /**
     * Sounds started since the last update. playShot refuses more than three.
     */
    public static int shotCount = 0;

    public static void playBallSound() {
        playShot(SnookerAssets.menuErrorSound, 3, 0f, powerScale);
    }

    public static void playSideSound() {
        playShot(SnookerAssets.menuNavBackSound, 1, 0f, powerScale);
    }

    public static void playCueSound() {
        playShot(SnookerAssets.clappingSound, 5, 0f, cueScale);
    }

    public static void playCushionSound() {
        playShot(SnookerAssets.menuNavFwdSound, 0, 0f, powerScale);
    }

    public static void playLongSound() {
        playShot(SnookerAssets.menuPauseSound, 2, 0f, powerScale);
    }

    public static void playFoulSound() {
        playShot(SnookerAssets.menuSlide03Sound, 4, 0f, powerScale);
    }

    public static void playSpinSound() {
        playShot(SnookerAssets.starSound, 6, 0f, powerScale);
    }

    public static void playSilence(Vector3 p, double speed) {

    }

    /**
     * Zeroing both volumes lasts only until the next update, which reloads them from the settings
     * pickers.
     */
    public static void stopThemeMusic() {
        spinScale = 0f;
        cueScale = 0f;
        if (SnookerAssets.themeMusic != null) {
            try {
                SnookerAssets.themeMusic.stop();
            } catch (Exception e) {}
        }
    }

    public static void playCollisionSound(Vector3 p, double speed) {
        float relX = (float) (p.vx / ShapeScene.outerWidth);
        float vol;
        Sound sound;
        int pan;
        // Example: speed 10 gives min(1, 0.5 + 0.3) = 0.8 times powerScale. Speeds of 3 or less
        // use a fixed 0.25 times powerScale and one of two random slow samples.
        if (speed > 3.0f) {
            vol = (float) (Math.min(1.0, speed / 20d + 0.3f)) * powerScale;
            sound = SnookerAssets.pocketFast02Sound;
            pan = 31;
        } else {
            vol = Math.min(0.25f, 0.25f) * powerScale;
            if (speed > 5.5) {
                sound = SnookerAssets.pocketMedSound;
                pan = 32;
            } else {
                switch (RandomSource.nextInt(2)) {
                    case 0: sound = SnookerAssets.pocketSlow03Sound; pan = 35; break;
                    case 1: sound = SnookerAssets.pocketSlow04Sound; pan = 36; break;
                    default: return;
                }
            }
        }
        playShot(sound, pan, relX, vol);
    }

    /**
     * Starts the track from the beginning at the current music volume, looping, and marks it as
     * started.
     */
    private static void restartThemeMusic() {
        hasPendingPower = true;
        SnookerAssets.themeMusic.stop();
        SnookerAssets.themeMusic.play();
        SnookerAssets.themeMusic.setVolume(spinScale);
        SnookerAssets.themeMusic.setLooping(true);
    }

    public static void playRailSound(Vector3 p, double speed) {
        float relX = (float) (p.vx / ShapeScene.outerWidth);
        float vol;
        Sound sound;
        int pan;
        // Example: speed 8 gives min(1, 0.4 + 0.5) = 0.9. Speed 3 takes the medium sample at
        // min(1, 0.3 + 0.5) = 0.8. Both are then scaled by powerScale.
        if (speed > 5.0f) {
            vol = (float) (Math.min(1.0, speed / 20.0 + 0.5)) * powerScale;
            switch (RandomSource.nextInt(3)) {
                case 0: sound = SnookerAssets.cueFast01Sound; pan = 10; break;
                case 1: sound = SnookerAssets.cueFast02Sound; pan = 11; break;
                case 2: sound = SnookerAssets.cueFast03Sound; pan = 12; break;
                default: return;
            }
        } else {
            vol = (float) (Math.min(1.0, speed / 10.0 + 0.5)) * powerScale;
            if (speed > 2.5) {
                sound = SnookerAssets.cueMedSound;
                pan = 13;
            } else {
                sound = SnookerAssets.cueSlowSound;
                pan = 14;
            }
        }
        playShot(sound, pan, relX, vol);
    }

    public static void playHitSound(Vector3 p, double speed) {
        float relX = (float) (p.vx / ShapeScene.outerWidth);
        float vol;
        Sound sound;
        int pan;
        if (speed > 4.0f) {
            vol = (float) (Math.min(1.0, speed / 20.0 + 0.5)) * powerScale;
            switch (RandomSource.nextInt(4)) {
                case 0: sound = SnookerAssets.ballFast01Sound; pan = 20; break;
                case 1: sound = SnookerAssets.ballFast02Sound; pan = 21; break;
                case 2: sound = SnookerAssets.ballFast03Sound; pan = 22; break;
                case 3: sound = SnookerAssets.ballFast04Sound; pan = 23; break;
                default: return;
            }
        } else {
            // Slow hits scale linearly: speed 1 gives 0.5, and speed 2 or more reaches full volume
            // before powerScale.
            vol = (float) (Math.min(1.0, speed / 2.0)) * powerScale;
            switch (RandomSource.nextInt(4)) {
                case 0: sound = SnookerAssets.ballSlow01Sound; pan = 24; break;
                case 1: sound = SnookerAssets.ballSlow02Sound; pan = 25; break;
                case 2: sound = SnookerAssets.ballSlow03Sound; pan = 26; break;
                case 3: sound = SnookerAssets.ballSlow04Sound; pan = 27; break;
                default: return;
            }
        }
        playShot(sound, pan, relX, vol);
    }

    public static void playPocketSound(Vector3 p, double speed) {
        float relX = (float) (p.vx / ShapeScene.outerWidth);
        // Volume grows with speed to the power 1.5. Speed 5 gives 0.5^1.5, about 0.35, and speed
        // 10 or more gives 1.
        float vol = (float) Math.min(1.0, Math.pow(speed / 10.0, 1.5)) * 1f * powerScale;
        Sound sound;
        int pan;
        if (speed > 5.0) {
            sound = SnookerAssets.cushionFastSound;
            pan = 28;
        } else {
            sound = SnookerAssets.cushionMedSound;
            pan = 29;
        }
        playShot(sound, pan, relX, vol);
    }

    public static void playShot(Sound soundSet, int soundOffset, float pan, float power) {
        // Nothing plays once three sounds have started since the last update, or when power is not
        // positive.
        if (shotCount < 3 && power > 0.0f) {
            ShotEffects.soundSet = soundSet;

            shotPower = Math.min(1f, Math.max(0f, power));

            // Example: relX 1.4 clamps to 1 and becomes pan 0.5, so pan stays within -0.5..0.5.
            pan = Math.min(1f, Math.max(-1f, pan)) * 0.5f;

            spin = pan;

            // Very quiet sounds are dropped without being counted. In silent mode a sound still
            // counts toward the limit, though nothing plays.
            if (shotPower > 0.01f) {
                if (!silent) {
                    long id = ShotEffects.soundSet.play(shotPower);
                    ShotEffects.soundSet.setPan(id, spin, shotPower);
                }
                shotCount++;
            }
        }
    }

    /**
     * Only a zero power has an effect: it cancels any scheduled restart and stops the music.
     */
    public static void onPowerChanged(float power) {
        if (power == 0f) {
            pendingPower = 0f;
            SnookerAssets.themeMusic.stop();
            hasPendingPower = false;
        }
    }

    /**
     * The power is a delay in seconds that update counts down before restarting the music.
     */
    public static void setPendingPower(float power) {
        hasPendingPower = true;
        pendingPower = power;
    }

    public static void setServices(PlatformServices services, boolean silent) {
        ShotEffects.services = services;
        ShotEffects.silent = silent;
    }

    public static void update() {
        // Clearing the count here makes the three-sound limit apply per update call.
        shotCount = 0;

        prevSpinScale = spinScale;
        prevCueScale = cueScale;

        ScrollPicker[] ps = SettingsMenu.pages[2].segments;
        float scaleFactor = 11f;
        // Example: index 11 gives volume 1.0, and index 5 gives about 0.45.
        powerScale = ps[0].selectedIndex / scaleFactor;
        cueScale = ps[1].selectedIndex / scaleFactor;
        spinScale = ps[2].selectedIndex / scaleFactor;
        if (pendingPower > 0) {
            // Counts down by Gdx.graphics.getDeltaTime() each frame. On reaching zero, the music restarts once.
            pendingPower -= Gdx.graphics.getDeltaTime();
            if (pendingPower <= 0) {
                pendingPower = 0f;
                restartThemeMusic();
            }
        }
        // A music volume that moves to or from zero stops or restarts the track; other changes
        // adjust the volume in place.
        if (hasPendingPower && spinScale != prevSpinScale) {

            if (spinScale == 0f || prevSpinScale == 0f) {
                if (spinScale == 0f) {
                    SnookerAssets.themeMusic.stop();
                } else {
                    restartThemeMusic();
                }
            } else {
                SnookerAssets.themeMusic.setVolume(spinScale);
            }
        }
    }

}
