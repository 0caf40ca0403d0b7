/*
 * A saved part of the session. reBalance repairs a part read from an older or partial save, so
 * every field it needs is there after loading.
 */
package com.core.model.prefs;

public interface Model<T> {
    void reBalance();
}
