/*
 * Edits the challenge level in ChallengeManager.currentLevel in place, and reorders levels between
 * worlds. selectedIndex is shared with ChallengeManager.loadLevel, which lowers it to n - 1 when
 * it runs past the end. Values 0..n-1 address the parallel arrays bn/bx/by, and -3..-1 address the
 * side entries sn/sx/sy at selectedIndex + 3. Each edit changes the level data first, then calls
 * loadLevel(false) to rebuild the table from it, and only then SaveManager.saveIfChanged.
 * moveLevelToOtherWorld calls GameState.reset instead of loadLevel.
 */
package challenge;

import app.assets.SaveManager;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.options.ScoreLayout;
import com.talvario.snooker.gameplay.challenge.ChallengeLevelData;

public class ChallengeEditor {
   public static boolean modified;
   /**
    * Entry under edit: 0..n-1 index the level's bn/bx/by arrays, and -3..-1 index the three side
    * entries at selectedIndex + 3.
    */
   public static int selectedIndex;

   /**
    * Appends one entry, capped at 22 to match the 22 ball slots that loadLevel parks and refills.
    * The arrays are rebuilt one longer rather than grown, and the new entry sits at 0,0 of the
    * scaled coordinates and becomes the selection; e.g. n = 3 gives a fourth entry at index 3 and
    * selectedIndex 3.
    */
   public static void addLevel() {
      if (ChallengeManager.currentLevel.n < 22) {
         int[] numbers = new int[ChallengeManager.currentLevel.n + 1];
         double[] xs = new double[ChallengeManager.currentLevel.n + 1];
         double[] ys = new double[ChallengeManager.currentLevel.n + 1];

         for (int entry = 0; entry < ChallengeManager.currentLevel.n; entry++) {
            numbers[entry] = ChallengeManager.currentLevel.bn[entry];
            xs[entry] = ChallengeManager.currentLevel.bx[entry];
            ys[entry] = ChallengeManager.currentLevel.by[entry];
         }

         // The entries keep their numbers. The new entry n is numbered 22 - n, e.g. with n = 3 it
         // becomes 19.
         for (int entry = ChallengeManager.currentLevel.n; entry < ChallengeManager.currentLevel.n + 1; entry++) {
            numbers[entry] = 22 - entry;
         }

         xs[ChallengeManager.currentLevel.n] = 0.0;
         ys[ChallengeManager.currentLevel.n] = 0.0;
         // n is raised only after the copy loops, which use the old n as their bound and as the
         // new entry's index.
         ChallengeManager.currentLevel.n++;
         ChallengeManager.currentLevel.bn = numbers;
         ChallengeManager.currentLevel.bx = xs;
         ChallengeManager.currentLevel.by = ys;
         selectedIndex = ChallengeManager.currentLevel.n - 1;
         ChallengeManager.loadLevel(false);
         SaveManager.saveIfChanged();
      }
   }

   /**
    * Deletes the selected entry; index 0 and the negative side entries are never removed by this
    * method. The first loop keeps the entries before the selection and the second shifts later
    * ones down by one. E.g. n = 4 with selectedIndex 2 keeps old entries 0, 1 and 3, and moves the
    * selection to 1.
    */
   public static void removeLevel() {
      if (selectedIndex > 0) {
         int[] numbers = new int[ChallengeManager.currentLevel.n - 1];
         double[] xs = new double[ChallengeManager.currentLevel.n - 1];
         double[] ys = new double[ChallengeManager.currentLevel.n - 1];

         for (int entry = 0; entry < selectedIndex; entry++) {
            numbers[entry] = ChallengeManager.currentLevel.bn[entry];
            xs[entry] = ChallengeManager.currentLevel.bx[entry];
            ys[entry] = ChallengeManager.currentLevel.by[entry];
         }

         for (int entry = selectedIndex; entry < ChallengeManager.currentLevel.n - 1; entry++) {
            numbers[entry] = ChallengeManager.currentLevel.bn[entry + 1];
            xs[entry] = ChallengeManager.currentLevel.bx[entry + 1];
            ys[entry] = ChallengeManager.currentLevel.by[entry + 1];
         }

         ChallengeManager.currentLevel.n--;
         ChallengeManager.currentLevel.bn = numbers;
         ChallengeManager.currentLevel.bx = xs;
         ChallengeManager.currentLevel.by = ys;
         selectedIndex--;
         ChallengeManager.loadLevel(false);
         SaveManager.saveIfChanged();
      }
   }

   // Negative selections address the side entries (sn/sx/sy at selectedIndex + 3).
   public static void cycleBall(boolean forward) {
      // A ball number moves to the next or previous number 0..15 that no entry uses. With entry 0
      // selected, nothing changes, though the level is still reloaded and saved.
      if (selectedIndex >= 0) {
         if (selectedIndex != 0) {
            // With tt == 0, numbers move by group: going forward first treats 1..7 as 7 and 9..15
            // as 15, so e.g. 3 steps to 8 if that is free, and 12 steps to 0 if free, else onward.
            if (ChallengeManager.currentWorld.tt == 0) {
               if (forward) {
                  if (ChallengeManager.currentLevel.bn[selectedIndex] > 0 && ChallengeManager.currentLevel.bn[selectedIndex] < 8) {
                     ChallengeManager.currentLevel.bn[selectedIndex] = 7;
                  }

                  if (ChallengeManager.currentLevel.bn[selectedIndex] > 8) {
                     ChallengeManager.currentLevel.bn[selectedIndex] = 15;
                  }

                  boolean free = false;

                  // Each pass tests the candidate one above, moves onto it anyway, and repeats
                  // while it was taken, so the loop ends on the first free number. The entry's own
                  // value never blocks, since the candidate always differs from it.
                  do {
                     free = true;

                     for (int other = 0; other < ChallengeManager.currentLevel.n; other++) {
                        if ((ChallengeManager.currentLevel.bn[selectedIndex] + 1) % 16 == ChallengeManager.currentLevel.bn[other]) {
                           free = false;
                        }
                     }

                     ChallengeManager.currentLevel.bn[selectedIndex] = (ChallengeManager.currentLevel.bn[selectedIndex] + 1) % 16;
                  } while (!free);
               } else {
                  // Backward mirrors this on a local copy: 1..7 counts as 1 and 9..15 as 9, then
                  // the number steps down with + 15 mod 16. E.g. 9 goes to 8 if free, and 4 goes
                  // to 0, or to 15 when 0 is taken.
                  int number = ChallengeManager.currentLevel.bn[selectedIndex];
                  if (number > 0 && number < 8) {
                     number = 1;
                  }

                  if (number > 8) {
                     number = 9;
                  }

                  boolean free = false;

                  while (!free) {
                     free = true;

                     for (int other = 0; other < ChallengeManager.currentLevel.n; other++) {
                        if ((number + 15) % 16 == ChallengeManager.currentLevel.bn[other]) {
                           free = false;
                        }
                     }

                     number = (number + 15) % 16;
                  }

                  ChallengeManager.currentLevel.bn[selectedIndex] = number;
               }
            } else if (forward) {
               int number = ChallengeManager.currentLevel.bn[selectedIndex];
               boolean free = false;

               while (!free) {
                  free = true;

                  for (int other = 0; other < ChallengeManager.currentLevel.n; other++) {
                     if ((number + 1) % 16 == ChallengeManager.currentLevel.bn[other]) {
                        free = false;
                     }
                  }

                  number = (number + 1) % 16;
               }

               ChallengeManager.currentLevel.bn[selectedIndex] = number;
            } else {
               int number = ChallengeManager.currentLevel.bn[selectedIndex];
               boolean free = false;

               while (!free) {
                  free = true;

                  for (int other = 0; other < ChallengeManager.currentLevel.n; other++) {
                     if ((number + 15) % 16 == ChallengeManager.currentLevel.bn[other]) {
                        free = false;
                     }
                  }

                  number = (number + 15) % 16;
               }

               ChallengeManager.currentLevel.bn[selectedIndex] = number;
            }
         }
      } else if (ChallengeManager.currentWorld.tt == 0) {
         // Side entries only change their star colour: tt == 0 cycles sn through 0..3, other tt
         // values through 0..8. Adding 3, or 9 - 1, steps backward without going negative, e.g. 0
         // goes to 3 or to 8.
         if (forward) {
            ChallengeManager.currentLevel.sn[selectedIndex + 3] = (ChallengeManager.currentLevel.sn[selectedIndex + 3] + 1) % 4;
         } else {
            ChallengeManager.currentLevel.sn[selectedIndex + 3] = (ChallengeManager.currentLevel.sn[selectedIndex + 3] + 3) % 4;
         }
      } else if (forward) {
         ChallengeManager.currentLevel.sn[selectedIndex + 3] = (ChallengeManager.currentLevel.sn[selectedIndex + 3] + 1) % 9;
      } else {
         ChallengeManager.currentLevel.sn[selectedIndex + 3] = (ChallengeManager.currentLevel.sn[selectedIndex + 3] + 9 - 1) % 9;
      }

      ChallengeManager.loadLevel(false);
      SaveManager.saveIfChanged();
   }

   /**
    * Changes the level's shot allowance s, which loadLevel copies into shotsLeft. A decrease stops
    * at 1, and nothing here caps an increase.
    */
   public static void adjustShots(boolean increase) {
      if (increase) {
         ChallengeManager.currentLevel.s++;
      } else if (ChallengeManager.currentLevel.s > 1) {
         ChallengeManager.currentLevel.s--;
      }

      ScoreLayout.applyFlags(false, false, true);
      ChallengeManager.loadLevel(false);
      SaveManager.saveIfChanged();
   }

   /**
    * Adding n + 5 and subtracting 3 adds n + 2 to the offset selectedIndex + 3, which is one less
    * than the modulus, so the selection steps back by one; e.g. n = 4 and selectedIndex 2 give 11
    * % 7 - 3 = 1.
    */
   public static void selectPrevious() {
      // The selection runs over the side entries -3..-1 and the n balls: 0 steps back to -1, -3 to n - 1.
      selectedIndex = (selectedIndex + ChallengeManager.currentLevel.n + 5) % (ChallengeManager.currentLevel.n + 3) - 3;
   }

   /**
    * The same offset trick going forward: selectedIndex + 3 plus one, wrapped modulo n + 3. E.g. n
    * = 4 takes the last ball 3 to 7 % 7 - 3 = -3, and takes -1 to 0.
    */
   public static void selectNext() {
      selectedIndex = (selectedIndex + 4) % (ChallengeManager.currentLevel.n + 3) - 3;
   }

   /**
    * Moves the selection's stored coordinates, which loadLevel scales by the half table width and
    * height. A coarse step is 0.04, otherwise 0.005, and fine divides by 8, so coarse with fine
    * gives 0.005 and fine alone 0.000625. Directions 0/1 raise/lower x and 2/3 raise/lower y; any
    * other value edits nothing but still reloads and saves.
    */
   public static void nudgeBall(int direction, boolean coarse, boolean fine) {
      double step = coarse ? 0.04 : 0.005;
      if (fine) {
         step /= 8.0;
      }

      if (selectedIndex >= 0) {
         switch (direction) {
            case 0:
               ChallengeManager.currentLevel.bx[selectedIndex] = ChallengeManager.currentLevel.bx[selectedIndex] + step;
               break;
            case 1:
               ChallengeManager.currentLevel.bx[selectedIndex] = ChallengeManager.currentLevel.bx[selectedIndex] - step;
               break;
            case 2:
               ChallengeManager.currentLevel.by[selectedIndex] = ChallengeManager.currentLevel.by[selectedIndex] + step;
               break;
            case 3:
               ChallengeManager.currentLevel.by[selectedIndex] = ChallengeManager.currentLevel.by[selectedIndex] - step;
         }
      } else {
         switch (direction) {
            case 0:
               ChallengeManager.currentLevel.sx[selectedIndex + 3] = ChallengeManager.currentLevel.sx[selectedIndex + 3] + step;
               break;
            case 1:
               ChallengeManager.currentLevel.sx[selectedIndex + 3] = ChallengeManager.currentLevel.sx[selectedIndex + 3] - step;
               break;
            case 2:
               ChallengeManager.currentLevel.sy[selectedIndex + 3] = ChallengeManager.currentLevel.sy[selectedIndex + 3] + step;
               break;
            case 3:
               ChallengeManager.currentLevel.sy[selectedIndex + 3] = ChallengeManager.currentLevel.sy[selectedIndex + 3] - step;
         }
      }

      ChallengeManager.loadLevel(false);
      SaveManager.saveIfChanged();
   }

   /**
    * Writes each entry's current simulated ball position back into bx/by, dividing by the half
    * table sizes that loadLevel multiplies by, so the layout becomes wherever the balls now lie.
    * Slots are looked up by ball number bn, not by entry index.
    */
   public static void resetPositions() {
      for (int entry = 0; entry < ChallengeManager.currentLevel.n; entry++) {
         ChallengeManager.currentLevel.bx[entry] = ChallengeManager.gameState.slots[ChallengeManager.currentLevel.bn[entry]].current.position.vx / ShapeScene.halfWidth;
         ChallengeManager.currentLevel.by[entry] = ChallengeManager.gameState.slots[ChallengeManager.currentLevel.bn[entry]].current.position.vy / ShapeScene.halfHeight;
      }

      ChallengeManager.loadLevel(false);
      SaveManager.saveIfChanged();
   }

   // Swaps the current level with the next one, or with the first level of another world after the last level.
   public static void moveLevelToOtherWorld() {
      // Below level 19 the level swaps with the next one in the same world. From level 19 it swaps
      // with level 0 of another world: worlds 0..4 go to world + 2, world 5 to world 1, and higher
      // worlds to world - 6, e.g. world 6 to 0. levelIndex is unchanged, so that index now holds
      // the other level.
      if (ChallengeManager.levelIndex < 19) {
         ChallengeLevelData moved = SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex];
         SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex] = SaveManager.challengeData[ChallengeManager.worldIndex]
            .levels[ChallengeManager.levelIndex + 1];
         SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex + 1] = moved;
      } else if (ChallengeManager.worldIndex < 5) {
         ChallengeLevelData moved = SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex];
         SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex] = SaveManager.challengeData[ChallengeManager.worldIndex + 2]
            .levels[0];
         SaveManager.challengeData[ChallengeManager.worldIndex + 2].levels[0] = moved;
      } else if (ChallengeManager.worldIndex == 5) {
         ChallengeLevelData moved = SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex];
         SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex] = SaveManager.challengeData[ChallengeManager.worldIndex - 4]
            .levels[0];
         SaveManager.challengeData[ChallengeManager.worldIndex - 4].levels[0] = moved;
      } else {
         ChallengeLevelData moved = SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex];
         SaveManager.challengeData[ChallengeManager.worldIndex].levels[ChallengeManager.levelIndex] = SaveManager.challengeData[ChallengeManager.worldIndex - 6]
            .levels[0];
         SaveManager.challengeData[ChallengeManager.worldIndex - 6].levels[0] = moved;
      }

      GameState.reset();
      SaveManager.saveIfChanged();
   }
}
