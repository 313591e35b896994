/*
 * Static state and drawing for a three-tab help area: a tab picker chooses among statistics,
 * unlocks and rules pages held in the pages array, indexed by the tab constants. init must run
 * first, since every other method dereferences tabs and pages. The rules slot stays empty until
 * updateLayout fills it with one of four prebuilt rule pages, according to where the menu stands.
 * Each frame, update applies fling and drag, and render draws the tabs and the selected page,
 * cross-fading two pages while the picker moves. Touch and release events go to the picker and
 * then to the page of the selected tab.
 */
package app.options;

import app.achievements.ui.AchievementList;
import app.achievements.ui.ScrollPicker;
import app.assets.MatchStats;
import app.assets.Strings;
import app.assets.SnookerAssets;
import app.screens.Dimensions;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HelpScreens {
	/**
	 * Tab picker whose selectedIndex and displayIndex pick the page to use from pages.
	 */
	public static ScrollPicker tabs;
	public static final int STATISTICS=0;
	public static final int ACHIEVEMENTS=1;
	public static final int RULES=2;
	
	/**
	 * Three slots in tab order; the RULES slot is reassigned to one of the pages below rather than
	 * built.
	 */
	public static AchievementList[] pages;
	
	/**
	 * Alternative contents for the RULES slot; only the one chosen by updateLayout is shown.
	 */
	public static AchievementList snookerPage, tutorialPage, challengePage;
	public static AchievementList[] rulesPages;
	public static void update(){
		tabs.updateFling();
		
		// selectedIndex must address a filled slot, so the rules tab needs updateLayout to have
		// run first.
		pages[tabs.selectedIndex].applyDrag();
	}
	public static void init(){
		tabs=new ScrollPicker("statstype", 3, 0.5f, 0.8f, 0f, 1f, 0.4f, true, -0.4f, 0);
		// Texts fill indices 0 to 2 in the order of the STATISTICS, ACHIEVEMENTS and RULES
		// constants.
		tabs.itemTexts[0]=Strings.translate("Statistics");
		tabs.itemTexts[1]=Strings.translate("Unlocks");
		tabs.itemTexts[2]=Strings.translate("Rules");
		
		// The first argument matches the number of labels filled below: 2 here and for the
		// tutorial page, 4 for the challenge page and 24 for the rules page. Headings start with
		// two newlines, body text with one.
		snookerPage=new AchievementList(2, 0f,1f, 0.6f, 0.025f, 0.05f);
		snookerPage.labels[0]="\nTotal Snooker";
		snookerPage.labels[1]="\nThe rules for each game mode are displayed here.";
		
		
		tutorialPage=new AchievementList(2, 0f,1f, 0.6f, 0.025f, 0.05f);
		tutorialPage.labels[0]="\nTutorial";
		tutorialPage.labels[1]="\nComplete the objective shown at the top of the screen, once three ticks are awarded press the button at the bottom to move onto the next tutorial.";
		
		challengePage=new AchievementList(4, 0f,1f, 0.6f, 0.025f, 0.05f);
		challengePage.labels[0]="\nChallenge";
		challengePage.labels[1]="\nPot all of the object balls on the table to complete the challenge. If the cue ball is potted then the challenge is failed. If not all of the object balls are potted within the alloted number of shots then the challenge is failed.";
		challengePage.labels[2]="\nTo earn a crown the level must be passed with shots remaining.";
		challengePage.labels[3]="\nTo collect a star a ball of the matching colour must pass over it.";
		

		// A one-element array, laid out by the same loop as the other rule pages.
		rulesPages=new AchievementList[1];
		rulesPages[0]=new AchievementList(24, 0f,1f, 0.6f, 0.025f, 0.05f);
		
		rulesPages[0].labels[0]="\nSnooker Rules";
		rulesPages[0].labels[1]="\nSnooker is played with fifteen red balls worth one point each, and six balls of different colours - yellow (2 points), green (3), brown (4), blue (5), pink (6) and black (7). A player wins a frame by scoring more points than the opponent, using the cue ball to pot the red and coloured balls.";
		rulesPages[0].labels[2]="\n\nPlay";
		rulesPages[0].labels[3]="\nPlayers take turns in visiting the table. A break is the number of points scored by a player in one single visit to the table. A player's turn and break end when they fail to pot a ball, when they do something against the rules of the game, which is called a foul, or when the frame has ended.";
		rulesPages[0].labels[4]="\n\nBalls on";
		rulesPages[0].labels[5]="\nThe ball or balls that can be hit first by the cue ball are called the ball(s) 'on' for that stroke. The ball(s) 'on' differ from shot to shot: a red ball, if potted, must be followed by a colour, and so on until the break ends; if a red is not potted, any red remains the ball 'on'. Only a ball or balls 'on' may be potted legally by a player. If a ball not 'on' is potted, this is a foul.";
		
		
		rulesPages[0].labels[6]="\n\nPhases of play";
		rulesPages[0].labels[7]="\nThe game of snooker generally consists of two phases. The first phase is the situation in which there are still red balls on the table. In the first phase, at the beginning of a player's turn, the balls 'on' are all remaining red balls. The player must therefore attempt to first hit and pot one or more red balls. For every red ball potted the player will receive 1 point. When a red has been potted, it will stay off the table and the player can continue their break. If no red has been potted or a foul has been made, the other player will come into play.";
		rulesPages[0].labels[8]="\nIn case one or more red balls have been potted, the player can continue their break. This time one of the six colours is the ball 'on'. One of these must be nominated to be the ball 'on' for this shot. When the nominated colour is potted, the player will be awarded the correct number of points. The colour is then replaced on its original spot. If that spot is covered by another ball, the ball is placed on the highest available spot. If there is no available spot, it is placed as close to its own spot as possible in a direct line between that spot and the top cushion, without touching another ball.";
		rulesPages[0].labels[9]="\nThe alternation between red balls and colours ends when all the reds have been potted and a colour is potted after the last red, or a failed attempt to do so is made. All six colours have then to be potted in ascending order of their points value. Each becomes the ball 'on' in that order. During this phase, when potted, the colours are not replaced on the table, unless a foul is made when potting the colour, in which case the colour is respotted.";
		
		rulesPages[0].labels[10]="\n\nFouls";
		rulesPages[0].labels[11]="\nA foul is a shot by the striker which is against the rules of the game. When a foul is made during a shot, the player's turn is ended and they will receive no points for the foul shot. The other player will receive penalty points. If a player commits a foul, and their opponent considers that the position left is unattractive, they may request that the offender play again from the resulting position.";
		rulesPages[0].labels[12]="\n\nIn off";
		rulesPages[0].labels[13]="\nIf the cue ball is potted in a shot, it is a foul and the other player receives the maximum of 4 points or the value of the ball on and the cue ball in hand in the D.";
		rulesPages[0].labels[14]="\n\nWrong ball first";
		rulesPages[0].labels[15]="\nIf the cue ball doesn't first contact a ball 'on', the shot is a foul. The maximum of 4 points, the value of the ball on, or the value of the first ball hit are awarded to the other player.";
		rulesPages[0].labels[16]="\n\nWrong ball potted";
		rulesPages[0].labels[17]="\nIf a ball that is not 'on' is potted in the shot, it is a foul and the other player receives the maximum of 4 points, the value of the ball on, or the value of the ball potted.";
		rulesPages[0].labels[18]="\n\nSnooker behind free ball";
		rulesPages[0].labels[19]="\nIf the player takes a shot which ends their turn, but leaves the other player snookered behind a ball nominated as a free ball, the shot is a foul. The other player is awarded the maximum of 4 points, or the value of the ball on.";
		rulesPages[0].labels[20]="\n\nFree ball";
		rulesPages[0].labels[21]="\nFree ball occurs after a foul shot where the resultant layout of the table leaves the opponent snookered. The opponent can choose any other ball on the table as a replacement for the ball in question, and pot this as if it were the intended ball.";
		rulesPages[0].labels[22]="\n\nThe end of a frame";
		rulesPages[0].labels[23]="\nA frame normally ends ends when, the final black is potted legally and the seven points scored put one player ahead, the pink is potted and the lead is it least 8 points, or the trailing player concedes as they are too far behind to have a realistic chance of catching the leading player. If a foul is committed on the black, then the player ahead after the assessment of a penalty after a foul is the winner. If the score is tied after the final black is potted, the black is respotted and the cue ball put \ufffdin hand\ufffd. A random player is selected to take the next shot and play continues." +
				"\n\n";
		
		// Only the statistics and unlocks slots are built here; pages[RULES] stays null until
		// updateLayout assigns it.
		pages=new AchievementList[3];
		// One row for each entry in MatchStats.stats at the moment init runs.
		pages[STATISTICS]=new AchievementList(MatchStats.stats.size(), 0f,1f, 0.6f, 0.025f, 0.05f, false, false);
		pages[ACHIEVEMENTS]=new AchievementList(11, 0f,1f, 0.6f, 0.025f, 0.05f, false);
		// The unlocks page holds a reference to the shared achievements array, so selected flags
		// set elsewhere show on this page directly.
		pages[ACHIEVEMENTS].entries=app.assets.AchievementList.achievements;
		
	}
	public static void updateLayout(){
		// At the root menu or its first child, the general snooker page is shown. Deeper in, the
		// rules page follows the mode chosen in the first option. Values other than 0 to 2 leave
		// the slot as it was.
		if(Dimensions.currentScreen!=Dimensions.menuScreen&&Dimensions.currentScreen!=Dimensions.menuScreen.children[0]){
			switch(Dimensions.menuScreen.children[0].options[0].selectedIndex){
			case 0:
				pages[RULES]=rulesPages[0];
				break;
			case 1:
				pages[RULES]=tutorialPage;
				break;
			case 2:
				pages[RULES]=challengePage;
				break;
			}
		}else{
			pages[RULES]=snookerPage;
		}
		// Resync after the slot swap; it runs again below once selectedIndex changes.
		tabs.syncScroll();
		// When something is unlocked, the unlocks tab is selected and its list is scrolled
		// ready.
		if(app.assets.AchievementList.anyUnlocked){
			tabs.selectedIndex=ACHIEVEMENTS;
			tabs.syncScroll();
			// Scrolling is stopped before scrollY is set by hand.
			pages[ACHIEVEMENTS].stopScroll();
			//scroll so the earliest unlocked achievement is in view
			for(int i=app.assets.AchievementList.achievements.length-1; i>=0; --i){
				if(app.assets.AchievementList.achievements[i].selected){
					// Walking from the end means the lowest selected index writes last. With
					// rowHeight 0.1 and rowGap 0.02, index 3 gives 0.12*3-0.02 = 0.34, capped at
					// maxScroll; index 0 gives -rowGap.
					pages[ACHIEVEMENTS].scrollY=Math.min(pages[ACHIEVEMENTS].maxScroll, (pages[ACHIEVEMENTS].rowHeight+pages[ACHIEVEMENTS].rowGap)*i-pages[ACHIEVEMENTS].rowGap);
				}
			}
		}else{
			pages[tabs.selectedIndex].stopScroll();
		}
	}
	public static void render(SpriteBatch canvas, BitmapFont listBounds, BitmapFont bounds, float alpha){
		tabs.render(canvas, listBounds, bounds, alpha, false);
		AchievementList page;
		// A whole-number displayIndex means the picker is at rest, and the page then comes from
		// the rounded position.
		if(tabs.displayIndex%1==0){//not animating
			page=pages[Math.round(tabs.position)];
		}else{
			//cross-fade between the two pages either side of the transition
			pages[(int)tabs.displayIndex].render(canvas, listBounds, bounds, alpha*((int)tabs.displayIndex+1-tabs.displayIndex));
			page=pages[(int)tabs.displayIndex+1];
			alpha*=tabs.displayIndex-(int)tabs.displayIndex;
		}
		page.render(canvas, listBounds, bounds, alpha);
		
		// Flushes the batch so the drawing queued by the tabs and pages is submitted here.
		canvas.flush();
		
		
	}
	/**
	 * Runs after init: lays out the picker before assigning its icon sprites, then lays out every
	 * page that can appear.
	 */
	public static void loadTextures(){
		tabs.layout();
		tabs.iconImages[0]=SnookerAssets.menuStatsSprite;
		tabs.iconImages[1]=SnookerAssets.menuUnlocksSprite;
		tabs.iconImages[2]=SnookerAssets.menuRulesSprite;
		snookerPage.layout();
		tutorialPage.layout();
		challengePage.layout();
		for(int i=0; i<rulesPages.length; ++i){
			rulesPages[i].layout();
		}
		// The last slot is RULES, which holds one of the pages already laid out above, so the loop
		// stops before it.
		for(int i=0; i<pages.length-1; ++i){
			pages[i].layout();
		}
	}

	public static void dispose() {
		// Passes a touch to the picker, then to the page of the selected tab.
		tabs.onTouch();
		pages[tabs.selectedIndex].checkTouch();
	}

	public static void activate() {
		// Release goes to the picker before it goes to the selected page.
		tabs.finishRelease();
		pages[tabs.selectedIndex].release();
	}

	public static void reset() {
		// Animates the picker and updates all three slots, so pages[RULES] must already be set.
		tabs.animate();
		for(int i=0; i<pages.length; ++i){
			pages[i].update();
		}
	}

}
