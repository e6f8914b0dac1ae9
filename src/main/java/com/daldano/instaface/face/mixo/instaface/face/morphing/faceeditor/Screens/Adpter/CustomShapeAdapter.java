/*
 * Lists the shape buttons of the current category and lets a tap apply that shape as a mask on the
 * shared ShapeBlur image view. All state lives in ShapeBlur's static fields and its image view:
 * categoryIndex picks which shape arrays are read, and lastCatIndex, lastPosIndex and hover on the
 * image view record the chosen shape. A tap on a new shape loads its mask and starts in the
 * blurred state. Tapping the same shape again swaps between the blurred and clear pictures.
 * Because the row count depends on categoryIndex, the category adapter calls notifyDataSetChanged
 * on this adapter after changing it.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.ShapeBlur;
import com.bumptech.glide.Glide;

public class CustomShapeAdapter extends RecyclerView.Adapter<CustomShapeAdapter.ItemHolder>
{
    Context context;
    RecyclerView mRecyclerView;

    public class ItemHolder extends RecyclerView.ViewHolder{

        ImageButton shapeItem;
        public ItemHolder(View view) {
            super(view);

            // initialization for the views

            shapeItem = view.findViewById(R.id.shapeItem);
        }
    }

    public CustomShapeAdapter(Context context, RecyclerView mRecyclerView){
        super();
        this.context=context;
        this.mRecyclerView = mRecyclerView;
    }
    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {

        View view= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shape_blur_shape_item,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, final int position) {

        // shapeButtonID for the category must have at least as many entries as shapeID, since
        // getItemCount takes its length from shapeID.
        Glide.with(context).load(ShapeBlur.shapeButtonID[ShapeBlur.categoryIndex][position]).fitCenter().into(holder.shapeItem);
        holder.shapeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShapeBlur.imageView.setImageResource(ShapeBlur.shapeID[ShapeBlur.categoryIndex][position]);
               
                // Once set, hover stays true, and from then on binding shows the hover icon on the
                // row at lastPosIndex.
                if(!ShapeBlur.imageView.hover){
                    ShapeBlur.imageView.hover=true;
                }

                // A repeat tap needs both the category and the position to match. The category
                // adapter sets lastPosIndex to -1 on a switch, so the first tap there always takes
                // the new-shape path.
                if(ShapeBlur.imageView.lastCatIndex==ShapeBlur.categoryIndex && ShapeBlur.imageView.lastPosIndex==position)
                {
                    // The shader and the displayed bitmap are always swapped together: the blur
                    // shader goes with the clear bitmap, and the clear shader with the blurred
                    // bitmap.
                    if(ShapeBlur.imageView.showingBlurred){
                        ShapeBlur.imageView.paint.setShader(ShapeBlur.imageView.blurShader);
                        ShapeBlur.imageView.setImageBitmap(ShapeBlur.bitmapClear);
                    }
                    else{
                        ShapeBlur.imageView.paint.setShader(ShapeBlur.imageView.clearShader);
                        ShapeBlur.imageView.setImageBitmap(ShapeBlur.bitmapBlur);

                    }
                    // showingBlurred tracks which of the two images is showing. True means blurred,
                    // as a new shape sets it below.
                    ShapeBlur.imageView.showingBlurred=!ShapeBlur.imageView.showingBlurred;

                    ShapeBlur.imageView.invalidate();
                    // Returning early keeps the current mask, position and rotation, so only the
                    // picture toggles.
                    return;
                }

                // A new shape always starts with the clear shader over the blurred bitmap, which
                // is the state showingBlurred true stands for.
                ShapeBlur.imageView.paint.setShader(ShapeBlur.imageView.clearShader);
                ShapeBlur.imageView.setImageBitmap(ShapeBlur.bitmapBlur);
                ShapeBlur.imageView.showingBlurred = true;

                ShapeBlur.imageView.lastCatIndex = ShapeBlur.categoryIndex;
                ShapeBlur.imageView.lastPosIndex = position;
                // Rebinding every row moves the hover icon from the old shape's button to this
                // one.
                notifyDataSetChanged();


                ShapeBlur.imageView.centerShape();

                // The mask and the spot come from the same shapeID resource. The spot is an
                // ALPHA_8 copy made mutable by the true argument.
                ShapeBlur.imageView.mask = BitmapFactory.decodeResource(context.getResources(), ShapeBlur.shapeID[ShapeBlur.categoryIndex][position]);
                ShapeBlur.imageView.spot = BitmapFactory.decodeResource(context.getResources(), ShapeBlur.shapeID[ShapeBlur.categoryIndex][position]).copy(Bitmap.Config.ALPHA_8,true);

                ShapeBlur.imageView.outlineResId = ShapeBlur.shapeViewID[ShapeBlur.categoryIndex][position];

                ShapeBlur.imageView.wMask = ShapeBlur.imageView.mask.getWidth();

                // Resetting the rotation means each new shape starts upright, whatever the
                // previous shape was turned to.
                ShapeBlur.imageView.mRotationDegree = 0;

                ShapeBlur.imageView.canvasMask = new Canvas(ShapeBlur.imageView.maskContainer);

                ShapeBlur.imageView.invalidate();
            }
        });

        // Only the position is compared here, so after a category switch no row matches until a
        // shape in that category is tapped.
        if(ShapeBlur.imageView.hover && ShapeBlur.imageView.lastPosIndex == position) {

            context.getResources();
            // The pending load of the shape's button is cleared, so it cannot replace the hover icon.
            Glide.with(context).clear(holder.shapeItem);
            holder.shapeItem.setImageDrawable(context.getResources().getDrawable(R.drawable.hover1));

        }

    }
    @Override
    public int getItemCount() {

        // For example, if the current category's shapeID row holds 12 resources, 12 buttons are
        // shown.
        return ShapeBlur.shapeID[ShapeBlur.categoryIndex].length;
    }

}
