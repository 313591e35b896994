package app.options;

import app.achievements.ui.StatusPanel;
import app.screens.Dimensions;
import app.assets.GameScreens;
import app.menu.MenuTree;

public class ScreenLayout {

	public static app.achievements.ui.StatusPanel screen;
	
	public static void createScreen(){
		screen=new StatusPanel();
		layout();
	}
	public static void layout(){
		// Centres the panel horizontally and in the middle of the header band. For example, with
		// height 1080 and headerHeight 120, baseY is 1020.
		screen.baseX=Dimensions.width/2;
		screen.baseY=Dimensions.height-Dimensions.headerHeight/2;
	}
	public static void show(boolean immediate, boolean persist){
		screen.show(false, immediate, persist);
	}
	public static void updateTitle() {
		// Screens other than these two keep the previous bottomText.
		switch(GameScreens.currentScreen){
		case GAMESCREEN:
			screen.bottomText=null;
			break;
		case MENUSCREEN:
			screen.bottomText=MenuTree.current.title;
			break;
		}
		screen.update();
	}
}
