/*
 * Holds a single video description string.
 */
package com.dorraria.ykcs.model;

public class VideoDescBean {
    public String description;
}
