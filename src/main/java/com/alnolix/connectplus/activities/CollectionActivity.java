/*
 * Lists stored collection or complaint records for the current user in a RecyclerView. The "from"
 * extra selects the source: "COLLECTION" reads collection data and "COMPLAINT" reads complaint
 * data from the local database, each with its own heading. The same adapter gets the mode string
 * so it can render either kind.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.CollectionAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Preferences;

public class CollectionActivity extends AppActivity {
    private final String TAG = "CollectionActivity";
    private RecyclerView recycler_collection;
    private CollectionAdapter adapter;
    private String from = "";
    private DBCreation dbCreation;
    private Context context;
    TextView txt_highlight;

    @Override
    public void initUI() {
        dbCreation = new DBCreation(this);
        recycler_collection = findViewById(R.id.recycler_collection);
        txt_highlight = findViewById(R.id.txt_highlight);
        recycler_collection.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int onCreateView() {
        return R.layout.app_collection_screen;
    }

    /**
     * Depends on preInitializeMethod having set context and initUI having found the views; any
     * "from" value other than the two handled leaves the list without an adapter.
     */
    @Override
    public void postInitializeMethod() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");

        if (from.equals("COLLECTION")){
            txt_highlight.setText("Collection Report");
            // Rows are filtered by the stored user code, so each user sees only their own records.
            recycler_collection.setAdapter(new CollectionAdapter(context, dbCreation.getCollectionData(Preferences.getUserCode(context)),from));
        }else if (from.equals("COMPLAINT")){
            txt_highlight.setText("Complaint Report");
            recycler_collection.setAdapter(new CollectionAdapter(context, dbCreation.getComplaintData(Preferences.getUserCode(context)), from));
        }
    }

    @Override
    public void preInitializeMethod() {
        context = this;
    }
}
