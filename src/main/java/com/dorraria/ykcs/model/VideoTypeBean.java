/*
 * A video type option with an id, a name and a selected flag that starts false.
 */
package com.dorraria.ykcs.model;

public class VideoTypeBean {
    public String id;
    public String name;
    public boolean selected = false;
}
