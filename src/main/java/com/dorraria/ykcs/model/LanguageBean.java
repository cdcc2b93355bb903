/*
 * A language choice with an id, a name and a selected flag.
 */
package com.dorraria.ykcs.model;

public class LanguageBean{
    public int lanId;
    public String language;
    public boolean selected;
}
