/*
 * Immutable name, value and domain triple; the fields are public final, and getValue returns the
 * same value field.
 */
package com.dalrator.sdk.ormdb.entities.CoreData;

public class VarSetting {
    public final String name;
    public final String value;
    public final String domain;

    public VarSetting(String name, String value, String domain) {
        this.name = name;
        this.value = value;
        this.domain = domain;
    }

    public String getValue() {
        return value;
    }
}
