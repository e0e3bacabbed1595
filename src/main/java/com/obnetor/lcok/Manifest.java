/*
 * Holds the app's custom permission string for JPush messages.
 */
package com.obnetor.lcok;

public final class Manifest {

  public static final class permission {
      public static final String JPUSH_MESSAGE = "com.obnetor.lcok.permission.JPUSH_MESSAGE";
  }
}
