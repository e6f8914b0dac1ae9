package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

// SCAFFOLD: to be written in full
public class FilterPack {
    public static List<Filter> getFilterPack(Context context) { return new java.util.ArrayList<>(); }
}
