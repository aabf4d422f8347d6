/*
 * Checks the local top scores through the emulator's record store. It covers the name form after a
 * series, ranking ties, skipping the form when the best is too low, and reading the saved record
 * back with and without an account code. The first test writes stores to files, so a second
 * emulator can read what the first one saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The local top scores: the name entry after a series, the ranking, and the saved record.
 */
public class TopScoresTest {

	@Test
	public void aQualifyingBestIsNamedRankedSavedAndReadBackAfterARestart() throws Exception {
		// Deleting deepest paths first empties each directory before it is removed, so the run
		// starts with no saved scores.
		File store = new File(System.getProperty("user.home"), ".microemulator");
		if (store.exists()) {
			Files.walk(store.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		Emulator emulator = new Emulator("--rms", "file");
		Sumo_M2 midlet = emulator.midlet;
		emulator.playToTheSubmitPrompt();
		// POUND is No on the prompt. With an empty table, the best still qualifies, so the name
		// form follows.
		emulator.press(Emulator.POUND);
		emulator.enterName("Ann");
		emulator.awaitState(GameScreenCanvas.mainMenu);
		emulator.awaitShown(midlet.menuCanvas);
		int best = midlet.gameCanvas.distance;

		// A second emulator in the same JVM reads the file store that the first one wrote.
		Emulator restarted = new Emulator("--rms", "file");
		GameScreenCanvas menu = restarted.midlet.menuCanvas;
		restarted.toMainMenu();
		for (int i = 0; i < 3; i++) {
			restarted.press(Emulator.DOWN);
		}
		restarted.press(Emulator.FIRE);
		restarted.awaitState(GameScreenCanvas.topScoreScreen);
		assertEquals("Ann", menu.topNames[0]);
		assertEquals(Emulator.shown(best), menu.topScoreTexts[0]);
	}

	@Test
	public void aBestBelowAllFiveGoesBackToTheMenuWithoutTheForm() {
		Emulator emulator = new Emulator();
		// Five scores of 9000 tenths sit above any best that a series reaches, so no name is asked
		// for.
		emulator.midlet.menuCanvas.loadGameSettings("A@9000/B*9000~C^9000(D)9000!E#9000%F&0");
		emulator.playToTheSubmitPrompt();
		emulator.press(Emulator.POUND);
		emulator.awaitState(GameScreenCanvas.mainMenu);
		emulator.awaitShown(emulator.midlet.menuCanvas);
	}

	@Test
	public void aNameRanksAboveTheScoresItTiesAndPushesTheLastOff() {
		Emulator emulator = new Emulator();
		Sumo_M2 midlet = emulator.midlet;
		GameScreenCanvas menu = midlet.menuCanvas;
		emulator.toMainMenu();
		menu.loadGameSettings("A@500/B*400~C^300(D)200!E#100%F&0");
		// as the No key of the submit prompt leaves it
		menu.topScores[5] = 300;
		midlet.display.setCurrent(midlet.nameForm);
		emulator.enterName("New");
		emulator.awaitShown(menu);
		assertArrayEquals(new String[] { "A", "B", "New", "C", "D", "E" }, menu.topNames);
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200, 100 }, menu.topScores);
	}

	@Test
	public void theSavedRecordReadsBackWithAndWithoutTheAccountCode() throws Exception {
		Emulator emulator = new Emulator();
		Sumo_M2 midlet = emulator.midlet;
		GameScreenCanvas menu = midlet.menuCanvas;
		String[] names = { "Ann", "Bob", "Cy", "Di", "Ed", "Fi" };
		int[] scores = { 2650, 1974, 1104, 88, 7, 0 };
		for (String account : new String[] { null, "P7" }) {
			menu.topNames = names.clone();
			menu.topScores = scores.clone();
			midlet.accountCode = account;
			midlet.saveGameSettings();
			// Loading different values, including an account code, ensures that the assertions
			// only pass if the reload really restores the saved data. Clearing the code afterwards
			// shows that a record saved without a code leaves it null.
			menu.loadGameSettings("Z@1/Z*1~Z^1(Z)1!Z#1%Z&1$Z9");
			midlet.accountCode = null;
			RecordStore store = RecordStore.openRecordStore(Sumo_M2.RECORD_STORE, false);
			menu.loadGameSettings(new String(store.getRecord(1), "UTF-8"));
			store.closeRecordStore();
			assertArrayEquals(names, menu.topNames);
			assertArrayEquals(scores, menu.topScores);
			assertEquals(account, midlet.accountCode);
		}
	}
}
