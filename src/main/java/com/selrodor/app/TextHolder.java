/*
 * Holds a name and a title; each factory sets one field and leaves the other null.
 */
package com.selrodor.app;

public class TextHolder {
    public String name; public String title;
    public static TextHolder ofTitle(String t){TextHolder h=new TextHolder();h.title=t;return h;}
    public static TextHolder ofName(String n){TextHolder h=new TextHolder();h.name=n;return h;}
}
