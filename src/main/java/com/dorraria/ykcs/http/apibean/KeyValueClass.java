/*
 * Generic entry holding an id, a key and a display name as strings.
 */
package com.dorraria.ykcs.http.apibean;

public class KeyValueClass {
	    public String id;
		public String key;
		public String name;
}
