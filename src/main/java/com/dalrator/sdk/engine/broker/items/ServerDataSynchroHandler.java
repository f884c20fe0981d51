/*
 * DataEngine raises this flag while a sync is running; volatile so every thread sees changes.
 */
package com.dalrator.sdk.engine.broker.items;

public class ServerDataSynchroHandler {
    public static volatile boolean isRequesting;
}
