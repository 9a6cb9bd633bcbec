/*
 * Runnable that, when run, asks DynamicProductsAdapter to move focus for the stored position; mode
 * 0 takes the after-remove path.
 */
package com.alnolix.connectplus;

import com.alnolix.connectplus.adapter.DynamicProductsAdapter;

public final class ProductsAdapterTask implements Runnable {
    public final int mode;
    public final DynamicProductsAdapter adapter;
    public final int position;

    public ProductsAdapterTask(DynamicProductsAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DynamicProductsAdapter.requestFocusAfterRemove(adapter, position);
                break;
            // Every other mode, such as 1, takes the after-add path.
            default:
                DynamicProductsAdapter.requestFocusAfterAdd(adapter, position);
                break;
        }
    }
}
