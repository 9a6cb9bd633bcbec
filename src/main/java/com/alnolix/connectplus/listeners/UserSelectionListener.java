/*
 * Single callback that receives the TbmModel.TBMDataModel entry the user picked.
 */
package com.alnolix.connectplus.listeners;

import com.alnolix.connectplus.model.TbmModel;

public interface UserSelectionListener {
    void onUserSelected(TbmModel.TBMDataModel user);
}
