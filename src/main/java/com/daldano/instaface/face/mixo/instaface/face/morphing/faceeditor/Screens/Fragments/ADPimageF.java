/*
 * Binds a list of image paths to grid rows and loads each into its ImageView with Glide. Taps on
 * the picture, share and delete controls are passed to SavedImageList.CliclItems with the row
 * position as a string and an action code. The adapter owns its list, and addAll replaces it whole
 * and redraws every row.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ADPimageF extends RecyclerView.Adapter<ADPimageF.MyView> {
    private String TAG = "ADPimageF";
    private Context mContext;
    /**
     * The adapter's own list of paths. addAll copies the caller's entries into it, so later
     * changes to the caller's list show only after the next addAll.
     */
    private List<String> list = new ArrayList<>();

    public ADPimageF(Context c) {
        this.mContext = c;
    }

    /**
     * Finds the row's views once, when the holder is made, so binding only sets contents and
     * listeners.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_main,ll_share,ll_download,ll_delete;


        public MyView(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            ll_download = view.findViewById(R.id.ll_download);
            ll_delete = view.findViewById(R.id.ll_delete);



        }
    }

    @NonNull
    @Override
    public ADPimageF.MyView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from item_imges apply.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_imges, viewGroup, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(ADPimageF.MyView holder, final int position) {
        // The position captured here is the bind-time index, so a click reports that index even if
        // the list changed afterwards, until the row is rebound.
        // The download action is always hidden here, so type 3 is never sent from this adapter.
        holder.ll_download.setVisibility(View.GONE);
        // The launcher icon shows until the file loads. centerCrop fills the cell and cuts off
        // image edges when the aspect ratios differ.
        Glide.with(mContext)
                .load(list.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1 opens the pager. The position goes as a string, such as "0" for the first
                // row, and CliclItems parses it back to an int.
                SavedImageList.CliclItems(position+"",1);
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 shares. CliclItems shares the path recorded by the grid's touch listener,
                // not this position.
                SavedImageList.CliclItems(position+"",2);
            }
        });
        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedImageList.CliclItems(position+"",3);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 4 deletes, and it also uses that recorded path.
                SavedImageList.CliclItems(position+"",4);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clearing before copying makes repeated calls replace the rows rather than append to them. An
     * empty list gives an empty grid.
     */
    public void  addAll(ArrayList<String> data){
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
