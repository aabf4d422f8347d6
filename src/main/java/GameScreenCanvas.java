/*
 * Draws the menu side of a MIDP game and handles its keys: the loading bar, intro animation, main
 * and pause menus, level list, story, instructions, score tables and score-submission prompts. The
 * shared static Sumo_M2.state chooses what paint draws and how keyPressed and selectMenuItem
 * react. Some states (pauseGame, startAgain, startAgainSummary, startAgainSubmit) are never drawn;
 * paint turns each one, on its first pass, into a drawable state after reloading the menu images
 * and relabelling the first menu entry. Key handling reads and writes fields of midlet.gameCanvas
 * (distance, peakScores, peakIndices) and switches the display among this canvas, the game canvas
 * and the midlet's forms. Scores are integers in tenths: they are formatted as "ddd.d" text,
 * ranked through a sixth candidate slot, and written to or read from one separator-delimited
 * record.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreenCanvas extends GameCanvas {

	// program states
	static final int rmsLoadSetting = 0;
	static final int showIntro = 1;
	static final int mainMenu = 2;
	static final int levelSelection = 3;
	static final int gameScreen = 7;
	static final int levelSummaryScreen = 10;
	static final int gameOver = 11;
	static final int levelCompleted = 12;
	static final int askForSubmit = 13;
	static final int pauseGame = 15;
	/**
	 * startAgain, startAgainSummary and startAgainSubmit are transition states, as is pauseGame:
	 * paint replaces each with a drawable state on its first pass, so nothing is drawn for them.
	 */
	static final int startAgain = 16;
	static final int startAgainSummary = 17;
	static final int startAgainSubmit = 18;
	/**
	 * selectMenuItem computes the state as mainMenuIndex + storyScreen, so storyScreen through
	 * closeMVS must keep these exact values for the menu entries to land on the right screens.
	 */
	static final int storyScreen = 20;
	static final int instructions = 21;
	static final int topScoreScreen = 23;
	static final int globalScoreCardScreen = 24;
	static final int aboutScreen = 25;
	static final int closeMVS = 26;

	/**
	 * pauseGame leads here once paint has reloaded the menu images and shown the menu canvas.
	 */
	static final int pauseMenu = 100;

	// Menu
	int mainMenuIndex, levelIndex;
	/**
	 * Set when the game is paused or sent to submission; while it is true, painting storyScreen
	 * hands the display straight back to the game canvas instead of drawing the story.
	 */
	boolean canContinue;
	/**
	 * Only read in this class: while true, up/down navigation and fire/5 are ignored, but the soft
	 * keys and '*'/'#' still act.
	 */
	boolean inputLocked;
	/**
	 * Entry 0 is relabelled "Continue" or "Play Again" by paint, and selectMenuItem tests that
	 * text to decide whether to reset the game; entry 2 is a label that flips between "Sound On"
	 * and "Sound Off".
	 */
	String[] mainMenuItems = { "Start Game", "Instructions",
			"Sound On", "Top Score", "Global Scorecard", "About Examplesoft",
			"Exit" };
	String[] pauseMenuItems = { "Continue", "New Game", "Main Menu",
			"Exit" };
	String[] levelNames = { "Jungle Raid", "Desert Raid", "Urban Raid" };
	/**
	 * keyPressed wraps levelIndex over 0 through levelCount inclusive, so this bounds the level
	 * list cursor.
	 */
	int levelCount;

	int pauseMenuIndex;
	/**
	 * A byte counter shared by the loading bar (counts up to 120) and the intro animation (cycles
	 * 0 to 24), so both uses stay below the byte limit of 127.
	 */
	byte frame;
	/**
	 * Either 0 or 1; UP and DOWN flip it on the story screen, and the story text is chosen by it.
	 */
	int instructionsPage;

	// Top Scores
	boolean awaitingSubmit;
	/**
	 * Six slots: 0 to 4 are the ranked table, and slot 5 takes the candidate score that
	 * rankTopScores moves into place, ending up with the entry pushed off the table.
	 */
	String[] topNames = { "A", "B", "C", "D", "E", "F" };
	int[] topScores = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Five display strings rebuilt by formatTopScores; the candidate slot 5 is never formatted or
	 * shown.
	 */
	String[] topScoreTexts = { "000.0", "000.0", "000.0", "000.0", "000.0" };
	/**
	 * Four digit strings per row, index 3 holding thousands down to index 0 holding the final
	 * digit that is printed after the decimal point.
	 */
	String[][] topScoreDigits;

	// Attempt Scores
	String[] attemptTexts = { "000.0", "000.0", "000.0", "000.0", "000.0" };
	String[][] attemptDigits;
	/**
	 * Slot 0 is the text shown as the best attempt; slots 1 to 4 are overwritten by
	 * formatAttemptScores with the digits, from the last digit up to thousands.
	 */
	String[] bestAttemptTexts = { "1", "2", "3", "5", "000.0" };

	// Others
	int selectionOffset;

	/**
	 * Set to 0 when a menu state is entered and to 2 when control goes to the game canvas;
	 * topScoreScreen draws its table only while it is 0.
	 */
	int subState;
	/**
	 * Counts 0 to 100 and wraps; animate advances it on every call.
	 */
	int tickCounter;

	Sumo_M2 midlet;

	// splash screen
	Image menuImage;
	Image titleImage;
	Image introImage;
	Image frame1Image, frame2Image, frame3Image, frame4Image;
	Image instructionTitleImage;

	Image loadingImage;

	Image buttonImage;
	Image markerImage;
	Image selectedButtonImage;

	Image arrowUpImage, arrowDownImage;

	Image pointerImage;

	/**
	 * Static and built only when closeMVS is painted, right before it is passed to VservManager.
	 */
	static Hashtable configHashTable;

	public GameScreenCanvas(Sumo_M2 midlet) {
		// false keeps the standard key events, so keyPressed receives every key press.
		super(false);
		this.midlet = midlet;
		// Allocated before the images load so the score formatters have arrays even if an image
		// fails to load.
		topScoreDigits = new String[5][4];
		attemptDigits = new String[5][4];
		// All loads share one try: the first image that fails skips every later load, those fields
		// stay null, and the stack trace is printed instead of propagated.
		try {
			menuImage = Image.createImage("/menu.png");
			introImage = Image.createImage("/intro.png");
			loadingImage = Image.createImage("/loading.png");
			buttonImage = Image.createImage("/btns2.png");
			selectedButtonImage = Image.createImage("/btns3.png");
			arrowUpImage = Image.createImage("/arrowu.png");
			arrowDownImage = Image.createImage("/arrowd.png");
			pointerImage = Image.createImage("/p.png");
			titleImage = Image.createImage("/title.png");
			markerImage = Image.createImage("/mb.png");
			instructionTitleImage = Image.createImage("/ititle.png");
			frame1Image = Image.createImage("/i1.png");
			frame2Image = Image.createImage("/i2.png");
			frame3Image = Image.createImage("/i3.png");
			frame4Image = Image.createImage("/i4.png");
			System.out.println("intro img ok");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the references to the menu, loading, intro and animation images and asks the VM to
	 * collect them; the arrow and pointer images are kept, so screens that draw only those can
	 * still be painted.
	 */
	public final void releaseImages() {
		introImage = null;
		menuImage = null;
		loadingImage = null;
		buttonImage = null;
		selectedButtonImage = null;
		titleImage = null;
		markerImage = null;
		instructionTitleImage = null;
		frame1Image = null;
		frame2Image = null;
		frame3Image = null;
		frame4Image = null;
		System.out.println("mehuhide");
		System.gc();
	}

	/**
	 * Frees the game canvas's images first, then loads only the five images the menu screens draw
	 * (background, both buttons, title, marker); the intro, loading, instruction-title and frame
	 * images stay released.
	 */
	private void reloadImages() {
		midlet.gameCanvas.unloadImages();
		try {
			menuImage = Image.createImage("/menu.png");
			buttonImage = Image.createImage("/btns2.png");
			selectedButtonImage = Image.createImage("/btns3.png");
			titleImage = Image.createImage("/title.png");
			markerImage = Image.createImage("/mb.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called by the platform after repaint: every branch reads Sumo_M2.state, and several branches
	 * also change that state or the current display from inside the paint call.
	 */
	public final void paint(Graphics g) {
		g.setFont(midlet.defaultFont);
		switch (Sumo_M2.state) {
		case rmsLoadSetting:
			// frame grows by 6 per paint (1 here and 5 below), so the red bar is 6, 12, ... px
			// wide against the 120 px outline and fills after 20 paints.
			frame++;
			g.drawImage(loadingImage, midlet.screenWidth / 2, midlet.screenHeight / 2, g.HCENTER
					| g.VCENTER);
			g.setColor(255, 255, 255);
			g.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, 120, 10);
			g.setColor(255, 0, 0);
			frame += 5;
			g.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, frame, 10);
			g.setColor(0, 0, 0);
			g.drawRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, 120, 10);
			g.setColor(0xffffff);
			g.setFont(midlet.textFont);
			// Reaching 120 resets frame to 0 so the intro animation starts from its first image,
			// then moves on to the intro.
			if (frame >= 120) {
				frame = 0;
				Sumo_M2.state = showIntro;
			}
			break;
		case showIntro:
			try

			{
				// The sound player is restarted on every intro paint; any failure, including a
				// missing player, is ignored.
				midlet.soundPlayer.start();
			} catch (Exception e) {

			}
			// Steps frame 1, 2, ... 24 and then back to 0, giving a 25-paint cycle.
			frame = frame <= 23 ? (byte) (frame + 1) : 0;
			g.drawImage(introImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			// Four images show for 5 paints each (0-4, 5-9, 10-14, 15-19); for 20-24 none is
			// drawn, which leaves a gap before the loop restarts.
			if (frame >= 0 && frame <= 4) {
				g.drawImage(frame1Image, midlet.screenWidth / 2, midlet.screenHeight / 2 + 20,
						Graphics.HCENTER | Graphics.BOTTOM);
			} else if (frame >= 5 && frame <= 9) {
				g.drawImage(frame2Image, midlet.screenWidth / 2, midlet.screenHeight / 2 + 20,
						Graphics.HCENTER | Graphics.BOTTOM);
			} else if (frame >= 10 && frame <= 14) {
				g.drawImage(frame3Image, midlet.screenWidth / 2, midlet.screenHeight / 2 + 20,
						Graphics.HCENTER | Graphics.BOTTOM);
			} else if (frame >= 15 && frame <= 19) {
				g.drawImage(frame4Image, midlet.screenWidth / 2, midlet.screenHeight / 2 + 20,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
			g.drawImage(instructionTitleImage, midlet.screenWidth / 2, midlet.screenHeight / 2 - 20,
					Graphics.HCENTER | Graphics.TOP);
			g.setColor(0, 0, 0);
			// The black strip behind the pointer is a fixed 176 px wide and sits on the last 12
			// rows of the screen.
			g.fillRect(0, midlet.screenHeight - 11, 176, 12);
			g.drawImage(pointerImage, midlet.screenWidth / 2, midlet.screenHeight - 10, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case mainMenu:
			try {
				// Stopped on every main menu paint, so leaving the intro silences the intro sound.
				midlet.soundPlayer.stop();
			} catch (Exception e) {

			}
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);

			// Buttons stack 25 px apart from screenHeight/6 - 8; at a height of 208 that is 26,
			// 51, ... up to 176 for the seventh entry.
			for (int i = 0; i < mainMenuItems.length; i++) {
				if (i == mainMenuIndex) {
					g.drawImage(selectedButtonImage, midlet.screenWidth / 2, midlet.screenHeight / 6 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);

					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_SMALL));
					g.setColor(60, 60, 60);
					g.drawString(mainMenuItems[i], midlet.screenWidth / 2, midlet.screenHeight / 6 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
					// The marker sits 65 px left of centre and 12 px above the selected button's
					// top.
					g.drawImage(markerImage, midlet.screenWidth / 2 - 65, midlet.screenHeight / 6 - 20
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawImage(buttonImage, midlet.screenWidth / 2, midlet.screenHeight / 6 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_SMALL));
					g.setColor(60, 60, 60);
					g.drawString(mainMenuItems[i], midlet.screenWidth / 2, midlet.screenHeight / 6 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
				}
			}
			break;
		case levelSelection:
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);

			g.setFont(midlet.titleFont);
			// levelIndex marks the highlighted entry; the title font set just above is replaced
			// inside drawButtonList.
			drawButtonList(g, levelNames, levelIndex);
			break;
		// scoreboard of all attempts
		case levelSummaryScreen:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			// Takes its images from the midlet's menuCanvas instead of this instance's own fields.
			g.drawImage(midlet.menuCanvas.menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(midlet.menuCanvas.titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(255, 0, 0);
			g.setFont(midlet.titleFont);
			g.drawString("Scoreboard", midlet.screenWidth / 2, midlet.screenHeight / 2 - 60,
					Graphics.HCENTER | Graphics.TOP);
			g.setFont(midlet.textFont);

			g.setColor(0, 0, 0);
			// attemptTexts are only refreshed by formatAttemptScores, which startAgainSummary
			// calls before entering this state.
			g.drawString("1st Attempt: " + attemptTexts[0], 45, midlet.screenHeight / 2
					- 40, Graphics.LEFT | Graphics.TOP);
			g.drawString("2nd Attempt: " + attemptTexts[1], 45, midlet.screenHeight / 2
					- 23, Graphics.LEFT | Graphics.TOP);
			g.drawString("3rd Attempt: " + attemptTexts[2], 45, midlet.screenHeight / 2
					- 6, Graphics.LEFT | Graphics.TOP);
			g.drawString("4th Attempt: " + attemptTexts[3], 45, midlet.screenHeight / 2
					+ 11, Graphics.LEFT | Graphics.TOP);
			g.drawString("5th Attempt: " + attemptTexts[4], 45, midlet.screenHeight / 2
					+ 28, Graphics.LEFT | Graphics.TOP);
			// bestAttemptTexts[0] is the joined "ddd.d" text; the other slots are digit scratch.
			g.drawString("Best Attempt: " + bestAttemptTexts[0], midlet.screenWidth / 2,

			midlet.screenHeight / 2 + 48, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 11, 176, 12);
			g.drawImage(pointerImage, midlet.screenWidth / 2, midlet.screenHeight - 10, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case gameOver:
			g.setColor(0, 0, 0);
			// Clears a fixed 176 x 208 area rather than the measured screen size.
			g.fillRect(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.setFont(midlet.titleFont);
			g.drawString("Mission Successful", midlet.screenWidth / 2, 20, Graphics.HCENTER
					| Graphics.TOP);
			break;
		case askForSubmit:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.setColor(0, 0, 0);
			g.setFont(midlet.defaultFont);
			g.drawString("Submit your score to", midlet.screenWidth / 2, midlet.screenHeight / 2 - 60,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("compete with gamers", midlet.screenWidth / 2, midlet.screenHeight / 2 - 45,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("all round the globe.", midlet.screenWidth / 2, midlet.screenHeight / 2 - 30,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("(This feature will", midlet.screenWidth / 2, midlet.screenHeight / 2 - 15,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("depend on carrier", midlet.screenWidth / 2, midlet.screenHeight / 2,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("networks and handset", midlet.screenWidth / 2, midlet.screenHeight / 2 + 15,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("compatibility.)", midlet.screenWidth / 2, midlet.screenHeight / 2 + 30,
					Graphics.HCENTER | Graphics.TOP);
			// The labels match keyPressed: the left soft key or '*' submits, the right soft key or
			// '#' declines.
			g.drawString("Yes(*)", 5, midlet.screenHeight - 22, Graphics.LEFT
					| Graphics.TOP);
			g.drawString("No(#)", midlet.screenWidth - 30, midlet.screenHeight - 22, Graphics.LEFT
					| Graphics.TOP);
			break;
		case topScoreScreen:
			// The table is drawn only while subState is 0; any other value leaves the previous
			// frame on screen.
			if (subState == 0) {
				g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
						| Graphics.TOP);
				g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
						| Graphics.TOP);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				g.setColor(255, 0, 0);
				g.setFont(midlet.titleFont);
				g.drawString("Top Score", midlet.screenWidth / 2 + 1, 25, g.HCENTER
						| g.TOP);

				g.setFont(midlet.textFont);
				g.setColor(0x000000);
				g.drawRoundRect(10, 45, midlet.screenWidth - 20, midlet.screenHeight - 55, 30, 25);
				// Rows start at y 80 and step by 22, giving 80, 102, 124, 146 and 168 for the five
				// entries.
				int rowY = 80;
				g.drawString("TOP5", 20, 55, g.LEFT | g.TOP);
				g.drawString("Name", 55, 55, g.LEFT | g.TOP);
				g.drawString("Score", 125, 55, g.LEFT | g.TOP);

				// Stops at length - 1 so slot 5, the candidate, is never listed.
				for (int i = 0; i < topScores.length - 1; i++) {
					g.drawLine(10, rowY - 3, midlet.screenWidth - 10,
							rowY - 3);
					g.drawString("" + (i + 1), 20,
							rowY + 1, g.LEFT | g.TOP);
					g.drawString(("" + topNames[i]), 55,
							rowY + 1, g.LEFT | g.TOP);
					g.drawString(("" + topScoreTexts[i]), 125,
							rowY + 1, g.LEFT | g.TOP);
					// incrementing the spacing between strings that
					// youll be showing
					// on the screen
					rowY += 22;
				}
			}

			break;
		case storyScreen:
			// When canContinue is set, the story is skipped and the paused game is resumed.
			if (!canContinue) {
				g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
						| Graphics.TOP);
				g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
						| Graphics.TOP);
				g.setColor(0, 0, 0);
				g.setFont(midlet.textFont);
				if (instructionsPage == 0) {
					g.drawString("Sadistic pleasures from", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 75, Graphics.HCENTER | Graphics.TOP);
					g.drawString("the virtual world #1:", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 62, Graphics.HCENTER | Graphics.TOP);
					g.drawString("Put a Sumo Wrestler", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 49, Graphics.HCENTER | Graphics.TOP);
					g.drawString("in a cannon;", midlet.screenWidth / 2, midlet.screenHeight / 2 - 36,
							Graphics.HCENTER | Graphics.TOP);
					g.drawString("ensure he's tightly fitted", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 23, Graphics.HCENTER | Graphics.TOP);
					g.drawString("but not too tight,", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.TOP);
					g.drawString("and then set the direction", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 3, Graphics.HCENTER | Graphics.TOP);
					g.drawString("and power of the cannon to", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 16, Graphics.HCENTER | Graphics.TOP);
					g.drawString("launch the Sumo wrestler.", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 29, Graphics.HCENTER | Graphics.TOP);
					g.drawString("Kaboom!!", midlet.screenWidth / 2, midlet.screenHeight / 2 + 42,
							Graphics.HCENTER | Graphics.TOP);
					g.drawString("Measure the distance", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 55, Graphics.HCENTER | Graphics.TOP);
					g.drawString("you've achieved when he", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 68, Graphics.HCENTER | Graphics.TOP);
					// The down arrow signals that DOWN shows the second page; page 1 shows the up
					// arrow instead.
					g.drawImage(arrowDownImage, midlet.screenWidth - 12, midlet.screenHeight - 20,
							Graphics.LEFT | Graphics.TOP);
					g.drawImage(arrowDownImage, midlet.screenWidth - 12, midlet.screenHeight - 20,
							Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawString("lands and try to outdo", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 75, Graphics.HCENTER | Graphics.TOP);
					g.drawString("yourself with every", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 60, Graphics.HCENTER | Graphics.TOP);
					g.drawString("attempt, don't worry", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 45, Graphics.HCENTER | Graphics.TOP);
					g.drawString("about the sumo wrestler,", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 30, Graphics.HCENTER | Graphics.TOP);
					g.drawString("just click a button", midlet.screenWidth / 2,
							midlet.screenHeight / 2 - 15, Graphics.HCENTER | Graphics.TOP);
					g.drawString("and he will 'bounce'", midlet.screenWidth / 2,
							midlet.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
					g.drawString("back to pinkest of health!", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 15, Graphics.HCENTER | Graphics.TOP);
					g.drawString("Don't ever try this", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 30, Graphics.HCENTER | Graphics.TOP);
					g.drawString("in the real world-", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 45, Graphics.HCENTER | Graphics.TOP);
					g.drawString("we don't make", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 60, Graphics.HCENTER | Graphics.TOP);
					g.drawString("cannons that big!", midlet.screenWidth / 2,
							midlet.screenHeight / 2 + 75, Graphics.HCENTER | Graphics.TOP);
					g.drawImage(arrowUpImage, midlet.screenWidth - 12, midlet.screenHeight - 20,
							Graphics.LEFT | Graphics.TOP);
				}
				g.setColor(0, 0, 0);
				g.fillRect(0, midlet.screenHeight - 11, 176, 12);
				g.drawImage(pointerImage, midlet.screenWidth / 2, midlet.screenHeight - 10, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				// resuming a paused game
				subState = 2;
				// Switching the display from inside paint means this canvas stops receiving keys
				// until it is shown again.
				midlet.display.setCurrent(midlet.gameCanvas);
			}
			break;
		case instructions:
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(255, 0, 0);
			g.setFont(midlet.titleFont);
			g.drawString("Instructions", midlet.screenWidth / 2, 30, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(0, 0, 0);
			g.setFont(midlet.textFont);
			// Lines are placed at fixed y values 14 px apart, independent of the screen height.
			g.drawString("Get the best combination", midlet.screenWidth / 2, 59,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("of power and direction", midlet.screenWidth / 2, 73,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("and press 5 / Joystick", midlet.screenWidth / 2, 87,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("to blast the Sumo", midlet.screenWidth / 2, 101,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("into space", midlet.screenWidth / 2, 115,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("as far as you can.", midlet.screenWidth / 2, 129,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("You have 5 chances", midlet.screenWidth / 2, 143,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("and your best distance", midlet.screenWidth / 2, 157,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("counts.", midlet.screenWidth / 2, 171,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case globalScoreCardScreen:
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(255, 0, 0);
			g.setFont(midlet.titleFont);
			g.drawString("Global Scorecard", midlet.screenWidth / 2, 35, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(0, 0, 0);
			g.setFont(midlet.textFont);
			g.drawString("Retrieval of", midlet.screenWidth / 2, midlet.screenHeight / 2 - 45,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Global Scorecard", midlet.screenWidth / 2, midlet.screenHeight / 2 - 25,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("will depend on carrier", midlet.screenWidth / 2, midlet.screenHeight / 2 - 5,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("networks and handset", midlet.screenWidth / 2, midlet.screenHeight / 2 + 15,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("compatibility", midlet.screenWidth / 2, midlet.screenHeight / 2 + 35,
					Graphics.HCENTER | Graphics.TOP);
			// Back sits on the right and Continue on the left, matching the right and left
			// soft-key branches in keyPressed.
			g.drawString("Back", midlet.screenWidth - 5, midlet.screenHeight - 22, Graphics.RIGHT
					| Graphics.TOP);
			g.drawString("Continue", 5, midlet.screenHeight - 22, Graphics.LEFT
					| Graphics.TOP);
			break;
		case aboutScreen:
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(255, 0, 0);
			g.setFont(midlet.titleFont);
			g.drawString("About Examplesoft", midlet.screenWidth / 2, 35, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(0, 0, 0);
			g.setFont(midlet.textFont);
			g.drawString("Did you know that Fugu", midlet.screenWidth / 2,
					midlet.screenHeight / 2 - 50, Graphics.HCENTER | Graphics.TOP);
			g.drawString("is a fatal delicacy?", midlet.screenWidth / 2, midlet.screenHeight / 2 - 34,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Now experience the same", midlet.screenWidth / 2,
					midlet.screenHeight / 2 - 18, Graphics.HCENTER | Graphics.TOP);
			g.drawString("heart pounding but yet", midlet.screenWidth / 2, midlet.screenHeight / 2 - 2,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("deliciously prepared", midlet.screenWidth / 2, midlet.screenHeight / 2 + 14,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("menu of games @", midlet.screenWidth / 2, midlet.screenHeight / 2 + 30,
					Graphics.HCENTER | Graphics.TOP);
			g.setColor(15, 5, 150);
			g.drawString("www.examplesoft.example.", midlet.screenWidth / 2, midlet.screenHeight / 2 + 46,
					Graphics.HCENTER | Graphics.TOP);
			g.setColor(0, 0, 0);
			g.drawString("What r u waiting for?", midlet.screenWidth / 2, midlet.screenHeight / 2 + 62,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Get Hooked!", midlet.screenWidth / 2, midlet.screenHeight / 2 + 78,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case pauseGame:
			// resetting
			reloadImages();
			// The first menu entry now reads "Continue", and canContinue makes a later pick of the
			// story screen resume the game instead of restarting it.
			mainMenuItems[0] = "Continue";
			canContinue = true;
			Sumo_M2.state = pauseMenu;
			subState = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
			break;
		case startAgain:
			// resetting
			reloadImages();
			// Relabels the first entry so that choosing it resets the game, then shows the
			// gameOver screen on the menu canvas.
			mainMenuItems[0] = "Play Again";
			Sumo_M2.state = gameOver;
			subState = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
			break;
		case startAgainSummary:
			// resetting
			reloadImages();
			mainMenuItems[0] = "Play Again";
			// Formats the five attempt scores and the best one before the summary screen, which
			// only reads the prepared strings.
			formatAttemptScores();
			Sumo_M2.state = levelSummaryScreen;
			subState = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
			break;
		case startAgainSubmit:
			// resetting
			reloadImages();
			mainMenuItems[0] = "Play Again";
			// Setting canContinue here lets the story screen hand control straight back to the
			// game canvas afterwards.
			canContinue = true;
			Sumo_M2.state = askForSubmit;
			subState = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
			break;
		case pauseMenu:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menuImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(titleImage, midlet.screenWidth / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(255, 255, 0);
			g.setFont(midlet.titleFont);
			// Same layout as the main menu but starting at screenHeight/4 - 8; at a height of 208
			// the rows begin at 44, 69, 94 and 119.
			for (int i = 0; i < pauseMenuItems.length; i++) {
				if (i == pauseMenuIndex) {
					g.drawImage(selectedButtonImage, midlet.screenWidth / 2, midlet.screenHeight / 4 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_SMALL));
					g.setColor(60, 60, 60);
					g.drawString(pauseMenuItems[i], midlet.screenWidth / 2, midlet.screenHeight / 4 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
					g.drawImage(markerImage, midlet.screenWidth / 2 - 65, midlet.screenHeight / 4 - 20
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawImage(buttonImage, midlet.screenWidth / 2, midlet.screenHeight / 4 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_SMALL));
					g.setColor(60, 60, 60);
					g.drawString(pauseMenuItems[i], midlet.screenWidth / 2, midlet.screenHeight / 4 - 8
							+ (i * 25), Graphics.HCENTER | Graphics.TOP);
				}
			}
			break;
		case closeMVS:
			// destroyApp runs first; the config table is then built and passed to VservManager,
			// whose showAtEnd is called on every paint made in this state.
			midlet.destroyApp(false);
			configHashTable = new Hashtable();
			configHashTable.put("appId", "YOUR_APP_ID");
			configHashTable.put("cancelLabel", "Quit");
			configHashTable.put("viewMandatoryMessage", "Connection Unavailable. To play the game please connect to Internet.");
			configHashTable.put("fetchDataMessage", "Loading");
			configHashTable.put("adTitle", "Special Offer");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("skipLabel", "Cancel");
			VservManager vservmanager = new VservManager(midlet, configHashTable);
			vservmanager.showAtEnd();
			break;
		}
	}

	public final void animate() {
		// The counter wraps after 100, so it cycles through 101 values before repaint is queued.
		tickCounter = tickCounter < 100 ? tickCounter + 1 : 0;
		repaint();
	}

	public final void keyPressed(int keycode) {
		// getGameAction maps the raw code to a game action; codes with no action, such as the soft
		// keys, reach the default branch.
		switch (getGameAction(keycode)) {
		case UP:
			if (Sumo_M2.state == levelSelection) {
				if (midlet.levelShiftEnabled) {
					// selectionOffset changes only when the midlet enables level shifting;
					// otherwise UP only moves the cursor.
					selectionOffset--;
				}
			} else if ((Sumo_M2.state == storyScreen || Sumo_M2.state == instructions)
					&& instructionsPage == 1) {
				// Flips to the first page before falling into the cursor code, which does nothing
				// in these states.
				instructionsPage = 0;
			}
			// falls through to the menu navigation
		case KEY_NUM2:
			if (!inputLocked) {
				if (Sumo_M2.state == mainMenu) {
					// Wraps upward: at index 0 with seven entries the cursor moves to 0 + 7 - 1 =
					// 6, the last item.
					mainMenuIndex = mainMenuIndex <= 0 ? mainMenuIndex + mainMenuItems.length - 1
							: mainMenuIndex - 1;
				} else if (Sumo_M2.state == levelSelection) {
					// Wrapping up from 0 lands on levelCount itself, so the range is 0 through
					// levelCount.
					levelIndex = levelIndex <= 0 ? levelIndex + levelCount
							: levelIndex - 1;
				} else if (Sumo_M2.state == pauseMenu) {
					pauseMenuIndex = pauseMenuIndex <= 0 ? pauseMenuIndex
							+ pauseMenuItems.length - 1 : pauseMenuIndex - 1;
				}
			}
			break;
		case DOWN:
			if (Sumo_M2.state == levelSelection) {
				if (midlet.levelShiftEnabled) {
					selectionOffset++;
				}
			} else if ((Sumo_M2.state == storyScreen || Sumo_M2.state == instructions)
					&& instructionsPage == 0) {
				instructionsPage = 1;
			}
			// falls through to the menu navigation
		case KEY_NUM8:
			if (!inputLocked) {
				if (Sumo_M2.state == mainMenu) {
					// At the last index (6 for seven entries) the cursor wraps back to 0.
					mainMenuIndex = mainMenuIndex >= mainMenuItems.length - 1 ? 0
							: mainMenuIndex + 1;
				} else if (Sumo_M2.state == levelSelection) {
					// The mirror of the upward wrap: levelCount goes to 0, so both directions
					// cover 0 to levelCount inclusive.
					levelIndex = levelIndex >= levelCount ? 0 : levelIndex + 1;
				} else if (Sumo_M2.state == pauseMenu) {
					pauseMenuIndex = pauseMenuIndex >= pauseMenuItems.length - 1 ? 0
							: pauseMenuIndex + 1;
				}
			}
			break;
		case FIRE:
		case KEY_NUM5:
			if (!inputLocked) {
				// gameScreen is included so fire in that state is swallowed rather than passed to
				// selectMenuItem.
				if (Sumo_M2.state == levelSummaryScreen || Sumo_M2.state == gameScreen
						|| Sumo_M2.state == askForSubmit || Sumo_M2.state == gameOver) {
					if (Sumo_M2.state == levelSummaryScreen) {
						// Copies the score shown as the best attempt into the game canvas's
						// distance, which the askForSubmit handling later compares and stores.
						midlet.gameCanvas.distance = midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]];
						Sumo_M2.state = askForSubmit;
						midlet.display.setCurrent(midlet.menuCanvas);
					} else if (Sumo_M2.state == gameOver) {
						Sumo_M2.state = askForSubmit;
						midlet.display.setCurrent(midlet.menuCanvas);
					}
				} else
					selectMenuItem();
			}
			break;
		default: {
			// left soft key or '*'
			if (keycode == -21 || keycode == 42 || keycode == 21) {
				// Each branch switches to a form or screen first; the state guard below then
				// decides whether selectMenuItem also runs.
				if (Sumo_M2.state == globalScoreCardScreen) {
					// The state changes before the guard at the end of this block, so
					// selectMenuItem runs with levelCompleted, which matches none of its branches.
					Sumo_M2.state = levelCompleted;
					midlet.globalScoreForm.mode = 1;
					midlet.display.setCurrent(midlet.globalScoreForm);
				} else if (Sumo_M2.state == gameOver) {
					// awaitingSubmit records that the player chose to submit before control goes
					// to the form.
					awaitingSubmit = true;
					midlet.display.setCurrent(midlet.submitForm);
				} else if (Sumo_M2.state == askForSubmit) {
					awaitingSubmit = true;
					midlet.display.setCurrent(midlet.nameForm);
				}
				// selectMenuItem runs only outside the four score and submission states; those are
				// fully handled above.
				if (Sumo_M2.state != levelSummaryScreen && Sumo_M2.state != gameScreen
						&& Sumo_M2.state != askForSubmit && Sumo_M2.state != gameOver) {
					selectMenuItem();
				}
			}
			// right soft key or '#'
			if (keycode == -22 || keycode == 35 || keycode == 22) {
				// Here the right key is the "Back" label shown on the global scorecard screen.
				if (Sumo_M2.state == globalScoreCardScreen) {
					Sumo_M2.state = mainMenu;
					midlet.display.setCurrent(midlet.menuCanvas);
				} else if (Sumo_M2.state == askForSubmit) {
					awaitingSubmit = false;
					// The finished distance goes into candidate slot 5 so rankTopScores can later
					// move it into the table.
					topScores[5] = midlet.gameCanvas.distance;
					// The distance qualifies if it reaches or ties any of the five entries; with
					// scores 50, 40, 30, 20, 10 a distance of 10 qualifies and 9 does not.
					if (midlet.gameCanvas.distance >= topScores[0]
							|| midlet.gameCanvas.distance >= topScores[1]
							|| midlet.gameCanvas.distance >= topScores[2]
							|| midlet.gameCanvas.distance >= topScores[3]
							|| midlet.gameCanvas.distance >= topScores[4]) {
						// asking for your name
						midlet.display.setCurrent(midlet.nameForm);
						// This break leaves the outer switch, skipping the rest of the default
						// branch.
						break;
					} else {
						Sumo_M2.state = mainMenu;
						midlet.display.setCurrent(midlet.menuCanvas);
						break;
					}
				}
			}
		}
		}
	}

	private void selectMenuItem() {
		// From the intro and the read-only screens, any selection returns to the main menu, and
		// frame is cleared so a later intro starts at its first image.
		if (Sumo_M2.state == showIntro || Sumo_M2.state == instructions
				|| Sumo_M2.state == topScoreScreen || Sumo_M2.state == aboutScreen) {
			Sumo_M2.state = mainMenu;
			frame = 0;
		} else if (Sumo_M2.state == mainMenu && mainMenuIndex == 2) {
			// The label text itself is the sound setting: "Sound On" switches to "Sound Off" with
			// soundState 1, and the reverse sets 0.
			if (mainMenuItems[2].equals("Sound On")) {
				mainMenuItems[2] = "Sound Off";
				midlet.soundState = 1;
			} else if (mainMenuItems[2].equals("Sound Off")) {
				mainMenuItems[2] = "Sound On";
				midlet.soundState = 0;
			}
		} else if (Sumo_M2.state == mainMenu && mainMenuIndex == 3) {
			// Scores are formatted on entry because the top score screen only draws the prepared
			// strings.
			formatTopScores();
			Sumo_M2.state = topScoreScreen;
			midlet.display.setCurrent(midlet.menuCanvas);
		} else if (Sumo_M2.state == mainMenu) {
			// menu entries map onto the states from storyScreen on, each opening on its first page
			Sumo_M2.state = mainMenuIndex + storyScreen;
			instructionsPage = 0;
			// "Play Again" means a finished run, so the game is reset and a fresh attempt started
			// before the story leads into play.
			if (mainMenuItems[0].equals("Play Again")) {
				canContinue = false;
				midlet.gameCanvas.resetGame();
				midlet.gameCanvas.restartAttempt();
			}
			// Only a first start clears selectionOffset; after "Continue" the offset is left as it
			// was.
			if (mainMenuItems[0].equals("Start Game")) {
				selectionOffset = 0;
			}
		} else if (Sumo_M2.state == pauseMenu) {
			switch (pauseMenuIndex) {
			// Continue goes back to the story state, and since canContinue is still set, the next
			// paint hands control to the game.
			case 0:
				Sumo_M2.state = storyScreen;
				break;
			case 1:
				// New Game clears canContinue and resets the game first, so the story is shown
				// from page 0 before play starts.
				canContinue = false;
				midlet.gameCanvas.resetGame();
				midlet.gameCanvas.restartAttempt();
				selectionOffset = 0;
				Sumo_M2.state = storyScreen;
				instructionsPage = 0;
				midlet.display.setCurrent(midlet.menuCanvas);
				break;
			case 2:
				Sumo_M2.state = mainMenu;
				midlet.display.setCurrent(midlet.menuCanvas);
				break;
			case 3:
				// Exit only sets the state; the shutdown happens on the next paint of closeMVS.
				Sumo_M2.state = closeMVS;
				break;
			}
		} else if (Sumo_M2.state == storyScreen) {
			// Selecting on the story screen stops the game scene, marks the hand-off with subState
			// 2 and shows the game canvas.
			midlet.gameCanvas.state = GameScreen.SCEN_STOP;
			subState = 2;
			selectionOffset = 0;
			midlet.display.setCurrent(midlet.gameCanvas);
		}
	}

	private void drawButtonList(Graphics g, String[] names, int pos) {
		for (int i = 0; i < names.length; i++) {
			// pos highlights one entry; buttons are 25 px apart from screenHeight/3 and their
			// labels sit 4 px below each button's top.
			g.drawImage(i == pos ? selectedButtonImage : buttonImage,
					midlet.screenWidth / 2, midlet.screenHeight / 3 + (i * 25), Graphics.HCENTER
							| Graphics.TOP);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setColor(60, 60, 60);
			g.drawString(names[i], midlet.screenWidth / 2, (midlet.screenHeight / 3) + 4 + (i * 25),
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	private void formatTopScores() {
		// Each score is split into four digits and joined with a point before the last one, so
		// 1234 gives "123.4" and 57 gives "005.7".
		for (int i = 0; i < topScoreTexts.length; i++)
		{
			// Only 0 to 9999 is handled; a negative score or one of 10000 and above keeps whatever
			// digits that row held from the previous call.
			if (topScores[i] >= 0 && topScores[i] <= 9) {
				topScoreDigits[i][3] = "0";
				topScoreDigits[i][2] = "0";
				topScoreDigits[i][1] = "0";
				topScoreDigits[i][0] = String.valueOf(topScores[i]);
			} else if (topScores[i] >= 10 && topScores[i] <= 99) {
				topScoreDigits[i][3] = "0";
				topScoreDigits[i][2] = "0";
				topScoreDigits[i][1] = Integer.toString(topScores[i]).substring(
						0, 1);
				topScoreDigits[i][0] = Integer.toString(topScores[i])
						.substring(1);
			} else if (topScores[i] >= 100 && topScores[i] <= 999) {
				topScoreDigits[i][3] = "0";
				topScoreDigits[i][2] = Integer.toString(topScores[i])
						.substring(0, 1);
				topScoreDigits[i][1] = Integer.toString(topScores[i])
						.substring(1, 2);
				topScoreDigits[i][0] = Integer.toString(topScores[i])
						.substring(2);
			} else if (topScores[i] >= 1000 && topScores[i] <= 9999) {
				topScoreDigits[i][3] = Integer.toString(topScores[i])
						.substring(0, 1);
				topScoreDigits[i][2] = Integer.toString(topScores[i])
						.substring(1, 2);
				topScoreDigits[i][1] = Integer.toString(topScores[i])
						.substring(2, 3);
				topScoreDigits[i][0] = Integer.toString(topScores[i])
						.substring(3);
			}
			// Joined as thousands, hundreds, tens, ".", final digit.
			topScoreTexts[i] = topScoreDigits[i][3] + topScoreDigits[i][2]
					+ topScoreDigits[i][1] + "." + topScoreDigits[i][0];
		}
	}

	private void formatAttemptScores() {
		for (int i = 0; i < attemptTexts.length; i++)
		{
			// Same split as formatTopScores, applied to the game canvas's five attempt scores; 305
			// becomes "030.5".
			if (midlet.gameCanvas.peakScores[i] >= 0 && midlet.gameCanvas.peakScores[i] <= 9) {
				attemptDigits[i][3] = "0";
				attemptDigits[i][2] = "0";
				attemptDigits[i][1] = "0";
				attemptDigits[i][0] = String.valueOf(midlet.gameCanvas.peakScores[i]);
			} else if (midlet.gameCanvas.peakScores[i] >= 10
					&& midlet.gameCanvas.peakScores[i] <= 99) {
				attemptDigits[i][3] = "0";
				attemptDigits[i][2] = "0";
				attemptDigits[i][1] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(0, 1);
				attemptDigits[i][0] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(1);
			} else if (midlet.gameCanvas.peakScores[i] >= 100
					&& midlet.gameCanvas.peakScores[i] <= 999) {
				attemptDigits[i][3] = "0";
				attemptDigits[i][2] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(0, 1);
				attemptDigits[i][1] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(1, 2);
				attemptDigits[i][0] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(2);
			} else if (midlet.gameCanvas.peakScores[i] >= 1000
					&& midlet.gameCanvas.peakScores[i] <= 9999) {
				attemptDigits[i][3] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(0, 1);
				attemptDigits[i][2] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(1, 2);
				attemptDigits[i][1] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(2, 3);
				attemptDigits[i][0] = Integer.toString(midlet.gameCanvas.peakScores[i])
						.substring(3);
			}
			attemptTexts[i] = attemptDigits[i][3] + attemptDigits[i][2]
					+ attemptDigits[i][1] + "." + attemptDigits[i][0];
		}
		// The best attempt is the score at peakIndices[0]; its digits go into slots 4 down to 1 of
		// bestAttemptTexts, so 9 gives "000.9".
		if (midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] >= 0
				&& midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] <= 9) {
			bestAttemptTexts[4] = "0";
			bestAttemptTexts[3] = "0";
			bestAttemptTexts[2] = "0";
			bestAttemptTexts[1] = String
					.valueOf(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]]);
		} else if (midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] >= 10
				&& midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] <= 99) {
			bestAttemptTexts[4] = "0";
			bestAttemptTexts[3] = "0";
			bestAttemptTexts[2] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(0, 1);
			bestAttemptTexts[1] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(1);
		} else if (midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] >= 100
				&& midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] <= 999) {
			bestAttemptTexts[4] = "0";
			bestAttemptTexts[3] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(0, 1);
			bestAttemptTexts[2] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(1, 2);
			bestAttemptTexts[1] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(2);
		} else if (midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] >= 1000
				&& midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]] <= 9999) {
			bestAttemptTexts[4] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(0, 1);
			bestAttemptTexts[3] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(1, 2);
			bestAttemptTexts[2] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(2, 3);
			bestAttemptTexts[1] = Integer
					.toString(midlet.gameCanvas.peakScores[midlet.gameCanvas.peakIndices[0]])
					.substring(3);
		}
		// Slot 0 becomes the joined text drawn on the summary screen; slots 1 to 4 remain as the
		// digits.
		bestAttemptTexts[0] = bestAttemptTexts[4] + bestAttemptTexts[3]
				+ bestAttemptTexts[2] + "." + bestAttemptTexts[1];
	}

	/**
	 * Ranks the candidate in slot 5 among the five entries, highest first: it moves above every
	 * score that it reaches or ties, and the entry that falls off the list ends in slot 5.
	 */
	final void rankTopScores() {
		// Example: scores 50, 40, 30, 20, 10 with candidate 35: it swaps past 10, 20 and 30, then
		// stops at 40, leaving 50, 40, 35, 30, 20 and 10 in slot 5.
		for (int i = 5; i > 0 && topScores[i] >= topScores[i - 1]; i--) {
			int score = topScores[i];
			topScores[i] = topScores[i - 1];
			topScores[i - 1] = score;
			String name = topNames[i];
			topNames[i] = topNames[i - 1];
			topNames[i - 1] = name;
		}
	}

	/**
	 * Lays out the six names and scores the way loadGameSettings parses them, with $ and the
	 * account code at the end when there is one.
	 */
	final String gameSettings() {
		// With the initial fields this gives "A@0/B*0~C^0(D)0!E#0%F&0"; each field is found by the
		// first occurrence of its separator, so the round trip holds only while names contain none
		// of those characters.
		String settings = topNames[0] + "@" + topScores[0] + "/" + topNames[1] + "*" + topScores[1]
				+ "~" + topNames[2] + "^" + topScores[2] + "(" + topNames[3] + ")" + topScores[3]
				+ "!" + topNames[4] + "#" + topScores[4] + "%" + topNames[5] + "&" + topScores[5];
		// With no account code the record ends after the sixth score, which loadGameSettings
		// detects by the absence of '$'.
		return midlet.accountCode == null ? settings : settings + "$" + midlet.accountCode;
	}

	final void loadGameSettings(String record) {
		System.out.println("record " + record);
		try {
			// Every field lies between the first occurrences of two separators; a missing
			// separator gives -1 and makes substring throw, which the catch below reports.
			topNames[0] = record.substring(0, record.indexOf('@'));
			topScores[0] = Integer.parseInt(record.substring(record.indexOf('@') + 1,
					record.indexOf('/')));
			topNames[1] = record.substring(record.indexOf('/') + 1, record
					.indexOf('*'));
			topScores[1] = Integer.parseInt(record.substring(
					record.indexOf('*') + 1, record.indexOf('~')));
			topNames[2] = record.substring(record.indexOf('~') + 1, record
					.indexOf('^'));
			topScores[2] = Integer.parseInt(record.substring(
					record.indexOf('^') + 1, record.indexOf('(')));
			topNames[3] = record.substring(record.indexOf('(') + 1, record
					.indexOf(')'));
			topScores[3] = Integer.parseInt(record.substring(
					record.indexOf(')') + 1, record.indexOf('!')));
			topNames[4] = record.substring(record.indexOf('!') + 1, record
					.indexOf('#'));
			topScores[4] = Integer.parseInt(record.substring(
					record.indexOf('#') + 1, record.indexOf('%')));
			topNames[5] = record.substring(record.indexOf('%') + 1, record
					.indexOf('&'));
			// With '$' present, the sixth score ends at '$' and the remainder is the account code;
			// otherwise the score runs to the end of the record.
			if (record.indexOf("$") != -1) {
				topScores[5] = Integer.parseInt(record.substring(record
						.indexOf('&') + 1, record.indexOf('$')));
				midlet.accountCode = record.substring(record.indexOf('$') + 1, record.length());
			} else {
				topScores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1,
						record.length()));
			}
		} catch (Exception e) {
			// A failure leaves the fields assigned before it with the new values and the later
			// ones unchanged, because nothing is rolled back.
			e.printStackTrace();
			System.out.println("Here is an exception in reading Game settings"
					+ e);
		}
	}
}
