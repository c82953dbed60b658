// Stand-in for the live-clouds image hosts (earth_object_clouds_live_URL and its backup): serves one image over HTTP on this machine and counts the requests.
package com.fenvatix.artofearthify.servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudsServer implements AutoCloseable {
	public final AtomicInteger requests = new AtomicInteger();
	/** The image every request gets; may be changed between requests. */
	public volatile byte[] image;
	private final HttpServer server;

	public CloudsServer(byte[] image) throws IOException {
		this.image = image;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] body = this.image;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/clouds.png";
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
