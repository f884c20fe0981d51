/*
 * DataEngine.syncData calls this once on the main thread after each sync, whether it succeeded or
 * not.
 */
package com.dalrator.sdk.engine;

public interface SyncDataListener {
    void syncComplete();
}
