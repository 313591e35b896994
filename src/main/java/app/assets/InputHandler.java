package app.assets;

import P.c_2;
import P.h_2;
import P.k_2;
import app.options.NameEntry;
import app.options.ScoreLayout;
import challenge.ChallengeEditor;
import challenge.ChallengeManager;

/**
 * Key handler registered with register. Every handler returns false so events still reach other
 * processors.
 */
public class InputHandler implements k_2 {

    public boolean shiftDown;

    public boolean altDown;

    public void register() {
        h_2.d.c(this);
    }

    @Override
    public boolean c(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean e(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean f(float dx, float dy) {
        return false;
    }

    @Override
    public boolean g(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean b(int x, int y) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    // desktop-only shortcuts, including the challenge level editor keys
    @Override
    public boolean i(int keycode) {
        // Key-down shortcuts apply only on Desktop. Every key pressed there requests a redraw.
        if (h_2.a.d() == c_2.a_2.Desktop) {
            if (keycode == 44) {
                GameState.paused = !GameState.paused;
            }

            GameState.needsRedraw = true;

            // Keycode 67 also removes a level below when the editor is active and the game screen
            // is showing.
            if (keycode == 67 && GameState.pendingScreen == GameState.PendingScreen.KEYBOARD) {
                NameEntry.deleteLetter();
            }

            if (keycode == 57) {
                altDown = true;
            }

            // Toggling editor mode reloads the level and saves. It works only where level files
            // can be written.
            if (keycode == 66 && SaveManager.canSaveToFile) {
                ChallengeEditor.modified = !ChallengeEditor.modified;
                ScoreLayout.applyFlags(false, false, true);
                ChallengeManager.loadLevel(false);
                SaveManager.saveIfChanged();
            }

            // Holding shift locks everything; otherwise everything is unlocked.
            if (keycode == 49) {
                if (shiftDown) {
                    SaveManager.saveData.lockAll();
                } else {
                    SaveManager.saveData.unlockAll();
                }
            }

            // Editor keys act only on the game screen while ChallengeEditor.modified is set.
            if (GameState.currentScreen == GameState.ScreenType.GAMESCREEN && ChallengeEditor.modified) {
                if (keycode == 62) {
                    ChallengeEditor.addLevel();
                }

                if (keycode == 47) {
                    ChallengeEditor.moveLevelToOtherWorld();
                }

                if (keycode == 67) {
                    ChallengeEditor.removeLevel();
                }

                if (keycode == 56) {
                    ChallengeEditor.adjustShots(!shiftDown);
                }

                if (keycode == 50) {
                    ChallengeEditor.resetPositions();
                }

                if (keycode == 30) {
                    ChallengeEditor.cycleBall(!shiftDown);
                }

                if (keycode == 61) {
                    if (shiftDown) {
                        ChallengeEditor.selectPrevious();
                    } else {
                        ChallengeEditor.selectNext();
                    }
                }

                // Keycodes 22, 21, 19 and 20 nudge the selected ball in directions 0 to 3. Shift
                // and alt modify the step.
                if (keycode == 22) {
                    ChallengeEditor.nudgeBall(0, shiftDown, altDown);
                }

                if (keycode == 21) {
                    ChallengeEditor.nudgeBall(1, shiftDown, altDown);
                }

                if (keycode == 19) {
                    ChallengeEditor.nudgeBall(2, shiftDown, altDown);
                }

                if (keycode == 20) {
                    ChallengeEditor.nudgeBall(3, shiftDown, altDown);
                }
            }
        }
        return false;
    }

    /**
     * Key-up only clears the modifier flags.
     */
    @Override
    public boolean h(int keycode) {
        if (keycode == 59) {
            shiftDown = false;
        }

        if (keycode == 57) {
            altDown = false;
        }
        return false;
    }

    @Override
    public boolean d(char c) {
        // Only letters are accepted, and only while the name keyboard screen is pending.
        if (Character.isLetter(c)) {
            if (GameState.pendingScreen == GameState.PendingScreen.KEYBOARD) {
                NameEntry.appendLetter(String.valueOf(c));
            }
        }
        return false;
    }
}
