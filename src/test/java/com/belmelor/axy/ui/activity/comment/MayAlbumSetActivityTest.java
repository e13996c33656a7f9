package com.belmelor.axy.ui.activity.comment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.comment.model.PhotoItemDetails;
import com.belmelor.axy.ui.activity.comment.util.ImageFetcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static com.belmelor.axy.ListScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MayAlbumSetActivityTest extends JobTest {

    /**
     * The device's media provider as the picker reads it: image rows (id, file, album, modified
     * time) and thumbnail rows (image id, file), kept in SQLite.
     */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so each provider starts with empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, image_id INTEGER, _data TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            // Only URIs ending in "/thumbnails" go to the thumbnail table; every other URI reads
            // and writes images.
            return uri.getPath().endsWith("/thumbnails") ? "thumbnails" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns -1 on failure, so a failed insert gives a URI ending
            // in "/-1".
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Nothing here deletes or updates. These methods touch no rows and report 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A new process reads the pictures afresh: the picker's cached albums are dropped. */
    @Before
    public void freshPhotos() throws Exception {
        // The static instance is cleared first. Otherwise a fetcher from an earlier test would
        // keep its cached albums and ignore the photos added below.
        Field instance = ImageFetcher.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registered under the "media" authority so that MediaStore URIs such as
        // EXTERNAL_CONTENT_URI reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Camera gets two photos and Screenshots one. The modified times make IMG_002 (300) the
        // newest and IMG_001 (100) the oldest.
        photo("Camera", "IMG_001.png", 100);
        photo("Screenshots", "SHOT_001.png", 200);
        photo("Camera", "IMG_002.png", 300);
    }

    private static void photo(String album, String name, long modified) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a short header so the file exists and is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // Only image rows are inserted; the thumbnail table stays empty.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static MayPhotoListActivity openCamera(int canAdd) {
        MayAlbumSetActivity albums = start(MayAlbumSetActivity.class,
                new Intent(app(), MayAlbumSetActivity.class).putExtra("can_add_image_size", canAdd));
        // Album names and their photo counts, "(2)" and "(1)", are shown as separate texts.
        assertTrue(shows(albums, "Camera") && shows(albums, "(2)") && shows(albums, "Screenshots") && shows(albums, "(1)"));
        tapRow(albums, "Camera");
        MayPhotoListActivity photos = follow(MayPhotoListActivity.class);
        waitFor("the album's photos", () -> ((GridView) photos.findViewById(R.id.photoGridView)).getChildCount() == 2);
        return photos;
    }

    private static void tapPhoto(MayPhotoListActivity photos, int position) {
        GridView grid = (GridView) photos.findViewById(R.id.photoGridView);
        // The position is passed as both the position and the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickingPhotosFromAnAlbumHandsThemBackAndTheZoomDeletesOne() {
        MayAlbumSetActivity albums = start(MayAlbumSetActivity.class,
                new Intent(app(), MayAlbumSetActivity.class).putExtra("can_add_image_size", 9));
        tapRow(albums, "Camera");
        Intent open = nextStarted();
        // Started from the intent the album screen sent, kept as `open` so the result can be
        // handed back to that request below.
        MayPhotoListActivity photos = start(MayPhotoListActivity.class, open);
        assertTrue(shows(photos, "Camera") && shows(photos, "完成(0/9)"));
        waitFor("the album's photos", () -> ((GridView) photos.findViewById(R.id.photoGridView)).getChildCount() == 2);
        tapPhoto(photos, 0);
        tapPhoto(photos, 1);
        assertTrue(shows(photos, "完成(2/9)"));
        click(photos, R.id.base_nav_secondary);
        // 50 is the photo list's result code when it finishes with a pick.
        assertEquals(50, shadowOf(photos).getResultCode());

        // Given the list's result, the album screen finishes too, returning 47 with the same
        // images.
        shadowOf(albums).receiveResult(open, 50, shadowOf(photos).getResultIntent());
        assertTrue(albums.isFinishing());
        assertEquals(47, shadowOf(albums).getResultCode());
        List<PhotoItemDetails> picked = (List<PhotoItemDetails>) shadowOf(albums).getResultIntent().getSerializableExtra("image_list");
        assertEquals(2, picked.size());
        // The grid shows the newest photo first, so positions 0 and 1 are IMG_002 and IMG_001, and
        // the pick keeps that order.
        assertTrue(picked.get(0).sourcePath.endsWith("IMG_002.png"));
        assertTrue(picked.get(1).sourcePath.endsWith("IMG_001.png"));

        MayPhotoZoomActivity zoom = start(MayPhotoZoomActivity.class, new Intent(app(), MayPhotoZoomActivity.class)
                .putExtra("image_list", (java.io.Serializable) picked).putExtra("current_img_position", 0));
        // Deletes the photo at position 0 (IMG_002), then exits with result 54 and the rest.
        click(zoom, R.id.photo_bt_del);
        click(zoom, R.id.photo_bt_exit);
        assertEquals(54, shadowOf(zoom).getResultCode());
        List<PhotoItemDetails> left = (List<PhotoItemDetails>) shadowOf(zoom).getResultIntent().getSerializableExtra("image_list");
        assertEquals(1, left.size());
        assertTrue(left.get(0).sourcePath.endsWith("IMG_001.png"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void thePickerKeepsToItsLimitAndWantsAtLeastOnePhoto() {
        MayPhotoListActivity photos = openCamera(1);
        click(photos, R.id.base_nav_secondary);
        // An empty pick is refused and the screen stays open.
        assertEquals("请选择图片", toast());
        assertFalse(photos.isFinishing());

        tapPhoto(photos, 0);
        tapPhoto(photos, 1);
        // A pick over the limit of 1 is refused with a toast, and the count stays 1/1.
        assertEquals("最多只能选择1张图片", toast());
        assertTrue(shows(photos, "完成(1/1)"));
        // Tapping the chosen photo again unselects it, which frees the one slot for position 1.
        tapPhoto(photos, 0);
        tapPhoto(photos, 1);
        assertTrue(shows(photos, "完成(1/1)"));
        click(photos, R.id.base_nav_secondary);
        List<PhotoItemDetails> picked = (List<PhotoItemDetails>) shadowOf(photos).getResultIntent().getSerializableExtra("image_list");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).sourcePath.endsWith("IMG_001.png"));

        MayPhotoZoomActivity zoom = start(MayPhotoZoomActivity.class, new Intent(app(), MayPhotoZoomActivity.class)
                .putExtra("image_list", (java.io.Serializable) picked));
        click(zoom, R.id.photo_bt_del);
        // Deleting the only photo finishes the zoom screen at once with an empty list.
        assertTrue(zoom.isFinishing());
        assertEquals(0, ((List<PhotoItemDetails>) shadowOf(zoom).getResultIntent().getSerializableExtra("image_list")).size());
    }
}
