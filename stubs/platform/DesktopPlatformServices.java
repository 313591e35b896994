// Stand-in for the platform services (sign-in, purchase, achievements, leaderboard, cloud save and
// interstitial ads) that a phone's store and games service give the game. On the desktop none of
// them can be had: the player is never signed in, a purchase stays unpaid, and achievements,
// scores, saves and ads are only logged.
package platform;

import app.assets.PlatformServices;

public class DesktopPlatformServices implements PlatformServices {

    @Override
    public void unlockAchievement(String achievementId) {
        System.out.println("platform: achievement " + achievementId + " unlocked (not sent: not signed in)");
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void signIn() {
        System.out.println("platform: sign-in asked; no games service here");
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        System.out.println("platform: purchase asked; no store here, it stays unpaid");
    }

    @Override
    public void uploadSave(byte[] saveData) {
        System.out.println("platform: cloud save of " + saveData.length + " bytes not uploaded: not signed in");
    }

    @Override
    public void setProgress(int newProgress) {
        System.out.println("platform: break of " + newProgress + " not submitted: not signed in");
    }

    @Override
    public void showInterstitial() {
        System.out.println("platform: interstitial ad would show here");
    }
}
