/*
 * Declares callbacks for event data, and for requests that carry a tag and an event.
 */
package com.alnolix.connectplus;

public interface ChartEventListener extends EventSource {
    void onEvent(EventData dataEntry);

    void onRequest(RequestData dataEntry, Tag tag, EventData event);
}
