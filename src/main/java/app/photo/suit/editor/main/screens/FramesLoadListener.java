package app.photo.suit.editor.main.screens;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Select_Frame_Activity;

/**
 * Receives the frame list of Select_Frame_Activity: the "suits" array gives the frame paths and
 * "backgrounds" the background paths. Both strips are filled, the first frame and background are
 * shown and the progress dialog is hidden. On failure a toast asks for a connection.
 */
public class FramesLoadListener implements b.b.f.b_2 {

    public final Select_Frame_Activity activity;

    public FramesLoadListener(Select_Frame_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject response) {
        // A JSONException stops reading at the bad entry. Paths read before it stay, and the
        // strips are still filled from them.
        try {
            JSONArray suits = response.getJSONArray("suits");
            for (int i = 0; i < suits.length(); i++) {
                activity.framePaths.add(suits.getString(i));
            }
            JSONArray backgrounds = response.getJSONArray("backgrounds");
            for (int i = 0; i < backgrounds.length(); i++) {
                activity.backgroundPaths.add(backgrounds.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run whether or not parsing succeeded, so the progress dialog is always hidden.
        activity.loadFrames(activity.framePaths);
        activity.loadBackgrounds(activity.backgroundPaths);
        Select_Frame_Activity.restoreImages(activity);
        UiHelper.showProgress(activity, false);
    }

    @Override
    public void a(b.b.d.a_2 anError) {
        UiHelper.showProgress(activity, false);
        Toast.makeText(activity, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
    }
}
