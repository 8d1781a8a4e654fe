package editor.clicks;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Erase_Photo_Activity;

/**
 * Posted by Erase_Photo_Activity.initScale once the erase view exists: gives the view the radius
 * and offset the seek bars show now.
 */
public class ScaleRunnable implements Runnable {

    public final Erase_Photo_Activity activity;

    public ScaleRunnable(Erase_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Calls the listeners directly, so seek bar values set before the view existed still take
        // effect.
        new RadiusSeekListener(activity).onProgressChanged(activity.radiusSeekBar, activity.radiusSeekBar.getProgress(), false);
        new OffsetSeekListener(activity).onProgressChanged(activity.offsetSeekBar, activity.offsetSeekBar.getProgress(), false);
    }
}
