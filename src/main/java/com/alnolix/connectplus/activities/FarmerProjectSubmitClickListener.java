/*
 * Runs the submit flow of FarmerProjectActivity, reading and writing the activity's fields
 * directly. A tap passes the processing flag and a one-second debounce, then either checks the
 * demo product list or runs validate(), and asks for confirmation in an AlertDialog. Each dialog
 * button is wired through FarmerProjectClickListener with an integer tag, which calls one of the
 * static entry points. These forward to private handlers, which may open a second dialog about
 * input not yet added before anything is saved.
 */
package com.alnolix.connectplus.activities;
import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.view.View;

import com.alnolix.connectplus.utils.Utils;

/**
 * Submit button handler. isProcessing blocks re-entry from the first accepted tap until some
 * dialog choice or dismissal, or a failed check, clears it.
 */
class FarmerProjectSubmitClickListener implements View.OnClickListener {
   /**
    * Held so the handlers can reach the activity's views, lists and flags; the listener keeps no
    * state of its own.
    */
   final FarmerProjectActivity activity;

   public FarmerProjectSubmitClickListener(FarmerProjectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Checked before the debounce so that a tap while a dialog is open does not refresh
      // lastClickTimeSubmit.
      if (this.activity.isProcessing) return;
      long currentTime = System.currentTimeMillis();
      // With the last accepted tap at 4500 ms, a tap at 5200 ms gives 700 < 1000 and is dropped,
      // while one at 5600 ms gives 1100 and goes on. Dropped taps leave the timestamp unchanged,
      // so the window counts from the last accepted tap.
      if (currentTime - this.activity.lastClickTimeSubmit < 1000L) return;
      this.activity.lastClickTimeSubmit = currentTime;
      this.activity.isProcessing = true;
      // A visible demo section means a demo submission: only the product list is checked and
      // validate() is skipped, and the return below keeps the two flows apart.
      if (this.activity.demoDistribution.getVisibility() == View.VISIBLE) {
         if (this.activity.adapterdataList.isEmpty()) {
            Utils.showToastWithLongText("Please Add products before Submit", this.activity);
            // Opens the product spinner so the user can pick a product straight away.
            this.activity.spnProductsDemo.performClick();
            this.activity.isProcessing = false;
         } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Submit Demo!!");
            builder.setMessage("Are you sure you want to submit ?");
            // The integer chooses which static entry point FarmerProjectClickListener calls, so
            // each code must stay paired with the intended handler.
            builder.setPositiveButton("Yes", new FarmerProjectClickListener(this, 2));
            builder.setNegativeButton("No", new FarmerProjectClickListener(this, 3));
            // Back or outside taps cancel the dialog without pressing a button, so without this
            // listener the flag would stay set and block every later submit.
            builder.setOnCancelListener(d -> this.activity.isProcessing = false);
            builder.create();
            builder.show();
         }
         return;
      }

      // A false result only clears the flag, letting the user tap again after correcting the form.
      if (this.activity.validate() == true) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
         builder.setTitle("Submit Data");
         builder.setMessage("Are you sure you want to submit the data?");
         builder.setPositiveButton("Yes", new FarmerProjectClickListener(this, 4));
         builder.setNegativeButton("No", new FarmerProjectClickListener(this, 5));
         builder.setOnCancelListener(d -> this.activity.isProcessing = false);
         builder.create();
         builder.show();
      } else {
         this.activity.isProcessing = false;
      }
   }

   // Static entry points invoked by FarmerProjectClickListener for the dialog buttons

   public static void onCancelDataSubmit(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleCancelDataSubmit(dialog, which);
   }

   public static void onCancelDemoSubmit(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleCancelDemoSubmit(dialog, which);
   }

   public static void onAddFarmer(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleAddFarmer(dialog, which);
   }

   public static void onAddProduct(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleAddProduct(dialog, which);
   }

   public static void onConfirmDataSubmit(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleConfirmDataSubmit(dialog, which);
   }

   public static void onConfirmDemoSubmit(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleConfirmDemoSubmit(dialog, which);
   }

   public static void onDiscardFarmer(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleDiscardFarmer(dialog, which);
   }

   public static void onDiscardProduct(FarmerProjectSubmitClickListener listener, DialogInterface dialog, int which) {
      listener.handleDiscardProduct(dialog, which);
   }

   /**
    * Adds the pending product and clears the flag but does not submit, so the user must tap Submit
    * again.
    */
   private void handleAddProduct(DialogInterface dialog, int which) {
      this.activity.addItemToAdapter();
      this.activity.isProcessing = false;
   }

   private void handleDiscardProduct(DialogInterface dialog, int which) {
      this.activity.isProcessing = false;
   }

   private void handleConfirmDemoSubmit(DialogInterface dialog, int which) {
      // Input still sitting in the product fields leads to a second prompt; the flag stays set
      // until that prompt's choice or cancel clears it.
      if (this.activity.isDemoFilled() == true) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
         builder.setTitle("Product Not Added");
         builder.setMessage("You have Selected Product or entered Quantity. Would you like to add product or discard the data?");
         builder.setPositiveButton("Add Product", new FarmerProjectClickListener(this, 6));
         builder.setNegativeButton("Discard", new FarmerProjectClickListener(this, 7));
         builder.setOnCancelListener(d -> this.activity.isProcessing = false);
         builder.create();
         builder.show();
      } else {
         // createProductReceivedJson runs only when no half-entered product is left in the fields.
         this.activity.createProductReceivedJson();
         this.activity.isProcessing = false;
      }
   }

   private void handleCancelDemoSubmit(DialogInterface dialog, int which) {
      this.activity.isProcessing = false;
   }

   /**
    * As with products, adding the farmer does not save; saving needs a later Submit.
    */
   private void handleAddFarmer(DialogInterface dialog, int which) {
      this.activity.addFarmerToList();
      this.activity.isProcessing = false;
   }

   private void handleDiscardFarmer(DialogInterface dialog, int which) {
      // Discarding clears the farmer fields and likewise does not save.
      this.activity.clearFields();
      this.activity.isProcessing = false;
   }

   private void handleConfirmDataSubmit(DialogInterface dialog, int which) {
      // The unsaved-farmer check applies only while rlt_dealetray_photo is GONE; when it is shown,
      // saveProjectData runs directly.
      if (this.activity.rlt_dealetray_photo.getVisibility() == View.GONE) {
         if (this.activity.isFarmerDataFilled() == true) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Farmer Not Added");
            builder.setMessage("You have filled in farmer data but not added to the list. Would you like to add the farmer or discard the farmer data?");
            builder.setPositiveButton("Add farmer to List", new FarmerProjectClickListener(this, 0));
            builder.setNegativeButton("Discard", new FarmerProjectClickListener(this, 1));
            builder.setOnCancelListener(d -> this.activity.isProcessing = false);
            builder.create();
            builder.show();
         } else {
            this.activity.saveProjectData();
            this.activity.isProcessing = false;
         }
      } else {
         this.activity.saveProjectData();
         this.activity.isProcessing = false;
      }
   }

   private void handleCancelDataSubmit(DialogInterface dialog, int which) {
      this.activity.isProcessing = false;
   }
}
