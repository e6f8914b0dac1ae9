/*
 * Adapts the same font samples as AdpFont to an AdapterView, inflating each row once and reusing
 * it through a ViewHolder stored in the row's tag. addAll replaces the list and notifies
 * observers. Each row shows "Abcd" in the entry's asset font and a check mark for selected
 * entries, and any error while binding is logged through Debug.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
    private String TAG = getClass().getSimpleName();
    private LayoutInflater infalter;
    private ArrayList<FontModel> data = new ArrayList<>();
    private Activity mContext;

    public FontAdapter(Activity c) {
        mContext = c;
        infalter = (LayoutInflater) c.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FontModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when the list is replaced or
        // reordered.
        return position;
    }


    /**
     * If files is null, ArrayList.addAll throws after the clear. The exception is logged, the list
     * stays empty, and observers are still notified.
     */
    public void addAll(ArrayList<FontModel> files) {

        try {
            data.clear();
            data.addAll(files);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FontAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_item_text, null);
            holder = new FontAdapter.ViewHolder();

            holder.txt_font_style = convertView.findViewById(R.id.txt_font_style);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            // A recycled row always carries a ViewHolder tag, because every new row gets one in
            // the branch above.
            holder = (FontAdapter.ViewHolder) convertView.getTag();
        }

        try {
            holder.txt_font_style.setText("Abcd");
            // The font path is resolved inside the app's assets, and a missing file throws into
            // the catch below.
            holder.txt_font_style.setTypeface(Typeface.createFromAsset(mContext.getAssets(), data.get(position).font));
            if (data.get(position).isSelected) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return convertView;
    }

    /**
     * Caches a row's two views and lives as the tag of that row's view.
     */
    public class ViewHolder {

        TextView txt_font_style;
        ImageView iv_selected;
    }
}
