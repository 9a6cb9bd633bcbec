package com.alnolix.connectplus.listeners;

import android.view.View;

import com.alnolix.connectplus.enums.EnumClicks;

/**
 * Passes an item click event from a list to the hosting activity or fragment.
 * <p>
 * Override {@link #onItemClickListener(EnumClicks, View, int, Object, Object, Object, Object, boolean)}
 * to catch the click and act on it.
 */
public interface OnItemClickListener {
    /**
     * Called when an item is clicked.
     *
     * @param clickType kind of click
     * @param view      view of the clicked item
     * @param position  position of the clicked item
     * @param object1   first extra value
     * @param object2   second extra value
     * @param object3   third extra value
     * @param object4   fourth extra value
     * @param checked   boolean value
     */
    public void onItemClickListener(EnumClicks clickType, View view, int position, Object object1, Object object2, Object object3, Object object4, boolean checked);
}
