/*
 * Stand-in server: replaces the app's servers, which can't be had here (the update server, the game download
 * server and the others that later routes add). A small HTTP server on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver; each route does its real work on the data it is given.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

	private final HttpServer server;
	private final File root;

	/** Starts serving the folder on 127.0.0.1:port (0 picks a free port). */
	public StubServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/files/", new FileRoute(root, "/files/"));
		server.createContext("/weave/", new WeaveRoute(root));
		server.createContext("/userstatnew/", new StatsRoute(root));
		server.createContext("/UserCenter/", new UserCenterRoute());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address of a path on this server, e.g. url("/files/a.apk"). */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	public void stop() {
		server.stop(0);
	}

	static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** GET PREFIX/NAME: the file NAME of the folder, whole (200) or the asked byte range (206). */
	static final class FileRoute implements HttpHandler {

		private final Pattern range = Pattern.compile("bytes=(\\d*)-(\\d*)");
		private final File root;
		private final String prefix;

		FileRoute(File root, String prefix) {
			this.root = root;
			this.prefix = prefix;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String name = exchange.getRequestURI().getPath().substring(prefix.length());
			File file = new File(root, name);
			if (name.contains("..") || !file.isFile()) {
				send(exchange, 404, new byte[0]);
				return;
			}
			long length = file.length();
			long start = 0;
			long end = length - 1;
			int code = 200;
			String asked = exchange.getRequestHeaders().getFirst("Range");
			Matcher m = asked == null ? null : range.matcher(asked.trim());
			if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
				if (m.group(1).isEmpty()) {
					start = Math.max(0, length - Long.parseLong(m.group(2)));
				} else {
					start = Long.parseLong(m.group(1));
					if (!m.group(2).isEmpty()) {
						end = Math.min(end, Long.parseLong(m.group(2)));
					}
				}
				if (start >= length || start > end) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
					send(exchange, 416, new byte[0]);
					return;
				}
				code = 206;
				exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
			}
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			byte[] body = new byte[(int) (end - start + 1)];
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				in.seek(start);
				in.readFully(body);
			}
			send(exchange, code, body);
		}
	}

	/** Runs the server alone: StubServer FOLDER PORT. */
	public static void main(String[] args) throws IOException {
		StubServer stub = new StubServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Stand-in server on " + stub.url("/"));
	}
}
