/*
 * A click calls onYesClicked on g.b when it is set, opens the store listing (a web page when no
 * store app answers), then saves an opt-out flag.
 */
package b.f.a;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the rating dialog's "rate now" button: opens the app's store page and never asks
 * again.
 */
public class b_2 implements DialogInterface.OnClickListener {

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (g.b != null) {
            g.b.onYesClicked();
        }
        String appPackage = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
        context.getSharedPreferences("RateThisApp", 0).edit()
                .putBoolean("rta_opt_out", true).apply();
    }
}
