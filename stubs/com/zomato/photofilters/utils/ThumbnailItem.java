// A replacement for the photo-filter library's ThumbnailItem: one entry of the filter strip. Its
// default filter is the identity, so an item without a pack filter shows the photo as it is.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
