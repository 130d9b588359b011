/*
 * Stand-in route for the statistics service (stats.example/userstatnew/): takes the install, start and comment
 * posts (form fields), answers 200 and keeps each post as one line (its form body) in the served folder's
 * userstatnew/<name>.log, e.g. startcount.php.log.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StatsRoute implements HttpHandler {

	private final File folder;

	StatsRoute(File root) {
		folder = new File(root, "userstatnew");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/userstatnew/".length());
		if (!"POST".equals(exchange.getRequestMethod()) || !name.matches("(installcount|startcount|comments)\\.php")) {
			StubServer.send(exchange, 404, new byte[0]);
			return;
		}
		byte[] form;
		try (InputStream in = exchange.getRequestBody()) {
			form = in.readAllBytes();
		}
		synchronized (this) {
			folder.mkdirs();
			try (OutputStream out = new FileOutputStream(new File(folder, name + ".log"), true)) {
				out.write(form);
				out.write('\n');
			}
		}
		StubServer.send(exchange, 200, new byte[0]);
	}
}
