/*
 * Host setup for the app under Robolectric, called by every test's @Before and by AppStart: the
 * content server stand-in (once per JVM) behind the JVM proxy settings, the app's runtime
 * permissions granted, and a device that reports OpenGL ES 2 for GPUImageView. Also the methods
 * tests use to let time pass, wait for background work, and take screenshots.
 */
package host;

import static org.robolectric.Shadows.shadowOf;


import android.Manifest;
import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

public class Host {

    /** JVM-wide record of the running content server's port (each sandbox loads this class anew). */
    static final String PORT_PROPERTY = "host.contentServer.port";

    /** Sets up the host for one test; call before building the first activity. */
    public static void setUp() {
        startContentServer();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.INTERNET);
        // FileProvider keeps its roots in a static cache that outlives a test's storage dir.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());

        // GPUImage refuses to run unless the device reports OpenGL ES 2.0.
        ConfigurationInfo glInfo = new ConfigurationInfo();
        glInfo.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(glInfo);
    }

    /** Starts the content server unless one runs in this JVM, and points the proxy at it. */
    static synchronized void startContentServer() {
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) {
            try {
                ContentServer server = new ContentServer(
                        new File(Host.class.getResource("/content").toURI()));
                server.start();
                port = String.valueOf(server.getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(PORT_PROPERTY, port);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        // The default list (localhost, 127.*) leaves the content hosts to the proxy.
        System.clearProperty("http.nonProxyHosts");
    }

    /** Lets ms of main-looper time pass, running what falls due (e.g. a delayed start). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles the main looper in small real-time steps until the condition holds (work of background
     * threads such as downloads reaches the main thread this way). False when timeoutMs passed.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Draws the activity's window into a bitmap and writes it as a PNG (real pixels under NATIVE graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
