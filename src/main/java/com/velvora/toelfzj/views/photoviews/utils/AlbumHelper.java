/*
 * Shares one instance that scans the media store and groups pictures by folder. init must run
 * before getImagesBucketList, because buildBuckets queries through the stored resolver. A build
 * first maps image ids to thumbnail paths, then reads all images newest first and adds each to its
 * folder's bucket in a LinkedHashMap, so folders come out in the order their newest picture was
 * met. Results are cached until a refresh is asked for.
 */
package com.velvora.toelfzj.views.photoviews.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the device's pictures from the media store, folder by folder, with their thumbnails. */
public class AlbumHelper {

    /**
     * Created lazily in the synchronized getHelper, so concurrent first calls get the same object.
     */
    private static AlbumHelper instance;
    private ContentResolver resolver;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    private boolean built;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /** The folders with their pictures; read again only when refresh is true or not read before. */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !built) {
            buildBuckets();
        }
        // The list is new, but it holds the same ImageBucket objects the helper keeps.
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void buildBuckets() {
        // Cleared first so a refresh does not add every picture a second time.
        buckets.clear();
        Map<String, String> thumbnails = new HashMap<String, String>();
        // Column 0 is the image id and column 1 the thumbnail path; for a repeated image id, the
        // later row replaces the earlier one.
        Cursor thumbs = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (thumbs != null) {
            while (thumbs.moveToNext()) {
                thumbnails.put(thumbs.getString(0), thumbs.getString(1));
            }
            thumbs.close();
        }
        Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (images != null) {
            while (images.moveToNext()) {
                String bucketId = images.getString(1);
                // Folders are keyed by bucket id, not name, so two folders with the same name stay
                // separate.
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = images.getString(2);
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = images.getString(0);
                item.imagePath = images.getString(3);
                // Null when the picture has no thumbnail; BitmapCache then decodes the picture
                // itself.
                item.thumbnailPath = thumbnails.get(item.imageId);
                bucket.imageList.add(item);
                bucket.count++;
            }
            images.close();
        }
        // Set even if a query returned null, so an empty result stays cached until refresh is
        // true.
        built = true;
    }
}
