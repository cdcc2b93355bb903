/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorraria.ykcs.comm;

public class RecylerVierPager{
}
