import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's global score service, a game server that is not part of this project.
 * It listens on loopback at the port given and keeps the scores in memory, the best one of each
 * player account:
 * POST /submit, lines name, score in tenths and account code (empty for a new player): answers
 * the account code, then the lines of a message for the player.
 * GET /list: answers one line "score name" per player, highest first.
 * Start it with: java -cp target/classes ScoreServer 8765
 */
public class ScoreServer {

	static final class Entry {
		String name;
		int score;
	}

	private final Map<String, Entry> accounts = new HashMap<String, Entry>();

	public static void main(String[] args) throws IOException {
		ScoreServer service = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", service::handle);
		server.start();
		System.out.println("score service on port " + server.getAddress().getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		StringBuilder answer = new StringBuilder();
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/submit")) {
			String[] lines = (read(exchange.getRequestBody()) + "\n\n").split("\n", -1);
			String account = lines[2];
			if (!accounts.containsKey(account)) {
				account = "P" + (accounts.size() + 1);
				accounts.put(account, new Entry());
			}
			Entry entry = accounts.get(account);
			entry.name = lines[0];
			entry.score = Math.max(entry.score, Integer.parseInt(lines[1]));
			answer.append(account).append("\nScore received.\nRank ").append(ranked().indexOf(entry) + 1)
					.append(" of ").append(accounts.size()).append('\n');
		} else if (path.endsWith("/list")) {
			for (Entry entry : ranked()) {
				answer.append(entry.score).append(' ').append(entry.name).append('\n');
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private List<Entry> ranked() {
		List<Entry> list = new ArrayList<Entry>(accounts.values());
		list.sort((a, b) -> b.score - a.score);
		return list;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read()) {
			bytes.write(b);
		}
		return bytes.toString("UTF-8");
	}
}
