/*
 * Stand-in for libmongoose's page server (with stubs/mongoose.c, which calls it): serves the files of one folder
 * on 127.0.0.1:port with GET, one server at a time. Built on the JDK's com.sun.net.httpserver.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PageServer {

	private static HttpServer server;

	/** Serves the folder on the port, in place of any server started before; false when the port can't be had. */
	public static synchronized boolean start(String folder, int port) {
		stop();
		final File root = new File(folder);
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(root, path);
				if (path.contains("..") || !file.isFile()) {
					StubServer.send(exchange, 404, new byte[0]);
				} else {
					StubServer.send(exchange, 200, Files.readAllBytes(file.toPath()));
				}
			}
		});
		server.start();
		return true;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
