// Stand-in for gusavila92's WebSocketClient (not served): hands on to Java-WebSocket's client, real connections.
package tech.gusavila92.websocketclient;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public abstract class WebSocketClient {

    private final URI uri;
    private int connectTimeout;
    private int readTimeout;
    private volatile long reconnectDelay = -1;
    private volatile boolean closed;
    private volatile org.java_websocket.client.WebSocketClient client;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    public void setConnectTimeout(int milliseconds) {
        connectTimeout = milliseconds;
    }

    /** Mapped onto Java-WebSocket's connection-lost timeout (whole seconds, at least one). */
    public void setReadTimeout(int milliseconds) {
        readTimeout = milliseconds;
    }

    /** After a close or a failed connection, connects again after this delay until close(). */
    public void enableAutomaticReconnection(long waitMilliseconds) {
        reconnectDelay = waitMilliseconds;
    }

    public void connect() {
        closed = false;
        open();
    }

    public void send(String message) {
        client.send(message);
    }

    public void close() {
        closed = true;
        client.close();
    }

    private void open() {
        org.java_websocket.client.WebSocketClient c = new org.java_websocket.client.WebSocketClient(uri, new Draft_6455(), null, connectTimeout) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                WebSocketClient.this.onOpen();
            }

            @Override
            public void onMessage(String message) {
                onTextReceived(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                onBinaryReceived(toBytes(bytes));
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
                onPingReceived(toBytes(f.getPayloadData()));
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                onPongReceived(toBytes(f.getPayloadData()));
            }

            @Override
            public void onError(Exception e) {
                onException(e);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (remote) {
                    onCloseReceived();
                }
                reconnectLater();
            }
        };
        if (readTimeout > 0) {
            c.setConnectionLostTimeout(Math.max(1, readTimeout / 1000));
        }
        client = c;
        c.connect();
    }

    private void reconnectLater() {
        if (closed || reconnectDelay < 0) {
            return;
        }
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(reconnectDelay);
                } catch (InterruptedException e) {
                    return;
                }
                if (!closed) {
                    open();
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static byte[] toBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
