package b.f.a;

import android.content.DialogInterface;

/** Stand-in for the rating dialog's dismiss listener: forgets the shown dialog. */
public class f implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        g.c = null;
    }
}
