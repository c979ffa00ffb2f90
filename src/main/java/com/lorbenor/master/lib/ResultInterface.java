/*
 * Completion callback with a success flag and an optional result object.
 */
package com.lorbenor.master.lib;

public interface ResultInterface {
    void onResult(boolean success, Object object);
}
