/*
 * Keeps its own list of filter thumbnails, which addAll refills in one go, and serves one row per
 * entry to the RecyclerView. Rows are inflated from row_item_insta through the activity passed in.
 * Each row's image and name views are looked up once in MyView and then filled from the item at
 * the row's position on every bind.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter strip of the editor. Each row shows a filtered thumbnail of the photo and the filter's
 * name; taps are handled by the editor's OnItemTouchListener.
 */
public class AdpInsta extends RecyclerView.Adapter<AdpInsta.MyView> {
    private Activity mActivity;
    /**
     * Starts empty, so the strip shows no rows until addAll is called.
     */
    private List<ThumbnailItem> list = new ArrayList<>();

    public AdpInsta(Activity activity) {
        mActivity = activity;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params from the XML take effect.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.row_item_insta, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // A failed bind is caught and passed to Debug, so the holder keeps whatever it showed for
        // its previous row.
        try {
            ThumbnailItem item = list.get(position);
            holder.img_thumb.setImageBitmap(item.image);
            holder.txt_filter_name.setText(item.filterName);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Replaces the rows with the given items, in their order. */
    public void addAll(List<ThumbnailItem> data) {
        // Items are copied into the adapter's own list, so later adds or removals on the caller's
        // list don't reach the strip. An empty list clears it.
        list.clear();
        list.addAll(data);
        // A full refresh is used because any position may now hold a different item.
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img_thumb;
        public TextView txt_filter_name;

        public MyView(View view) {
            super(view);
            img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
            txt_filter_name = (TextView) view.findViewById(R.id.txt_filter_name);
        }
    }
}
