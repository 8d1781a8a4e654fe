package b.f.a;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the rating dialog's cancel (back or outside touch): same as "later". */
public class e_2 implements DialogInterface.OnCancelListener {

    private final Context context;

    public e_2(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (g.b != null) {
            g.b.onCancelClicked();
        }
        c_2.askLater(context);
    }
}
