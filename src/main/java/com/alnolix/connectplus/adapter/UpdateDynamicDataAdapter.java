/*
 * Binds a list of directly dealt companies to editable rows, and writes every edit straight back
 * into the shared model list that getDataList returns. Each row shows a company name, a category
 * spinner, a "since" year spinner, a wholesale/retail choice and three yearly turnover fields with
 * labels. onBindViewHolder calls ViewHolder.bind to fill the text fields and text watchers, then
 * attaches the spinner adapters and listeners. Both the category listener and the company-name
 * watcher use isDuplicate to reject a second row with the same name and category,
 * case-insensitively. On rejection they reset the value and show a toast.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UpdateDynamicDataAdapter extends RecyclerView.Adapter<UpdateDynamicDataAdapter.ViewHolder> {

    private List<DirectDealingCompanyModel> dataList;
    private Context context;
    RecyclerView recyclerView;
    /**
     * Index 0 is a placeholder: the category listener ignores it, and isDuplicate skips rows still
     * holding it.
     */
    List<String> availableProductNames = new ArrayList<>(Arrays.asList("Select Category", "Seeds", "Fertilizers", "Pesticides", "Biologicals", "Other"));
    /**
     * Maps a row position to the spinner index last picked for it; the shown code only writes to
     * it.
     */
    private SparseArray<Integer> selectedCategories;
    /**
     * Entry 0 acts as a placeholder, since the year listener ignores a pick at index 0.
     */
    List<String> yearList = new ArrayList<>();


    public UpdateDynamicDataAdapter(List<DirectDealingCompanyModel> dataList, List<String> yearList, Context context, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.selectedCategories = new SparseArray<>();
        this.yearList = yearList;
    }

    /**
     * Returns true when any row other than currentPosition has exactly this category. The match is
     * case-sensitive and not trimmed, unlike isDuplicate.
     */
    private boolean isCategoryAlreadyInserted(String category, int currentPosition) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i != currentPosition && dataList.get(i).getCategory().equals(category))
                return true;
        }
        return false;
    }

    /**
     * Returns the same list the watchers and listeners mutate, so the caller reads edited values
     * from it.
     */
    public List<DirectDealingCompanyModel> getDataList() {
        return dataList;
    }

    /**
     * A row only counts once it has a non-blank name and a real category. It is then compared
     * against every other row by reference (item != data), so the row never matches itself.
     * Example: "Acme"/"Seeds" and " acme "/"seeds" are duplicates because both sides are trimmed
     * and compared ignoring case.
     */
    private boolean isDuplicate(DirectDealingCompanyModel data) {
        if (!TextUtils.isEmpty(data.getCompanyName().trim()) && !data.getCategory().trim().equalsIgnoreCase("Select Category")) {
            for (DirectDealingCompanyModel item : dataList) {
                if (item != data && item.getCompanyName().trim().equalsIgnoreCase(data.getCompanyName().trim()) && item.getCategory().trim().equalsIgnoreCase(data.getCategory().trim())) {

                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_direct_dealing_linear, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bind(dataList.get(position));

        // Holders are recycled, so each spinner adapter is created once per holder and kept for
        // later binds.
        if (holder.yearSpinner.getAdapter() == null) {
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, yearList);
            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.yearSpinner.setAdapter(yearAdapter);
        }

        if (holder.spnCategory.getAdapter() == null) {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, availableProductNames);
            holder.spnCategory.setAdapter(adapter);

        }

        // Selection is set again here because on a fresh holder bind() ran before the category
        // adapter was attached.
        String category = dataList.get(position).getCategory();
        int indexCat= availableProductNames.indexOf(category);
        holder.spnCategory.setSelection(indexCat);
        if (holder.yearSpinner.getAdapter() != null){

            String year = dataList.get(position).getSince();
            int index= yearList.indexOf(year);
            holder.yearSpinner.setSelection(index);
        }

        holder.spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // A pick at index 0 is the placeholder and leaves the model unchanged. This also
                // makes the reset to index 0 below re-enter this listener harmlessly.
                if (i != 0) {
                    String selectedCategory = availableProductNames.get(i);
                    // The category is stored before the duplicate check, because isDuplicate reads
                    // it from the model.
                    dataList.get(position).setCategory(selectedCategory.trim());

                    selectedCategories.put(position, i);
                    if (isDuplicate(dataList.get(position))) {
                        Toast.makeText(context, "Company with the same category already exists", Toast.LENGTH_SHORT).show();
                        dataList.get(position).setCategory(availableProductNames.get(0));
                        holder.spnCategory.setSelection(0);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                // The entry is read before the index check, so i must be within yearList.
                String selectedYear = yearList.get(i);
                if (i != 0) {
                    dataList.get(position).setSince(selectedYear.trim());

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    @Override
    public int getItemCount() {
        return dataList.size();

    }

    /**
     * Holds the row's views and the four text watchers from its last bind. The watchers are kept
     * so the next bind can detach them before loading another item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RadioButton radiowhole,radioretail;

        private TextInputEditText etCompanyName, etYear1, etYear2,
                etYear3;
        private RadioGroup radioGroup;
        private TextView txt_sr_no, tvYear1, tvYear2, tvYear3;
        /**
         * Set by updateFinancialYearLabels, as the calendar year of the current date.
         */
        private int currentYear;
        SearchableSpinner spnCategory;
        SearchableSpinner yearSpinner;
        private TextWatcher year1Watcher, companyNameWatcher, year2Watcher, year3Watcher;

        public ViewHolder(View view) {
            super(view);
            etCompanyName = view.findViewById(R.id.etCompanyName);

            radioGroup = view.findViewById(R.id.radioGroup);
            radiowhole = view.findViewById(R.id.radiowhole);
            radioretail = view.findViewById(R.id.radioretail);

            etYear1 = view.findViewById(R.id.etyear1direct);
            txt_sr_no = view.findViewById(R.id.txt_sr_no);
            etYear2 = view.findViewById(R.id.etyear2direct);
            etYear3 = view.findViewById(R.id.etyear3direct);
            tvYear1 = view.findViewById(R.id.tvYear1);
            tvYear2 = view.findViewById(R.id.tvYear2);
            tvYear3 = view.findViewById(R.id.tvYear3);
            yearSpinner = view.findViewById(R.id.yearSpinner);
            spnCategory = view.findViewById(R.id.spnCategory);

        }

        // Builds a label like "2023-24" for the financial year starting in April of (year - offset)
        private String getFinancialYearLabel(int year, int offset) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year - offset, 3, 1); // April 1
            Date startDate = calendar.getTime();

            calendar.set(year - offset + 1, 2, 1); // March 1 of the next year
            calendar.add(Calendar.DATE, -1); // last day of February
            Date endDate = calendar.getTime();

            DateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.US);
            return String.format(Locale.getDefault(), "%s-%s", dateFormat.format(startDate), dateFormat.format(endDate).substring(2));
        }

        private void setRadioButtonSelection(String categoryValue) {
            // Check if the value is "Wholesale" or "Retail"
            if ("Wholesale".equalsIgnoreCase(categoryValue)) {
                radiowhole.setChecked(true);
            } else if ("Retail".equalsIgnoreCase(categoryValue)) {
                radioretail.setChecked(true);
            } else {
                radiowhole.setChecked(false);
                radioretail.setChecked(false);
                // The value doesn't match any radio button, so clear selections
            }
        }

        /**
         * Before April the running financial year began in the previous calendar year, so every
         * label shifts back one. Example: in February 2025, offsets 1 to 3 give "2024-25",
         * "2023-24" and "2022-23". In May 2025, offsets 0 to 2 give "2025-26", "2024-25" and
         * "2023-24".
         */
        private void updateFinancialYearLabels() {
            // Get the current date
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);

            // Determine the financial year
            if (currentMonth < Calendar.APRIL) {
                tvYear1.setText(getFinancialYearLabel(currentYear, 1));
                tvYear2.setText(getFinancialYearLabel(currentYear, 2));
                tvYear3.setText(getFinancialYearLabel(currentYear, 3));
            } else {
                tvYear1.setText(getFinancialYearLabel(currentYear, 0));
                tvYear2.setText(getFinancialYearLabel(currentYear, 1));
                tvYear3.setText(getFinancialYearLabel(currentYear, 2));
            }
        }


        public void bind(DirectDealingCompanyModel data) {
            // The old watchers are removed first, so the setText calls below neither write into
            // the model nor reach the item this holder showed before.
            etYear1.removeTextChangedListener(year1Watcher);
            etCompanyName.removeTextChangedListener(companyNameWatcher);
            etYear2.removeTextChangedListener(year2Watcher);
            etYear3.removeTextChangedListener(year3Watcher);
            txt_sr_no.setText(data.getSerialNumber() + ".");
            etCompanyName.setText(data.getCompanyName().trim());
            String category = data.getCategory().trim();
            int index= availableProductNames.indexOf(category);
            spnCategory.setSelection(index);
            etYear1.setText(String.valueOf(data.getSalesTurnover().getYear1().trim()));
            etYear2.setText(String.valueOf(data.getSalesTurnover().getYear2().trim()));
            etYear3.setText(String.valueOf(data.getSalesTurnover().getYear3().trim()));

            // The labels come from the model, and each turnover watcher copies the shown label
            // back alongside its value.
            tvYear1.setText(String.valueOf(data.getSalesTurnover().getYear1label().trim()));
            tvYear2.setText(String.valueOf(data.getSalesTurnover().getYear2label().trim()));
            tvYear3.setText(String.valueOf(data.getSalesTurnover().getYear3label().trim()));
            etYear1.addTextChangedListener(year1Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    try {
                        // The row is looked up through getAdapterPosition at edit time, not
                        // through the bound object.
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear1(charSequence.toString().trim());
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear1label(tvYear1.getText().toString().trim());

                    } catch (NumberFormatException e) {
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            etCompanyName.addTextChangedListener(companyNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dataList.get(getAdapterPosition()).setCompanyName(s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // This check uses the bound object, which onTextChanged has already updated.
                    // Clearing the text re-enters onTextChanged with an empty name. isDuplicate
                    // then returns false for the blank name, so the clearing does not repeat.
                    if (isDuplicate(data)) {
                        Toast.makeText(context, "Company with the same product already exists", Toast.LENGTH_SHORT).show();
                        etCompanyName.setText("");
                    }

                }
            });
            etYear2.addTextChangedListener(year2Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear2(charSequence.toString().trim());
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear2label(tvYear2.getText().toString().trim());


                    } catch (NumberFormatException e) {

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            etYear3.addTextChangedListener(year3Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    try {
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear3(charSequence.toString().trim());
                        dataList.get(getAdapterPosition()).getSalesTurnover().setYear3label(tvYear3.getText().toString().trim());


                    } catch (NumberFormatException e) {

                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // A new listener replaces the previous one on every bind. It is attached before the
            // saved value is restored, so the restoring check runs through it and writes the same
            // value back.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int selectedId = group.getCheckedRadioButtonId();

                    if (selectedId == R.id.radiowhole) {
                        // Wholesale selected
                        dataList.get(getAdapterPosition()).setNatureOfBusiness("Wholesale");
                    } else if (selectedId == R.id.radioretail) {
                        // Retail selected
                        dataList.get(getAdapterPosition()).setNatureOfBusiness("Retail");
                    } else {
                        // Neither option selected
                        Toast.makeText(context, "Please select options", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // "Wholesale" or "Retail", in any case, checks the matching button; any other value
            // unchecks both.
            setRadioButtonSelection(data.getNatureOfBusiness());

        }

    }


}
