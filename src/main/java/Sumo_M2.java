import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet. It makes the two canvases, the fonts, the sounds and the forms once, reads the saved
 * top scores, and drives whichever canvas is shown from one frame loop.
 */
public class Sumo_M2 extends MIDlet implements Runnable, CommandListener {

	/**
	 * The program state of GameScreenCanvas; the game canvas sets it when it hands over to the
	 * menu canvas.
	 */
	static int state;

	static final int FRAME_TIME = 50;
	static final String RECORD_STORE = "Sumo_M2";

	int screenWidth;
	int screenHeight;
	Display display;
	GameScreen gameCanvas;
	GameScreenCanvas menuCanvas;
	Font defaultFont;
	Font textFont;
	Font titleFont;
	Font font;
	Player soundPlayer;
	Player startSound;
	Player endSound;
	/**
	 * 0 plays the start and end sounds, 1 keeps them silent; the Sound item of the menu sets it.
	 */
	int soundState;
	boolean levelShiftEnabled;
	/**
	 * The player's account with the global score service, saved after the top scores.
	 */
	String accountCode;
	Form nameForm;
	TextField nameField;
	ScoreForm submitForm;
	ScoreForm globalScoreForm;

	private Thread frameLoop;

	protected void startApp() {
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		menuCanvas = new GameScreenCanvas(this);
		menuCanvas.setFullScreenMode(true);
		screenWidth = menuCanvas.getWidth();
		screenHeight = menuCanvas.getHeight();
		gameCanvas = new GameScreen(this);
		gameCanvas.setFullScreenMode(true);
		defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		soundPlayer = createSound("/intro.wav");
		startSound = createSound("/start.wav");
		endSound = createSound("/end.wav");

		Command ok = new Command("OK", Command.OK, 1);
		nameForm = new Form("Top Score");
		nameField = new TextField("Your name", "", 10, TextField.ANY);
		nameForm.append(nameField);
		nameForm.addCommand(ok);
		nameForm.setCommandListener(this);
		submitForm = new ScoreForm(this, "Submit Score", ok);
		globalScoreForm = new ScoreForm(this, "Global Scorecard", new Command("Back", Command.BACK, 1));

		state = GameScreenCanvas.rmsLoadSetting;
		try {
			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
			if (store.getNumRecords() > 0) {
				menuCanvas.loadGameSettings(new String(store.getRecord(1), "UTF-8"));
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		display.setCurrent(menuCanvas);
		frameLoop = new Thread(this);
		frameLoop.start();
	}

	/**
	 * A sound that can't be made is left null; its callers skip it.
	 */
	private Player createSound(String name) {
		try {
			Player player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/x-wav");
			player.prefetch();
			return player;
		} catch (Exception e) {
			System.out.println("no sound " + name + ": " + e);
			return null;
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		frameLoop = null;
		Player[] players = { soundPlayer, startSound, endSound };
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].close();
			}
		}
	}

	/**
	 * The frame loop: animates the menu canvas or repaints the game canvas, whichever is shown,
	 * and starts a score form's request when the form comes on screen.
	 */
	public void run() {
		Displayable lastShown = null;
		while (frameLoop == Thread.currentThread()) {
			Displayable shown = display.getCurrent();
			if (shown == menuCanvas) {
				menuCanvas.animate();
			} else if (shown == gameCanvas) {
				gameCanvas.repaintRegion();
			} else if (shown != lastShown && shown instanceof ScoreForm) {
				((ScoreForm) shown).start();
			}
			lastShown = shown;
			try {
				Thread.sleep(FRAME_TIME);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * OK on the name form ranks the name into the top scores, or with a submit pending hands on
	 * to the submit form. Every other command returns to the main menu.
	 */
	public void commandAction(Command c, Displayable d) {
		if (d == nameForm && menuCanvas.awaitingSubmit) {
			display.setCurrent(submitForm);
			return;
		}
		if (d == nameForm) {
			menuCanvas.topNames[5] = nameField.getString();
			menuCanvas.rankTopScores();
			saveGameSettings();
		}
		state = GameScreenCanvas.mainMenu;
		display.setCurrent(menuCanvas);
	}

	/**
	 * Writes the top scores, and the account code when there is one, into the one record.
	 */
	void saveGameSettings() {
		try {
			byte[] data = menuCanvas.gameSettings().getBytes("UTF-8");
			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
