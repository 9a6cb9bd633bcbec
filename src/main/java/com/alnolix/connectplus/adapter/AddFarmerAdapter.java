/*
 * Shows a list of farmer entries as card rows. Each row carries a serial number, name, mobile,
 * crop, acreage and, when enabled, a prerak value, along with an optional thumbnail and a delete
 * icon. The adapter edits the caller's list in place: addItem appends to it, and a delete happens
 * only after the user taps Yes in a confirmation dialog. getDataList hands that same list back to
 * the caller. Tapping a thumbnail opens a full-width dialog that loads the image by its path with
 * Glide.
 */
package com.alnolix.connectplus.adapter;
import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.AddFarmerDetailsProjectModel;

import java.util.ArrayList;

public class AddFarmerAdapter extends RecyclerView.Adapter<AddFarmerAdapter.FarmerViewHolder> {
    /**
     * The caller's own list, not a copy, so additions and deletions made here are also visible
     * through the caller's reference.
     */
    private ArrayList<AddFarmerDetailsProjectModel> farmerList;
    private Context context;

    String cropValue;
    /**
     * Fixed for the adapter's life and applied the same way to every row. When it is true, the
     * prerak label and value are shown; when it is false, both are hidden with GONE so they take
     * no space.
     */
    boolean isSeedTreatment;

    public AddFarmerAdapter(ArrayList<AddFarmerDetailsProjectModel> farmerList,Context context,String cropValue,boolean isSeedTreatment) {
        this.farmerList = farmerList;

        this.context = context;
        this.cropValue = cropValue;
        this.isSeedTreatment = isSeedTreatment;
    }

    public static class FarmerViewHolder extends RecyclerView.ViewHolder {
        TextView textSerialNumber;
        TextView textFarmerName;
        TextView textMobile;
        TextView textCrop;
        TextView textAcreage;
        TextView textPrerak;
        TextView textPrerakLabel;
        ImageView imgDelete;
        ImageView imageView;

        public FarmerViewHolder(View view) {
            super(view);
            textSerialNumber = view.findViewById(R.id.textSerialNumber);
            textFarmerName = view.findViewById(R.id.textFarmerName);
            textMobile = view.findViewById(R.id.textMobile);
            textCrop = view.findViewById(R.id.textCrop);
            textAcreage = view.findViewById(R.id.textAcerage);
            textPrerakLabel = view.findViewById(R.id.textPrerakLabel);
            textPrerak = view.findViewById(R.id.textPrerak);
            imgDelete = view.findViewById(R.id.img_delete);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FarmerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        AddFarmerDetailsProjectModel farmer = farmerList.get(position);
        // The serial number is one-based from the adapter position: position 0 shows "1)" and
        // position 4 shows "5)".
        holder.textSerialNumber.setText(String.format("%d)", position + 1));
        holder.textFarmerName.setText(farmer.getFarmerName());
        holder.textMobile.setText(farmer.getMobile());

        holder.textCrop.setText(farmer.getCropName());
        holder.textAcreage.setText(farmer.getAcreage());

        if (isSeedTreatment){
            holder.textPrerak.setVisibility(View.VISIBLE);
            holder.textPrerakLabel.setVisibility(View.VISIBLE);
            holder.textPrerak.setText(farmer.getPrerakLiquidated());
        }else {
            holder.textPrerak.setVisibility(View.GONE);
            holder.textPrerakLabel.setVisibility(View.GONE);
        }

        // When the row has no image path, the thumbnail is hidden and no click listener is
        // attached, so only rows with an image can open the preview dialog.
        if (!TextUtils.isEmpty(farmer.getImagePath())){
            Glide.with(context).load(farmer.getImagePath()).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAlertDialogImage(farmer.getImagePath(),farmer.getImageName());
                }
            });
        }else{
            holder.imageView.setVisibility(View.GONE);
        }

        // The delete icon only opens the confirmation dialog through handleDeleteClick; nothing is
        // removed until the user taps Yes.
        holder.imgDelete.setVisibility(View.VISIBLE);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDeleteClick(position, v);
            }
        });

    }

    private void handleDeleteClick(int position, View v) {
        showDeleteConfirmationDialog(position);
    }

    @NonNull
    @Override
    public FarmerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farmer_project, parent, false);
        return new FarmerViewHolder(view);
    }

    private void showAlertDialogImage(String imagePath, String imageName) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so outside taps leave it open. Only the close icon or the
        // back-key listener below can dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_only);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
        TextView txt_receiptnum = dialog.findViewById(R.id.txtImgName);
        txt_receiptnum.setText(imageName);
        ImageView dialogDismiss = (ImageView) dialog.findViewById(R.id.dialogDismiss);
        ImageView dialogImageview = (ImageView) dialog.findViewById(R.id.dialogImageview);

        dialogDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Glide.with(context)
                .load(imagePath).into(dialogImageview);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismissal waits for ACTION_UP, so a back press closes the dialog once, on
                // release.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Dismiss the dialog when the back button is released.

                    dialog.dismiss();
                }
                // Returning true consumes every key event the dialog receives, not only back.
                return true;
            }
        });

        dialog.show();

    }

    private void showDeleteConfirmationDialog(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Delete Farmer");
        dialogBuilder.setMessage("Are you sure you want to delete this farmer?");
        // The Yes lambda ignores the dialog and button arguments. AlertDialog closes itself after
        // any button click.
        dialogBuilder.setPositiveButton("Yes", (dialog, which) -> confirmDelete(position, dialog, which));
        dialogBuilder.setNegativeButton("No", AddFarmerAdapter::dismissDialog);
        dialogBuilder.show();
    }

    private void confirmDelete(final int position, DialogInterface dialog, int which) {
        deleteItem(position);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Removes the entry, then rebinds the rows from that position onward so their serial numbers
     * follow the shift. For example, with five rows, deleting position 1 makes the former "3)" row
     * rebind as "2)".
     */
    private void deleteItem(int position) {
        farmerList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, farmerList.size());
    }

    /**
     * Appends the model and announces an insert at the new last index. For example, growing from 2
     * to 3 entries announces an insert at index 2.
     */
    public void addItem(AddFarmerDetailsProjectModel model) {
        farmerList.add(model);
        notifyItemInserted(farmerList.size() - 1);
    }

    public ArrayList<AddFarmerDetailsProjectModel> getDataList(){
        return farmerList;
    }
    @Override
    public int getItemCount() {
        return farmerList.size();
    }
}
