/*
 * Lists TravelExpense rows with a date, optional parking and toll charges with receipt buttons, an
 * Edit/Save button and a delete icon. A receipt button opens a full-width dialog for the stored
 * file under the server's API/expense_doc/ path. That file is shown in an embedded web viewer when
 * its name contains "pdf", and through Glide otherwise. Editing is coordinated with the owner:
 * edit and delete taps go out through OnEditButtonClickListener, and the owner calls
 * updateSaveModePosition to put one row in save mode. isEditInProgress is a single field shared by
 * all rows, set from the label of whichever Edit/Save button was tapped last.
 */
package com.alnolix.connectplus.adapter;
import com.alnolix.connectplus.retrofit.APIConstants;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.TravelExpense;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class TravelExpenseAdapter extends RecyclerView.Adapter<TravelExpenseAdapter.TravelExpenseViewHolder> {

  private ArrayList<TravelExpense> travelExpenses;
  private Context context;
  private OnEditButtonClickListener onEditButtonClickListener;
  /**
   * A value of -1 means no row is in save mode; any other value is the adapter position whose
   * button reads Save.
   */
  private int saveModePosition = -1;
  /**
   * This starts as true, so a delete tap before any edit tap goes straight to ondeleteButtonClick.
   */
  boolean isEditInProgress = true;

  public TravelExpenseAdapter(Context context, ArrayList<TravelExpense> travelExpenses,
                              OnEditButtonClickListener onEditButtonClickListener) {
    this.context = context;
    this.travelExpenses = travelExpenses;
    this.onEditButtonClickListener = onEditButtonClickListener;
  }

  private void onTollReceiptClick(TravelExpense expense, View v) {
    // TextUtils.isEmpty covers both null and "", so a row with no toll image name opens no dialog.
    if(!TextUtils.isEmpty(expense.getTollChargesImg())) {
      showAlertDialogImage(expense.getTollChargesImg(), "Toll Receipt");
    }
  }

  private void onParkingReceiptClick(TravelExpense expense, View v) {
    if(!TextUtils.isEmpty(expense.getParkingChargesImg())) {
      showAlertDialogImage(expense.getParkingChargesImg(), "Parking Receipt");
    }
  }

  /**
   * resume is a file name appended to HOST plus API/expense_doc/, and type becomes the dialog
   * heading. Because the dialog is not cancelable, it closes only through the dismiss icon or the
   * key listener below.
   */
  private void showAlertDialogImage(String resume, String type) {
    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.document_imageview_profile);
    dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawableResource(R.color.transluscnt);
    TextView txtImgName = (TextView) dialog.findViewById(R.id.txtImgName);
    txtImgName.setText(type);
    ImageView dialogDismiss = (ImageView) dialog.findViewById(R.id.dialogDismiss);
    ImageView documentImage = (ImageView) dialog.findViewById(R.id.dialogImageview);
    WebView pdfWebView = (WebView) dialog.findViewById(R.id.pdfView);

    dialogDismiss.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    // Any name containing "pdf" anywhere, such as bill.pdf, takes the web view path.
    if(resume.contains("pdf")){
      pdfWebView.setVisibility(View.VISIBLE);
      documentImage.setVisibility(View.GONE);
      pdfWebView.getSettings().setSupportZoom(true);
      pdfWebView.setWebViewClient(new WebViewClient());
      pdfWebView.getSettings().setJavaScriptEnabled(true);
      // The file URL is passed as a parameter to a hosted document viewer page. JavaScript is
      // enabled for that page, and the plain WebViewClient keeps its navigation inside the dialog.
      pdfWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/expense_doc/".concat(resume));
    } else{
      pdfWebView.setVisibility(View.GONE);
      documentImage.setVisibility(View.VISIBLE);
      // For non-PDF files, Glide fetches the same server URL and draws it into the image view.
      Glide.with(context).load(APIConstants.HOST + "API/expense_doc/".concat(resume)).into(documentImage);
    }

    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        // The dialog is dismissed only on the back key's release. Because every key event returns
        // true, all keys are consumed and the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
          arg0.dismiss();
        }
        return true;
      }
    });
    dialog.show();
  }

  @Override
  public int getItemCount() {
    return travelExpenses.size();
  }

  @Override
  public void onBindViewHolder(TravelExpenseViewHolder holder, int position) {

    TravelExpense travelExpense = travelExpenses.get(position);

    // Bind data to the views using ViewHolder
    holder.dateTextView.setText(travelExpense.geteDate());

    // Show/hide ParkingCharges TextView based on its value
    if (!TextUtils.isEmpty(travelExpense.getParkingCharges())) {
      // The value, its label and the receipt button are shown or hidden together, so a row with no
      // parking charge shows none of them.
      holder.parkingChargesTextView.setText(travelExpense.getParkingCharges());
      holder.parkingChargesTextView.setVisibility(View.VISIBLE);
      holder.parkingChargesLabel.setVisibility(View.VISIBLE);
      holder.viewParkingReceiptButton.setVisibility(View.VISIBLE);
    } else {
      holder.parkingChargesTextView.setVisibility(View.GONE);
      holder.parkingChargesLabel.setVisibility(View.GONE);
      holder.viewParkingReceiptButton.setVisibility(View.GONE);
    }

    // Show/hide TollCharges TextView based on its value
    if (!TextUtils.isEmpty(travelExpense.getTollCharges())) {
      // The toll value, label and receipt button follow the same rule as the parking ones.
      holder.tollChargesTextView.setText(travelExpense.getTollCharges());
      holder.tollChargesTextView.setVisibility(View.VISIBLE);
      holder.tollChargesLabel.setVisibility(View.VISIBLE);
      holder.viewTollReceiptButton.setVisibility(View.VISIBLE);
    } else {
      holder.tollChargesTextView.setVisibility(View.GONE);
      holder.tollChargesLabel.setVisibility(View.GONE);
      holder.viewTollReceiptButton.setVisibility(View.GONE);
    }

    // With a save-mode row set, only that row keeps an enabled button labelled Save, and every
    // other row is disabled and labelled Edit. For example, with saveModePosition 2, row 2 shows
    // Save while rows 0, 1 and 3 show a disabled Edit.
    if(saveModePosition != -1) {
      if(saveModePosition != position) {
        holder.editButton.setEnabled(false);
        holder.editButton.setText("Edit");
      } else {
        holder.editButton.setEnabled(true);
        if(saveModePosition == position) {
          holder.editButton.setText("Save");
        }
      }
    } else {
      // With no save-mode row, the button is enabled and its label is left as it is.
      holder.editButton.setEnabled(true);
    }

    // Set onClick listeners for the edit and delete buttons
    holder.editButton.setOnClickListener(view -> {
      if (onEditButtonClickListener != null) {
        // The button's current label decides the mode. A tap while it reads Save sets
        // isEditInProgress true and shows the delete icon; a tap while it reads Edit sets it false
        // and hides the icon.
        String btnText = holder.editButton.getText().toString();
        isEditInProgress = btnText.equalsIgnoreCase("Save");
        if(isEditInProgress) {
          holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
          holder.deleteButton.setVisibility(View.GONE);
        }
        // The position is the one captured at bind time, and the row's holder itself is passed
        // along with it.
        onEditButtonClickListener.onEditButtonClick(travelExpense, position, isEditInProgress, holder);
      }
    });

    holder.deleteButton.setOnClickListener(view -> {
      if (onEditButtonClickListener != null) {
        // Delete is forwarded only when the last edit tap found Save, or when no edit tap has
        // happened yet; otherwise a toast asks the user to save first.
        if(isEditInProgress) {
          onEditButtonClickListener.ondeleteButtonClick(travelExpense, position);
        } else {
          Utils.showToastWithLongText("Please save the edit data then delete", context);
        }
      }
    });

    // Set the click listener for the TollReceipt view
    holder.viewTollReceiptButton.setOnClickListener(view -> onTollReceiptClick(travelExpense, view));

    // Set the click listener for the ParkingReceipt view
    holder.viewParkingReceiptButton.setOnClickListener(view -> onParkingReceiptClick(travelExpense, view));

  }

  /**
   * Stores the row to put in save mode (-1 for none) and rebinds every row, because every row's
   * button state depends on this value.
   */
  public void updateSaveModePosition(int position) {
    saveModePosition = position;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public TravelExpenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflate the item layout and create the ViewHolder
    View view = LayoutInflater.from(context).inflate(R.layout.item_travel_expense, parent, false);
    // The layout is inflated with the adapter's Context rather than the parent's.
    return new TravelExpenseViewHolder(view);
  }

  public class TravelExpenseViewHolder extends RecyclerView.ViewHolder {
    TextView dateTextView;
    TextView parkingChargesTextView;
    TextView parkingChargesLabel;
    TextView tollChargesTextView;
    TextView tollChargesLabel;
    TextView viewTollReceiptButton;
    TextView viewParkingReceiptButton;
    public Button editButton;
    ImageView deleteButton;

    public TravelExpenseViewHolder(View itemView) {
      super(itemView);
      dateTextView = itemView.findViewById(R.id.dateTextView);
      parkingChargesTextView = itemView.findViewById(R.id.parkingChargesTextView);
      parkingChargesLabel = itemView.findViewById(R.id.parkingChargesLabel);
      tollChargesTextView = itemView.findViewById(R.id.tollChargesTextView);
      tollChargesLabel = itemView.findViewById(R.id.tollChargesLabel);
      viewTollReceiptButton = itemView.findViewById(R.id.viewTollReceiptButton);
      viewParkingReceiptButton = itemView.findViewById(R.id.viewParkingReceiptButton);
      editButton = itemView.findViewById(R.id.editButton);
      deleteButton = itemView.findViewById(R.id.deleteButton);
    }
  }

  /**
   * Implemented by the owner. onEditButtonClick receives the expense, its bind-time position, the
   * flag taken from the button label and the row's holder. ondeleteButtonClick is called only
   * while isEditInProgress is true.
   */
  public interface OnEditButtonClickListener {
    void onEditButtonClick(TravelExpense travelExpense, int position, boolean isEditInProgress, TravelExpenseAdapter.TravelExpenseViewHolder holder);
    void ondeleteButtonClick(TravelExpense travelExpense, int position);
  }
}
