package com.alnolix.connectplus.enums;

/**
 * What was tapped in a list row: the row itself or its delete icon.
 */
public enum EnumClicks {
    CELL_CLICK,
    REMOVE_ITEM
}
