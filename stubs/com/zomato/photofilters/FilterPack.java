// A replacement for the photo-filter library's FilterPack, written from EditerActivity's calls: a
// small pack of named colour-matrix filters.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a new list on each call, always the same six named colour-matrix filters in the same
 * order, and never reads the context.
 */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0);
        filters.add(new Filter("Mono", mono));
        filters.add(new Filter("Sepia", new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0})));
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        filters.add(new Filter("Vivid", vivid));
        filters.add(new Filter("Warm", new ColorMatrix(new float[]{
                1.1f, 0, 0, 0, 15,
                0, 1, 0, 0, 5,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0})));
        filters.add(new Filter("Cool", new ColorMatrix(new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1, 0, 0, 5,
                0, 0, 1.15f, 0, 20,
                0, 0, 0, 1, 0})));
        filters.add(new Filter("Fade", new ColorMatrix(new float[]{
                0.7f, 0, 0, 0, 50,
                0, 0.7f, 0, 0, 45,
                0, 0, 0.7f, 0, 40,
                0, 0, 0, 1, 0})));
        return filters;
    }
}
