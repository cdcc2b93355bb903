/*
 * An empty data type for manuscript list items, with no fields.
 */
package com.dorraria.ykcs.business.mine.mymanuscript.bean;

public class MyManuscriptBean {
}
