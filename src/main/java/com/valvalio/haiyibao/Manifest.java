package com.valvalio.haiyibao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name the JPush receivers use, scoped by the application id.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.valvalio.haiyibao.permission.JPUSH_MESSAGE";
  }
}
