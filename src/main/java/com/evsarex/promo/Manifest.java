/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.evsarex.promo;

public final class Manifest {
  public static final class permission {
    public static final String promo="getui.permission.GetuiService.com.evsarex.promo";
  }
}
