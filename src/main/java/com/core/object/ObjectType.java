/*
 * A kind of pooled game object: its class, its lookup name and its pool capacity.
 */
package com.core.object;

public interface ObjectType {
    Class getClassType();

    String getName();

    int getPoolMaxSize();
}
