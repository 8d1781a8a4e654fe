package b.f.a;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the rating dialog's "later" button: starts the count again and remembers when the
 * user asked to be reminded.
 */
public class c_2 implements DialogInterface.OnClickListener {

    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (g.b != null) {
            g.b.onCancelClicked();
        }
        askLater(context);
    }

    /** Clears the install date and launch count and stores the current time as the ask-later date. */
    static void askLater(Context context) {
        context.getSharedPreferences("RateThisApp", 0).edit()
                .remove("rta_install_date")
                .remove("rta_launch_times")
                .putLong("rta_ask_later_date", System.currentTimeMillis())
                .apply();
    }
}
