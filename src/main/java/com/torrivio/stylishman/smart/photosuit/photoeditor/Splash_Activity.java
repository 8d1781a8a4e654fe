/*
 * Splash screen that checks runtime permissions on every start and, once they are granted, opens
 * MainActivity three seconds later. onCreate runs setup calls, assembles connectivityHelper from
 * the parts of a builder and starts a StickerDownloadTask. onResume binds MerlinService through
 * the helper's connector and onPause unbinds it, so the binding lasts only while the screen is in
 * front. When the permission answer arrives, a full grant goes on to MainActivity, or to a
 * no-network dialog when offline. A refusal offers the app settings screen or continuing anyway.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import b.b.g.d_2;
import app.photo.suit.editor.main.screens.DialogOkListener;
import app.imagecrop.UiHelper;
import editor.stickers.StickerDownloadTask;
import b.h.a.c_2;
import b.h.a.d0;
import b.h.a.f0;
import b.h.a.q;
import b.h.a.t;
import b.h.a.u;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.novoda.merlin.MerlinService;

public class Splash_Activity extends AppCompatActivity {

    //Progress Bar
    public ProgressBar spinKitView;
    public String logTag = "Splash_Activity";

    //Merlin for checking internet connectivity
    public q connectivityHelper;
    //Runs the delayed move to MainActivity
    public Handler launchHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        d_2.a(getApplicationContext().getApplicationContext());
        b.b.g.b_2.a();
        b.b.g.a_2.a();

        // b_4 is set first because both field a and the f0 below are built from it; fields c, d, e
        // and f are passed on as the builder left them.
        q.a_2 connectivityHelperBuilder = new q.a_2();
        connectivityHelperBuilder.b_4 = new d0<>();
        connectivityHelperBuilder.a = new c_2(connectivityHelperBuilder.b_4);
        u connector = new u(this, connectivityHelperBuilder.a, connectivityHelperBuilder.e,
                connectivityHelperBuilder.f);
        f0 registerer = new f0(connectivityHelperBuilder.b_4, connectivityHelperBuilder.c,
                connectivityHelperBuilder.d);
        connectivityHelper = new q(connector, registerer);

        // The download task starts as soon as the screen is created; onCreate does not wait for
        // it.
        new StickerDownloadTask(this).execute();

        spinKitView = (ProgressBar) findViewById(R.id.spin_kit);

        Global global = (Global) getApplication();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 is the one checkAndRequestPermissions passes; any other code falls
        // through the switch untouched.
        switch (requestCode) {
            case 1: {
                boolean allgranted = true;
                // -1 is PackageManager.PERMISSION_DENIED, so a single refusal clears the flag. An
                // empty grantResults, which Android delivers when the request is interrupted,
                // leaves it true.
                for (int i : grantResults) {
                    if (i == -1) {
                        allgranted = false;
                    }
                }
                if (allgranted) { //If permission is granted
                    // A full grant still needs a network to move on; without one, a dialog appears
                    // that back and outside touches cannot dismiss, so only OK closes it.
                    if (UiHelper.isNetworkAvailable(this)) {
                        navigateToMain();
                    } else {
                        final AlertDialog.Builder builder =
                                new AlertDialog.Builder(this);
                        builder.setTitle("No Internet Connection");
                        builder.setMessage("You need to have Mobile Data or wifi to access this.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogOkListener(this));
                        AlertDialog alertDialog = builder.create();
                        // show it
                        alertDialog.show();

                        // A new listener goes into the helper's list. A null list throws what t.a
                        // returns, and the contains check skips an instance that is already
                        // present.
                        b.h.a.d_2 networkStateListener = new b.h.a.d_2() {};

                        d0<b.h.a.d_2> listeners = connectivityHelper.b.a;
                        if (listeners == null) {
                            throw t.a(b.h.a.d_2.class);
                        } else if (!listeners.a.contains(networkStateListener)) {
                            listeners.a.add(networkStateListener);
                        }

                    }
                } else {

                    // On refusal the user can open this app's system settings page, which the
                    // package: Uri selects, or carry on to MainActivity without the permissions.
                    new AlertDialog.Builder(this)
                            .setMessage("You need to enable permissions to use this feature")
                            .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    continueToMain(Splash_Activity.this); //continue to main activity without permissions
                                }
                            })
                            .show();
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        u connector = connectivityHelper.a;
        // The service connection is created once and reused; bindService is called on every
        // resume and onPause unbinds it.
        if (connector.d == null) {
            connector.d =
                    new u.b_2(
                            connector.a,
                            connector.b_4,
                            connector.e,
                            connector.c
                    );
        }

        // connector.a serves as the Context for both the Intent and the binding; BIND_AUTO_CREATE
        // starts MerlinService if it is not already running.
        Intent intent = new Intent(connector.a, MerlinService.class);
        connector.a.bindService(intent, connector.d, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onPause() {
        // Every onResume binds, so this unbind keeps the pair balanced; unbinding a connection
        // that is not bound throws IllegalArgumentException.
        connectivityHelper.a.a.unbindService(connectivityHelper.a.d);
        super.onPause();
    }

    @Override
    public void onStop() {
        // A pending move to MainActivity is dropped; onStart schedules it again once the
        // permissions are granted.
        launchHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Lets the dialog's anonymous Cancel listener reach navigateToMain through the activity passed
     * in.
     */
    public static void continueToMain(Splash_Activity activity) {
        activity.navigateToMain();
    }


    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

        // false means the request has just been sent; its answer arrives in
        // onRequestPermissionsResult rather than here.
        if (checkAndRequestPermissions()) {
            Log.e(logTag, "Permission Granted");
            navigateToMain();
        } else {
            Log.e(logTag, "Permission Not Granted");
        }

    }

    /**
     * Hides the spinner, then opens MainActivity 3000 ms later and closes this screen. Calling it
     * more than once schedules more than one launch; onStop drops those still pending.
     */
    public final void navigateToMain() {
        spinKitView.setVisibility(View.GONE);
        launchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
                Splash_Activity.this.startActivity(intent);
                // finish takes the splash off the back stack, so pressing back in MainActivity
                // does not return here.
                Splash_Activity.this.finish();
            }
        }, 3000);
    }

    //check permissions
    public boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.INTERNET) ==
                    PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {
                Log.v("LLLLL_PERMISION", "Permission is granted");
                return true;

            } else {

                Log.v("LLLLL_PERMISION", "Permission is revoked");
                // Only three permissions are asked for; INTERNET is granted at install time, so
                // its check above passes without a prompt. Code 1 routes the answer to
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("LLLLL_PERMISION", "Permission is granted");
            return true;
        }
    }

}
