/*
 * Shows a RecyclerView list of font samples, each row drawing the text "Abcd" in a typeface loaded
 * from an asset path and showing a check mark when its entry is selected. Callers hand a list of
 * FontModel entries to addAll, which replaces the adapter's contents and rebinds every row. Errors
 * while binding a row are logged through Debug instead of being thrown.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;

import java.util.ArrayList;

public class AdpFont extends RecyclerView.Adapter<AdpFont.MyView> {
    private Context mContext;
    /**
     * The adapter owns this list: addAll copies the given entries into it, so later changes to the
     * caller's list are not seen until addAll runs again.
     */
    private ArrayList<FontModel> list = new ArrayList<>();

    public AdpFont(Context context) {
        mContext = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Inflating against the parent with attachToRoot false keeps the row's layout parameters
        // and leaves attaching the view to RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_text, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        try {
            holder.txt_font_style.setText("Abcd");
            // Both branches set visibility, before the font loads, so a recycled holder never
            // carries the mark over from an earlier row.
            if (list.get(position).isSelected) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }
            // The path is read relative to the app's assets. If the asset is missing, the
            // exception is logged below and the row keeps whatever typeface its recycled view last
            // had.
            holder.txt_font_style.setTypeface(Typeface.createFromAsset(mContext.getAssets(), list.get(position).font));
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clearing first means repeated calls replace the list instead of appending, and
     * notifyDataSetChanged then rebinds all rows.
     */
    public void addAll(ArrayList<FontModel> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the two row views once per inflated row, so binding does not search the layout
     * again.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView txt_font_style;
        public ImageView iv_selected;

        public MyView(View view) {
            super(view);
            txt_font_style = (TextView) view.findViewById(R.id.txt_font_style);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }
}
