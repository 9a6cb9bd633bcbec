/*
 * Single-method callback that receives a list of LotNumberModel items to check.
 */
package com.alnolix.connectplus.listeners;

import com.alnolix.connectplus.model.LotNumberModel;

import java.util.List;

public interface CheckAdapter {
    void push(List<LotNumberModel> itemsToCheck);
}
