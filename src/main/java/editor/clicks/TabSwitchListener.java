/*
 * Handles a tap on a row of ImageEditor_Activity.TattooAdapter. It sets the static filterMode flag
 * to false, makes gridView visible, and for index 0 or 1 installs a new StickerGridAdapter over
 * the editor's tattoos or goggles list. With no network according to UiHelper, it shows a toast
 * instead and the grid keeps its previous adapter. Any other index only shows the grid.
 */
package editor.clicks;

import android.view.View;
import android.widget.Toast;

import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;

public class TabSwitchListener implements View.OnClickListener {

    public final ImageEditor_Activity.TattooAdapter host;
    public final int index;

    public TabSwitchListener(ImageEditor_Activity.TattooAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ImageEditor_Activity.filterMode = false;
        host.editor.gridView.setVisibility(View.VISIBLE);


        // Index 1 maps to goggles and index 0 to tattoos. The two checks are independent, so their
        // order does not matter.
        if (index == 1){
            if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                host.editor.stickerGridAdapter = host.editor.new StickerGridAdapter(host.editor, host.editor.goggles);
                host.editor.gridView.setAdapter(host.editor.stickerGridAdapter);
            }
        }

        if (index == 0){
            if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                host.editor.stickerGridAdapter = host.editor.new StickerGridAdapter(host.editor, host.editor.tattoos);
                host.editor.gridView.setAdapter(host.editor.stickerGridAdapter);
            }
        }
    }
}
