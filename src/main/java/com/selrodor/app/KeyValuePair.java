/*
 * Mutable key and value pair; both strings start empty, not null.
 */
package com.selrodor.app;

public class KeyValuePair {
    public String key = "";
    public String value = "";
}
