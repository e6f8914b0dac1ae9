/*
 * Shows a RecyclerView grid or list of brush images, where each entry is a URI string loaded by
 * Glide with the launcher icon as a placeholder. Taps on a row or its image go to an optional
 * EffectItemClickListener, which gets the tapped view and the holder's current adapter position.
 * The caller supplies the list in the constructor and the listener through setClickListener.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.EditerActivity;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> filters_res = new ArrayList<>();
    private EffectItemClickListener clickListener;

    public NewBrushAdapter(EditerActivity context, ArrayList<String> filters_res) {
        mContext = context;
        // The given list replaces the default one and is kept as is rather than copied. Changes
        // the caller makes to it show once the RecyclerView is notified.
        this.filters_res = filters_res;
    }

    /**
     * The listener can be set or replaced at any time. Until then, taps are ignored by the null
     * check in onClick.
     */
    public void setClickListener(EffectItemClickListener mainItemClickListner) {
        this.clickListener = mainItemClickListner;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_main_gallery;


        public MyViewHolder(View view) {
            super(view);
            iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
            // Both the row and its image use the same handler, so the listener receives whichever
            // of the two views was tapped.
            view.setTag(view);
            view.setOnClickListener(this);
            iv_main_gallery.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so it reflects the holder's current place
            // rather than the position it was bound with.
            if (clickListener != null)
                clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_brush, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String emoji_path = filters_res.get(position);
        System.out.println("emoji_path......................" + emoji_path.toString());
        try {
            // Clearing the image first keeps a recycled row from showing its previous brush while
            // Glide starts the new load.
            holder.iv_main_gallery.setImageResource(0);
            holder.iv_main_gallery.setImageBitmap(null);
            Debug.e("Brush ADP", ":::" + filters_res.get(position));
            // Each string is parsed as a URI. Any exception from parsing or starting the load is
            // logged, and the row stays empty.
            Glide.with(mContext).load(Uri.parse(filters_res.get(position))).placeholder(R.mipmap.ic_launcher).into(holder.iv_main_gallery);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }




    @Override
    public int getItemCount() {
        return filters_res.size();
    }

    /**
     * Callers implement this interface to learn which view and which adapter position were tapped.
     */
    public interface EffectItemClickListener {
        public void onItemClick(View v, int position);
    }
}
