package com.alnolix.connectplus.eventBus;

/**
 * Sticky event carrying the master data text set through AppController.setMasterData.
 */
public class EventBusDataTravel {
    private final String data;

    public EventBusDataTravel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
