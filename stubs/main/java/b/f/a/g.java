package b.f.a;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

/** Stand-in for the rating dialog's shared state: its config, its callback and the shown dialog. */
public class g {

    /** The config the dialog is built from. */
    public static b_2 a;
    /** Told which button the user chose. */
    public static a_2 b;
    /** The dialog on screen, held weakly; cleared when it is dismissed. */
    public static WeakReference<AlertDialog> c;

    /** The dialog's config: launch criteria and the ids of its texts and icon (0 = default). */
    public static class b_2 {
        /** Days since install before the dialog is due. */
        public final int installDays;
        /** Launches before the dialog is due. */
        public final int launchTimes;
        public int titleId;
        /** Message text id. */
        public int c;
        public int cancelId;
        public int noId;
        public int okId;
        /** Icon id; 0 shows no icon. */
        public int g;

        public b_2(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        /** Title text id. */
        public static int a(b_2 config) {
            return config.titleId;
        }

        /** Message text id. */
        public static int b(b_2 config) {
            return config.c;
        }

        /** "Later" button text id. */
        public static int c(b_2 config) {
            return config.cancelId;
        }

        /** "No, thanks" button text id. */
        public static int d(b_2 config) {
            return config.noId;
        }

        /** "Rate now" button text id. */
        public static int e(b_2 config) {
            return config.okId;
        }
    }

    /** Callback for the user's choice; override what you need. */
    public interface a_2 {
        default void onYesClicked() {
        }

        default void onNoClicked() {
        }

        default void onCancelClicked() {
        }
    }
}
