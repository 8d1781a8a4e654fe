/*
 * Adds the sticker at one list position to the editor's shared sticker view when its row is
 * tapped. It hides the editor's panels and sets the static filterMode flag to false. It then reads
 * the URL string from host.arrayList at index, passes it to ImageEditor_Activity.downloadBitmap
 * and adds any non-null result to stickerView, making that view visible first.
 */
package editor.clicks;

import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;

import java.io.IOException;
import java.net.URL;

public class StickerClickListener implements View.OnClickListener {

    public final ImageEditor_Activity.StickerAdapter host;
    public final int index;

    public StickerClickListener(ImageEditor_Activity.StickerAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        host.editor.hidePanels();

        ImageEditor_Activity.filterMode = false;

        if (ImageEditor_Activity.filterMode) {
            ImageEditor_Activity.filterAdapter = host.editor.new FilterAdapter(ImageEditor_Activity.appContext, ImageEditor_Activity.colorValues, ImageEditor_Activity.colorNames);

            ImageEditor_Activity.stickRecycler.setAdapter(ImageEditor_Activity.filterAdapter);
        }
        // permitAll lifts every StrictMode thread check, network access on this thread included,
        // before the download call below.
        StrictMode.ThreadPolicy original = new StrictMode.ThreadPolicy.
                Builder().permitAll().build();
        StrictMode.setThreadPolicy(original);
        String stickers = host.arrayList.get(index).url;
        try {
            // A malformed URL string throws MalformedURLException, which is an IOException. The
            // catch below then logs it and nothing is added.
            URL if_sticker = new URL(stickers);
            Bitmap stickerImage = ImageEditor_Activity.downloadBitmap(stickers);

            Log.e("Stickers_Adapter : ", " " + host.arrayList.get(index).url);

            // The toast only informs. A non-null bitmap is still added after it.
            if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
            if (stickerImage != null) {
                ImageEditor_Activity.stickerView.setVisibility(View.VISIBLE);
                ImageEditor_Activity.stickerView.addSticker(stickerImage);
            }
        } catch (IOException e) {
            Log.e("LLLL_ERROR", e.getMessage());
        }
    }
}
