/*
 * Eagerly created singleton, returned by getInstance, that adds private label and extra fields to
 * the inherited code.
 */
package com.brarenor.network;

public class AppSettings extends BaseSettings {

    private String label = "";
    private String extra = null;
    private static AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }
}
