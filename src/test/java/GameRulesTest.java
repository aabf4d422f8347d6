import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of a throw, on the game canvas of the running MIDlet. The display is parked on a form
 * so that only the test paints the game canvas, one frame at a time, at the needle and gauge it
 * sets; the random hit roll is fixed.
 */
public class GameRulesTest {

	private final Emulator emulator = new Emulator();
	private final Sumo_M2 midlet = emulator.midlet;
	private final GameScreen game = midlet.gameCanvas;
	private Graphics graphics;

	@Before
	public void parkTheDisplay() {
		emulator.toMainMenu();
		midlet.display.setCurrent(midlet.nameForm);
		emulator.awaitShown(midlet.nameForm);
		game.showNotify();
		graphics = Image.createImage(midlet.screenWidth, midlet.screenHeight).getGraphics();
		rollAlways(0);
	}

	private void rollAlways(int value) {
		game.random = new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	/** The first roll gives value, every later roll no effect. */
	private void rollOnce(int value) {
		game.random = new Random() {
			private int rolls;

			public int nextInt() {
				return rolls++ == 0 ? value : 0;
			}
		};
	}

	private void paintUntil(String what, BooleanSupplier condition) {
		for (int frame = 0; !condition.getAsBoolean(); frame++) {
			assertTrue("no " + what + " after " + frame + " frames", frame < 1000);
			game.paint(graphics);
		}
	}

	/** Skips the entrance, sets the needle and the gauge, and fires. */
	private void launch(int stage, int gauge) {
		game.keyPressed(Emulator.FIRE);
		game.stage = stage;
		game.powerGauge = gauge;
		game.keyPressed(Emulator.FIRE);
	}

	/** A launch that lands, with its distance. */
	private int fire(int stage, int gauge) {
		launch(stage, gauge);
		paintUntil("result", () -> game.scene == 5 && game.endPhase == 2);
		return game.distance;
	}

	@Test
	public void distanceFollowsTheNeedleAndTheGauge() {
		game.resetGame();
		// stage 18: a level shot, 48 a frame for 10 flight frames and the landing frame
		assertEquals(528, fire(18, 84));
		assertEquals(528, game.peakScores[0]);
		assertArrayEquals(new int[] { 0, 5, 2, 8 },
				new int[] { game.thousandsDigit, game.hundredsDigit, game.tensDigit, game.unitsDigit });
		game.keyPressed(Emulator.FIRE);
		// stage 1: a tenth of the speed, 25 frames up, 10 falling and the landing frame
		assertEquals(144, fire(1, 84));
		assertEquals(144, game.peakScores[1]);
	}

	@Test
	public void fiveLandingsFillTheAttemptsAndTheScoreboardShowsTheBest() {
		int[] gauges = { 7, 84, 42, 14, 28 };
		game.resetGame();
		game.restartAttempt();
		for (int i = 0; i < 5; i++) {
			fire(18, gauges[i]);
			game.keyPressed(Emulator.FIRE);
		}
		assertArrayEquals(new int[] { 44, 528, 264, 88, 176 }, game.peakScores);
		assertEquals(1, game.peakIndices[0]);
		emulator.awaitState(GameScreenCanvas.levelSummaryScreen);
		assertArrayEquals(new String[] { "004.4", "052.8", "026.4", "008.8", "017.6" }, midlet.menuCanvas.attemptTexts);
		assertEquals("052.8", midlet.menuCanvas.bestAttemptTexts[0]);
	}

	@Test
	public void aRocketHitAddsItsBonusAndABirdHitHalvesTheGain() {
		game.resetGame();
		rollAlways(2);
		launch(8, 84);
		paintUntil("rocket hit", () -> game.scene == 77);
		int before = game.distance;
		paintUntil("landing", () -> game.scene == 4);
		assertEquals(before + 29 * 30, game.distance);

		paintUntil("result", () -> game.scene == 5 && game.endPhase == 2);
		game.keyPressed(Emulator.FIRE);
		rollAlways(1);
		launch(8, 84);
		paintUntil("bird hit", () -> game.scene == 66);
		paintUntil("landing", () -> game.scene == 4);
		before = game.distance;
		game.paint(graphics);
		assertEquals(before + 48 / 2, game.distance);

		// at stage 14 the bird reaches the player after the second roll frame, which keeps it
		paintUntil("result", () -> game.scene == 5 && game.endPhase == 2);
		game.keyPressed(Emulator.FIRE);
		rollOnce(1);
		launch(14, 84);
		paintUntil("bird hit", () -> game.scene == 66 || game.scene == 5);
		assertEquals(66, game.scene);
	}
}
