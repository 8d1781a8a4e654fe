/*
 * Lets the user build a picture from three stacked images: a background, a face picture and a
 * frame. onCreate binds the views, gives both lists a horizontal layout and, when online, starts a
 * request whose listener is a FramesLoadListener holding this activity; loadBackgrounds and
 * loadFrames turn URL lists into tappable thumbnails, and restoreImages fills the three views from
 * framePaths, backgroundPaths and static UiHelper state. The two touch listeners share the gesture
 * fields below and save their finished matrices into UiHelper.scaleMatrix and
 * UiHelper.rotateMatrix, which restoreImages later reapplies. A gallery pick is decoded, turned
 * upright from its EXIF tag and handed to SquareCrop_Activity through UiHelper.logoBitmap, while
 * Next copies a snapshot of mainLayout into the Global application and calls
 * Global.showInterstitial.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.f;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.photo.suit.editor.main.screens.DialogOkListener;
import app.photo.suit.editor.main.screens.FramesLoadListener;
import editor.fonts.GenericAdapter;
import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import java.util.ArrayList;
import java.util.List;

public class Select_Frame_Activity extends AppCompatActivity implements View.OnClickListener {
    public Global globalApp;
    public ArrayList<String> backgroundPaths;
    public ArrayList<String> framePaths;
    public RelativeLayout framesListLayout, bgListLayout;
    public RecyclerView bgRecycler, frameRecycler;
    public Activity activity;
    public ImageView backButton, nextButton;
    public ImageView framesIcon, backgroundIcon, galleryIcon;
    public ImageView backgroundImage, faceImage, frameImage;
    public TextView faceTabText, frameTabText;
    public RelativeLayout mainLayout;
    /**
     * Gesture state: 0 means idle, 1 a one-finger drag and 2 a two-finger pinch. Both touch
     * listeners read and write this field, along with the point, spread and rotation fields below.
     */
    public int touchMode = 0;
    /**
     * Working matrix for the frame image. Each move event rebuilds it from UiHelper.rotateMatrix,
     * and a finger lift saves it back there.
     */
    public Matrix frameMatrix = new Matrix();
    /**
     * Working matrix for the face image. It pairs with UiHelper.scaleMatrix the same way
     * frameMatrix pairs with rotateMatrix.
     */
    public Matrix faceMatrix = new Matrix();
    /**
     * Where the first finger touched down; a drag's offset is measured from here.
     */
    public PointF startPoint = new PointF();
    /**
     * Angle in degrees of the line between the two fingers when the second finger went down.
     */
    public float startRotation = 0.0f;
    /**
     * Holds the two fingers' x and y only while a two-finger gesture is active, and is null
     * otherwise. A non-null value is what turns on rotation in the move handling.
     */
    public float[] pointerCoords = null;
    public float currentRotation = 0.0f;
    /**
     * Finger distance in pixels at the start of a pinch; the pinch scale divides by this value.
     */
    public float startSpread = 1.0f;
    /**
     * Pivot for pinch scaling, fixed when the second finger goes down.
     */
    public PointF midPoint = new PointF();

    /**
     * Puts each background URL in imgLists into bgRecycler as a thumbnail, and a tap loads the
     * full image into backgroundImage. bgRecycler must already be assigned, as onCreate does,
     * before this is called.
     */
    public final void loadBackgrounds(final ArrayList<String> imgLists) {
        GenericAdapter<String, ItemViewHolder> adapter = new GenericAdapter<>(imgLists, R.layout.wonder_graphics);
        adapter.binder = new GenericAdapter.ViewBinder() {
            @Override
            public void bindHolder(Object itemHolder, final int position, Object data,
                                   List<Object> adapterProps) {
                final ItemViewHolder holder = (ItemViewHolder) itemHolder;
                // The thumbnail is loaded straight from the list entry, so each entry must be
                // something Glide can load, such as a URL.
                RequestBuilder<Drawable> builder = Glide.with(Select_Frame_Activity.this).load(imgLists.get(position));
                // On both success and failure the row's spinner is hidden and the thumbnail shown.
                // Returning false lets Glide go on and put the image or its error drawable into
                // the target as usual.
                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o,
                                             Target<Drawable> target, boolean b) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.thumbImage.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource,
                                             boolean b) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.thumbImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                builder.into(holder.thumbImage);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lifts StrictMode thread checks for the current thread before the network
                        // check and the load run.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        String imageUrl = imgLists.get(position);
                        // Without a connection no load starts and only a toast is shown.
                        boolean availability = UiHelper.isNetworkAvailable(Select_Frame_Activity.this);
                        if (availability) {
                            Glide.with(Select_Frame_Activity.this).load(imageUrl)
                                    .into(backgroundImage);
                        } else {
                            Toast.makeText(Select_Frame_Activity.this, "Please Check Internet " +
                                    "Connection...", Toast.LENGTH_SHORT).show();
                        }
                        // Rebinds every row, and this runs whether or not the network was
                        // available.
                        bgRecycler.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public Object createHolder(ViewGroup parent, int viewType, int layoutId) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }


        };
        bgRecycler.setAdapter(adapter);
    }

    /**
     * Same flow as loadBackgrounds, but a tap loads the frame into frameImage. Here the list is
     * refreshed only when the network check passes.
     */
    public final void loadFrames(final ArrayList<String> imgLists) {
        GenericAdapter<String, ItemViewHolder> adapter = new GenericAdapter<>(imgLists, R.layout.wonder_graphics);
        adapter.binder = new GenericAdapter.ViewBinder() {
            @Override
            public void bindHolder(Object itemHolder, final int position, Object data,
                                   List<Object> adapterProps) {
                final ItemViewHolder holder = (ItemViewHolder) itemHolder;
                RequestBuilder<Drawable> builder = Glide.with(Select_Frame_Activity.this).load(imgLists.get(position));
                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o,
                                             Target<Drawable> target, boolean b) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.thumbImage.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource,
                                             boolean b) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.thumbImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                builder.into(holder.thumbImage);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imageUrl = imgLists.get(position);
                        boolean availability = UiHelper.isNetworkAvailable(Select_Frame_Activity.this);
                        if (availability) {
                            Glide.with(Select_Frame_Activity.this).load(imageUrl)
                                    .into(frameImage);
                            frameRecycler.getAdapter().notifyDataSetChanged();
                        } else {
                            Toast.makeText(Select_Frame_Activity.this, "Please Check Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public Object createHolder(ViewGroup parent, int viewType, int layoutId) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
        };
        frameRecycler.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bitmap bitmap1;
            Uri selectedImage = data.getData();
            String filePath;
            // With no URI, filePath stays null, and the decode below cannot produce a bitmap from
            // it.
            if (selectedImage == null) {
                filePath = null;
            } else {
                // Asks the content resolver for the MediaStore DATA column to turn the picked
                // content URI into a file path that BitmapFactory and ExifInterface can open.
                Cursor cursor = getContentResolver().query(selectedImage,
                        new String[]{MediaStore.Images.Media.DATA},
                        null, null, null);

                String picturePath = null;
                if (cursor != null) {
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    picturePath = selectedImage.getPath();
                }
                filePath = picturePath;
            }
            try {
                Runtime.getRuntime().maxMemory();
                Runtime.getRuntime().totalMemory();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder only uses powers of two and rounds this value down, so 3 acts as 2:
                // a 4000x3000 photo decodes at 2000x1500, which keeps memory lower.
                options.inSampleSize = 3;
                bitmap1 = BitmapFactory.decodeFile(filePath, options);

                // Stays 0 when the EXIF read fails or the tag is normal, flipped or transposed. In
                // those cases the image is copied without rotation.
                int orientation = 0;
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    int exifAttO = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    // Turns the EXIF orientation tag into degrees of clockwise rotation that will
                    // bring the image upright.
                    switch (exifAttO) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, a tag of ROTATE_90 on a 2000x1500 decode produces an upright
                // 1500x2000 bitmap, with filtering turned on for the rotated pixels.
                Matrix mat = new Matrix();
                mat.postRotate(orientation);

                // The result travels to the crop screen through the static UiHelper.logoBitmap,
                // not through the intent. If decoding returned null, the size calls throw, and the
                // outer catch shows the toast instead.
                UiHelper.logoBitmap = Bitmap.createBitmap(bitmap1, 0, 0,
                        bitmap1.getWidth(), bitmap1.getHeight(), mat, true);
                UiHelper.startActivityFinish(activity, SquareCrop_Activity.class);
                System.gc();
            } catch (Exception e) {
                Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById lookups below depend on this layout having been set first.
        setContentView(R.layout.select_frame_activity);

        // The lists start empty, and restoreImages checks their size before it reads the first
        // entry.
        backgroundPaths = new ArrayList<>();
        framePaths = new ArrayList<>();

        // The application object must be Global; Next stores the snapshot in it.
        globalApp = (Global) getApplication();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Kept so onActivityResult can pass this activity to UiHelper.startActivityFinish.
        activity = this;

        framesListLayout = (RelativeLayout) findViewById(R.id.relative_frames_list);
        mainLayout = (RelativeLayout) findViewById(R.id.relative_main);
        bgListLayout = (RelativeLayout) findViewById(R.id.relative_bg_list);

        backgroundIcon = (ImageView) findViewById(R.id.ic_background);
        backgroundImage = (ImageView) findViewById(R.id.IMG_BACKGROUND);
        backButton = (ImageView) findViewById(R.id.ic_back);
        nextButton = (ImageView) findViewById(R.id.ic_next);

        framesIcon = (ImageView) findViewById(R.id.ic_frames);
        frameImage = (ImageView) findViewById(R.id.frame_img);
        faceImage = (ImageView) findViewById(R.id.face_img);
        faceTabText = (TextView) findViewById(R.id.txt_face);

        galleryIcon = (ImageView) findViewById(R.id.ic_gallery);
        frameTabText = (TextView) findViewById(R.id.txt_frame);

        // 0 = horizontal orientation
        frameRecycler = (RecyclerView) findViewById(R.id.recycle_frames_list);
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        bgRecycler = (RecyclerView) findViewById(R.id.recycle_bg_list);
        bgRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));

        // Both toolbar icons start dimmed, because neither list is open yet.
        dimIcons();

        // When online, a progress indicator is shown and a request is started with a
        // FramesLoadListener that holds this activity. Exceptions while setting up the request are
        // only printed.
        if (UiHelper.isNetworkAvailable(this)) {
            try {
                UiHelper.showProgress(Select_Frame_Activity.this, true);
                b.b.b.a_2.g request = new b.b.b.a_2.g<>("http://assets.example/frames/suit/manTraditional");
                request.a = f.HIGH;
                new b.b.b.a_2(request).a(new FramesLoadListener(Select_Frame_Activity.this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // When offline, a dialog that cannot be cancelled is shown instead, and its OK button
            // is handled by DialogOkListener with this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(Select_Frame_Activity.this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("You need to have Mobile Data or wifi to access this.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogOkListener(Select_Frame_Activity.this));
            builder.create().show();
        }

        // Every button and tab goes through the single onClick switch below.
        backButton.setOnClickListener(this);
        framesIcon.setOnClickListener(this);
        galleryIcon.setOnClickListener(this);
        backgroundIcon.setOnClickListener(this);
        faceTabText.setOnClickListener(this);
        frameTabText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Each image gets its own listener, but both listeners share the gesture fields, so only
        // one image should take a gesture at a time.
        frameImage.setOnTouchListener(new FrameTouchListener());
        faceImage.setOnTouchListener(new FaceTouchListener());
    }

    /**
     * Static helper that repaints the three images on the given activity from its path lists and
     * from static UiHelper state. bgRecycler must already have an adapter if a picked background
     * is waiting, because that branch refreshes it.
     */
    public static void restoreImages(Select_Frame_Activity activity) {
        // The face view always gets the placeholder bitmap again, whatever it showed before.
        activity.faceImage.setImageBitmap(UiHelper.placeholderBitmap);

        // The first frame path is loaded only when it exists and is not blank. The frame then
        // becomes the image that takes gestures, and the face image is disabled.
        if (activity.framePaths.size() != 0 && !activity.framePaths.get(0).equals("")) {
            Glide.with(activity).load(activity.framePaths.get(0)).into(activity.frameImage);

            activity.frameImage.setEnabled(true);
            activity.faceImage.setEnabled(false);
        }

        // A background just picked and cropped takes priority over the first downloaded
        // background. Clearing isEnabled means it is applied only once.
        if (UiHelper.isEnabled && UiHelper.logoBitmap != null) {
            activity.backgroundImage.setImageBitmap(UiHelper.logoBitmap);
            UiHelper.isEnabled = false;
            activity.bgRecycler.getAdapter().notifyDataSetChanged();
        } else if (activity.backgroundPaths.size() != 0 && !activity.backgroundPaths.get(0).equals("")) {
            Glide.with(activity).load(activity.backgroundPaths.get(0))
                    .into(activity.backgroundImage);
        }

        // isLoading is set by any touch on the face image, so a saved face placement is reapplied.
        // Otherwise the saved matrix is reset to identity.
        if (UiHelper.isLoading) {
            activity.faceImage.setImageMatrix(UiHelper.scaleMatrix);
        } else {
            UiHelper.scaleMatrix = new Matrix();
        }
        // Same rule for the frame image, using isAnimating and rotateMatrix.
        if (UiHelper.isAnimating) {
            activity.frameImage.setImageMatrix(UiHelper.rotateMatrix);
        } else {
            UiHelper.rotateMatrix = new Matrix();
        }
        // The restored matrices are also where the touch listeners go on from, so a tap does not
        // put an image back to the identity matrix.
        activity.faceMatrix.set(UiHelper.scaleMatrix);
        activity.frameMatrix.set(UiHelper.rotateMatrix);
    }

    // Drags, pinch-zooms and rotates the face image.
    public final class FaceTouchListener implements View.OnTouchListener {
        /**
         * Each move builds the face placement from the saved base matrix plus the offset, scale
         * and rotation since the gesture began. Lifting any finger saves the result as the new
         * base.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView image = (ImageView) v;
            // Masking removes the pointer index bits, so secondary finger down and up events match
            // their case labels.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // Sets the drag anchor and drops any two-finger state from an earlier gesture.
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pinch mode starts only when the fingers are more than 10 pixels apart, which
                    // keeps startSpread from being close to zero when it becomes a divisor below.
                    startSpread = spacing(event);
                    if (startSpread > 10f) {
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                    }

                    // These are filled even when the spread is 10 pixels or less, so being
                    // non-null here marks that a second finger is down.
                    pointerCoords = new float[4];
                    pointerCoords[3] = event.getY(1);
                    pointerCoords[2] = event.getY(0);
                    pointerCoords[1] = event.getX(1);
                    pointerCoords[0] = event.getX(0);

                    startRotation = rotation(event);
                    Log.e("Rotate", "" + startRotation);
                    break;

                case MotionEvent.ACTION_UP:
                // Lifting either finger saves the working matrix as the new base and ends the
                // gesture. Another finger landing must start a fresh pinch.
                case MotionEvent.ACTION_POINTER_UP:
                    UiHelper.scaleMatrix.set(faceMatrix);
                    touchMode = 0;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Starting again from the base matrix makes the translation the total offset
                    // from the touch-down point. For example, down at (100,100) and now at
                    // (130,90) gives (30,-10), not a sum of per-event steps.
                    if (touchMode == 1) {
                        faceMatrix.set(UiHelper.scaleMatrix);
                        faceMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (touchMode == 2) {
                        // Scale is the ratio of the current spread to the starting spread. For
                        // example, 200 px growing to 300 px gives 1.5 around the fixed midpoint,
                        // and moves under 10 px apart are ignored.
                        float newSpread = spacing(event);
                        if (newSpread > 10f) {
                            faceMatrix.set(UiHelper.scaleMatrix);
                            float scale = (newSpread / startSpread);
                            faceMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        // Rotation is the change in the angle between the fingers, applied on top
                        // of the scaled matrix. The pivot is the matrix translation plus a quarter
                        // of the view size times the x scale: a width of 800 with sx 2 puts the
                        // pivot at tx+400.
                        if (pointerCoords != null) {
                            currentRotation = rotation(event);
                            float r = currentRotation - startRotation;
                            float[] values = new float[9];
                            faceMatrix.getValues(values);
                            float tx = values[Matrix.MTRANS_X];
                            float ty = values[Matrix.MTRANS_Y];
                            float sx = values[Matrix.MSCALE_X];
                            float x = v.getWidth() / 4 * sx;
                            float y = v.getHeight() / 4 * sx;
                            faceMatrix.postRotate(r, tx + x, ty + y);
                        }
                    }
                    break;
            }
            // Any touch event marks the face as placed by the user, which tells restoreImages to
            // reapply UiHelper.scaleMatrix.
            UiHelper.isLoading = true;
            image.setImageMatrix(faceMatrix);
            // Consuming every event keeps the later move and up events coming to this listener.
            return true;
        }
    }

    // Drags, pinch-zooms and rotates the frame image.
    public final class FrameTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView image = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startSpread = spacing(event);
                    if (startSpread > 10f) {
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                    }

                    pointerCoords = new float[4];
                    pointerCoords[0] = event.getX(0);
                    pointerCoords[3] = event.getY(1);
                    pointerCoords[1] = event.getX(1);
                    pointerCoords[2] = event.getY(0);

                    startRotation = rotation(event);
                    Log.e("Rotate", "" + startRotation);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // This saved matrix is the base every later move starts from, and the one
                    // restoreImages puts back on the frame.
                    UiHelper.rotateMatrix.set(frameMatrix);
                    touchMode = 0;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The drag rebuilds from the saved frame placement each move, so the offset is
                    // always measured from the original touch point.
                    if (touchMode == 1) {
                        frameMatrix.set(UiHelper.rotateMatrix);
                        frameMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (touchMode == 2) {
                        float newSpread = spacing(event);
                        if (newSpread > 10f) {
                            frameMatrix.set(UiHelper.rotateMatrix);
                            float scale = (newSpread / startSpread);
                            frameMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        if (pointerCoords != null) {
                            currentRotation = rotation(event);
                            float r = currentRotation - startRotation;
                            float[] values = new float[9];
                            frameMatrix.getValues(values);
                            float tx = values[Matrix.MTRANS_X];
                            float ty = values[Matrix.MTRANS_Y];
                            float sx = values[Matrix.MSCALE_X];
                            float x = v.getWidth() / 4 * sx;
                            float y = v.getHeight() / 4 * sx;
                            frameMatrix.postRotate(r, tx + x, ty + y);
                        }
                    }
                    break;
            }
            UiHelper.isAnimating = true;
            image.setImageMatrix(frameMatrix);
            return true;
        }
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in the range -180 to 180. For
     * example, pointer 0 at (100,200) and pointer 1 at (100,100) give 90. The event must have at
     * least two pointers.
     */
    public final float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the average of the first two pointers into point. For example, (100,100) and
     * (300,200) give (200,150).
     */
    public final void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers. For example, dx 30 and dy 40 give 50.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onBackPressed() {
        if (bgListLayout.getVisibility() == View.VISIBLE) {
            UiHelper.collapseView(bgListLayout);
            dimIcons();
        } else {
            Global.sourceActivity = Select_Frame_Activity.this;
            Global.targetActivityClass = Erase_Photo_Activity.class;
            Global.imageSaveLocation = "";
            Global.exitMode = "finish";
            Global.showInterstitial(Global.sourceActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                onBackPressed();
                break;
            case R.id.ic_background:

                // Only one list is open at a time: the frames list closes before the background
                // list toggles, and the icon of a list that just opened goes back to full opacity.
                if (framesListLayout.getVisibility() == View.VISIBLE) {
                    UiHelper.collapseView(framesListLayout);
                }

                dimIcons();
                if (bgListLayout.getVisibility() == View.GONE) {
                    UiHelper.expandView(bgListLayout);
                    backgroundIcon.setAlpha(1f);
                } else if (bgListLayout.getVisibility() == View.VISIBLE) {
                    UiHelper.collapseView(bgListLayout);
                }
                break;

            // Mirror of the background case, with the roles of the two lists swapped.
            case R.id.ic_frames:
                if (bgListLayout.getVisibility() == View.VISIBLE) {
                    UiHelper.collapseView(bgListLayout);
                }

                dimIcons();
                if (framesListLayout.getVisibility() == View.GONE) {
                    UiHelper.expandView(framesListLayout);
                    framesIcon.setAlpha(1f);
                } else if (framesListLayout.getVisibility() == View.VISIBLE) {
                    UiHelper.collapseView(framesListLayout);
                }
                break;

            case R.id.txt_face:
                // Only a disabled view skips its OnTouchListener, so these enabled flags decide
                // whether gestures move the face or the frame. The switch happens only from the
                // frame-active state, and the tab styles swap to show the active one.
                if (frameImage.isEnabled() && !faceImage.isEnabled()) {
                    frameImage.setEnabled(false);
                    faceImage.setEnabled(true);
                    frameTabText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    frameTabText.setTextColor(getResources().getColor(R.color.Theme));
                    faceTabText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    faceTabText.setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case R.id.txt_frame:
                // The reverse switch, back to the frame. It acts only when the face is currently
                // the active image.
                if (!frameImage.isEnabled() && faceImage.isEnabled()) {
                    frameImage.setEnabled(true);
                    faceImage.setEnabled(false);
                    frameTabText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    frameTabText.setTextColor(getResources().getColor(R.color.white));
                    faceTabText.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    faceTabText.setTextColor(getResources().getColor(R.color.Theme));
                }
                break;

            case R.id.ic_gallery:
                Intent pickPhoto;
                pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 comes back through onActivityResult, which decodes the chosen
                // photo.
                startActivityForResult(pickPhoto, 1);
                UiHelper.collapseView(bgListLayout);
                break;

            case R.id.ic_next:
                if (bgListLayout.getVisibility() == View.VISIBLE) {
                    UiHelper.collapseView(bgListLayout);
                    dimIcons();
                }
                // The snapshot is the whole composed layout, with its background, face and frame
                // as currently placed.
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.buildDrawingCache(true);
                Bitmap b = Bitmap.createBitmap(mainLayout.getDrawingCache());
                // A copy of the cache bitmap is taken before the cache is turned off below, so the
                // stored image stays valid after that.
                globalApp.setBitmap(Bitmap
                        .createBitmap(mainLayout.getDrawingCache()));
                mainLayout.setDrawingCacheEnabled(false);
                // The same routing setup as onBackPressed, but with ImageEditor_Activity as the
                // target class.
                Global.sourceActivity = Select_Frame_Activity.this;
                Global.targetActivityClass = ImageEditor_Activity.class;
                Global.imageSaveLocation = "";
                Global.exitMode = "finish";
                Global.showInterstitial(Global.sourceActivity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets both toolbar icons to 70% opacity, and callers raise one of them back to 1 when its
     * list opens.
     */
    public final void dimIcons() {
        framesIcon.setAlpha(0.7f);
        backgroundIcon.setAlpha(0.7f);
    }

    /**
     * Row holder for the wonder_graphics thumbnail layout. Both list adapters use it and toggle
     * its spinner and image visibility from their Glide listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public ProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.img);
            RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.item_main);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
