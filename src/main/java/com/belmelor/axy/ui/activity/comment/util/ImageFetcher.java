package com.belmelor.axy.ui.activity.comment.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.belmelor.axy.ui.activity.comment.model.AlbumItemDetails;
import com.belmelor.axy.ui.activity.comment.model.PhotoItemDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore and groups them into albums (one per bucket), each
 * photo with its thumbnail path when the system has one. The grouping is built once and reused
 * until a refresh is asked for.
 */
public class ImageFetcher {

    private static ImageFetcher sInstance;

    private final ContentResolver mContentResolver;

    /**
     * Albums by bucket name, kept in the order their newest photo was found.
     */
    private final LinkedHashMap<String, AlbumItemDetails> mBucketList = new LinkedHashMap<>();

    /**
     * Thumbnail file path by image id.
     */
    private final HashMap<String, String> mThumbnailList = new HashMap<>();

    private boolean hasBuildImagesBucketList = false;

    private ImageFetcher(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageFetcher(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns the albums, reading MediaStore again when refresh is true or nothing was read yet.
     */
    public List<AlbumItemDetails> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        return new ArrayList<>(mBucketList.values());
    }

    private void getThumbnail() {
        mThumbnailList.clear();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = mContentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            while (cursor.moveToNext()) {
                mThumbnailList.put("" + cursor.getInt(imageIdColumn), cursor.getString(dataColumn));
            }
        } finally {
            cursor.close();
        }
    }

    private void buildImagesBucketList() {
        mBucketList.clear();
        getThumbnail();

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(idColumn);
                    String bucketName = cursor.getString(bucketColumn);
                    String path = cursor.getString(dataColumn);

                    AlbumItemDetails bucket = mBucketList.get(bucketName);
                    if (bucket == null) {
                        bucket = new AlbumItemDetails();
                        bucket.bucketName = bucketName;
                        bucket.imageList = new ArrayList<>();
                        mBucketList.put(bucketName, bucket);
                    }
                    bucket.count++;

                    PhotoItemDetails photo = new PhotoItemDetails();
                    photo.imageId = id;
                    photo.sourcePath = path;
                    photo.thumbnailPath = mThumbnailList.get(id);
                    bucket.imageList.add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        hasBuildImagesBucketList = true;
    }
}
