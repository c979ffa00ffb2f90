/*
 * Holds named string tables, an outer map from dictionary name to an inner key-to-text map, and
 * looks up single entries.
 */
package com.lorbenor.master.models;

import java.util.HashMap;

public class Dictionaries {
    private HashMap<String, HashMap<String, String>> dictionaries;

    public HashMap<String, HashMap<String, String>> getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(HashMap<String, HashMap<String, String>> dictionaries) {
        this.dictionaries = dictionaries;
    }

    /**
     * Throws NullPointerException if the map or the named dictionary is missing; a missing key
     * returns null.
     */
    public String getLocalizedString(String dictionaryName, String key) {
        return dictionaries.get(dictionaryName).get(key);
    }
}
