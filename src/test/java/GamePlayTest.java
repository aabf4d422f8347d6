/*
 * Plays the MIDlet in a headless emulator as a player would, pressing keys and then waiting, with
 * a time bound, on the public state of the menu canvas and the game canvas. JUnit makes a new
 * instance for each test, so each test starts its own emulator through the field initialisers and
 * holds that run's MIDlet and both canvases. Most tests reach the main menu first and count menu
 * items from Start Game at index 0. The exit test instead starts a second Java process.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Each part of the game, played as a player plays it, through the key presses of the emulator.
 */
public class GamePlayTest {

	/**
	 * Starting the MIDlet here means the emulator is already running before any test step.
	 */
	private final Emulator emulator = new Emulator();
	private final Sumo_M2 midlet = emulator.midlet;
	private final GameScreenCanvas menu = midlet.menuCanvas;
	private final GameScreen game = midlet.gameCanvas;

	@Test
	public void startFillsTheLoadingBarAnimatesTheIntroAndFireOpensTheMenu() {
		emulator.awaitState(GameScreenCanvas.showIntro);
		// The frame is copied into a local because the lambda needs a value that does not change.
		// The wait then passes only once the frame loop has advanced the intro animation.
		byte frame = menu.frame;
		Emulator.await("intro animation", () -> menu.frame != frame);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.mainMenu);
	}

	@Test
	public void mainMenuWrapsAround() {
		emulator.toMainMenu();
		// UP on the first item wraps to the last item, and DOWN from there wraps back to index 0.
		emulator.press(Emulator.UP);
		Emulator.await("last item", () -> menu.mainMenuIndex == menu.mainMenuItems.length - 1);
		emulator.press(Emulator.DOWN);
		Emulator.await("first item", () -> menu.mainMenuIndex == 0);
		emulator.press(Emulator.DOWN);
		Emulator.await("second item", () -> menu.mainMenuIndex == 1);
	}

	@Test
	public void startGameTurnsTheStoryPagesThenStartsTheGame() {
		emulator.toMainMenu();
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.storyScreen);
		// On the story screen, DOWN and UP turn the pages instead of moving a selection.
		emulator.press(Emulator.DOWN);
		Emulator.await("second page", () -> menu.instructionsPage == 1);
		emulator.press(Emulator.UP);
		Emulator.await("first page", () -> menu.instructionsPage == 0);
		emulator.press(Emulator.FIRE);
		emulator.awaitShown(game);
		Emulator.await("the wrestler's entrance", () -> game.scene == -1);
	}

	@Test
	public void oneThrowLandsAndShowsItsDistanceWithTheSounds() {
		// The recorders must be in place before the throw, because the start and end players are
		// looked up when a throw plays them.
		List<String> sounds = emulator.recordSounds();
		emulator.toMainMenu();
		emulator.startGame();
		emulator.throwOnce();
		assertEquals(1, game.attemptCount);
		assertTrue(game.distance > 0);
		// The distance is also kept as the first attempt's peak, and it is split into four decimal
		// digits; for example, 528 becomes 0, 5, 2 and 8.
		assertEquals(game.distance, game.peakScores[0]);
		assertEquals(game.distance, game.thousandsDigit * 1000 + game.hundredsDigit * 100 + game.tensDigit * 10
				+ game.unitsDigit);
		assertTrue(sounds.contains("start"));
		assertTrue(sounds.contains("end"));
		emulator.press(Emulator.FIRE);
		// Moving on to the next attempt's entrance does not raise the count, so it still reads 1.
		Emulator.await("the next attempt", () -> game.scene == -1);
		assertEquals(1, game.attemptCount);
	}

	@Test
	public void fiveThrowsEndOnTheScoreboardWithTheBest() {
		emulator.playFiveThrows();
		String[] shown = new String[5];
		int best = 0;
		for (int i = 0; i < 5; i++) {
			assertTrue(game.peakScores[i] > 0);
			// Each peak is formatted in tenths, as the Scoreboard shows it, so that the texts can
			// be compared one by one.
			shown[i] = Emulator.shown(game.peakScores[i]);
			best = Math.max(best, game.peakScores[i]);
		}
		assertArrayEquals(shown, menu.attemptTexts);
		assertEquals(Emulator.shown(best), menu.bestAttemptTexts[0]);
	}

	@Test
	public void poundPausesAndResumesTheGame() {
		emulator.toMainMenu();
		emulator.startGame();
		emulator.press(Emulator.POUND);
		Emulator.await("paused", () -> game.paused);
		// The frame count is taken while paused. The resume check then needs frames to advance
		// past it, not just the flag to clear.
		int frames = game.frameCount;
		emulator.press(Emulator.POUND);
		Emulator.await("resumed", () -> !game.paused && game.frameCount > frames);
	}

	@Test
	public void pauseMenuContinuesStartsANewGameReturnsToTheMenuAndExits() {
		emulator.toMainMenu();
		emulator.startGame();
		emulator.throwOnce();
		emulator.press(Emulator.FIRE);
		Emulator.await("second attempt", () -> game.scene == -1);
		emulator.press(Emulator.STAR);
		emulator.awaitState(GameScreenCanvas.pauseMenu);
		emulator.press(Emulator.FIRE);
		emulator.awaitShown(game);
		assertEquals(1, game.attemptCount);

		emulator.press(Emulator.STAR);
		emulator.awaitState(GameScreenCanvas.pauseMenu);
		// The same single DOWN leads somewhere different each time: first to a new game, then to
		// the main menu, then to exit. This works only because the pause menu keeps its selection
		// between openings.
		emulator.press(Emulator.DOWN);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.storyScreen);
		// A new game clears both the attempt count and the first peak score.
		assertEquals(0, game.attemptCount);
		assertEquals(0, game.peakScores[0]);
		emulator.startGame();

		emulator.press(Emulator.STAR);
		emulator.awaitState(GameScreenCanvas.pauseMenu);
		emulator.press(Emulator.DOWN);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.mainMenu);
		// Leaving a game for the main menu relabels its first item, and startGame then takes
		// Continue through the story back into the game.
		assertEquals("Continue", menu.mainMenuItems[0]);

		emulator.startGame();
		emulator.press(Emulator.STAR);
		emulator.awaitState(GameScreenCanvas.pauseMenu);
		emulator.press(Emulator.DOWN);
		emulator.press(Emulator.FIRE);
		// Exit is confirmed by the bridge no longer reporting this MIDlet as current.
		Emulator.await("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void soundOffKeepsTheThrowSilent() {
		List<String> sounds = emulator.recordSounds();
		emulator.toMainMenu();
		// Two DOWN presses reach the Sound item at index 2, and FIRE toggles its label. The two UP
		// presses that follow return to Start Game.
		emulator.press(Emulator.DOWN);
		emulator.press(Emulator.DOWN);
		Emulator.await("Sound item", () -> menu.mainMenuIndex == 2);
		emulator.press(Emulator.FIRE);
		Emulator.await("Sound Off", () -> menu.mainMenuItems[2].equals("Sound Off"));
		emulator.press(Emulator.UP);
		emulator.press(Emulator.UP);
		Emulator.await("Start Game item", () -> menu.mainMenuIndex == 0);
		emulator.startGame();
		emulator.throwOnce();
		assertTrue(sounds.toString(), sounds.isEmpty());
	}

	@Test
	public void topScoreListsTheSavedNamesAndScores() {
		// Six name and score pairs are loaded before the menu opens. Only the first five are
		// shown, with scores in tenths: 1234 becomes 123.4 and 56 becomes 005.6.
		menu.loadGameSettings("Ann@1234/Bob*56~Cy^7(Di)0!Ed#0%Fi&0");
		emulator.toMainMenu();
		for (int i = 0; i < 3; i++) {
			emulator.press(Emulator.DOWN);
		}
		Emulator.await("Top Score item", () -> menu.mainMenuIndex == 3);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.topScoreScreen);
		assertArrayEquals(new String[] { "123.4", "005.6", "000.7", "000.0", "000.0" }, menu.topScoreTexts);
		assertEquals("Ann", menu.topNames[0]);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.mainMenu);
	}

	@Test
	public void instructionsOpenAndFireReturns() {
		emulator.toMainMenu();
		emulator.press(Emulator.DOWN);
		Emulator.await("Instructions item", () -> menu.mainMenuIndex == 1);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.instructions);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.mainMenu);
	}

	@Test
	public void aboutOpensAndFireReturns() {
		emulator.toMainMenu();
		// The first UP wraps to the last item; the second steps back to About at index 5.
		emulator.press(Emulator.UP);
		emulator.press(Emulator.UP);
		Emulator.await("About item", () -> menu.mainMenuIndex == 5);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.aboutScreen);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.mainMenu);
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		// Surefire's test class path is preferred, and the plain class path is the fallback, so
		// that the child Java process can find Emulator and the game.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-cp", classPath, "Emulator").redirectOutput(new File("target/exit-test.log"))
				.redirectErrorStream(true).start();
		// Emulator.main waits 60 seconds and then exits with code 3. A wait of 40 seconds
		// therefore succeeds only if the program ends itself, and exit code 0 tells that ending
		// apart from main's own.
		boolean ended = process.waitFor(40, TimeUnit.SECONDS);
		// This kills the child if it is still running after the timeout; if it has already ended,
		// the call does nothing.
		process.destroyForcibly();
		assertTrue("the program did not end", ended);
		assertEquals(0, process.exitValue());
	}
}
