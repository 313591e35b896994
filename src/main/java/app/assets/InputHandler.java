/*
 * Receives libGDX input events once register installs it as the single input processor. Pointer
 * and scroll events are ignored. On desktop, key presses drive shortcuts, name entry and, while
 * ChallengeEditor.modified is set, the challenge level editor. The shiftDown and altDown flags
 * carry modifier state from keyDown to later presses until keyUp clears them, and every handler
 * reports events as unhandled.
 */
package app.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import app.options.NameEntry;
import app.options.ScoreLayout;
import challenge.ChallengeEditor;
import challenge.ChallengeManager;

public class InputHandler implements InputProcessor {

    /**
     * Set by keycode 59 in keyDown and cleared by the same keycode in keyUp. It reverses several
     * editor keys.
     */
    public boolean shiftDown;

    /**
     * Set and cleared like shiftDown, but by keycode 57. It is only passed on to nudgeBall.
     */
    public boolean altDown;

    /**
     * Replaces any processor set before, so only this handler receives input afterwards.
     */
    public void register() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float dx, float dy) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    // desktop-only shortcuts, including the challenge level editor keys
    @Override
    public boolean keyDown(int keycode) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (keycode == 44) {
                GameState.paused = !GameState.paused;
            }

            // Every key press on desktop requests a redraw, whether or not it matched a shortcut.
            GameState.needsRedraw = true;

            // Keycode 67 also removes a level further down when the editor is active, so a single
            // press can do both.
            if (keycode == 67 && GameState.pendingScreen == GameState.PendingScreen.KEYBOARD) {
                NameEntry.deleteLetter();
            }

            if (keycode == 57) {
                altDown = true;
            }

            if (keycode == 59) {
                shiftDown = true;
            }

            // Editing mode toggles only where level data can be written, on the game screen in
            // challenge mode. The level is then reloaded, and saveIfChanged writes the level file
            // together with the save.
            if (keycode == 66 && SaveManager.canSaveToFile && GameState.currentScreen == GameState.ScreenType.GAMESCREEN && app.geometry.GameState.mode == app.geometry.GameState.GameMode.CHALLENGE) {
                ChallengeEditor.modified = !ChallengeEditor.modified;
                ScoreLayout.applyFlags(false, false, true);
                ChallengeManager.loadLevel(false);
                SaveManager.saveIfChanged();
            }

            // Works on any screen and does not save by itself. Shift picks lockAll; otherwise
            // unlockAll runs.
            if (keycode == 49) {
                if (shiftDown) {
                    SaveManager.saveData.lockAll();
                } else {
                    SaveManager.saveData.unlockAll();
                }
            }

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

                // Holding shift passes false instead of true, here and to cycleBall.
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

                // Four keycodes map to nudgeBall directions 0 to 3, each passing both modifier
                // flags.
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

    @Override
    public boolean keyUp(int keycode) {
        // Modifiers are cleared on every platform, although only desktop sets them.
        if (keycode == 59) {
            shiftDown = false;
        }

        if (keycode == 57) {
            altDown = false;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        // Only letters reach name entry, and only while the keyboard screen is pending. Deletion
        // comes through keyDown instead.
        if (Character.isLetter(c)) {
            if (GameState.pendingScreen == GameState.PendingScreen.KEYBOARD) {
                NameEntry.appendLetter(String.valueOf(c));
            }
        }
        return false;
    }
}
