/*
 * Keeps a package-scoped permission name as a constant for push messaging.
 */
package com.dorraria.ykcs;

/**
 *
 * 自定义JPush权限
 *
 */

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.dorraria.ykcs.permission.JPUSH_MESSAGE";
  }

}
