// A replacement for the photo-filter library's ThumbnailsManager: collects the strip's items and
// turns each into a thumbnail-sized copy of its image with the item's filter applied.
// Synchronized, so that the editor's two strip builds, on two threads a second apart, never
// change the list while the other one reads it.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final int THUMBNAIL_DP = 72;
    private static List<ThumbnailItem> thumbs = new ArrayList<>();

    public static synchronized void clearThumbs() {
        thumbs.clear();
    }

    public static synchronized void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    /** Returns the added items, each image scaled to thumbnail size (longer side) and filtered. */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : thumbs) {
            float scale = (float) size / Math.max(thumb.image.getWidth(), thumb.image.getHeight());
            Bitmap small = Bitmap.createScaledBitmap(thumb.image,
                    Math.round(thumb.image.getWidth() * scale), Math.round(thumb.image.getHeight() * scale), true);
            thumb.image = thumb.filter.processFilter(small);
            processed.add(thumb);
        }
        thumbs.clear();
        return processed;
    }
}
