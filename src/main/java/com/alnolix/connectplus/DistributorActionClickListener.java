/*
 * Forwards clicks on a distributor row's labels to static methods of the adapter's view holder,
 * passing the holder and the row model captured when the listener was created.
 */
package com.alnolix.connectplus;

import android.view.View;

import com.alnolix.connectplus.adapter.ApproveDistributorListAdapter;
import com.alnolix.connectplus.model.DistributorTableModel;

/**
 * UTR (0) and courier (1) labels of a row in ApproveDistributorListAdapter.
 */
public final class DistributorActionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ApproveDistributorListAdapter.DataObjectHolder holder;
    /**
     * The model is fixed per listener, so a holder that is rebound to another row needs a new
     * listener, or clicks act on the earlier row's data.
     */
    public final DistributorTableModel model;

    public DistributorActionClickListener(ApproveDistributorListAdapter.DataObjectHolder holder, DistributorTableModel model, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = holder;
        this.model = model;
    }

    public final void onClick(View view) {
        // 0 calls bindUtrClick; any other index, including 1, calls bindCourierClick.
        switch (caseIndex) {
            case 0:
                ApproveDistributorListAdapter.DataObjectHolder.bindUtrClick(holder, model, view);
                return;
            default:
                ApproveDistributorListAdapter.DataObjectHolder.bindCourierClick(holder, model, view);
                return;
        }
    }
}
