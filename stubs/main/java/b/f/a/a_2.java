package b.f.a;

import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

/** Stand-in for the rating dialog's default text ids: the app's rta_dialog_* strings. */
public class a_2 {

    public static final int rta_dialog_title = R.string.rta_dialog_title;
    public static final int rta_dialog_message = R.string.rta_dialog_message;
    public static final int rta_dialog_cancel = R.string.rta_dialog_cancel;
    public static final int rta_dialog_no = R.string.rta_dialog_no;
    public static final int rta_dialog_ok = R.string.rta_dialog_ok;
}
