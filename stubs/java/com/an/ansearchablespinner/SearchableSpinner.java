/*
 * Stand-in for the SearchableSpinner library (com.an.ansearchablespinner): a Spinner whose pop-up
 * lists the adapter's items under a search box. Typing filters the list; tapping an item selects
 * it in the spinner (so the normal OnItemSelectedListener fires) and closes the pop-up.
 */
package com.an.ansearchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends Spinner {

    /** Title shown when the layout gives no android:prompt. */
    private static final String DEFAULT_TITLE = "Select Item";
    private static final String POSITIVE_BUTTON_TEXT = "Close";

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the search pop-up instead of the plain drop-down. With no adapter or an empty one
     * the normal spinner behaviour is kept.
     */
    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return super.performClick();
        }
        showSearchDialog(adapter);
        return true;
    }

    private void showSearchDialog(SpinnerAdapter adapter) {
        Context context = getContext();
        final List<String> labels = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            labels.add(item == null ? "" : item.toString());
            positions.add(i);
        }

        final List<String> shownLabels = new ArrayList<>(labels);
        final List<Integer> shownPositions = new ArrayList<>(positions);
        final ArrayAdapter<String> listAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shownLabels);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);

        final EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        content.addView(search, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        content.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CharSequence prompt = getPrompt();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(prompt) ? DEFAULT_TITLE : prompt)
                .setView(content)
                .setPositiveButton(POSITIVE_BUTTON_TEXT, null)
                .create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim().toLowerCase(Locale.getDefault());
                shownLabels.clear();
                shownPositions.clear();
                for (int i = 0; i < labels.size(); i++) {
                    if (query.isEmpty() || labels.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                        shownLabels.add(labels.get(i));
                        shownPositions.add(positions.get(i));
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shownPositions.get(position));
            dialog.dismiss();
        });

        dialog.show();
    }
}
