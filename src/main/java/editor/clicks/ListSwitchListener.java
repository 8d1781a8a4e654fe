/*
 * Handles a tap on a row of ImageEditor_Activity.HairstyleAdapter by pointing the editor's shared
 * grid at one sticker list. The click sets the static filterMode flag to true and makes gridView
 * visible. For index 0, 1 or 2 it then builds a fresh StickerGridAdapter over hairstyles,
 * mustaches or beards and installs it, but only when UiHelper reports a network. Without a network
 * it shows a toast and the grid keeps its old adapter.
 */
package editor.clicks;

import android.view.View;
import android.widget.Toast;

import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;

public class ListSwitchListener implements View.OnClickListener {

    /**
     * Adapter whose editor field holds gridView, stickerGridAdapter and the three lists read
     * below.
     */
    public final ImageEditor_Activity.HairstyleAdapter host;
    public final int index;

    public ListSwitchListener(ImageEditor_Activity.HairstyleAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ImageEditor_Activity.filterMode = true;
        host.editor.gridView.setVisibility(View.VISIBLE);
        // Index 0 maps to hairstyles. An index above 2 only sets the flag and shows the grid.
        if (index == 0){
            if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                // The inner-class creation binds the adapter to host.editor. Storing it in
                // stickerGridAdapter keeps the editor's field matching what gridView shows.
                host.editor.stickerGridAdapter = host.editor.new StickerGridAdapter(host.editor, host.editor.hairstyles);
                host.editor.gridView.setAdapter(host.editor.stickerGridAdapter);
            }
        }
        if (index == 1){
            if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                host.editor.stickerGridAdapter = host.editor.new StickerGridAdapter(host.editor, host.editor.mustaches);
                host.editor.gridView.setAdapter(host.editor.stickerGridAdapter);
            }
        }
        if (index == 2){
            if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                host.editor.stickerGridAdapter = host.editor.new StickerGridAdapter(host.editor, host.editor.beards);
                host.editor.gridView.setAdapter(host.editor.stickerGridAdapter);
            }
        }
    }
}
