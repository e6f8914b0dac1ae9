package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.ShapeBlur;
import com.bumptech.glide.Glide;

/**
 * Category strip for ShapeBlur. It reads and writes ShapeBlur's static state directly, so there is
 * no data of its own to keep in sync.
 */
public class CustomCategoryAdapter extends RecyclerView.Adapter<CustomCategoryAdapter.ItemHolder>{

    Context context;
    RecyclerView catRecView;

    public class ItemHolder extends RecyclerView.ViewHolder{
        ImageButton categoryItem;

        public ItemHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            categoryItem = itemView.findViewById(R.id.categoryItem);
        }
    }
    public CustomCategoryAdapter(Context context,RecyclerView rec){
        super();
        this.context=context;
        this.catRecView = rec;
    }
    @androidx.annotation.NonNull
    @Override
    public CustomCategoryAdapter.ItemHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shape_blur_category_item,parent,false);
        return new CustomCategoryAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull CustomCategoryAdapter.ItemHolder holder, final int position)
    {
        // Every row loads its normal icon first. The check at the end then overrides it for the
        // active category, so recycled rows reset correctly.
        Glide.with(context).load(ShapeBlur.categoryID[position]).fitCenter().into(holder.categoryItem);
        holder.categoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category index is stored reversed. With two categories, row 0 selects
                // category 1 and row 1 selects category 0. The shape arrays must be ordered to
                // match.
                ShapeBlur.categoryIndex=1-position;
                ShapeBlur.imageView.lastCatIndex=ShapeBlur.categoryIndex;
                ShapeBlur.shapeAdapter.notifyDataSetChanged();
                // Scrolls the shape list to the last item of the newly chosen category.
                ShapeBlur.shapeRecyclerView.scrollToPosition(ShapeBlur.shapeID[ShapeBlur.categoryIndex].length-1);
                // Setting this to -1 clears the remembered shape, so no shape row shows the hover
                // icon after a category switch.
                ShapeBlur.imageView.lastPosIndex=-1;
                notifyDataSetChanged();
            }
        });
        // Uses the same reversed mapping as the click listener to decide which row shows the
        // selected icon.
        if(ShapeBlur.imageView.lastCatIndex == 1-position)
            Glide.with(context).load(ShapeBlur.selectedCategoryID[position]).fitCenter().into(holder.categoryItem);
    }

    @Override
    public int getItemCount() {
         // The row count comes from the static categoryID array. selectedCategoryID must have at
         // least as many entries, or onBindViewHolder indexes past its end.
         return ShapeBlur.categoryID.length;
    }
}
