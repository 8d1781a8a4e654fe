package b.f.a;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the rating dialog's "no, thanks" button: never asks again. */
public class d_2 implements DialogInterface.OnClickListener {

    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (g.b != null) {
            g.b.onNoClicked();
        }
        context.getSharedPreferences("RateThisApp", 0).edit()
                .putBoolean("rta_opt_out", true).apply();
    }
}
