/*
 * Abstract conversion of a TaskInput into an Object result, left to subclasses.
 */
package com.alnolix.connectplus;

public abstract class ResultTransformer {

    public abstract Object transform(TaskInput taskInput);
}
