package b.b.b;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the networking library's GET request: fetches the url on a background thread and
 * hands the parsed JSON object, or the failure, to the listener on the main thread.
 */
public class a_2 {

    /** Builder of a GET request: the url and its priority. */
    public static class g<T> {
        /** Priority; this stand-in runs every request on its own thread and does not use it. */
        public f a = f.MEDIUM;
        /** The url to fetch. */
        public String b;

        public g(String url) {
            this.b = url;
        }
    }

    private final String url;

    public a_2(g builder) {
        this.url = builder.b;
    }

    /** Fetches the url with HttpURLConnection, so the JVM's proxy settings apply. */
    public void a(final b.b.f.b_2 listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(get(url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new b.b.d.a_2(e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
