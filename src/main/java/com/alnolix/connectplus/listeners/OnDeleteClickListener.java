package com.alnolix.connectplus.listeners;

/**
 * Implemented by the host screen to act on a delete tap at a list position.
 */
public interface OnDeleteClickListener {
    /**
     * A function that needs to be overrided to operate upon clicked item
     *
     * @param position - position of  item clicked upon
     */
    public void onDeleteClick(int position);
}
