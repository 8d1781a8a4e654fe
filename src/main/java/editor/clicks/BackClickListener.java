package editor.clicks;

import android.app.Activity;
import android.view.View;

/**
 * A back button: acts as the system back key on its activity.
 */
public class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed, so any override on the activity runs as for the back key.
        activity.onBackPressed();
    }
}
