/*
 * An empty interface with no methods or constants; implementing it only adds the type.
 */
package com.alnolix.connectplus;

public interface MarkerInterface {
}
