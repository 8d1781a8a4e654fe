/*
 * Holds an adapter and a list position fixed at construction; on a tap, the package name at that
 * position in the adapter's promotionApps list is put into a market view intent started from the
 * adapter's context.
 */
package editor.clicks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrivio.stylishman.smart.photosuit.photoeditor.MainActivity;

/**
 * A tap on a promotion app opens its store page: the store app when installed, else the web page.
 */
public class AppClickListener implements View.OnClickListener {

    public final MainActivity.PromotionAppsAdapter adapter;
    public final int position;

    public AppClickListener(MainActivity.PromotionAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String packageName = adapter.promotionApps.get(position).packageName;
        // When no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException, and the same package is then opened as a web store page.
        try {
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
