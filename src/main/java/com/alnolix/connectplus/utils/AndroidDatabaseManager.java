/*
 * Builds a read-only table browser in code: a spinner lists every table name from sqlite_master,
 * and picking one clears the grid and fills it with a bold header of column names and one row per
 * record. DBCreation.getData returns a list whose first cursor holds the rows and whose second
 * holds a message. Both reads take the first cursor's current row before moving, so they expect it
 * to already sit on its first row.
 */
package com.alnolix.connectplus.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;

import java.util.ArrayList;

/**
 * Debug viewer of the app's SQLite database (opened by five quick taps on the name on Home): pick
 * a table to see its columns and rows. Read only; the views are built in code.
 */
public class AndroidDatabaseManager extends BaseActivity {

    private DBCreation mDatabase;
    private TableLayout tableLayout;
    private TextView txtStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabase = new DBCreation(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Eight density-independent pixels converted to pixels; at a density of 2.0 this is 16.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        Spinner spnTables = new Spinner(this);
        txtStatus = new TextView(this);
        tableLayout = new TableLayout(this);
        // The grid sits in a horizontal scroll inside a vertical one, so wide tables scroll both
        // ways.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.addView(tableLayout);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(horizontalScrollView);
        root.addView(spnTables);
        root.addView(txtStatus);
        root.addView(scrollView);
        setContentView(root);

        ArrayList<String> tables = new ArrayList<>();
        // Only the first cursor of the pair is read here; a null one leaves the spinner empty.
        Cursor tableCursor = mDatabase.getData("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name").get(0);
        if (tableCursor != null) {
            do {
                tables.add(tableCursor.getString(0));
            } while (tableCursor.moveToNext());
            tableCursor.close();
        }
        spnTables.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tables));
        // Android also reports the spinner's initial selection, so the first table appears without
        // a tap.
        spnTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showTable(tables.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The name comes from sqlite_master, so it is quoted as an identifier, not passed as a value.
     */
    private void showTable(String table) {
        tableLayout.removeAllViews();
        // Doubling each embedded double quote keeps a name such as a"b a single identifier.
        ArrayList<Cursor> result = mDatabase.getData("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"");
        Cursor cursor = result.get(0);
        Cursor message = result.get(1);
        // A null row cursor is reported as zero rows, followed by the last message line when the
        // message cursor has one.
        if (cursor == null) {
            String text = "";
            if (message != null && message.moveToLast()) {
                text = message.getString(0);
            }
            txtStatus.setText(table + " : 0 rows (" + text + ")");
            return;
        }
        txtStatus.setText(table + " : " + cursor.getCount() + " rows");
        tableLayout.addView(rowOf(cursor.getColumnNames(), true));
        do {
            String[] values = new String[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // Blob cells show a placeholder instead of being read as text.
                values[i] = cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "[blob]" : cursor.getString(i);
            }
            tableLayout.addView(rowOf(values, false));
        } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Null values show as the word null, and the header flag makes every cell bold.
     */
    private TableRow rowOf(String[] values, boolean header) {
        TableRow row = new TableRow(this);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (String value : values) {
            TextView cell = new TextView(this);
            cell.setText(value == null ? "null" : value);
            cell.setPadding(padding, padding, padding, padding);
            if (header) {
                cell.setTypeface(cell.getTypeface(), android.graphics.Typeface.BOLD);
            }
            row.addView(cell);
        }
        return row;
    }
}
