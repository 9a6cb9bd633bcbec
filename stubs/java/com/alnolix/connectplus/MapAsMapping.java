/*
 * Stand-in for AnyChart's data mapping (data set mapAs), kept under the name the app uses.
 */
package com.alnolix.connectplus;

public class MapAsMapping extends ArrayJoiner {

    public MapAsMapping(String js) {
        super(js);
    }
}
