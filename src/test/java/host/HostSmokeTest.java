/*
 * Smoke test of the host pieces: the content server stand-in answers the app's catalogue urls
 * through the JVM proxy settings and serves the listed images, and GPUImage hands back the set
 * image without a GPU.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSmokeTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static JSONObject getJson(String url) throws Exception {
        return new JSONObject(new String(get(url), StandardCharsets.UTF_8));
    }

    @Test
    public void catalogueListsTheFoldersImages() throws Exception {
        for (String id : ContentServer.STICKER_IDS) {
            JSONArray stickers = getJson("http://content.example/stickers/Photoeditor?id=" + id).getJSONArray("stickers");
            assertEquals(id, true, stickers.length() >= 2);
            assertEquals(true, stickers.getString(0).startsWith("http://content.example/files/" + id + "/"));
        }
        assertEquals(3, getJson("http://content.example/frames/Sticker").getJSONArray("sticker").length());
        JSONObject frames = getJson("http://assets.example/frames/suit/manTraditional");
        assertEquals(3, frames.getJSONArray("suits").length());
        assertEquals("http://assets.example/files/backgrounds/background_1.png",
                frames.getJSONArray("backgrounds").getString(0));
    }

    @Test
    public void listedImagesAreServed() throws Exception {
        String url = getJson("http://content.example/frames/suit/manTraditional").getJSONArray("suits").getString(0);
        byte[] png = get(url);
        Bitmap suit = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(suit);
        // A frame: clear where the face goes, opaque at the bottom.
        assertEquals(0, Color.alpha(suit.getPixel(suit.getWidth() / 2, suit.getHeight() / 4)));
        assertEquals(255, Color.alpha(suit.getPixel(suit.getWidth() / 2, suit.getHeight() - 1)));
    }

    @Test
    public void gpuImageHandsBackTheSetImage() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());
        gpuImage.setFilter(new GPUImageSepiaToneFilter());
        gpuImage.setImage(photo);

        Bitmap result = gpuImage.getBitmapWithFilterApplied();
        assertEquals(40, result.getWidth());
        assertEquals(Color.RED, result.getPixel(10, 10));
    }
}
