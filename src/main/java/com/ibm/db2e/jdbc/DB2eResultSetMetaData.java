/*
 * Answers JDBC questions about the columns of one DB2eResultSet. Name, type, precision, scale and
 * nullability come from the DB2eCol entries in rs.cols. The display size is asked of the engine on
 * each call, under the connection's lock. The remaining ResultSetMetaData methods are not
 * supported.
 */
package com.ibm.db2e.jdbc;

import java.sql.*;

/**
 * The columns of a DB2eResultSet, as the engine described them to DB2eCol.
 */
public class DB2eResultSetMetaData extends DB2eBase implements ResultSetMetaData
{
  /**
   * The result set whose cols array and statement handles the supported methods read.
   */
  DB2eResultSet rs;

  DB2eResultSetMetaData(DB2eResultSet rs)
  {
    this.rs = rs;
  }

  /**
   * Maps a 1-based JDBC column number to its DB2eCol: column 1 is rs.cols[0], and with three
   * columns, column 3 is rs.cols[2].
   */
  DB2eCol col(int column) throws SQLException
  {
    if (column < 1 || column > rs.cols.length)
      new DB2eError("07009", 0);
    return rs.cols[column - 1];
  }

  public int getColumnCount() throws SQLException
  {
    return rs.cols.length;
  }

  public String getColumnName(int column) throws SQLException
  {
    return col(column).colName;
  }

  /**
   * Label and name are both colName.
   */
  public String getColumnLabel(int column) throws SQLException
  {
    return col(column).colName;
  }

  public int getColumnType(int column) throws SQLException
  {
    return col(column).colType;
  }

  public String getColumnTypeName(int column) throws SQLException
  {
    // Maps the java.sql.Types code to its JDBCType name, so 12 gives VARCHAR; JDBCType.valueOf
    // throws IllegalArgumentException for a code that is not a java.sql.Types value.
    return JDBCType.valueOf(col(column).colType).getName();
  }

  public int getPrecision(int column) throws SQLException
  {
    return col(column).colSize;
  }

  public int getScale(int column) throws SQLException
  {
    return col(column).colDecimal;
  }

  public int isNullable(int column) throws SQLException
  {
    return col(column).colNullable;
  }

  /**
   * Asked of the engine for each call, as field 6 (display size) of the column.
   */
  public int getColumnDisplaySize(int column) throws SQLException
  {
    DB2eCol c = col(column);
    // The native call and the read of nNumDesc happen in one hold of the lock, so no other call on
    // the same lock can change nNumDesc in between.
    synchronized(c.conLock)
    {
      c._SQLColAttributeInt(rs.stmt.pIDs, rs.stmt.aStmt, (short)column, (short)6);
      return c.nNumDesc;
    }
  }

  /**
   * This method and each method below throw DB2eUnsupportedOperationException, an
   * SQLFeatureNotSupportedException with SQLState 0A000.
   */
  public boolean isReadOnly(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isSigned(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isWritable(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isCaseSensitive(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isAutoIncrement(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isSearchable(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isCurrency(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getSchemaName(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getTableName(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getCatalogName(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isDefinitelyWritable(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getColumnClassName(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

}
