/*
 * Stand-in for libmongoose's page server (with stubs/mongoose.c, which calls it): serves the files of one folder
 * on 127.0.0.1:port with GET (StubServer's file route), one server at a time. Built on the JDK's com.sun.net.httpserver.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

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
		server.createContext("/", new StubServer.FileRoute(root, "/"));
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
