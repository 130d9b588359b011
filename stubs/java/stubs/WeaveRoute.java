/*
 * Stand-in for the weave sync server's bookmark records (the weave bookmarks list's refresh).
 * GET /weave/USER/bookmarks answers the file weave/USER/bookmarks.json of the served folder, a JSON array of
 * records, to a request whose HTTP basic authentication holds USER and the password in weave/USER/password:
 * 401 for a wrong or missing password, 404 for an account the folder doesn't hold.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

final class WeaveRoute implements HttpHandler {

	private final File root;

	WeaveRoute(File root) {
		this.root = root;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		// "", "weave", USER, "bookmarks"
		if (path.length != 4 || !path[3].equals("bookmarks") || path[2].contains("..")) {
			StubServer.send(exchange, 404, new byte[0]);
			return;
		}
		File account = new File(new File(root, "weave"), path[2]);
		File records = new File(account, "bookmarks.json");
		File password = new File(account, "password");
		if (!records.isFile() || !password.isFile()) {
			StubServer.send(exchange, 404, new byte[0]);
			return;
		}
		String expected = "Basic " + Base64.getEncoder().encodeToString((path[2] + ":"
				+ new String(Files.readAllBytes(password.toPath()), StandardCharsets.UTF_8).trim())
				.getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			StubServer.send(exchange, 401, new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		StubServer.send(exchange, 200, Files.readAllBytes(records.toPath()));
	}
}
