/*
 * Backs an editable RecyclerView list of direct-dealing company rows, each bound to one
 * DirectDealingCompanyModel in the shared dataList that the adapter both displays and edits in
 * place. The ViewHolder fills its fields from the model, then attaches text watchers and a radio
 * listener that write user edits back to the row at the holder's adapter position.
 * onBindViewHolder wires the category and dealing-since spinners the same way. Company name plus
 * category must be unique across rows, which isDuplicate checks after name edits and category
 * picks. addItem and removeItem append or drop the last row and move focus after a short delay.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.DirectDealingCompanyModel;
import com.alnolix.connectplus.model.SalesTurnover;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DynamicDataAdapter extends RecyclerView.Adapter<DynamicDataAdapter.ViewHolder> {

    /**
     * Shared with the caller and changed in place; getDataList returns this same list, so edits
     * made in the rows are visible there.
     */
    private List<DirectDealingCompanyModel> dataList;
    private Context context;
    RecyclerView recyclerView;
    /**
     * Maps a row position to the index picked in the category spinner; within this adapter it is
     * only written, by the category listener.
     */
    private SparseArray<Integer> selectedCategories;

    /**
     * Index 0 is a placeholder that isDuplicate and the category listener treat as no category
     * chosen. A model's category is matched against this list by exact string to pick the spinner
     * entry.
     */
    List<String> availableProductNames = new ArrayList<>(Arrays.asList("Select Category", "Seeds", "Fertilizers", "Pesticides", "Biologicals", "Other"));

    /**
     * Replaced by the caller's list in the constructor; the year spinner listener never stores
     * index 0 as a dealing-since value.
     */
    List<String> yearList = new ArrayList<>();

    public DynamicDataAdapter(List<DirectDealingCompanyModel> dataList, List<String> yearList, Context context, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.selectedCategories = new SparseArray<>();
        this.yearList = yearList;
        // Guarantees at least one editable row from the start; recyclerView is already assigned
        // here, which the delayed focus step started by addItem reads.
        if (dataList.isEmpty()) {
            addItem(); // Add the first item to the dataList if the initial dataList is empty
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_direct_dealing_linear, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds one row's views plus the four text watchers it attached last, so bind can detach them
     * before the holder is reused for another item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextInputEditText etCompanyName;
        private TextInputEditText etYear1, etYear2, etYear3;
        private TextView txt_sr_no;
        TextView tvYear1, tvYear2, tvYear3;
        RadioGroup radioGroup;
        private int currentYear;
        RadioButton radiowhole,radioretail;
        SearchableSpinner yearSpinner;
        SearchableSpinner spnCategory;
        private TextWatcher year1Watcher, companyNameWatcher, year2Watcher, year3Watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            etCompanyName = itemView.findViewById(R.id.etCompanyName);
            radioGroup=itemView.findViewById(R.id.radioGroup);
            radiowhole=itemView.findViewById(R.id.radiowhole);
            radioretail=itemView.findViewById(R.id.radioretail);
            etYear1 = itemView.findViewById(R.id.etyear1direct);
            txt_sr_no = itemView.findViewById(R.id.txt_sr_no);
            etYear2 = itemView.findViewById(R.id.etyear2direct);
            etYear3 = itemView.findViewById(R.id.etyear3direct);
            tvYear1 = itemView.findViewById(R.id.tvYear1);
            tvYear2 = itemView.findViewById(R.id.tvYear2);
            tvYear3 = itemView.findViewById(R.id.tvYear3);
            yearSpinner = itemView.findViewById(R.id.yearSpinner);
            spnCategory = itemView.findViewById(R.id.spnCategory);
            // Labels are computed once, when the holder is created, from the device clock at that
            // moment.
            updateFinancialYearLabels();
        }

        /**
         * Builds an April-to-March financial year label yearsBack years before startYear: the
         * start year, a dash, then the last two digits of the end date's year. For example
         * startYear 2024 and yearsBack 1 give a start of 1 April 2023 and an end of 1 March 2024
         * minus one day, which is 29 February 2024, so the label is 2023-24.
         */
        private String getFinancialYearLabel(int startYear, int yearsBack) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(startYear - yearsBack, Calendar.APRIL, 1);
            Date startDate = calendar.getTime();

            // Only the year of endDate is used, so the second half of the label is always
            // startYear - yearsBack + 1.
            calendar.set(startYear - yearsBack + 1, Calendar.MARCH, 1);
            calendar.add(Calendar.DATE, -1);
            Date endDate = calendar.getTime();

            DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
            return String.format(Locale.getDefault(), "%s-%s", yearFormat.format(startDate), yearFormat.format(endDate).substring(2));
        }
        /**
         * Maps a stored nature of business onto the radios, ignoring case; any other value,
         * including an empty one, unchecks both.
         */
        private void setRadioButtonSelection(String natureOfBusiness) {
            // Default selection logic
            if ("Wholesale".equalsIgnoreCase(natureOfBusiness)) {
                radiowhole.setChecked(true);
            } else if ("Retail".equalsIgnoreCase(natureOfBusiness)) {
                radioretail.setChecked(true);
            } else {
                // Clear the selection if value is neither "Wholesale" nor "Retail"
                radiowhole.setChecked(false);
                radioretail.setChecked(false);
            }
        }


        /**
         * Picks which financial year is current: from April onwards it starts this calendar year,
         * and before April it started last year. In May 2024 the labels are 2024-25, 2023-24 and
         * 2022-23; in February 2024 they are 2023-24, 2022-23 and 2021-22.
         */
        private void updateFinancialYearLabels() {
            Date currentDate = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);

            if (currentMonth >= Calendar.APRIL) {
                tvYear1.setText(getFinancialYearLabel(currentYear, 0));
                tvYear2.setText(getFinancialYearLabel(currentYear, 1));
                tvYear3.setText(getFinancialYearLabel(currentYear, 2));
            } else {
                tvYear1.setText(getFinancialYearLabel(currentYear, 1));
                tvYear2.setText(getFinancialYearLabel(currentYear, 2));
                tvYear3.setText(getFinancialYearLabel(currentYear, 3));
            }
        }

        /**
         * Detaching the previous watchers first keeps the setText calls below from writing values
         * back through listeners tied to the old binding, and stops watchers piling up on a
         * recycled holder.
         */
        public void bind(DirectDealingCompanyModel item) {
            etYear1.removeTextChangedListener(year1Watcher);
            etCompanyName.removeTextChangedListener(companyNameWatcher);
            etYear2.removeTextChangedListener(year2Watcher);
            etYear3.removeTextChangedListener(year3Watcher);

            txt_sr_no.setText(item.getSerialNumber()+".");
            etCompanyName.setText(item.getCompanyName().trim());
            // indexOf gives -1 when the stored category is not one of availableProductNames.
            String productCategory = item.getCategory().trim();
            int positionA = availableProductNames.indexOf(productCategory);
            spnCategory.setSelection(positionA);


            // Model text is set before this call's watchers are attached, so filling the row does
            // not echo back into dataList.
            etYear1.setText(String.valueOf(item.getSalesTurnover().getYear1().trim()));
            etYear2.setText(String.valueOf(item.getSalesTurnover().getYear2().trim()));
            etYear3.setText(String.valueOf(item.getSalesTurnover().getYear3().trim()));
            etYear1.addTextChangedListener(year1Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Writes to the row at getAdapterPosition rather than to the bound item.
                        // It stores the column's financial year label next to the value, so the
                        // saved figure keeps the year it was entered for.
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear1(s.toString().trim());
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear1label(tvYear1.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Ignored
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // No action needed after text changes
                }
            });
            etCompanyName.addTextChangedListener(companyNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Updates the model first so that the duplicate check in afterTextChanged sees
                    // the new name.
                    dataList.get(getAdapterPosition()).setCompanyName(s.toString().trim());


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Check for duplicates
                    if (isDuplicate(item)) {
                        Toast.makeText(context, "Company with the same product already exists", Toast.LENGTH_SHORT).show();
                        etCompanyName.setText("");
                    }
                }
            });

            etYear2.addTextChangedListener(year2Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear2(s.toString().trim());
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear2label(tvYear2.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Ignored
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // No action needed after text changes
                }
            });
            etYear3.addTextChangedListener(year3Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear3(s.toString().trim());
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear3label(tvYear3.getText().toString().trim());

                    } catch (NumberFormatException e) {
                        // Ignored
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // No action needed after text changes
                }
            });

            // Set before setRadioButtonSelection below, so applying the stored value also runs
            // through this listener and writes it to the row.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedRadioButtonId = group.getCheckedRadioButtonId();

                    // Reads the group's current checked id; when neither radio is checked, the row
                    // keeps its previous value and only a toast is shown.
                    if (selectedRadioButtonId == R.id.radiowhole) {
                        dataList.get(getAdapterPosition()).setNatureOfBusiness("Wholesale");
                    } else if (selectedRadioButtonId == R.id.radioretail) {
                        dataList.get(getAdapterPosition()).setNatureOfBusiness("Retail");
                    } else {
                        // No option is selected
                        Toast.makeText(context,"Please select options",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            setRadioButtonSelection(item.getNatureOfBusiness());

        }
    }

    /**
     * Rows with an empty name or the placeholder category never count as duplicates. Otherwise
     * every other row, compared by reference, is checked for the same trimmed name and category
     * ignoring case, so "Acme"/"Seeds" clashes with " acme "/"seeds".
     */
    private boolean isDuplicate(DirectDealingCompanyModel currentItem) {
        if (TextUtils.isEmpty(currentItem.getCompanyName().trim()) || currentItem.getCategory().trim().equalsIgnoreCase("Select Category")) {
            return false;
        }

        for (DirectDealingCompanyModel item : dataList) {
            if (item != currentItem && item.getCompanyName().trim().equalsIgnoreCase(currentItem.getCompanyName().trim()) && item.getCategory().trim().equalsIgnoreCase(currentItem.getCategory().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares categories exactly, case included, against every row except currentPosition.
     */
    private boolean isCategoryAlreadyInserted(String category, int currentPosition) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i != currentPosition && dataList.get(i).getCategory().equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(dataList.get(position));

        // Spinner adapters are created only for a holder that has none, so a recycled holder keeps
        // the ones built on its first bind.
        if (holder.yearSpinner.getAdapter() == null) {
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, yearList);
            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.yearSpinner.setAdapter(yearAdapter);
        }


        // Initialize "Select Category" spinner
        if (holder.spnCategory.getAdapter() == null) {
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, availableProductNames);
            holder.spnCategory.setAdapter(yearAdapter);
        }

        // Set initial selection (if needed)
        String selectedProductNameA = dataList.get(position).getCategory();
        int positionA = availableProductNames.indexOf(selectedProductNameA);
        holder.spnCategory.setSelection(positionA);

        // Set initial selection (if needed)
        if (holder.yearSpinner.getAdapter() != null) {
            // indexOf gives -1 when the stored year, such as the new-row default, is not in
            // yearList.
            String selectedProductNameD = dataList.get(position).getSince();
            int positionD = yearList.indexOf(selectedProductNameD);
            holder.yearSpinner.setSelection(positionD);
        }


        // Add listeners to update values on selection change
        holder.spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {
                // Index 0 is the placeholder, so choosing it leaves the stored category unchanged;
                // the reset to 0 below comes back here and is ignored.
                if (selectedIndex != 0) { // Check if the selected position is not 0
                    String productName = availableProductNames.get(selectedIndex);


                    // Check for duplicates
                    {
                        // The category is written before isDuplicate runs because the check reads
                        // it from the model. On a clash, both the model and the spinner go back to
                        // the placeholder.
                        dataList.get(position).setCategory(productName.trim());
                        selectedCategories.put(position, selectedIndex);
                        if (isDuplicate(dataList.get(position))) {
                            Toast.makeText(context, "Company with the same category already exists", Toast.LENGTH_SHORT).show();
                            dataList.get(position).setCategory(availableProductNames.get(0));
                            holder.spnCategory.setSelection(0);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed
            }
        });

        // Store the selected dealing-since year
        holder.yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {

                // The lookup runs for every selection, but the entry at index 0 is never saved.
                String selectedYear = yearList.get(selectedIndex);
                if (selectedIndex != 0) {

                    dataList.get(position).setSince(selectedYear.trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Does nothing when the row is not laid out, since findViewHolderForAdapterPosition then
     * returns null.
     */
    private void focusInsertedItem(int position) {
        ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.etCompanyName.requestFocus();
        }
    }

    private void focusPreviousItem(int position) {
        ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position - 1);
        if (holder != null) {
            holder.etCompanyName.requestFocus();
        }
    }

    /**
     * New rows are numbered by list size, so with three rows the new one shows 4. They start as
     * Wholesale, with the placeholder category and year and six empty turnover fields. Focus is
     * posted 100 ms later so the RecyclerView can lay out the row first; Handler() posts on the
     * calling thread's looper.
     */
    public void addItem() {
        SalesTurnover salesTurnover = new SalesTurnover("", "", "", "", "", "");
        DirectDealingCompanyModel newItem = new DirectDealingCompanyModel(String.valueOf(dataList.size() + 1), "", "", "Wholesale", salesTurnover, "Select Category", "Dealing Since");
        dataList.add(newItem);
        notifyDataSetChanged();
        int newPosition = dataList.size() - 1;
        notifyItemInserted(newPosition);
        new Handler().postDelayed(() -> focusInsertedItem(newPosition), 100);
    }

    public List<DirectDealingCompanyModel> getDataList() {
        return dataList;
    }

    /**
     * Only the last row is removed, and the other rows keep their serial numbers. With three rows,
     * index 2 is removed and focus moves to index 1 after 100 ms; with one row, nothing is removed
     * and a toast is shown.
     */
    public void removeItem() {
        int position = dataList.size() - 1;
        if (dataList.size() > 1) { // Ensure at least one item remains
            dataList.remove(position);
            notifyItemRemoved(position);
            recyclerView.postDelayed(() -> focusPreviousItem(position), 100);
        } else {
            Toast.makeText(context, "At least one item must be present", Toast.LENGTH_SHORT).show();
        }
    }
}
