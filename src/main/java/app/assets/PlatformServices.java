/*
 * Declares the platform hooks the game calls: achievement unlocks, sign-in, save upload, progress
 * and interstitial display.
 */
package app.assets;

public interface PlatformServices {


    void unlockAchievement(String achievementId);

    boolean isSignedIn();

    void signIn();

    void setLoggedIn(boolean loggedIn);

    void uploadSave(byte[] saveData);

    void setProgress(int newProgress);

    void showInterstitial();

}
