package com.ibm.db2e.jdbc;

import java.sql.SQLException;

/**
 * An error of the driver or of the engine. Each constructor throws the new error itself, so the
 * driver raises one with a plain "new DB2eError(...)".
 */
public class DB2eError extends SQLException
{
  String sqlState;
  String message;
  int nativeError;

  protected native int SQLGetDiagRec(int pIDsInternal, int handleType, int handle, String strEncoding);

  /**
   * Reads the diagnostic that the engine keeps for the handle; nError stands in when it has none.
   */
  DB2eError(int pIDsInternal, int nError, int handleType, int handle, String strEncoding, Object conLock)
    throws SQLException
  {
    synchronized(conLock)
    {
      if (handle <= 0 || SQLGetDiagRec(pIDsInternal, handleType, handle, strEncoding) != 0)
      {
        sqlState = "HY000";
        message = "DB2e engine error " + nError;
        nativeError = nError;
      }
    }
    throw this;
  }

  DB2eError(String sqlState, int nativeError) throws SQLException
  {
    this.sqlState = sqlState;
    this.nativeError = nativeError;
    this.message = "SQLSTATE " + sqlState;
    throw this;
  }

  public String getSQLState()
  {
    return sqlState;
  }

  public int getErrorCode()
  {
    return nativeError;
  }

  public String getMessage()
  {
    return message;
  }
}
