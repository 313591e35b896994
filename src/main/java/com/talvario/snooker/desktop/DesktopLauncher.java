package com.talvario.snooker.desktop;

import app.assets.GameLoop;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import platform.DesktopPlatformServices;

// starts the game on the desktop: the free build with ads and sound on
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Snooker");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new GameLoop(new DesktopPlatformServices(), false, false, true, true), config);
    }
}
