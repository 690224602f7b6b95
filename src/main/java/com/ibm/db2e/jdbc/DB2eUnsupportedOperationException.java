package com.ibm.db2e.jdbc;

import java.sql.SQLFeatureNotSupportedException;

/**
 * Thrown by the JDBC methods that the DB2 Everyplace driver does not support.
 */
public class DB2eUnsupportedOperationException extends SQLFeatureNotSupportedException
{
  public DB2eUnsupportedOperationException()
  {
    super("The DB2 Everyplace JDBC driver does not support this operation", "0A000");
  }
}
