/*
 * Holds only a public list of strings named flowImage, which is null until assigned.
 */
package com.dorraria.ykcs.common.bean;

import java.util.ArrayList;

public class OnlineTestConfigBean {
    public ArrayList<String> flowImage;
}
