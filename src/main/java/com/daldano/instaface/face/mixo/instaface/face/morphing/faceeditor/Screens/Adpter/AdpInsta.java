package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

// SCAFFOLD: to be written in full
public class AdpInsta extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AdpInsta(Activity activity) { }
    public void addAll(List<ThumbnailItem> items) { }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { throw new UnsupportedOperationException(); }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { throw new UnsupportedOperationException(); }
    @Override
    public int getItemCount() { return 0; }
}
