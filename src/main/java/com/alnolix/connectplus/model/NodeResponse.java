package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the travel and farmer uploads: a list of result nodes. Starts null, so callers check it
 * before reading the first node.
 */
public class NodeResponse {

    @SerializedName(value = "Node", alternate = {"node", "Table"})
    private List<Node> node = null;

    public List<Node> getNode() {
        return node;
    }

    public void setNode(List<Node> node) {
        this.node = node;
    }
}
