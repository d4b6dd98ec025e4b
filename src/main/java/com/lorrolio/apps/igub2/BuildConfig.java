package com.lorrolio.apps.igub2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig
{
   public static final boolean DEBUG = Boolean.parseBoolean( "false" );
   public static final String APPLICATION_ID = "com.lorrolio.apps.iopos.imossos";
   public static final String BUILD_TYPE = "release";
   public static final String FLAVOR = "imossos";
   public static final int VERSION_CODE = 2023010311;
   public static final String VERSION_NAME = "1.1.6";
}
