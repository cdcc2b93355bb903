/*
 * Type and language option lists for the library filter.
 */
package com.dorraria.ykcs.model;

import java.util.ArrayList;

//视频库类型和语言选择项
public class TypeLanBean {
    public ArrayList<Item> type;
    public ArrayList<Item> language;

    /**
     * Non-static inner class whose items start unselected.
     */
    public class Item {
        public String name;
        public boolean selected = false;
    }
}
