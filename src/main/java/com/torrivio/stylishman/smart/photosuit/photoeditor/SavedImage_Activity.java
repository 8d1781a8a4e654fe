/*
 * Shows the picture the editor just saved, offers share, rate and home actions, and can raise a
 * rate-the-app prompt. onCreate takes the file path from Global.imageSaveLocation, makes the
 * picture container a square as wide as the screen, loads a banner ad and wires the three actions.
 * Each onResume updates the "RateThisApp" preferences, setting the install date once and the
 * launch count every time. If the prompt is then due and no earlier one is still held, it builds
 * and shows the rating dialog. The back key is ignored, so the home action, which hands off to
 * Global.showInterstitial, is the way out.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import b.f.a.c_2;
import b.f.a.e_2;
import b.f.a.f;
import b.f.a.g;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

public class SavedImage_Activity extends AppCompatActivity
{
    public ImageView editedImageView;//ImageView to show edited Image
    public LinearLayout shareLayout, homeLayout, rateLayout, imageLayout;
    public String imagePath;
    public File imageFile;
    public Uri imageUri;
    public AdRequest adRequest;

    @Override
    public void onResume() {
        super.onResume();
        g.b_2 config = new g.b_2(1, 3);
        config.c = R.string.rate_app_description;
        g.a = config;
        g.b = new g.a_2() {};

        // Mode 0 is Context.MODE_PRIVATE; the rta_* keys in this file carry the rating state from
        // one run to the next.
        SharedPreferences settings = getSharedPreferences("RateThisApp", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Store the install date if it is not there yet.
        if (settings.getLong("rta_install_date", 0) == 0) {
            Date now = new Date();
            int currentapiVersion = Build.VERSION.SDK_INT;
            PackageManager packageManager = getPackageManager();
            try {
                // The install time comes from the package's firstInstallTime; if the lookup fails,
                // the current time set just above is stored instead.
                PackageInfo pInfo = packageManager.getPackageInfo(getPackageName(), 0);
                now = new Date(pInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            editor.putLong("rta_install_date", now.getTime());
            String message = "First install: " + now.toString();
        }

        // Increment launch counter.
        int launch_count = settings.getInt("rta_launch_times", 0) + 1;
        // The counter grows on every onResume of this screen, not once per app start, so coming
        // back to it from another app also counts as a launch.
        editor.putInt("rta_launch_times", launch_count);
        String message = "Launch times; " + launch_count;

        // apply updates the in-memory preferences at once, so the reads just below already see the
        // new count and install date while the disk write finishes in the background.
        editor.apply();

        // Read the stored rating state.
        long date_firstLaunch = settings.getLong("rta_install_date", 0);
        Date now = new Date(date_firstLaunch);
        int launch_times = settings.getInt("rta_launch_times", 0);
        boolean opt_out = settings.getBoolean("rta_opt_out", false);
        // A stored 0 means "later" was never chosen; the current time minus 0 is then far beyond
        // any threshold, so that half of the date test passes on its own.
        long date_remind_later = settings.getLong("rta_ask_later_date", 0);
        Date remind_later = new Date(date_remind_later);

        SharedPreferences sharedPreferences = getSharedPreferences("RateThisApp", 0);
        String date_install = "Install Date: " + new Date(sharedPreferences.getLong("rta_install_date", 0))
                .toString();
        String launch_t = "Launch Times: " + sharedPreferences.getInt("rta_launch_times", 0);
        String opt = "Opt out: " + sharedPreferences.getBoolean("rta_opt_out", false);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The rating dialog is due unless the user opted out: after the configured launches, or
        // once the configured days have passed both since install and since "later" was chosen.
        long threshold = g.a.installDays * 24L * 60 * 60 * 1000;
        // The threshold is long because of the 24L; in int the product would overflow past about
        // 24 days, since 25 × 86,400,000 exceeds 2,147,483,647. If installDays were 3, the
        // threshold would be 259,200,000 ms, and an install three days old would pass the install
        // half.
        boolean due = !opt_out && (launch_times >= g.a.launchTimes
                || (System.currentTimeMillis() - date_firstLaunch >= threshold
                && System.currentTimeMillis() - date_remind_later >= threshold));

        // The rating dialog is built only when due and no earlier one is still referenced; g.c
        // holds it weakly, so once it is collected a later resume can show it again.
        if (due && (g.c == null || g.c.get() == null)) {

            // Each text id uses the configured value unless it is 0, in which case the matching
            // default rta_dialog_* string is used; all five ids resolve this way.
            int ratingTitleId = g.b_2.a(g.a) != 0 ? g.b_2.a(g.a)
                    : b.f.a.a_2.rta_dialog_title;
            int ratingMessageId = g.b_2.b(g.a) != 0 ? g.b_2.b(g.a)
                    : b.f.a.a_2.rta_dialog_message;
            int cancelId = g.b_2.c(g.a) != 0 ? g.b_2.c(g.a)
                    : b.f.a.a_2.rta_dialog_cancel;
            int noId = g.b_2.d(g.a) != 0 ? g.b_2.d(g.a)
                    : b.f.a.a_2.rta_dialog_no;
            int okId = g.b_2.e(g.a) != 0 ? g.b_2.e(g.a)
                    : b.f.a.a_2.rta_dialog_ok;

            // Set Title
            builder.setTitle(builder.getContext().getText(ratingTitleId));

            // Set Message
            builder.setMessage(builder.getContext().getText(ratingMessageId));

            // Set Icon
            builder.setIcon(g.a.g);

            // Setup Rating
            final Context final_context = this;
            DialogInterface.OnClickListener ratingDialogPositiveListener = new b.f.a.b_2(
                    final_context);
            builder.setPositiveButton(builder.getContext().getText(okId), ratingDialogPositiveListener);

            DialogInterface.OnClickListener ratingDialogNeutralListener = new c_2(
                    final_context);
            builder.setNeutralButton(builder.getContext().getText(cancelId), ratingDialogNeutralListener);

            // Setup OptOut
            DialogInterface.OnClickListener ratingDialogNegativeListener = new b.f.a.d_2(
                    final_context);
            builder.setNegativeButton(builder.getContext().getText(noId), ratingDialogNegativeListener);

            // Setup Cancel
            DialogInterface.OnCancelListener ratingDeclineListener = new e_2(
                    final_context);
            builder.setOnCancelListener(ratingDeclineListener);

            // Setup Dismiss
            DialogInterface.OnDismissListener ratingDismissListener = new f();
            builder.setOnDismissListener(ratingDismissListener);

            AlertDialog dialog = builder.create();
            dialog.show();
            g.c = new WeakReference<AlertDialog>(
                    dialog);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back presses are ignored
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_edited_image);

        TextView txt_header = (TextView) findViewById(R.id.txt_header);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/courgette_regular.ttf");


        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));
        //Load the banner at bottom of the activity
        adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void d() {

            }
        });
        mAdView.loadAd(adRequest);

        //get the application instance
        Global global = (Global) getApplication();

        //Get the screen width to set the size of imageView
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        //Init Views
        editedImageView = findViewById(R.id.iv_editedImage);
        shareLayout = findViewById(R.id.Share_layout);
        homeLayout = findViewById(R.id.Home_layout);
        rateLayout = findViewById(R.id.Rate_layout);
        imageLayout = findViewById(R.id.lay_image);

        //set the dimensions of image layout
        imageLayout.requestLayout();
        // Width and height both get the screen width, so on a 1080-pixel-wide display the picture
        // area is 1080 × 1080 pixels whatever the image's own ratio.
        imageLayout.getLayoutParams().width = width;
        imageLayout.getLayoutParams().height = width;


        //get image location from global variable imageSaveLocation
        imagePath = Global.imageSaveLocation;

        //generate the file from location
        imageFile = new File(imagePath);
        System.err.println("get "+imageFile);

        //uri for file
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            imageUri = Uri.parse(imageFile.toString());
        else
            imageUri = Uri.fromFile(imageFile);

        //set edited image file in imageView
        editedImageView.setImageURI(imageUri);

        //Send Image
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                //generate uri to easily share the file
                Uri PhotoURI = FileProvider.getUriForFile(SavedImage_Activity.this,
                        getPackageName()+".fileprovider",
                        imageFile);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, PhotoURI);
                // createChooser makes the system show the app picker every time instead of reusing
                // a default app.
                startActivity(Intent.createChooser(shareIntent, "Share with"));


            }
        });


        //Rate App
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app's page for this package; when nothing
                // installed handles it, ActivityNotFoundException is caught and the same page
                // opens as a web address.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
            }
        });

        //Back to Home
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.sourceActivity = SavedImage_Activity.this;
                Global.targetActivityClass = MainActivity.class;
                Global.exitMode = "finish";
                Global.showInterstitial(SavedImage_Activity.this);
            }
        });


        TextView txt_app_name = (TextView) findViewById(R.id.txt_app_name);
    }

}
