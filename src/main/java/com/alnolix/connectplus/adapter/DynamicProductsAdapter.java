/*
 * Backs an editable list of product rows, each pairing a category picked from a fixed spinner list
 * with turnover entries for three financial years. The adapter and its view holders share
 * dataList: spinner picks and text edits write straight into its ProductModelProcess objects, and
 * getDataList hands back that same list. A spinner pick is refused when another row already holds
 * that category name, while any number of rows may keep the placeholder. Rows are only appended or
 * removed at the end, and each such change posts a delayed ProductsAdapterTask carrying the
 * adapter and a row position.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.ProductsAdapterTask;
import com.alnolix.connectplus.model.ProductModelProcess;
import com.alnolix.connectplus.model.SalesTurnover;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DynamicProductsAdapter extends RecyclerView.Adapter<DynamicProductsAdapter.ViewHolder> {
    /**
     * Shared with the caller and changed in place: the spinner listener and the year watchers
     * write into its elements, and addItem and removeItem change its size.
     */
    private List<ProductModelProcess> dataList;
    private Context context;
    RecyclerView recyclerView;
    /**
     * Maps a row position to the spinner index last accepted for that row. Entries are written
     * only for accepted non-placeholder picks, and they are not removed when removeItem drops a
     * row.
     */
    private SparseArray<Integer> selectedProducts;

    /**
     * Index 0 is the placeholder that new rows start with, and the spinner listener treats index 0
     * as no choice. Rows store the name itself, and the spinner index is found again with indexOf.
     */
    List<String> availableProductNames = new ArrayList<>(Arrays.asList("Select Category", "Seeds", "Fertilizers", "Pesticides", "Biologicals", "Other"));

    public DynamicProductsAdapter(List<ProductModelProcess> dataList, Context context, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.selectedProducts = new SparseArray<>();
        // An empty list gets one placeholder row, so the screen starts with a row to fill in.
        // addItem posts to recyclerView, so recyclerView must already be non-null here.
        if (dataList.isEmpty()) {
            addItem();
        }
    }

    /**
     * Falls back to 0, the placeholder index, for rows with no accepted pick.
     */
    private int getSelectedProductPosition(int position) {
        return selectedProducts.get(position, 0);
    }

    /**
     * Linear scan that skips the row being edited, so re-picking a row's own category is not a
     * duplicate. Example: with rows [Seeds, Select Category], picking Seeds in row 1 finds it at
     * row 0 and returns true, while picking it in row 0 returns false.
     */
    private boolean isProductAlreadyInserted(String productName, int currentPosition) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i != currentPosition && dataList.get(i).getProductName().equals(productName)) {
                return true;
            }
        }
        return false;
    }
  
   @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_linear, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bind runs first, so on a holder's first bind the spinner has no adapter yet when bind
        // sets its selection; the selection is set again below once the adapter is attached.
        holder.bind(dataList.get(position));

        // A recycled holder keeps its spinner adapter, so an adapter is created only on a holder's
        // first bind; every one of them shows the same availableProductNames list.
        if (holder.spinner.getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, availableProductNames);
            holder.spinner.setAdapter(adapter);
        }
        // Integer addition runs before string concatenation, so position 0 shows "1.".
        holder.txt_sr_no.setText(position + 1 + ".");
        // Set the selected item in the spinner based on the data
        String product = dataList.get(position).getProductName();
        int selectedPosition = availableProductNames.indexOf(product);
        holder.spinner.setSelection(selectedPosition);
        // A new listener replaces the old one on every bind and captures this bind's position, so
        // it writes to the row the holder is showing now.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The placeholder is ignored here. After a duplicate the spinner is reset to the
                // row's stored category, which stays as it was.
                if (pos != 0) {
                    String selectedProductName = availableProductNames.get(pos);
                    // The duplicate check runs before the model changes, so a refused pick never
                    // reaches dataList.
                    if (isProductAlreadyInserted(selectedProductName, position)) {
                        Toast.makeText(context, "Category is already added", Toast.LENGTH_SHORT).show();
                        // Setting the spinner back can fire onItemSelected again with the stored
                        // index; that pass either stops at the index 0 check or stores the same
                        // name again, which the scan does not count as a duplicate because it
                        // skips this row.
                        holder.spinner.setSelection(availableProductNames.indexOf(dataList.get(position).getProductName())); // Restore the row's stored category
                    } else {
                        // The model holds the name, and selectedProducts keeps the matching
                        // spinner index for the same row.
                        dataList.get(position).setProductName(selectedProductName);
                        selectedProducts.put(position, pos);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }

        });
       

    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

   
    /**
     * Appends a placeholder row with empty turnover values, then posts a ProductsAdapterTask with
     * the new row's index and flag 1 after 100 ms. Example: with three rows already present, the
     * new row gets index 3.
     */
    public void addItem() {
        SalesTurnover st = new SalesTurnover("", "", "", "","","");
        ProductModelProcess newItem = new ProductModelProcess("Select Category", "", st);
        dataList.add(newItem);
        int newItemPosition = dataList.size() - 1;
        notifyItemInserted(newItemPosition);
        // Post the task to focus on the newly added item's EditText after a short delay
        recyclerView.postDelayed(new ProductsAdapterTask(this, newItemPosition, 1), 100);
    }


    /**
     * Removes only the last row and keeps at least one. Example: with three rows, index 2 is
     * removed and the task is posted with position 2; requestFocusAfterRemove given position 2
     * would focus row 1.
     */
    public void removeItem() {
        int lastItemPosition = dataList.size() - 1;
        if (dataList.size() > 1) {
            dataList.remove(lastItemPosition);
            notifyItemRemoved(lastItemPosition);
            // Post the task to focus on the EditText of the item before the removed one
            recyclerView.postDelayed(new ProductsAdapterTask(this, lastItemPosition, 0), 100);
        } else {
            // With a single row the list is left unchanged and only a toast is shown.
            Toast.makeText(context, "At least one item must be present", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class, so bind and its listeners can read availableProductNames. The year labels are
     * worked out once, when the holder is built, and are not refreshed on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_sr_no, tvYear1, tvYear2, tvYear3;
        private SearchableSpinner spinner;
        private TextInputEditText etYear1, etYear2, etYear3;
        private int currentYear;
        private TextWatcher watcher1, watcher2, watcher3;

        public ViewHolder(View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner);
            txt_sr_no = itemView.findViewById(R.id.txt_sr_no);
            etYear1 = itemView.findViewById(R.id.etyear1);
            etYear2 = itemView.findViewById(R.id.etyear2);
            etYear3 = itemView.findViewById(R.id.etyear3);

            tvYear1 = itemView.findViewById(R.id.tvYear1);
            tvYear2 = itemView.findViewById(R.id.tvYear2);
            tvYear3 = itemView.findViewById(R.id.tvYear3);

            updateFinancialYearLabels();
        }

        /**
         * For year Y and offset k, the label is Y-k, a hyphen, then the last two digits of Y-k+1.
         * The end date is the day before March 1 of the next year, the last day of February, whose
         * year is Y-k+1. substring(2) assumes a four-digit year.
         */
        private String getFinancialYearLabel(int year, int offset) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year - offset, Calendar.APRIL, 1); // 1st April of the starting year
            Date startDate = calendar.getTime();
            calendar.set(year - offset + 1, Calendar.MARCH, 1); // 1st March of the following year
            calendar.add(Calendar.DATE, -1); // Only the year of the end date is used
            Date endDate = calendar.getTime();
            // Locale.US keeps the year digits ASCII whatever the device locale is; the later
            // format call only joins two strings, so its locale does not change them.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
            return String.format(Locale.getDefault(), "%s-%s", sdf.format(startDate), sdf.format(endDate).substring(2));
        }

        private void updateFinancialYearLabels() {
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);

            currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0 and Calendar.APRIL is the matching constant, so April
            // to December take the first branch. From January to March the running financial year
            // began in the previous calendar year, so every offset shifts by one; in both cases
            // tvYear1 shows the running year and tvYear2 and tvYear3 the two before it.
            int currentMonth = calendar.get(Calendar.MONTH);

            if (currentMonth >= Calendar.APRIL) {
                // Current financial year
                tvYear1.setText(getFinancialYearLabel(currentYear, 0));
                tvYear2.setText(getFinancialYearLabel(currentYear, 1));
                tvYear3.setText(getFinancialYearLabel(currentYear, 2));
            } else {
                // Previous financial year
                tvYear1.setText(getFinancialYearLabel(currentYear, 1));
                tvYear2.setText(getFinancialYearLabel(currentYear, 2));
                tvYear3.setText(getFinancialYearLabel(currentYear, 3));
            }
        }

        /**
         * Order matters for recycled holders. The old watchers are detached before setText because
         * they still point at the previously bound item and would copy this row's values into it.
         * The new watchers are attached after setText so that filling the fields does not write
         * back into the model.
         */
        public void bind(ProductModelProcess item) {
            String Product = item.getProductName();
            int selectedPosition = availableProductNames.indexOf(Product);
            spinner.setSelection(selectedPosition);

            etYear1.removeTextChangedListener(watcher1);
            etYear2.removeTextChangedListener(watcher2);
            etYear3.removeTextChangedListener(watcher3);
            etYear1.setText(String.valueOf(item.getSalesTurnover().getYear1().trim()));
            etYear2.setText(String.valueOf(item.getSalesTurnover().getYear2().trim()));
            etYear3.setText(String.valueOf(item.getSalesTurnover().getYear3().trim()));
            // Each edit stores the trimmed text together with this column's financial-year label,
            // so the model records which year the value belongs to. The watcher is kept in a field
            // so the next bind can remove it.
            etYear1.addTextChangedListener(watcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Before text is changed, nothing to do here
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        item.getSalesTurnover().setYear1(s.toString().trim());
                        item.getSalesTurnover().setYear1label(tvYear1.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After text is changed, nothing to do here
                }

            });
            etYear2.addTextChangedListener(watcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Before text is changed, nothing to do here
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        item.getSalesTurnover().setYear2(s.toString().trim());
                        item.getSalesTurnover().setYear2label(tvYear2.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After text is changed, nothing to do here
                }

            });
            etYear3.addTextChangedListener(watcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Before text is changed, nothing to do here
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        item.getSalesTurnover().setYear3(s.toString().trim());
                        item.getSalesTurnover().setYear3label(tvYear3.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After text is changed, nothing to do here
                }

            });
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and then
     * nothing gets focus.
     */
    private void focusAddedItem(int position) {
        ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.etYear1.requestFocus();
        }
    }

    /**
     * Takes the removed row's index and focuses the row above it, which is now the last row.
     */
    private void focusItemBeforeRemoved(int position) {
        ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position - 1);
        if (viewHolder != null) {
            viewHolder.etYear1.requestFocus();
        }
    }
    /**
     * Static entry points that forward to the private focus helpers of the given adapter.
     */
    public static void requestFocusAfterRemove(DynamicProductsAdapter adapter, int position) {
        adapter.focusItemBeforeRemoved(position);
    }

    public static void requestFocusAfterAdd(DynamicProductsAdapter adapter, int position) {
        adapter.focusAddedItem(position);
    }
    /**
     * Returns the same list the adapter edits, so its entries already hold the spinner picks and
     * text edits made so far.
     */
    public List<ProductModelProcess> getDataList() {
        return dataList;
    }
}
