/*
 * Owns one status panel, centred horizontally and half an icon below the top of the screen, whose
 * bottom text follows the current screen. createScreen must run before the other methods.
 * updateTitle shows the menu title on menus, clears it in game, leaves it as it was in other
 * states and always updates the panel.
 */
package app.options;

import app.achievements.ui.StatusPanel;
import app.screens.Dimensions;
import app.assets.GameState;

public class ScreenLayout {

	public static app.achievements.ui.StatusPanel screen;
	
	public static void createScreen(){
		screen=new StatusPanel();
		layout();
	}
	public static void layout(){
		screen.baseX=app.assets.ScreenLayout.width/2;
		screen.baseY=app.assets.ScreenLayout.height-app.assets.ScreenLayout.iconSize/2;
	}
	public static void show(boolean immediate, boolean persist){
		screen.show(false, immediate, persist);
	}
	public static void updateTitle() {
		switch(GameState.currentScreen){
		case GAMESCREEN:
			screen.bottomText=null;
			break;
		case MENUSCREEN:
			screen.bottomText=Dimensions.currentScreen.title;
			break;
		}
		screen.update();
	}
}
