/*
 * Gives the driver's classes one shared, stateless implementation of the newer JDBC interface
 * methods, so a subclass such as DB2eDatabaseMetaData satisfies its interface by inheritance
 * alone. unwrap and isWrapperFor answer from the object's own runtime type. The two setClientInfo
 * forms throw SQLClientInfoException, and every other method throws
 * DB2eUnsupportedOperationException without looking at its arguments.
 */
package com.ibm.db2e.jdbc;

import java.sql.Array;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Common base of the driver's classes. It carries the methods that the java.sql and javax.sql
 * interfaces of later JDBC versions ask for; the driver supports none of them but the wrapper
 * methods.
 */
public abstract class DB2eBase
{
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    // Only the object itself can be unwrapped, since nothing is wrapped. On a
    // DB2eDatabaseMetaData, unwrap(DatabaseMetaData.class) returns this, while
    // unwrap(Connection.class) falls through to the throw. A null iface fails on the isInstance
    // call.
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    // Returns true exactly when unwrap with the same iface would return rather than throw, so the
    // two methods always agree.
    return iface.isInstance(this);
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Clob createClob() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public NClob createNClob() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public SQLXML createSQLXML() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isValid(int timeout) throws SQLException
  {
    // Throws rather than returning false, so a caller that uses isValid to test a connection gets
    // the exception instead of an answer.
    throw new DB2eUnsupportedOperationException();
  }

  public void setClientInfo(String name, String value) throws SQLClientInfoException
  {
    // Throws SQLClientInfoException rather than DB2eUnsupportedOperationException because JDBC
    // declares setClientInfo with only that checked exception; the Properties overload does the
    // same.
    throw new SQLClientInfoException();
  }

  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    throw new SQLClientInfoException();
  }

  public String getClientInfo(String name) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Properties getClientInfo() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Array createArrayOf(String typeName, Object[] elements) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Struct createStruct(String typeName, Object[] attributes) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setSchema(String schema) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getSchema() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void abort(Executor executor) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getNetworkTimeout() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }
}
