import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * The global score screens. Each time it is shown it asks the global score service, whose address
 * is the Score-Service-URL property, on a thread of its own: mode 0 sends the name from the name
 * form with the best distance and shows the answer, mode 1 lists the global scorecard.
 */
final class ScoreForm extends Form implements Runnable {

	int mode;

	private final Sumo_M2 midlet;

	ScoreForm(Sumo_M2 midlet, String title, Command command) {
		super(title);
		this.midlet = midlet;
		addCommand(command);
		setCommandListener(midlet);
	}

	void start() {
		deleteAll();
		append("Connecting...");
		new Thread(this).start();
	}

	public void run() {
		HttpConnection connection = null;
		String[] lines;
		try {
			String url = midlet.getAppProperty("Score-Service-URL");
			if (mode == 1) {
				connection = (HttpConnection) Connector.open(url + "list");
			} else {
				connection = (HttpConnection) Connector.open(url + "submit");
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				out.write((midlet.nameField.getString() + "\n" + midlet.gameCanvas.distance + "\n"
						+ (midlet.accountCode == null ? "" : midlet.accountCode) + "\n").getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				body.write(b);
			}
			in.close();
			lines = split(new String(body.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			deleteAll();
			append("The global score service can't be reached. Please try again later.");
			return;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
		deleteAll();
		if (mode == 1) {
			// one line per entry, "score name", highest first
			for (int i = 0; i < lines.length; i++) {
				int space = lines[i].indexOf(' ');
				String score = String.valueOf(10000 + Integer.parseInt(lines[i].substring(0, space)));
				append((i + 1) + ". " + lines[i].substring(space + 1) + "  " + score.substring(1, 4)
						+ "." + score.substring(4) + "\n");
			}
		} else {
			// the account code, then the message for the player
			midlet.accountCode = lines[0];
			midlet.saveGameSettings();
			for (int i = 1; i < lines.length; i++) {
				append(lines[i] + "\n");
			}
		}
	}

	private static String[] split(String text) {
		Vector lines = new Vector();
		for (int start = 0, end; start < text.length(); start = end + 1) {
			end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			lines.addElement(text.substring(start, end));
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
