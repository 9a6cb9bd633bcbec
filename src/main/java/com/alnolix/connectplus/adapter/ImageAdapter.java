/*
 * Shows image thumbnails from a list it holds by reference, loading each one from its path with
 * Glide. Tapping a thumbnail opens a full-width dialog with the image and its name as a caption.
 * Tapping a thumbnail's delete area asks for confirmation; on Yes it removes that item from the
 * same list and redraws every row. getDataList returns that live list, so a caller sees each
 * deletion made here without any copy being passed back.
 */
package com.alnolix.connectplus.adapter;
import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.FarmerListImageModel;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;

    /**
     * This is the very list object the caller passed in, so removals made here also change the
     * caller's list.
     */
    private ArrayList<FarmerListImageModel> imageUris;

    public ImageAdapter(Context context, ArrayList<FarmerListImageModel> imageUris) {
        this.context = context;
        this.imageUris = imageUris;
    }

    private void handleImageClick(FarmerListImageModel farmerImage, View view) {
        showAlertDialogImage(farmerImage.getImagePath(), farmerImage.getImageName());
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        FarmerListImageModel farmerImage = imageUris.get(position);
        Glide.with(context).load(farmerImage.getImagePath()).into(holder.imageView);
        // Both click listeners are set again on every bind because a recycled holder may now show
        // a different item and position.
        holder.imageView.setOnClickListener(view -> handleImageClick(farmerImage, view));
        // The delete dialog receives the position this holder had when it was bound.
        holder.rldelete.setOnClickListener(view -> showDeleteConfirmationDialog(position));
    }

    /**
     * Shows the image full width in a dialog with its name as caption.
     */
    private void showAlertDialogImage(String imagePath, String imageName) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so neither an outside touch nor the back key closes the dialog by
        // default; the close icon and the key listener below are the only ways out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_only);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
        TextView txtImgName = dialog.findViewById(R.id.txtImgName);
        txtImgName.setText(imageName);
        final ImageView close = dialog.findViewById(R.id.dialogDismiss);
        final ImageView img = dialog.findViewById(R.id.dialogImageview);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Glide.with(context).load(imagePath).into(img);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back dismisses only on key release. Because the listener returns true for every
                // key, it consumes all key events, including the back press, so the default back
                // handling never runs as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        arg0.dismiss();
                    }
                }
                return true;
            }
        });
        dialog.show();
    }

    private void handleDeleteConfirmed(int i, DialogInterface dialogInterface, int i1) {
        imageUris.remove(i);
        // Every row is rebound, so each later holder gets its shifted position in its click
        // listeners.
        notifyDataSetChanged();
    }

    private void showDeleteConfirmationDialog(int i) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Delete Image");
        dialogBuilder.setMessage("Are you sure you want to delete this image?");
        dialogBuilder.setPositiveButton("Yes", (dialogInterface, which) -> handleDeleteConfirmed(i, dialogInterface, which));
        // A null listener means No only closes the dialog and leaves the list untouched.
        dialogBuilder.setNegativeButton("No", null);
        dialogBuilder.show();
    }

    public ArrayList<FarmerListImageModel> getDataList() {
        return imageUris;
    }

    @Override
    public int getItemCount() {
        return imageUris.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout rldelete;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            rldelete = itemView.findViewById(R.id.rldelete);

        }
    }
}
