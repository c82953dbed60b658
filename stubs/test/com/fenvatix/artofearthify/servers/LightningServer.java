// Stand-in for Blitzortung's live-lightning socket (wss://ws{1,3,7,8}.blitzortung.org/, which the test JVM's hosts file points here): on 127.0.0.1:443 with the build's self-signed certificate, it answers {"a":111} with the strikes it is given, LZW-compressed as LightningManager.decode reads them.
package com.fenvatix.artofearthify.servers;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LightningServer extends WebSocketServer implements AutoCloseable {
	/** Connections closed so far. */
	public final AtomicInteger closes = new AtomicInteger();
	private final CountDownLatch started = new CountDownLatch(1);
	private volatile String[] messages = {};
	private volatile Exception failure;

	/** Listens on 127.0.0.1:443 (needs root) with the keystore the test JVM trusts (javax.net.ssl.trustStore). */
	public LightningServer() throws Exception {
		super(new InetSocketAddress("127.0.0.1", 443));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
		setReuseAddr(true);
		start();
		if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("not started");
		if (failure != null) throw failure;
	}

	/** The JSON strikes each later connection gets, one message each, after it has sent {"a":111}. */
	public void serve(String... json) {
		messages = json;
	}

	/** LZW, the inverse of LightningManager.decode: codes below 256 are chars, later ones dictionary entries from 256 on. */
	public static String encode(String plain) {
		StringBuilder out = new StringBuilder();
		if (plain.isEmpty()) return "";
		Map<String, Integer> dictionary = new HashMap<>();
		int next = 256;
		String phrase = plain.substring(0, 1);
		for (int i = 1; i < plain.length(); i++) {
			String c = plain.substring(i, i + 1);
			if (dictionary.containsKey(phrase + c)) {
				phrase += c;
				continue;
			}
			out.append(phrase.length() > 1 ? (char) (int) dictionary.get(phrase) : phrase.charAt(0));
			dictionary.put(phrase + c, next++);
			phrase = c;
		}
		return out.append(phrase.length() > 1 ? (char) (int) dictionary.get(phrase) : phrase.charAt(0)).toString();
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		if (!message.equals("{\"a\":111}")) return;
		for (String json : messages) conn.send(encode(json));
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		closes.incrementAndGet();
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn != null) return;
		failure = ex;
		started.countDown();
	}

	@Override
	public void close() throws InterruptedException {
		stop(1000);
	}
}
