/*
 * Supplies the retailer-order layout id to AppFragment and leaves the UI and both initialization
 * hooks empty. The context and listener passed to the two-argument constructor are only stored and
 * are not read anywhere in this class.
 */
package com.alnolix.connectplus.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.customComponent.AppFragment;
import com.alnolix.connectplus.listeners.AppOperationsListener;

public class FragmentRetailerOrder extends AppFragment{

    private final String TAG= FragmentRetailerOrder.class.getSimpleName();

    private RecyclerView recycler_new;
    private AppOperationsListener listener;
    private Context context;

    public FragmentRetailerOrder(){
    }

    /**
     * The fields stay null when the framework creates this fragment through the no-argument
     * constructor.
     */
    public FragmentRetailerOrder(Context context,AppOperationsListener listener){
        this.context=context;
        this.listener=listener;

    }

    @Override
    public int onCreateView() {
        return R.layout.fragment_retailer_order;
    }

    @Override
    public void initUI(View view) {

    }

    @Override
    public void preInitializeMethod() {

    }

    @Override
    public void postInitializeMethod() {

    }



}
