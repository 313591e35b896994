package app.screens;

import app.achievements.ui.CheckBox;

// Menu screen listing its child screens, one item each, in a single scroll picker
public class MenuScreen extends Screen {
    // Constructor; the caller fills children in item order
    public MenuScreen(String tag, String screenTitle, Screen parentScreen, String... items) {
        title = screenTitle;

        // Creates a scroll picker to hold the child screens
        options = new app.achievements.ui.ScrollPicker[1];
        // With one picker, the base checkInput opens the item when its already selected item is
        // tapped.
        options[0] = new app.achievements.ui.ScrollPicker(tag, items.length, 0.5f, 0.5f, 0, 1, 0);
        options[0].wide = false;
        for (int option = 0; option < items.length; option++) {
            options[0].itemTexts[option] = items[option];
        }

        // No buttons on this screen
        buttons = new CheckBox[0];

        children = new Screen[items.length];
        hasChildren = true;

        // The root has no parent, and back from it starts quitting
        parent = parentScreen;
        hasParent = parentScreen != null;
    }
}
