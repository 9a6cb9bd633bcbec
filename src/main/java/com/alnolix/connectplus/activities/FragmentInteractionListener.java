/*
 * Callback through which a fragment asks its host activity to exit the app.
 */
package com.alnolix.connectplus.activities;

public interface FragmentInteractionListener {
    void onExitAppRequested();
}
