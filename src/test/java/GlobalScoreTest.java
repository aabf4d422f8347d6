/*
 * Tests the submit and scorecard flows against ScoreServer, started on a free loopback port. Each
 * test writes a copy of the JAD that points at that port and reads the answers as the text of the
 * form's items. Other players' scores are posted straight over HTTP with the same body layout that
 * ScoreForm sends. The last test starts no server, so both requests fail.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The global score service: submit and scorecard against the stand-in server on a free loopback
 * port, and both with no service there.
 */
public class GlobalScoreTest {

	private final int port = freePort();

	/**
	 * Port 0 lets the system choose an unused port. The socket is closed at once so that the
	 * server can bind that port later.
	 */
	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The game, with its JAD pointing at the port. */
	private Emulator start() throws Exception {
		File jad = new File("target/GlobalScoreTest.jad");
		String text = new String(Files.readAllBytes(new File("Sumo_M2.jad").toPath()), StandardCharsets.UTF_8);
		// Each occurrence of localhost:8765 in the JAD is rewritten so that Score-Service-URL
		// reaches this test's port.
		Files.write(jad.toPath(), text.replace("localhost:8765", "localhost:" + port).getBytes(StandardCharsets.UTF_8));
		return new Emulator("--propertiesjad", jad.getPath());
	}

	/** Another player's phone sends a score straight to the service. */
	private void submit(String name, int score) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/submit").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// This is the body ScoreForm posts: the name, then the score in tenths, then the
			// account code, which is empty here.
			out.write((name + "\n" + score + "\n\n").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
	}

	private static String text(Form form) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			// Form.append of a String adds a StringItem, so each item's text is the appended line.
			text.append(((StringItem) form.get(i)).getText());
		}
		return text.toString();
	}

	private static String awaitAnswer(Form form) {
		// The size check covers the moment between deleteAll and the next append. The answer
		// counts as arrived once "Connecting..." has been replaced.
		Emulator.await("the service's answer", () -> form.size() > 0 && !text(form).startsWith("Connecting"));
		return text(form);
	}

	private void openScorecard(Emulator emulator) {
		emulator.toMainMenu();
		// Three UP presses wrap from Start Game to the global scorecard item. STAR opens the form,
		// and the frame loop starts its request once the form is shown.
		emulator.press(Emulator.UP);
		emulator.press(Emulator.UP);
		emulator.press(Emulator.UP);
		emulator.press(Emulator.FIRE);
		emulator.awaitState(GameScreenCanvas.globalScoreCardScreen);
		emulator.press(Emulator.STAR);
		emulator.awaitShown(emulator.midlet.globalScoreForm);
	}

	@Test
	public void theBestDistanceIsSubmittedAndTheAccountCodeSaved() throws Exception {
		ScoreServer.main(new String[] { String.valueOf(port) });
		// Bob's score is 1 tenth, so any positive best ranks Ann first of two.
		submit("Bob", 1);
		Emulator emulator = start();
		Sumo_M2 midlet = emulator.midlet;
		emulator.playToTheSubmitPrompt();
		// STAR is Yes on the prompt, so the name form's OK leads on to the submit form.
		emulator.press(Emulator.STAR);
		emulator.enterName("Ann");
		emulator.awaitShown(midlet.submitForm);
		assertEquals("Score received.\nRank 1 of 2\n", awaitAnswer(midlet.submitForm));
		// The answer's first line becomes the account code, and the saved record ends with it
		// after a dollar sign.
		assertEquals("P2", midlet.accountCode);
		RecordStore store = RecordStore.openRecordStore(Sumo_M2.RECORD_STORE, false);
		assertTrue(new String(store.getRecord(1), "UTF-8").endsWith("$P2"));
		emulator.command("OK", Command.OK);
		emulator.awaitState(GameScreenCanvas.mainMenu);
		emulator.awaitShown(midlet.menuCanvas);
	}

	@Test
	public void theGlobalScorecardListsThePlayersHighestFirst() throws Exception {
		ScoreServer.main(new String[] { String.valueOf(port) });
		submit("Bob", 56);
		submit("Ann", 1974);
		Emulator emulator = start();
		openScorecard(emulator);
		// The scores 1974 and 56 tenths are listed highest first, as 197.4 and 005.6.
		assertEquals("1. Ann  197.4\n2. Bob  005.6\n", awaitAnswer(emulator.midlet.globalScoreForm));
		emulator.command("Back", Command.BACK);
		emulator.awaitState(GameScreenCanvas.mainMenu);
		emulator.awaitShown(emulator.midlet.menuCanvas);
	}

	@Test
	public void withNoServiceTheSubmitAndTheScorecardSayItAndLeadBack() throws Exception {
		// With no server on the free port, both connections fail and each form shows the fallback
		// message.
		Emulator emulator = start();
		Sumo_M2 midlet = emulator.midlet;
		openScorecard(emulator);
		assertTrue(awaitAnswer(midlet.globalScoreForm).contains("can't be reached"));
		emulator.command("Back", Command.BACK);
		emulator.awaitState(GameScreenCanvas.mainMenu);

		// as the Yes key of the submit prompt leaves it
		midlet.menuCanvas.awaitingSubmit = true;
		midlet.display.setCurrent(midlet.nameForm);
		emulator.enterName("Ann");
		emulator.awaitShown(midlet.submitForm);
		assertTrue(awaitAnswer(midlet.submitForm).contains("can't be reached"));
		// Any command other than OK on the name form returns to the main menu, and that includes
		// OK on the submit form.
		emulator.command("OK", Command.OK);
		emulator.awaitShown(midlet.menuCanvas);
	}
}
