/*
 * Fetches the editor's sticker catalogues as an AsyncTask, with the work in doInBackground.
 * doInBackground opens an ImageDatabaseHelper and, only when UiHelper reports a network, builds
 * the first request and passes it a StickerListListener bound to this task. That listener fills
 * all nine public lists and mirrors each URL into the database.
 */
package editor.stickers;

import android.content.Context;
import android.os.AsyncTask;

import app.imagecrop.ImageDatabaseHelper;
import app.imagecrop.UiHelper;

import b.b.b.f;

import java.util.ArrayList;
import java.util.List;

public class StickerDownloadTask extends AsyncTask {

    public ImageDatabaseHelper databaseHelper;
    public Context context;
    public List<String> hairstyles;
    public List<String> beards;
    public List<String> mustaches;
    public List<String> tattoos;
    public List<String> backgrounds;
    public List<String> stickers;
    public List<String> goggles;
    public List<String> caps;
    public List<String> frames;

    /**
     * The lists start empty and the listener only appends to them, while the database side skips
     * URLs it already holds.
     */
    public StickerDownloadTask(Context context) {
        this.context = context;
        hairstyles = new ArrayList<>();
        beards = new ArrayList<>();
        mustaches = new ArrayList<>();
        tattoos = new ArrayList<>();
        backgrounds = new ArrayList<>();
        stickers = new ArrayList<>();
        goggles = new ArrayList<>();
        caps = new ArrayList<>();
        frames = new ArrayList<>();
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] params) {

        // Set before the listener is created, so its handlers find databaseHelper ready when they
        // write rows.
        databaseHelper = new ImageDatabaseHelper(context);

        boolean isConnected = UiHelper.isNetworkAvailable(context);
        if (isConnected) {

            b.b.b.a_2.g data = new b.b.b.a_2.g<>("http://content.example/stickers/Photoeditor?id=hairstyle");
            data.a = f.HIGH;
            b.b.b.a_2 request = new b.b.b.a_2(data);
            request.a(new StickerListListener(this));
        }
        return null;
    }

    @Override
    public void onPostExecute(Object object) {
        // doInBackground always returns null, and casting null to String succeeds.
        super.onPostExecute((String) object);
    }
}
