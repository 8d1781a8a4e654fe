/*
 * Handles the hairstyle catalogue response and then chains requests for the other categories,
 * keeping the owning task's lists and its database tables in step. For each string in a response
 * array, it appends the value to one of owner's lists and counts the rows with that I_URL in the
 * matching table. It inserts a row only when that count is zero, so each table holds each URL
 * once. The seven further requests are built only after the hairstyle loop finishes. Each gets an
 * anonymous handler that repeats the same append-then-insert pattern for goggles, tattoos, beards,
 * mustaches, stickers, caps, and frames with backgrounds.
 */
package editor.stickers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListListener implements b.b.f.b_2 {

    /**
     * Task whose lists receive the URLs. Its databaseHelper must already be set, as doInBackground
     * does before creating this listener.
     */
    public final StickerDownloadTask owner;

    public StickerListListener(StickerDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONObject response) {
        // One try covers the hairstyle loop and the building of every later request. A
        // JSONException here, such as a response without a stickers key, therefore also stops
        // every other category from being requested.
        try {

            JSONArray name = response.getJSONArray("stickers");
            // Each element is read through toString, so string entries arrive unchanged while
            // numbers or nested objects become their JSON text.
            for (int i = 0; i < name.length(); i++) {
                // The list gets the value before the duplicate check. A response of ["u1","u1"]
                // therefore puts two entries in hairstyles but only one row in Image_HAIRSTYLE.
                owner.hairstyles.add(name.get(i).toString());
                String image_url_local = name.get(i).toString();

                SQLiteOpenHelper openHelper = owner.databaseHelper;
                SQLiteDatabase db = openHelper.getWritableDatabase();

                // The URL is passed as a bound argument instead of being joined into the SQL text,
                // so quotes inside it cannot alter the query.
                String query1 = "Select * from " + "Image_HAIRSTYLE" + " where " + "I_URL" + " = ?";
                Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                // Only the row count is needed, so the cursor is closed right after reading it.
                int cursorCount = cursor.getCount();
                cursor.close();
                // The ternary reduces to cursorCount == 0. A URL already present, even one stored
                // by an earlier run, is skipped.
                if (!((cursorCount > 0) ? true : false)) {
                    SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                    String image_url_local1 = name.get(i).toString();

                    SQLiteDatabase db1 = openHelper1.getWritableDatabase();
                    // Every new row gets an empty I_IMAGE and the string "0" as I_FLAG. I_URL is
                    // the column the duplicate check matches on.
                    ContentValues values = new ContentValues();
                    values.put("I_URL", image_url_local1);
                    values.put("I_IMAGE", "");
                    values.put("I_FLAG", "0");
                    db1.insert("Image_HAIRSTYLE", null, values);
                    // Closing here means the next iteration's getWritableDatabase call on the same
                    // helper has to open the database again.
                    db1.close();
                }
            }

            // The goggles request is built only after every hairstyle element has been handled.
            // Field a on its data object is assigned f.HIGH before the request object wraps it.
            b.b.b.a_2.g gogglesData = new b.b.b.a_2.g<>("http://content.example/stickers/Photoeditor?id=gogales");
            gogglesData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_gales= new b.b.b.a_2(gogglesData);

            // This handler writes into owner.goggles and Image_GOGGLES, reading the same stickers
            // key as the hairstyle response.
            request_gales.a(new b.b.f.b_2() {
                @Override
                public void a(JSONObject response) {
                    try {
                        // Both response and name here shadow the outer method's variables, so this
                        // loop reads only the goggles reply.
                        JSONArray name = response.getJSONArray("stickers");
                        for (int i = 0; i < name.length(); i++) {
                            owner.goggles.add(name.get(i).toString());

                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+"Image_GOGGLES"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            // Zero matching rows in Image_GOGGLES means the URL is new. Otherwise
                            // only the list entry added above remains.
                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_GOGGLES", null, values);
                                db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure here is printed and ends only the goggles loop. Rows
                        // inserted before the bad element stay, and the other handlers are
                        // unaffected.
                        e.printStackTrace();
                    }
                }

                // This overload of a has an empty body. In that case goggles stays as it was and
                // no row is written.
                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });

            // Built right after the goggles request, without reading anything from the goggles
            // handler.
            b.b.b.a_2.g tattooData = new b.b.b.a_2.g<>("http://content.example/stickers/Photoeditor?id=tatto");
            tattooData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_tatto= new b.b.b.a_2(tattooData);

            request_tatto.a(new b.b.f.b_2() {
                @Override
                public void a(JSONObject response) {
                    try {
                        JSONArray name = response.getJSONArray("stickers");
                        for (int i = 0; i < name.length(); i++) {
                            // Same append-then-check order as above. For a reply ["t1","t2"] with
                            // t1 already stored, tattoos grows by two entries and Image_TATTOO by
                            // one row.
                            owner.tattoos.add(name.get(i).toString());
                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+"Image_TATTOO"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_TATTOO", null, values);
                                db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Empty as well, so tattoos and Image_TATTOO keep whatever they held.
                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });

            // The beard request follows, and its handler feeds owner.beards and Image_BEARD.
            b.b.b.a_2.g beardData = new b.b.b.a_2.g<>("http://content.example/stickers/Photoeditor?id=beard");
            beardData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_beard= new b.b.b.a_2(beardData);

            request_beard.a(new b.b.f.b_2() {
                @Override
                public void a(JSONObject response) {
                    try {
                        // If the beard reply lacks the stickers array, getJSONArray throws at once
                        // and neither beards nor Image_BEARD changes.
                        JSONArray name = response.getJSONArray("stickers");
                        for (int i = 0; i < name.length(); i++) {
                            owner.beards.add(name.get(i).toString());
                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+ "Image_BEARD" +" where "+ "I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            // For a reply whose URLs are all already in Image_BEARD, the loop only
                            // grows the list and writes nothing.
                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();

                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_BEARD", null, values);
                                db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });

            // The mustache request is handled like the beard one, but it fills owner.mustaches and
            // Image_MUSTACHE.
            b.b.b.a_2.g mustacheData = new b.b.b.a_2.g<>("http://content.example/stickers/Photoeditor?id=mustache");
            mustacheData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_mustache= new b.b.b.a_2(mustacheData);

            request_mustache.a(new b.b.f.b_2() {
                @Override
                public void a(JSONObject response) {
                    try {
                        // Elements are processed in array order, so owner.mustaches keeps the
                        // reply's ordering, duplicates included.
                        JSONArray name = response.getJSONArray("stickers");
                        for (int i = 0; i < name.length(); i++) {
                            owner.mustaches.add(name.get(i).toString());
                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+"Image_MUSTACHE"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            // The check runs for each element, so a URL inserted earlier in this
                            // same loop counts as present when it repeats.
                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();

                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_MUSTACHE", null, values);
                                db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });

            // The sticker reply is read under the key sticker, singular, unlike the category
            // replies. It fills owner.stickers and Image_STICKER.
            b.b.b.a_2.g stickerData = new b.b.b.a_2.g<>("http://content.example/frames/Sticker");
            stickerData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_sticker= new b.b.b.a_2(stickerData);

            request_sticker.a(new b.b.f.b_2() {
                @Override
                public void a(JSONObject response) {
                    try {
                        // A reply that used the plural stickers key, like the other categories,
                        // would throw here and add nothing.
                        JSONArray name = response.getJSONArray("sticker");
                        for (int i = 0; i < name.length(); i++) {
                            owner.stickers.add(name.get(i).toString());
                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+"Image_STICKER"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();

                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_STICKER", null, values);
                                db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        // A bad element in the sticker reply stops only this loop. Earlier entries
                        // remain in both the list and Image_STICKER.
                        e.printStackTrace();
                    }
                }

                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });

            // The cap request fills owner.caps and Image_CAP and uses the usual stickers key.
            b.b.b.a_2.g capData = new b.b.b.a_2.g<>("http://content.example/stickers/Photoeditor?id=cap");
            capData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_cap= new b.b.b.a_2(capData);

            request_cap.a(new b.b.f.b_2() {

                @Override
                public void a(JSONObject response) {
                    try {
                        JSONArray name = response.getJSONArray("stickers");
                        for (int i = 0; i < name.length(); i++) {
                            // caps receives every element, while Image_CAP receives only those
                            // whose URL count is zero.
                            owner.caps.add(name.get(i).toString());
                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+"Image_CAP"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_CAP", null, values);
                                db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });

            // The frames reply carries two arrays, suits and backgrounds. Its handler fills two
            // lists and two tables from it.
            b.b.b.a_2.g frameData = new b.b.b.a_2.g<>("http://content.example/frames/suit/manTraditional");
            frameData.a = b.b.b.f.HIGH;
            b.b.b.a_2 request_frames= new b.b.b.a_2(frameData);

            request_frames.a(new b.b.f.b_2() {

                @Override
                public void a(JSONObject response) {
                    try {
                        // suits is read first. If it is missing, the throw also skips the
                        // backgrounds loop, since both sit in one try.
                        JSONArray name = response.getJSONArray("suits");
                        for (int i = 0; i < name.length(); i++) {
                            owner.frames.add(name.get(i).toString());
                            String image_url_local = name.get(i).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            // Image_Frame is written with the same I_URL, I_IMAGE and I_FLAG
                            // columns as the category tables.
                            String query1 = "Select * from "+"Image_Frame"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            if(!((cursorCount > 0)?true:false)) {
                                SQLiteOpenHelper openHelper1 = owner.databaseHelper;

                                String image_url_local1 = name.get(i).toString();

                                SQLiteDatabase db1 = openHelper1.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("I_URL", image_url_local1);
                                values.put("I_IMAGE", "");
                                values.put("I_FLAG", "0");
                                db1.insert("Image_Frame", null, values);
                                db1.close();
                            }
                        }

                        // Reached only after every suit has been handled. A missing backgrounds
                        // key throws here, after the suit rows are already written.
                        JSONArray bg = response.getJSONArray("backgrounds");

                        // Each background URL goes to owner.backgrounds, and into Image_Background
                        // when that table has no row for it.
                        for (int j = 0; j < bg.length(); j++) {
                            owner.backgrounds.add(bg.get(j).toString());
                            String image_url_local = bg.get(j).toString();

                            SQLiteOpenHelper openHelper = owner.databaseHelper;
                            SQLiteDatabase db = openHelper.getWritableDatabase();

                            String query1 = "Select * from "+"Image_Background"+" where "+"I_URL" +" = ?";
                            Cursor cursor = db.rawQuery(query1, new String[]{image_url_local});
                            int cursorCount = cursor.getCount();
                            cursor.close();

                            // This check runs against Image_Background alone, so a URL that is
                            // also a suit can appear once in each of the two tables.
                            if(!((cursorCount > 0)?true:false)) {
                            SQLiteOpenHelper openHelper1 = owner.databaseHelper;
                            String image_url_local1 = bg.get(j).toString();

                            SQLiteDatabase db1 = openHelper1.getWritableDatabase();

                            ContentValues values = new ContentValues();
                            values.put("I_URL", image_url_local1);
                            values.put("I_IMAGE", "");
                            values.put("I_FLAG", "0");
                            db1.insert("Image_Background", null, values);
                            db1.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Same empty body, so neither frames nor backgrounds change in that case.
                @Override
                public void a(b.b.d.a_2 anError) {

                }
            });
        } catch (JSONException e) {
            // Catches only failures from the hairstyle parse. Each inner handler catches its own.
            e.printStackTrace();
        }
    }

    /**
     * The hairstyle request's other callback is empty. In that case none of the further category
     * requests is built.
     */
    @Override
    public void a(b.b.d.a_2 anError) {

    }
}
