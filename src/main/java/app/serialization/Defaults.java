/*
 * Holds one shared RegistrySettings, built once when the class loads, with the empty instance in
 * all five slots and the flag set to false.
 */
package app.serialization;

import common.EmptyInstance;

public abstract class Defaults {
    public static final RegistrySettings defaultSettings;

    static {
        EmptyInstance empty = EmptyInstance.INSTANCE;
        defaultSettings = new RegistrySettings(empty, empty, empty, empty, empty, false);
    }
}
