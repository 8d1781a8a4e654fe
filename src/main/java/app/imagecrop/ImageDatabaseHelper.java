/*
 * SQLite helper for the database IMAGE_DB_API at version 1, which holds nine tables with the same
 * layout: an autoincrement id and the text columns I_URL, I_IMAGE and I_FLAG. onCreate builds the
 * tables on first open, and onUpgrade rebuilds them empty. Each getter runs SELECT * on one table
 * and maps every row to an ImageRecord that carries only I_URL and I_IMAGE. The nine getters
 * differ only in the table they read.
 */
package app.imagecrop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageDatabaseHelper extends SQLiteOpenHelper {
        /**
         * SQLiteOpenHelper calls onCreate when the database file is first created, and calls
         * onUpgrade only once a version higher than 1 is passed here. No cursor factory is given,
         * so default cursors are used.
         */
        public ImageDatabaseHelper(Context context) {
            super(context, "IMAGE_DB_API", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // CREATE TABLE without IF NOT EXISTS fails on an existing table, so onUpgrade drops
            // every table before calling this. I_FLAG is created in every table, but no getter
            // here reads it.
            db.execSQL("CREATE TABLE Image_STICKER(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_HAIRSTYLE(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_BEARD(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_MUSTACHE(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_TATTOO(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_GOGGLES(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_CAP(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_Frame(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
            db.execSQL("CREATE TABLE Image_Background(id INTEGER PRIMARY KEY AUTOINCREMENT, I_URL TEXT, I_IMAGE TEXT, I_FLAG TEXT); ");
        }

        /**
         * No rows are carried over, so after an upgrade all nine tables are empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every table is dropped before onCreate creates them again.
            db.execSQL("DROP TABLE IF EXISTS Image_STICKER");
            db.execSQL("DROP TABLE IF EXISTS Image_HAIRSTYLE");
            db.execSQL("DROP TABLE IF EXISTS Image_BEARD");
            db.execSQL("DROP TABLE IF EXISTS Image_MUSTACHE");
            db.execSQL("DROP TABLE IF EXISTS Image_TATTOO");
            db.execSQL("DROP TABLE IF EXISTS Image_GOGGLES");
            db.execSQL("DROP TABLE IF EXISTS Image_CAP");
            db.execSQL("DROP TABLE IF EXISTS Image_Frame");
            db.execSQL("DROP TABLE IF EXISTS Image_Background");
            // Reusing onCreate keeps the rebuilt schema identical to the one a fresh install gets.
            onCreate(db);
        }

    /**
     * One row as returned by the getters: url comes from I_URL and image from I_IMAGE; the id and
     * I_FLAG are not copied.
     */
    public static class ImageRecord {
        public String url;
        public String image;

    }

    /**
     * Returns every sticker row in table order, or an empty list when the table has no rows. The
     * cursor and the database are closed before returning, so each call reopens it.
     */
    public List<ImageRecord> getStickers() {
        List<ImageRecord> list = new ArrayList<>();
        // getWritableDatabase opens the file and creates or upgrades it first if needed, even
        // though this method only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns all four columns; the loop picks out two of them by name.
        Cursor cursor = db.rawQuery("SELECT * FROM Image_STICKER", null);
        // moveToFirst is false for an empty result, so the loop body runs only when a row exists.
        // Each pass builds one record, and moveToNext ends the loop after the last row.
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                // Columns are looked up by name on every row, so the result does not depend on the
                // column order in the table.
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // A new list is built on each call, so the caller can change it without affecting other
        // results.
        return list;
    }

    /**
     * Same read as getStickers, over Image_HAIRSTYLE; an empty table gives an empty list.
     */
    public List<ImageRecord> getHairstyles() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_HAIRSTYLE", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_BEARD, opening and closing its own database handle.
     */
    public List<ImageRecord> getBeards() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_BEARD", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_MUSTACHE, returning url and image only.
     */
    public List<ImageRecord> getMustaches() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_MUSTACHE", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_TATTOO; rows are mapped one by one until the cursor runs out.
     */
    public List<ImageRecord> getTattoos() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_TATTOO", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_GOGGLES; the cursor and database are closed before the list is
     * returned.
     */
    public List<ImageRecord> getGoggles() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_GOGGLES", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_CAP, with the columns looked up by name.
     */
    public List<ImageRecord> getCaps() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_CAP", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_Frame; I_FLAG and id stay unread.
     */
    public List<ImageRecord> getFrames() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_Frame", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Same read over Image_Background. Like the others, it returns an empty list for an empty
     * table and closes the cursor and database before returning.
     */
    public List<ImageRecord> getBackgrounds() {
        List<ImageRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Image_Background", null);
        if (cursor.moveToFirst()) {
            do {
                ImageRecord rec = new ImageRecord();
                rec.url = cursor.getString(cursor.getColumnIndex("I_URL"));
                rec.image = cursor.getString(cursor.getColumnIndex("I_IMAGE"));
                list.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    }
