import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the README's command does, and plays
 * it through the emulator's key events. Conditions are waited on with a bound, never slept on.
 */
final class Emulator {

	// key codes of MicroEmulator's default device
	static final int FIRE = -5;
	static final int UP = -1;
	static final int DOWN = -2;
	static final int STAR = 42;
	static final int POUND = 35;

	final Sumo_M2 midlet;

	Emulator(String... options) {
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		if (!args.contains("--propertiesjad")) {
			args.addAll(Arrays.asList("--propertiesjad", "Sumo_M2.jad"));
		}
		args.addAll(Arrays.asList("--appclassloader", "system", "Sumo_M2"));
		Headless.main(args.toArray(new String[0]));
		midlet = (Sumo_M2) MIDletBridge.getCurrentMIDlet();
	}

	void press(int key) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
	}

	/** The player picks the command of the form that is shown, labelled as on the form. */
	void command(String label, int type) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(new Command(label, type, 1),
				midlet.display.getCurrent());
	}

	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	void awaitState(int state) {
		await("state " + state, () -> Sumo_M2.state == state);
	}

	void awaitShown(Object displayable) {
		await(displayable + " shown", () -> midlet.display.getCurrent() == displayable);
	}

	/**
	 * This machine has no sound device, so the start and end sounds are replaced by recorders:
	 * the list gets "start" or "end" each time one of them is started.
	 */
	List<String> recordSounds() {
		List<String> started = Collections.synchronizedList(new ArrayList<String>());
		midlet.startSound = recorder("start", started);
		midlet.endSound = recorder("end", started);
		return started;
	}

	private static Player recorder(String name, List<String> started) {
		return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class },
				(proxy, method, args) -> {
					if (method.getName().equals("start")) {
						started.add(name);
					}
					return null;
				});
	}

	/** A score in tenths as the game shows it, 1234 as 123.4. */
	static String shown(int score) {
		return String.format(Locale.ROOT, "%05.1f", score / 10.0);
	}

	void toMainMenu() {
		awaitState(GameScreenCanvas.showIntro);
		press(FIRE);
		awaitState(GameScreenCanvas.mainMenu);
	}

	/** From the main menu's first item through the story into the game. */
	void startGame() {
		press(FIRE);
		awaitState(GameScreenCanvas.storyScreen);
		press(FIRE);
		awaitShown(midlet.gameCanvas);
	}

	/** One throw from the entrance: FIRE to aim, FIRE once the gauge moves, then the landing. */
	void throwOnce() {
		GameScreen game = midlet.gameCanvas;
		await("entrance", () -> game.scene == -1 && game.state == GameScreen.STATE_NORMAL);
		press(FIRE);
		await("needle and gauge", () -> game.scene == 0 && game.stage >= 4);
		press(FIRE);
		await("result", () -> game.scene == 5 && game.endPhase == 2);
	}

	/** Five throws from the game's start, ending on the Scoreboard. */
	void playFiveThrows() {
		toMainMenu();
		startGame();
		for (int i = 0; i < 5; i++) {
			throwOnce();
			press(FIRE);
		}
		awaitState(GameScreenCanvas.levelSummaryScreen);
	}

	/** Five throws, then FIRE on the Scoreboard: the submit prompt, Yes(*) or No(#). */
	void playToTheSubmitPrompt() {
		playFiveThrows();
		press(FIRE);
		awaitState(GameScreenCanvas.askForSubmit);
	}

	/** Types the name into the name form and picks OK. */
	void enterName(String name) {
		awaitShown(midlet.nameForm);
		midlet.nameField.setString(name);
		command("OK", Command.OK);
	}

	/**
	 * Run by the exit test in a process of its own: plays to the main menu's Exit with --quit,
	 * then waits, so that the process ends early only if the program ends itself.
	 */
	public static void main(String[] args) throws InterruptedException {
		Emulator emulator = new Emulator("--quit");
		emulator.toMainMenu();
		emulator.press(UP);
		emulator.press(FIRE);
		Thread.sleep(60000);
		System.exit(3);
	}
}
