package com.valmerix.bustime.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads from the bus server at the address in the settings. Each read runs on a background
 * thread and answers on the main thread; a failed read does not answer.
 */
public class ConnectRT {

    /**
     * The limit applies to the connect and to each read separately, so a slow body can take longer
     * in total.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * A cached pool gives each read an idle thread or a new one, so reads never wait behind each
     * other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface ReadyVersion {
        void Ready(Integer version);
    }

    public interface ReadyMessage {
        void Ready(String message);
    }

    /** The newest app version the server knows of. */
    public void ReadVersion(ReadyVersion ready) {
        executor.execute(() -> {
            try {
                // Trimmed so that a trailing newline still parses. A body that is not an integer
                // is dropped without an answer.
                Integer version = Integer.valueOf(readText("/version").trim());
                // Posted to the main looper, so ready may touch views.
                new Handler(Looper.getMainLooper()).post(() -> ready.Ready(version));
            } catch (IOException | NumberFormatException e) {
                // no server: nothing to tell
            }
        });
    }

    /** The message the server has for the app's users (may be blank). */
    public void ReadMessage(ReadyMessage ready) {
        executor.execute(() -> {
            try {
                String message = readText("/message");
                new Handler(Looper.getMainLooper()).post(() -> ready.Ready(message));
            } catch (IOException e) {
                // no server: nothing to tell
            }
        });
    }

    /** GETs path (with its query) from the bus server and returns the body as UTF-8 text. */
    public static String readText(String path) throws IOException {
        // The server address is looked up again on every read.
        HttpURLConnection connection = (HttpURLConnection) new URL(new PreferencesApp().getServerUrl() + path).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Bus server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The loop stops at end of stream (-1). read returns 0 only for an empty buffer,
                // and this buffer never is.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs after the return as well, so the connection is released on success and on
            // failure.
            connection.disconnect();
        }
    }
}
