/*
 * Reply listing KeyValueClass entries in data.list, alongside BaseOut's status fields.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class KeyValueOut  extends BaseOut{
	  public ReturnData data;
	  public  class ReturnData{
		  public ArrayList<KeyValueClass> list;
	  }
}
