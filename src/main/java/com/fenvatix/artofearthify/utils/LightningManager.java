/*
 * Collects live lightning strikes from a WebSocket feed and hands them out one at a time for
 * display. updateStrikes connects to a randomly chosen server. Each text message is LZW-decoded,
 * parsed as JSON into a Strike and appended to the shared strikes list under the instance lock. A
 * timer thread closes the socket after the configured refresh time and sets requireReset, so the
 * first message of the next session clears the old list. getCurrentStrike, locked on the same
 * monitor, advances through the list one strike per configured number of frames and wraps back to
 * the start.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.gusavila92.websocketclient.WebSocketClient;

public class LightningManager {

    public final ArrayList<Strike> strikes = new ArrayList<>();

    /**
     * Returned whenever the list is empty; its time stamp and coordinates are fixed.
     */
    private final Strike FALLBACK_STRIKE = new Strike(333, -90.0, 45.0);

    private static final boolean LIGHTNING_MANAGER_DEBUG = false;

    final Context context;
    final Settings settings;

    /**
     * True at start and after each session closes; the first strike of the next session clears the
     * list, so old strikes stay visible until new data arrives.
     */
    private boolean requireReset;

    /**
     * Index into strikes of the strike being shown; frameCounter counts how many calls it has been
     * shown for.
     */
    private int counter;
    private int frameCounter;

    public LightningManager(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;

        requireReset = true;

        counter = 0;
        frameCounter = 0;
    }

    public int getFrameCounter() {
        return frameCounter;
    }

    /**
     * Example with live_frames 10: calls 1 to 9 return strikes[0], and the 10th call resets
     * frameCounter and returns strikes[1].
     */
    public synchronized Strike getCurrentStrike() {
        frameCounter++;

        if (frameCounter >= settings.earth_object_lightning_effect_live_frames) {
            frameCounter = 0;
            counter++;
        }

        // The wrap check runs before the emptiness check, so counter is also reset to 0 while the
        // list is empty.
        if (counter >= strikes.size()) {
            counter = 0;

        }

        if (strikes.size() == 0) {
            return FALLBACK_STRIKE;
        }

        try {

            try {

                return strikes.get(counter);

            } catch (ArrayIndexOutOfBoundsException e) {
                EarthifyLogger.handleError(e);
            }

        } catch (IndexOutOfBoundsException ee) {
            EarthifyLogger.handleError(ee);
        }

        // if exception happens return this
        return FALLBACK_STRIKE;
    }

    // LZW decompression of an incoming message
    public static String decode(String compressedString) {
        // Codes below 256 are literal characters; higher codes look up entries built from the
        // previous entry plus the first character of the current one.
        Map<Integer, String> dictionary = new HashMap<>();

        // The input must be non-empty, since the first character is read without a check.
        char[] compressedStringChars = compressedString.toCharArray();
        char character = compressedStringChars[0];

        String previousEntry = "" + character;
        List<Character> result = new ArrayList<>();

        result.add(character);

        int currentCode = 256;

        for (int i = 1; i < compressedStringChars.length; i++) {
            String subString;

            if (256 > compressedStringChars[i]) {
                subString = "" + compressedStringChars[i];
            } else {
                subString = dictionary.get((int) compressedStringChars[i]);

                // A code not yet in the dictionary stands for the previous entry plus its own
                // first character, e.g. previousEntry "ab" gives "aba".
                if (subString == null) {
                    subString = previousEntry + character;
                }
            }

            character = subString.charAt(0);

            for (char c : subString.toCharArray()) {
                result.add(c);
            }

            // One new entry is added per code read, numbered upward from 256.
            dictionary.put(currentCode, previousEntry + character);
            currentCode++;

            previousEntry = subString;
        }

        StringBuilder plain = new StringBuilder();

        for (char c : result) {
            plain.append(c);
        }

        return plain.toString();
    }

    /**
     * Returns at once without a usable connection; the connection is asynchronous, and each call
     * builds a new client.
     */
    public void updateStrikes() {
        if (!EarthifyLoader.hasNetworkConnectionForLiveLightning(context, settings)) {
            return;
        }

        final String uriString = generateRandomConnectionUrl();
        URI uri;

        try {
            uri = new URI(uriString);
        } catch (URISyntaxException e) {
            EarthifyLogger.handleError(e);
            return;
        }

        WebSocketClient wsc = new WebSocketClient(uri) {
            @Override
            public void onOpen() {
                // Sends a fixed JSON request once connected; the server's replies arrive in
                // onTextReceived.
                send("{\"a\":111}");

                // Waits refresh_time seconds (times 1000 for milliseconds) on its own thread, then
                // closes the socket and marks the list for reset.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(settings.earth_object_lightning_effect_live_refresh_time * 1000);
                        } catch (InterruptedException e) {
                            EarthifyLogger.handleError(e);
                        }

                        EarthifyLogger.info("LightningManager - gathered lightning data from: " + uriString + " ||| strikes: " + strikes.size());

                        close();
                        requireReset = true;
                    }
                }.start();
            }

            @Override
            public void onTextReceived(String s) {
                try {

                    String decodedString = decode(s);

                    try {
                        JSONObject jsonObject = new JSONObject(decodedString);
                        String timeString = jsonObject.getString("time");
                        String latString = jsonObject.getString("lat");
                        String lonString = jsonObject.getString("lon");

                        // Divided by 1000000 and truncated, e.g. 1500000000 becomes 1500.
                        long time = (long) (Double.parseDouble(timeString) / 1000000.0);
                        double lat = Double.parseDouble(latString);
                        double lon = Double.parseDouble(lonString);

                        Strike strike = new Strike(time, lat, lon);

                        // Locks the outer instance, the same monitor as getCurrentStrike, so a
                        // reset or append never interleaves with a read.
                        synchronized (LightningManager.this) {
                            if (requireReset) {
                                strikes.clear();
                                counter = 0;
                                frameCounter = 0;
                                requireReset = false;
                            }

                            strikes.add(strike);
                        }
                    } catch (JSONException e) {
                        EarthifyLogger.handleError(e);
                    }

                } catch (OutOfMemoryError e) {
                    EarthifyLogger.handleError(e);
                }
            }

            @Override
            public void onBinaryReceived(byte[] data) {

            }

            @Override
            public void onPingReceived(byte[] data) {

            }

            @Override
            public void onPongReceived(byte[] data) {

            }

            @Override
            public void onException(Exception e) {

            }

            @Override
            public void onCloseReceived() {

            }
        };

        // Connect and read timeouts are 30 seconds; a dropped connection is retried after 3000 ms.
        wsc.setConnectTimeout(30000);
        wsc.setReadTimeout(30000);
        wsc.enableAutomaticReconnection(3000);

        wsc.connect();
    }

    private String generateRandomConnectionUrl() {
        int[] serverNumbers = {1, 3, 7, 8};
        // Math.random() * 4 lies in [0, 4), so the floor picks an index from 0 to 3.
        return "wss://ws" + serverNumbers[(int) Math.floor(Math.random() * 4)] + ".blitzortung.org/";
    }

    /**
     * Inner class holding one strike's time stamp and position in degrees.
     */
    public class Strike {
        public final long timeStamp;
        public final double latitude, longitude;

        public Strike(long timeStamp, double latitude, double longitude) {
            this.timeStamp = timeStamp;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Example: latitude 90 gives 0, 0 gives 0.5, and -90 gives 1.
     */
    public static final float getLatitudeFloat(final double latitude) {
        // calculate the latitude and translate to be in the 0-1 range
        return (float) ((1.0 - (latitude + 90.0) / 180.0));
    }

    /**
     * Example: longitude -180 gives 0, 0 gives 0.5, and 180 gives 1.
     */
    public static final float getLongitudeFloat(final double longitude) {
        // calculate the longitude and translate to be in the 0-1 range
        return (float) ((longitude + 180.0) / 360.0);
    }
}
