package com.zomato.photofilters.utils;

import android.content.Context;

import java.util.List;

// SCAFFOLD: to be written in full
public class ThumbnailsManager {
    static List<ThumbnailItem> thumbs = new java.util.ArrayList<>();
    public static void clearThumbs() { thumbs.clear(); }
    public static void addThumb(ThumbnailItem thumbnailItem) { thumbs.add(thumbnailItem); }
    public static List<ThumbnailItem> processThumbs(Context context) { return new java.util.ArrayList<>(thumbs); }
}
