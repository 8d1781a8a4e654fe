package app.photo.suit.editor.main.screens;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of the "No Internet Connection" dialog: closes the dialog and the screen that showed it.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    /**
     * The activity is kept so that OK can finish it after the dialog is dismissed.
     */
    public DialogOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
