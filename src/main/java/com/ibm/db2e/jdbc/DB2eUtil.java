package com.ibm.db2e.jdbc;

import com.ibm.ugl.UGLCompatibility;

/**
 * Module-wide state and helpers of the DB2 Everyplace JDBC driver.
 */
public class DB2eUtil
{
  static final String URL_PREFIX = "jdbc:db2e:";
  /**
   * The module-wide lock for static state of the driver and for DB2eDataSource settings.
   */
  static final Object lock = new Object();
  /**
   * 1 selects the J2ME CLDC extension mode, which forces a null encoding; this driver runs with 0.
   */
  static int jclXtr = 0;

  /**
   * Loads the engine's library. A failure is printed; the first native call then fails with it.
   */
  static void initJDBCDriver()
  {
    UnsatisfiedLinkError error = UGLCompatibility.loadLibrary("db2e");
    if (error != null)
      System.err.println("DB2e engine library not loaded: " + error.getMessage());
  }

  static boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(URL_PREFIX);
  }

  /**
   * The data source name is what follows "jdbc:db2e:": the folder of the database.
   */
  static String getDataSourceName(String url)
  {
    return url.substring(URL_PREFIX.length());
  }
}
