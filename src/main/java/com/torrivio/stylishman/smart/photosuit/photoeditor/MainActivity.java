/*
 * Runs the start screen. It asks for camera and storage permissions, shows a banner ad and a
 * promotion carousel and grid, and lets the user pick a photo from the gallery or take one with
 * the camera. showImageSourceDialog starts the picker with request code 1 or the camera with
 * request code 0. For a capture, getImageFile first creates the output file and records its path
 * in imagePath, which onSaveInstanceState and onCreate carry across recreation. onActivityResult
 * then decodes, downsizes and rotates the photo by its EXIF orientation, stores it in
 * UiHelper.cachedBitmap, and hands over to Free_Crop_Activity by filling static Global fields
 * before calling Global.showInterstitial.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import promotion.model.PromotionApp;

import editor.clicks.AppClickListener;
import editor.clicks.PageChangeListener;
import app.imagecrop.UiHelper;
import editor.clicks.permissions.PermissionHandler;
import editor.clicks.permissions.Permissions;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.torrivio.stylishman.smart.photosuit.photoeditor.View.AutoScrollViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.viapps.applibrery.Activity.AdSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;


public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView txt_other_apss;
    public LinearLayout linear_rate, linear_start, linear_gallery, linear_more;
    /**
     * Last file-name stamp built by getImageFile, in yyyyMMdd_HHmmss form.
     */
    public String timestamp = "";
    /**
     * Set in onCreate to a Temp folder on external storage when that is mounted, otherwise to a
     * private app directory.
     */
    public File tempDir;
    /**
     * Holds the downsized camera photo between decoding and rotation; onDestroy drops it.
     */
    public Bitmap bitmap;
    /**
     * Absolute path of the file the camera writes to; getImageFile sets it and the request code 0
     * branch of onActivityResult reads it back.
     */
    public String imagePath;
    public RecyclerView promotion_recycler;
    public AutoScrollViewPager promotion_pager;
    public TabLayout tabs;
    public AdView bannerView;
    public AdSource adSource;


    /**
     * Forwards to the instance method checkPermission, for callers that hold a MainActivity.
     */
    public static void checkPermissionForCropActivity(MainActivity mainActivity) {
        mainActivity.checkPermission();
    }

    /**
     * Forwards to getImageFile, which also records the new file's path in the given activity's
     * imagePath.
     */
    public static File getImageFileFor(MainActivity mainActivity) throws IOException {
        return mainActivity.getImageFile();
    }


    /**
     * Request code 1 is a gallery pick and request code 0 is a camera capture. Only a result code
     * of RESULT_OK is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bitmap bitmap;
        super.onActivityResult(requestCode, resultCode, intent);
        int rotation = 0;
        // Request code 1 with a result other than RESULT_OK, and any request code other than 0 or
        // 1, fall through with no action.
        if (requestCode != 0) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // On a gallery pick, intent holds the picked content Uri. If the picker returns
                // nothing, path stays null and decoding below fails into the catch, which says so.
                Uri data = intent.getData();
                String path = null;
                if (data == null) {
                    path = null;
                } else {

                    // MEDIA GALLERY
                    Cursor cursor = getContentResolver().query(data, new String[]{"_data"}, null, null, null);
                    if (cursor != null) {
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndexOrThrow);
                        cursor.close();
                    } else {
                        path = data.getPath();
                    }
                }
                try {
                    Runtime.getRuntime().maxMemory();
                    Runtime.getRuntime().totalMemory();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds a sample size that is not a power of two down, so 3
                    // acts as 2: a 4000 x 3000 photo decodes to 2000 x 1500.
                    options.inSampleSize = 3;
                    bitmap = BitmapFactory.decodeFile(path, options);
                    try {
                        ExifInterface exifInterface = new ExifInterface(path);
                        // EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees of rotation.
                        // Any other value, or an unreadable tag, leaves rotation at 0.
                        int attributeInt = exifInterface.getAttributeInt("Orientation", 1);
                        if (attributeInt != 3) {
                            if (attributeInt != 6) {
                                if (attributeInt == 8) {
                                    rotation = 270;
                                }
                            } else {
                                rotation = 90;
                            }
                        } else {
                            rotation = 180;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A rotation of 90 or 270 swaps the sides, so a 2000 x 1500 decode becomes
                    // 1500 x 2000 in UiHelper.cachedBitmap; with rotation 0 the matrix is the
                    // identity and the copy keeps its size.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    UiHelper.cachedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The crop screen is reached by filling these static Global fields first and
                    // then calling showInterstitial with the same activity.
                    Global.sourceActivity = this;
                    Global.targetActivityClass = Free_Crop_Activity.class;
                    Global.imageSaveLocation = "";
                    Global.exitMode = "finish";
                    Global.showInterstitial(Global.sourceActivity);
                } catch (Exception e2) {
                    Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == RESULT_OK) {
            try {
                try {
                    // imagePath is the file getImageFile made for this capture; onSaveInstanceState
                    // keeps it when the activity is recreated meanwhile.
                    ExifInterface exifInterface2 = new ExifInterface(imagePath);
                    int attributeInt2 = exifInterface2.getAttributeInt("Orientation", 1);
                    if (attributeInt2 != 3) {
                        if (attributeInt2 != 6) {
                            if (attributeInt2 == 8) {
                                rotation = 270;
                            }
                        } else {
                            rotation = 90;
                        }
                    } else {
                        rotation = 180;
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // The file is decoded at a sample size of width / 400 (10 for a 4000 px wide
                // photo), which keeps at least the 400 px it is then scaled down to.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode only reads the image size into options.outWidth and outHeight,
                // without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(this.imagePath, options);
                options.inJustDecodeBounds = false;
                // A width under 400 gives 0 here, which BitmapFactory treats like 1, so the file
                // is decoded at full size.
                options.inSampleSize = options.outWidth / 400;
                this.bitmap = BitmapFactory.decodeFile(this.imagePath, options);
                double height = this.bitmap.getHeight();
                double width = this.bitmap.getWidth();
                double d = 400;
                // The height is scaled by the same factor to keep the aspect ratio: a 500 x 375
                // decode gives d2 = 0.8 and a 400 x 300 bitmap.
                double d2 = d / width;
                Bitmap bitmap2 = this.bitmap;
                this.bitmap = Bitmap.createScaledBitmap(bitmap2, 400, (int) (height * d2), true);
                Log.e("bitmap", "----bitmap-----" + this.bitmap);
                // Rotation is applied after scaling, so a photo tagged 90 degrees ends up as 300 x
                // 400 in UiHelper.cachedBitmap.
                Matrix matrix2 = new Matrix();
                matrix2.postRotate(rotation);
                UiHelper.cachedBitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix2, true);
                Global.sourceActivity = this;
                Global.targetActivityClass = Free_Crop_Activity.class;
                Global.exitMode = "finish";
                Global.showInterstitial(this);
            } catch (Exception e4) {
                e4.printStackTrace();
                Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Global.adSource decides first. When it reports the back press as handled, nothing else
        // happens. Otherwise it shows its exit prompt if it has one, and only when there is no
        // prompt does finishAffinity close this activity and those below it in the task.
        if (Global.adSource.isBackHandled()) {
        } else {
            if (Global.adSource.hasExitPrompt()) {
                Global.adSource.showExitPrompt(this);
            } else {
                finishAffinity();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);
        // Restores the camera file path saved in onSaveInstanceState, so a capture result that
        // arrives after the activity was recreated can still find its file.
        if (bundle != null) {
            imagePath = bundle.getString("imagePath");
        }

        adSource = new AdSource();
        promotion_recycler = (RecyclerView) findViewById(R.id.recycler_promotion_apps);
        promotion_pager = (AutoScrollViewPager) findViewById(R.id.viewpager_promotion);
        tabs = (TabLayout) findViewById(R.id.tab_images_indicator);
        txt_other_apss = (TextView) findViewById(R.id.txt_other_apss);
        linear_rate = (LinearLayout) findViewById(R.id.linear_rate);
        linear_start = (LinearLayout) findViewById(R.id.linear_start);
        linear_more = (LinearLayout) findViewById(R.id.linear_more);
        linear_gallery = (LinearLayout) findViewById(R.id.linear_gallery);

        Global myApplication = (Global) getApplication();

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                getIntent().getExtras().getString(key);
            }
        }

        // Runtime permission requests apply only from API 23; on older versions the permissions
        // granted at install are used.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        }

        // In either branch, the folder is created only when it does not exist yet.
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp");
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        } else {
            this.tempDir = new ContextWrapper(this).getDir("Temp", 0);
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        }


//        Create an ad request.

        AdRequest adRequest = new AdRequest.Builder().build();

        View adContainerView = findViewById(R.id.lay_adsview);

        // The banner is built in code and added to the lay_adsview container, which must be a
        // LinearLayout for the cast below.
        bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.e);

        bannerView.setAdUnitId(getResources().getString(R.string.banner_crop));

        ((LinearLayout) adContainerView).addView(bannerView);

        bannerView.loadAd(adRequest);

        // All of the view setup from here on shares one catch, so a failure part way through, for
        // example a null promotion list, leaves the remaining steps undone.
        try {

            linear_rate.setOnClickListener(this);
            linear_start.setOnClickListener(this);
            linear_gallery.setOnClickListener(this);
            linear_more.setOnClickListener(this);

            // The carousel turns every 3000 ms, wraps from the last page to the first, and stops
            // while it is touched.
            promotion_pager.startAutoScroll();
            promotion_pager.setInterval(3000);
            promotion_pager.setCycle(true);
            promotion_pager.setStopScrollWhenTouch(true);
            tabs.removeAllTabs();


            ArrayList<PromotionApp> promotionApps = new ArrayList<>();
            // The carousel gets at most five apps, with one indicator tab each: eight apps give
            // five pages and five tabs, and three apps give three of each.
            if (adSource.getPromotionApps(this) != null && adSource.getPromotionApps(this).size() > 5) {
                for (int i = 0; i < 5; i++) {
                    promotionApps.add(adSource.getPromotionApps(this).get(i));
                    tabs.addTab(tabs.newTab());
                }
            } else {
                promotionApps.addAll(adSource.getPromotionApps(this));
                for (int i = 0; i < adSource.getPromotionApps(this).size(); i++) {
                    tabs.addTab(tabs.newTab());
                }
            }

            promotion_pager.addOnPageChangeListener(new PageChangeListener(this));

            // The dot indicator shows only when there are two or more pages.
            if (promotionApps.size() >= 2)
                tabs.setVisibility(View.VISIBLE);
            else
                tabs.setVisibility(View.GONE);

            PromotionPagerAdapter pagerAdapter = new PromotionPagerAdapter(this, promotionApps, adSource);
            promotion_pager.setAdapter(pagerAdapter);
            // Selects the tab matching the pager's current page. With zero pages, getTabAt(...) has no
            // tab and this throws into the catch.
            tabs.getTabAt(promotion_pager.getCurrentItem()).select();

            // The caption above the grid appears only when there is at least one app; the grid
            // below shows the full, uncapped list in four columns.
            if (adSource.getPromotionApps(this).size() > 0) {
                txt_other_apss.setVisibility(View.VISIBLE);
            }

            promotion_recycler.setLayoutManager(new GridLayoutManager(this, 4));
            promotion_recycler.setAdapter(new PromotionAppsAdapter(this, adSource.getPromotionApps(this), adSource));

        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Builds carousel pages from the capped list; each page view is its own key object, which is
     * why isViewFromObject compares identity.
     */
    public class PromotionPagerAdapter extends PagerAdapter {
        public ArrayList<PromotionApp> promotionApps;
        public Context context;
        public AdSource adSource;
        public LayoutInflater ownInflater;

        public PromotionPagerAdapter(Context context, ArrayList<PromotionApp> ownItems, AdSource adSource) {
            this.context = context;
            this.promotionApps = ownItems;
            this.adSource = adSource;
            ownInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return this.promotionApps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The cast needs the root view of promotion_page to be a RelativeLayout.
            viewGroup.removeView((RelativeLayout) obj);
        }

        /**
         * Inflates one page with the app's icon and name and adds it to the pager. A tap opens the
         * app's store page, or its web page when no store app is installed.
         */
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            final PromotionApp app = this.promotionApps.get(i);
            View page = ownInflater.inflate(R.layout.promotion_page, viewGroup, false);
            ImageView pageImage = (ImageView) page.findViewById(R.id.img_promotion);
            TextView pageName = (TextView) page.findViewById(R.id.txt_promotion_name);
            Glide.with(this.context).load(app.iconUrl).into(pageImage);
            pageName.setText(app.appName);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)));
                    }
                }
            });
            viewGroup.addView(page);
            return page;
        }
    }

    /**
     * Feeds the four-column grid of promotion apps; one shake Animation is loaded in the
     * constructor and shared by every row marked animated.
     */
    public class PromotionAppsAdapter extends RecyclerView.Adapter {
        public Context context;
        public Animation shakeAnimation;
        public ArrayList<PromotionApp> promotionApps;
        public AdSource adSource;

        @Override
        public int getItemCount() {
            return this.promotionApps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            try {
                Glide.with(this.context).load(this.promotionApps.get(i).iconUrl).into(holder.appIconView);
                holder.appNameText.setText(this.promotionApps.get(i).appName);
                Log.i("LLLLL_APS", this.promotionApps.get(i).appName + " ** " + this.promotionApps.get(i).animated);
                // Only an animated value of 1 starts the shake; any other value leaves the row
                // still.
                if (this.promotionApps.get(i).animated == 1) {
                    holder.itemView.startAnimation(this.shakeAnimation);
                }
                // The listener is given this adapter and the bound position to act on.
                holder.itemView.setOnClickListener(new AppClickListener(this, i));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LLL_test :", "Exception : " + e.getMessage());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.promotion_app_container, viewGroup, false));
        }

        public PromotionAppsAdapter(Context context2, ArrayList<PromotionApp> arrayList, AdSource adSource2) {
            this.context = context2;
            this.promotionApps = arrayList;
            this.adSource = adSource2;
            this.shakeAnimation = AnimationUtils.loadAnimation(context2, R.anim.shake_animation);
        }

        /**
         * Holds the name and icon views, looked up once for each inflated row.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView appNameText;
            public ImageView appIconView;

            public AppViewHolder(View view) {
                super(view);
                this.appNameText = (TextView) view.findViewById(R.id.txt_app_name);
                this.appIconView = (ImageView) view.findViewById(R.id.img_app_icon);
            }
        }
    }

    /**
     * The dialog offers camera or gallery, shown in the dialog_select_image view set on the builder.
     */
    public final void showImageSourceDialog() {
        try {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

            View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_select_image, null);

            ImageView imgCamera, imgGallery;

            //  let's set view to alert dialog
            builder1.setView(dialogLayout);
            final AlertDialog dialog = builder1.create();

            dialog.show();

            imgGallery = (ImageView) dialogLayout.findViewById(R.id.img_gallery);
            imgCamera = (ImageView) dialogLayout.findViewById(R.id.img_camera);

            //  let's callback when user choose camera
            imgCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The capture starts only when some app can handle ACTION_IMAGE_CAPTURE and
                    // the output file was created; otherwise the tap does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {

                        File photoFile = null;
                        try {
                            // getImageFile also stores the file's path in imagePath, which
                            // onActivityResult reads for request code 0.
                            photoFile = getImageFile();
                        } catch (IOException e) {}

                        if (photoFile != null) {

                            // The authority, package name plus ".fileprovider", must match a
                            // FileProvider declared for the app, or getUriForFile throws.
                            Uri photoUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, 0);
                        }
                    }

                }
            });
            imgGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 routes the result to the gallery branch of onActivityResult.
                    startActivityForResult(intent, 1);
                    dialog.dismiss();
                }
            });


        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    public final void checkPermission() {

        // Camera and both storage permissions are requested together. Nothing follows a grant,
        // since onGranted is empty; a denial gets the base class handling and returns false.
        Permissions.check(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            @Override
            public boolean onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                return false;
            }

            @Override
            public void onGranted() {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // Each of the four home buttons is identified by its view id.
        switch (view.getId()) {

            case R.id.linear_rate:
                try {
                    String packageName = getPackageName();
                    try {
                        // The store app link is tried first; if no app handles market: links, the
                        // same page opens in a browser.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.linear_start:
                try {
                    showImageSourceDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.linear_gallery:
                try {
                    // My Creations is opened through the same Global fields and interstitial call
                    // used for the crop screen, with an empty exit mode.
                    Global.sourceActivity = this;
                    Global.targetActivityClass = MyCreation_Activity.class;
                    Global.imageSaveLocation = "";
                    Global.exitMode = "";
                    Global.showInterstitial(Global.sourceActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.linear_more:

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the developer page whose id is the Account_name string resource.
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.Account_name)));
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pairs with the restore in onCreate; without it, a camera result after recreation would
        // find imagePath null.
        bundle.putString("imagePath", imagePath);
    }

    @Override
    public void onDestroy() {
        try {
            // Dropping the bitmap reference before asking for a garbage collection lets its pixels
            // be reclaimed.
            this.bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    public final File getImageFile() throws IOException {

        // The stamp only resolves to the second, but createTempFile adds its own unique part
        // between prefix and suffix, so two captures in the same second still get different files.
        timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timestamp;
        // The file goes into the app's own Pictures folder on external storage.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(imageFileName, ".jpg", storageDir);

        // The path is recorded here as a side effect, so every camera launch must go through this
        // method before startActivityForResult.
        imagePath = file.getAbsolutePath();

        return file;
    }
}
