/*
 * Loads, merges and writes player progress and the challenge level data. initSave reads the levels
 * and starts from a fully locked SaveData at the current revision. loadSave then merges any older
 * external save and the game's own save file through mergeSave, which migrates old layouts and
 * keeps the higher value of each counter. saveLoaded gates saveIfChanged, which writes the save
 * file and uploads it when signed in.
 */
package app.assets;

import com.talvario.snooker.SaveData;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.Json;

public class SaveManager {

    /**
     * Created in initSave. Every read and write here needs it, so initSave must run first.
     */
    public static Json serializer;

    /**
     * Parsed from the level file in initSave and written back by saveIfChanged when canSaveToFile
     * is set.
     */
    public static ChallengeWorldData[] challengeData;

    /**
     * The live progress that loads merge into. Counters and tutorial flags merged in only ever
     * grow.
     */
    public static SaveData saveData;

    public static boolean canSaveToFile;

    /** The level file in the project, which the build copies to snooker/levelData on the class path. */
    public static final String levelFile = "src/main/resources/snooker/levelData";

    /**
     * False until a merge has run or no save file exists. While it is false, saveIfChanged writes
     * nothing.
     */
    public static boolean saveLoaded;

    /**
     * Entries are matched by their key. Counters stop at statusCode, and only the step
     * that reaches it notifies the platform and marks the entry. Saves even when nothing matched.
     */
    public static void unlockAchievement(String achievementId) {
        // Walks only the slots both arrays have, and a key that appears in several entries
        // advances each of them. Example: with statusCode 4 and a stored 3, one call makes 4,
        // marks the entry and notifies the platform; later calls leave it at 4.
        for (int i = 0; i < saveData.achievements.length; ++i) {
            if (i >= AchievementList.achievements.length) {
                break;
            }
            if (AchievementList.achievements[i].key.equals(achievementId)) {
                if (saveData.achievements[i] < AchievementList.achievements[i].statusCode) {
                    saveData.achievements[i]++;
                    if (saveData.achievements[i] == AchievementList.achievements[i].statusCode) {
                        AchievementList.achievements[i].selected = true;
                        AchievementList.anyUnlocked = true;
                        GameState.callbacks.unlockAchievement(AchievementList.achievements[i].platformId);
                        saveData.resolve();
                    }
                }
            }
        }
        SaveManager.saveIfChanged();
    }

    public static void initSave() {
        // The level editor saves only on the desktop run from the project, where the game reads the levels back.
        canSaveToFile = Gdx.app.getType() == Application.ApplicationType.Desktop && Gdx.files.local(levelFile).exists();
        // Android never writes level data, even if the check above passed.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            canSaveToFile = false;
        }

        SaveManager.serializer = new Json();

        // the challenge worlds and levels that ship with the game (the editor's own file where it saves)
        challengeData = serializer.fromJson(ChallengeWorldData[].class, canSaveToFile ? Gdx.files.local(levelFile) : Gdx.files.internal("snooker/levelData"));

        saveData = new SaveData();

        saveData.revision = 2;

        // Starting fully locked lets every merge raise values by maximum. With no save found, play
        // starts with everything locked.
        saveData.lockAll();

        loadSave();
    }

    public static void loadSave() {
        SaveData loadedSave;
        try
        {
            // Checks up to four fixed external locations in order and merges only the first that
            // exists. A SerializationException is logged, and the game's own save file is still
            // read.
            if (Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassic/files/saveData").exists()) {
                loadedSave = serializer.fromJson(SaveData.class, Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassic/files/saveData"));
                mergeSave(loadedSave);
            } else if (Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassicfree/files/saveData").exists()) {
                loadedSave = serializer.fromJson(SaveData.class, Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassicfree/files/saveData"));
                mergeSave(loadedSave);
            } else if (Gdx.files.external("Android/data/com.examplestudio.snookerdemo/files/saveData").exists()) {
                loadedSave = serializer.fromJson(SaveData.class, Gdx.files.external("Android/data/com.examplestudio.snookerdemo/files/saveData"));
                mergeSave(loadedSave);
            } else if (Gdx.files.external("Android/data/com.examplestudio.snooker/files/saveData").exists()) {
                loadedSave = serializer.fromJson(SaveData.class, Gdx.files.external("Android/data/com.examplestudio.snooker/files/saveData"));
                mergeSave(loadedSave);
            }
        }
        catch (SerializationException wse) {
            Gdx.app.log("ROWAN", "" + wse.getCause());
        }
        try
        {

            // Reset before the own file is read. A parse failure here leaves saveIfChanged
            // disabled, even if an external save merged above, until a later mergeSave such as one
            // from loadFromBytes.
            saveLoaded = false;
            if (SaveManager.getSaveFile().exists()) {
                loadedSave = serializer.fromJson(SaveData.class, SaveManager.getSaveFile());
                mergeSave(loadedSave);
            } else {
                // No save file yet, so saving is allowed and the first save creates the file.
                saveLoaded = true;
            }
        }
        catch (SerializationException wse2) { }

    }

    /**
     * Merges a save received as UTF-8 JSON bytes. Null input is ignored, and any decoding or parse
     * error is swallowed.
     */
    public static void loadFromBytes(byte[] data) {
        if (data != null) {
            try
            {
                String serialisedSaveData = new String(data, "UTF-8");
                SaveData loadedSave = serializer.fromJson(SaveData.class, serialisedSaveData);
                mergeSave(loadedSave);
            } catch (Exception e) {}
        }
    }

    public static void mergeSave(SaveData loadedSave) {
        if (loadedSave != null) {

            // Revision 0 saves may have fewer than 14 slots. They are padded with zeros so the
            // remap below can read index 13, and a missing difficulty array becomes three false
            // flags.
            if (loadedSave.revision < 1) {
                loadedSave.revision = 1;
                if (loadedSave.achievements.length < 14) {
                    int[] newAchievements = new int[14];
                    for (int i = 0; i < loadedSave.achievements.length; ++i) {
                        newAchievements[i] = loadedSave.achievements[i];
                    }
                    for (int i2 = loadedSave.achievements.length; i2 < newAchievements.length; ++i2) {
                        newAchievements[i2] = 0;
                    }
                    loadedSave.achievements = newAchievements;
                }
                if (loadedSave.unlockDifficulty == null) {
                    loadedSave.unlockDifficulty = new boolean[3];
                }
            }

            // remap achievement slots from the older layout
            if (loadedSave.revision < 2) {
                loadedSave.revision = 2;
                // Old slots 0 to 4 keep their place, and old slots 6, 8, 11 and 13 move to 5
                // through 8. Every other old slot is dropped, and slots 9 to 13 start at zero.
                int[] mappedAchievements = new int[14];
                mappedAchievements[0] = loadedSave.achievements[0];
                mappedAchievements[1] = loadedSave.achievements[1];
                mappedAchievements[2] = loadedSave.achievements[2];
                mappedAchievements[3] = loadedSave.achievements[3];
                mappedAchievements[4] = loadedSave.achievements[4];
                mappedAchievements[5] = loadedSave.achievements[6];
                mappedAchievements[6] = loadedSave.achievements[8];
                mappedAchievements[7] = loadedSave.achievements[11];
                mappedAchievements[8] = loadedSave.achievements[13];
                loadedSave.achievements = mappedAchievements;
            }

            // Stats are replaced outright rather than merged, so the last save merged wins.
            saveData.stats = loadedSave.stats;

            for (int i3 = 0; i3 < saveData.achievements.length; ++i3) {
                if (i3 >= loadedSave.achievements.length) {
                    break;
                }
                // Keeps the higher count per slot. Example: current {2, 0} and loaded {4, 1} give
                // {4, 1}. A tutorial flag set in either save stays set below.
                saveData.achievements[i3] = Math.max(saveData.achievements[i3], loadedSave.achievements[i3]);
            }

            for (int i3 = 0; i3 < saveData.tutorialCompleted.length; ++i3) {
                if (i3 >= loadedSave.tutorialCompleted.length) {
                    break;
                }
                saveData.tutorialCompleted[i3] = saveData.tutorialCompleted[i3] || loadedSave.tutorialCompleted[i3];
            }

            // Re-sends completed achievements to the platform, judged from the loaded values
            // rather than the merged ones, without marking entries as selected.
            for (int i3 = 0; i3 < loadedSave.achievements.length; ++i3) {
                if (i3 >= AchievementList.achievements.length) {
                    break;
                }
                if (loadedSave.achievements[i3] == AchievementList.achievements[i3].statusCode) {
                    GameState.callbacks.unlockAchievement(AchievementList.achievements[i3].platformId);
                }
            }

            MatchStats.loadStats(saveData);
        }

        // Runs even for a null save, which enables saving with the current data.
        saveLoaded = true;
        saveData.resolve();
    }

    public static void saveIfChanged() {
        if (saveLoaded) {

            // Stats are copied into saveData before anything is written.
            MatchStats.saveStats(saveData);

            // The project level file is written only on non-Android builds that passed the
            // initSave check.
            if (Gdx.app.getType() != Application.ApplicationType.Android && canSaveToFile) {
                serializer.toJson(challengeData, Gdx.files.local(levelFile));
            }
            saveData.resolve();
            if (Gdx.files.isExternalStorageAvailable()) {
                // Both branches write the same file. Failures are logged and do not stop the
                // upload below.
                if (GameState.twoPlayer) {
                    try {
                        serializer.toJson(saveData, getSaveFile());
                    }
                    catch (Exception e) {
                        Gdx.app.log("ROWAN", "exception 1 - " + e);
                    }
                } else {
                    try {
                        serializer.toJson(saveData, getSaveFile());
                    }
                    catch (Exception e2) {
                        Gdx.app.log("ROWAN", "exception 2 - " + e2);
                    }
                }
            }

            // When signed in, the same JSON is uploaded as UTF-8 bytes, the form loadFromBytes
            // reads back. Errors are ignored.
            if(GameState.callbacks.isSignedIn()) {
                try {
                    String serialisedsaveData = serializer.toJson(saveData);
                    byte[] saveBytes = serialisedsaveData.getBytes("UTF-8");
                    GameState.callbacks.uploadSave(saveBytes);
                } catch (Exception unsupportedEncodingException) {}
            }
        }
    }

    public static FileHandle getSaveFile() {
        // On desktop, libGDX external paths sit under the user's home directory; elsewhere the
        // save goes to app-local storage.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return Gdx.files.external(".prefs/saveData");
        }
        return Gdx.files.local("files/saveData");
    }

}
