/*
 * Writes small green JPEGs into the app-named folder under external storage and opens
 * MyCreation_Activity on them. The tests drive the rows of its CreationsAdapter: thumbnail, share,
 * full-size popup and delete. row() finds a row by its entry's path, so no listing order is
 * assumed, and it scrolls that row into view. delete() taps the row's delete button, checks the
 * question, then answers. The tests follow the item count and the switch between the recycler and
 * the empty text as entries are removed.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.Host;

/** Job 20: My Creations lists the saved images, shows one full size, shares and deletes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {

    File folder;

    @Before
    public void setUp() {
        Host.setUp();
        // Clears this static before each test.
        Global.imageSaveLocation = "";
        // The editor saves into this same folder.
        folder = new File(Environment.getExternalStorageDirectory() + "/"
                + Global.appContext.getString(R.string.app_name));
    }

    File save(String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // A 50x80 image, so the popup's aspect ratio of 0.625 can be checked.
        Bitmap photo = Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    MyCreation_Activity open() {
        return Robolectric.buildActivity(MyCreation_Activity.class,
                new Intent(Global.appContext, MyCreation_Activity.class)).setup().get();
    }

    /** The row of the entry with this path, laid out. */
    static MyCreation_Activity.CreationsAdapter.CreationViewHolder row(MyCreation_Activity activity, File file) {
        // Runs pending main-thread work so the adapter has bound its rows.
        Host.idle(0);
        RecyclerView recycler = activity.creationsRecycler;
        MyCreation_Activity.CreationsAdapter adapter = (MyCreation_Activity.CreationsAdapter) recycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.creations.get(i).path.equals(file.getPath())) {
                recycler.scrollToPosition(i);
                Host.idle(0);
                // After the scroll the holder is laid out, so this is not null.
                return (MyCreation_Activity.CreationsAdapter.CreationViewHolder) recycler.findViewHolderForAdapterPosition(i);
            }
        }
        // Fails the test when no entry has the file's path.
        throw new AssertionError("no row for " + file);
    }

    static int count(MyCreation_Activity activity) {
        return activity.creationsRecycler.getAdapter().getItemCount();
    }

    /** Taps delete on the row, checks the question, then answers. */
    static void delete(MyCreation_Activity activity, File file, int answer) {
        row(activity, file).deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to delete?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(answer).performClick();
        Host.idle(0);
        // Either answer closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryListsTheSavedImagesAndSharesOne() throws Exception {
        File first = save("IMG_1.jpg");
        save("IMG_2.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.linear_gallery.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreation_Activity.class.getName(), next.getComponent().getClassName());
        // The gallery is opened with the exact intent MainActivity started.
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class, next).setup().get();

        assertEquals(2, count(activity));
        assertEquals(View.VISIBLE, activity.creationsRecycler.getVisibility());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        ImageView thumb = row(activity, first).imageView;
        // The thumbnail is set later, not during binding; 5000 is the limit passed to
        // Host.waitFor.
        assertTrue(Host.waitFor(() -> thumb.getDrawable() != null, 5000));

        row(activity, first).shareButton.performClick();
        // The share is started wrapped in a chooser, whose EXTRA_INTENT holds the ACTION_SEND
        // intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri comes from the FileProvider named after the package plus .fileprovider.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + activity.getString(R.string.app_name) + "/IMG_1.jpg"));
    }

    @Test
    public void tapShowsTheImageFullSizeUntilTheBackdropIsTapped() throws Exception {
        File file = save("IMG_1.jpg");
        MyCreation_Activity activity = open();
        row(activity, file).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ImageView full = popup.findViewById(R.id.img_full_image);
        assertTrue(Host.waitFor(() -> full.getDrawable() != null, 5000));
        // The full image keeps the saved file's 50/80 = 0.625 ratio.
        assertEquals(50f / 80, (float) full.getDrawable().getIntrinsicWidth() / full.getDrawable().getIntrinsicHeight(), 0.01f);

        popup.findViewById(R.id.relative_select_image).performClick();
        // Tapping the backdrop closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void deleteAsksFirstAndDropsTheRowOnlyWhenTheFileIsGone() throws Exception {
        File image = save("IMG_1.jpg");
        File folderEntry = new File(folder, "album");
        File inside = new File(folderEntry, "x.jpg");
        folderEntry.mkdirs();
        inside.createNewFile();
        MyCreation_Activity activity = open();
        // The folder is listed as an entry beside the image.
        assertEquals(2, count(activity));

        delete(activity, image, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists());
        // Answering no keeps both the file and its row.
        assertEquals(2, count(activity));

        // A folder that still holds a file cannot be deleted: the row stays.
        delete(activity, folderEntry, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error in Deleting Image.", ShadowToast.getTextOfLatestToast());
        // File.delete fails on a folder that still holds a file, so the row stays.
        assertEquals(2, count(activity));

        delete(activity, image, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());
        assertEquals(1, count(activity));
        // With one entry left the recycler stays visible.
        assertEquals(View.VISIBLE, activity.creationsRecycler.getVisibility());

        inside.delete();
        delete(activity, folderEntry, DialogInterface.BUTTON_POSITIVE);
        // Once empty, the folder deletes and its row goes.
        assertEquals(0, count(activity));
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        // With no entries left, the empty text replaces the list.
        assertEquals(View.GONE, activity.creationsRecycler.getVisibility());
    }

    @Test
    public void withoutSavedImagesTheNoImageTextShowsAndBackCloses() {
        MyCreation_Activity activity = open();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(activity.getString(R.string.no_image), activity.emptyText.getText().toString());
        assertEquals(View.GONE, activity.creationsRecycler.getVisibility());

        activity.backButton.performClick();
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
