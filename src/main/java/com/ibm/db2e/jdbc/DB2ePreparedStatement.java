/*
 * Prepares the SQL in the engine once, at construction, and binds each parameter as soon as it is
 * set. Most values are turned into their UTF-8 text and sent with a JDBC type code, while byte
 * arrays pass through unchanged. Each bind, and the error lookup after a failed bind, runs under
 * conLock, the lock this statement shares with its connection. Bindings persist, so a statement
 * can run again with only the changed parameters set. Each execute method goes through the
 * inherited executeInternal and then returns resultSet or nRowCount.
 */
package com.ibm.db2e.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.Calendar;

/**
 * A statement prepared once in the engine. Each parameter is bound in the engine as it is set and
 * stays bound until clearParameters().
 */
public class DB2ePreparedStatement extends DB2eStatement implements PreparedStatement
{
  //JNI wrapper method(s)
  protected native int SQLBindParameter(int pIDsInternal, int aStmt, short parameterIndex, byte[] value, int sqlType);

  //JDBC-to-CLI wrapper method(s)
  void _SQLBindParameter(int parameterIndex, byte[] value, int sqlType) throws SQLException
  {
    // The lock covers both the native bind and the diagnostic read inside DB2eError, so no other
    // call on this connection can run in between them. DB2eError takes the same lock again, which
    // Java allows because monitors are reentrant.
    synchronized(conLock)
    {
      // The index is narrowed to short for the native call, so any index above 32767 wraps: 32768
      // arrives as -32768. setNull and null arguments reach this call as a null array.
      int nError = SQLBindParameter(pIDs, aStmt, (short)parameterIndex, value, sqlType);
      // A nonzero result means the bind failed. Constructing DB2eError throws it, with the
      // diagnostic the engine holds for aStmt, or HY000 with nError when there is none.
      if (nError != 0)
        new DB2eError(pIDs, nError, 3, aStmt, strEncoding, conLock);
    }
  }

  DB2ePreparedStatement(DB2eConnection conn, int resultSetType, int resultSetConcurrency, String sql)
    throws SQLException
  {
    super(conn, resultSetType, resultSetConcurrency);
    try
    {
      // aStmt is the statement handle left by the superclass constructor; the SQL is prepared
      // against it once and reused for every execution.
      conn._SQLPrepare(aStmt, sql);
    }
    catch (SQLException e)
    {
      // When preparing fails, the caller never receives this object, so it is closed here before
      // the prepare error is passed on.
      close();
      throw e;
    }
  }

  void bind(int parameterIndex, Object x, int sqlType) throws SQLException
  {
    // A value reaches the engine as the UTF-8 bytes of its String.valueOf text. For example,
    // setInt(1, 42) binds the two bytes of "42" as INTEGER, and setDouble(1, 0.5) binds "0.5" as
    // DOUBLE. A null x binds a null array with the given type.
    _SQLBindParameter(parameterIndex,
                      x == null ? null : String.valueOf(x).getBytes(StandardCharsets.UTF_8), sqlType);
  }

  /**
   * execute, executeQuery and executeUpdate follow the same path and differ only in what they
   * return afterwards.
   */
  public boolean execute() throws SQLException
  {
    return executeInternal(-1);
  }

  public ResultSet executeQuery() throws SQLException
  {
    executeInternal(-1);
    return resultSet;
  }

  public int executeUpdate() throws SQLException
  {
    executeInternal(-1);
    return nRowCount;
  }

  public void clearParameters() throws SQLException
  {
    // Bindings last until this call, so after it every parameter must be set again before the next
    // execute.
    _SQLFreeStmt(3);
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException
  {
    _SQLBindParameter(parameterIndex, null, sqlType);
  }

  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
  {
    // typeName is dropped; only the type code reaches the engine.
    setNull(parameterIndex, sqlType);
  }

  public void setString(int parameterIndex, String x) throws SQLException
  {
    bind(parameterIndex, x, Types.VARCHAR);
  }

  public void setInt(int parameterIndex, int x) throws SQLException
  {
    bind(parameterIndex, Integer.valueOf(x), Types.INTEGER);
  }

  public void setLong(int parameterIndex, long x) throws SQLException
  {
    // setLong binds as BIGINT, but setObject binds a Long as INTEGER, so the same value can reach
    // the engine with two different types.
    bind(parameterIndex, Long.valueOf(x), Types.BIGINT);
  }

  public void setFloat(int parameterIndex, float x) throws SQLException
  {
    bind(parameterIndex, Float.valueOf(x), Types.REAL);
  }

  public void setDouble(int parameterIndex, double x) throws SQLException
  {
    bind(parameterIndex, Double.valueOf(x), Types.DOUBLE);
  }

  public void setBytes(int parameterIndex, byte[] x) throws SQLException
  {
    // The array goes to the engine unconverted. A null array binds the same way as setNull with
    // LONGVARBINARY.
    _SQLBindParameter(parameterIndex, x, Types.LONGVARBINARY);
  }

  /**
   * Reads length bytes of the stream, or up to its end when it is shorter.
   */
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
  {
    // A null stream binds NULL without anything being read.
    if (x == null)
    {
      setNull(parameterIndex, Types.LONGVARBINARY);
      return;
    }
    try
    {
      // readNBytes stops early at the end of the stream, so a shorter stream binds fewer bytes. A
      // negative length makes readNBytes throw IllegalArgumentException, which is not a
      // SQLException.
      setBytes(parameterIndex, x.readNBytes(length));
    }
    catch (IOException e)
    {
      // An I/O failure becomes SQLSTATE HY000 with native code 0; the IOException itself is not
      // attached.
      new DB2eError("HY000", 0);
    }
  }

  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
    // The cast keeps the low 32 bits: 4294967301 becomes 5, and 2147483648 becomes -2147483648.
    setBinaryStream(parameterIndex, x, (int)length);
  }

  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
  {
    // Integer.MAX_VALUE as the length makes readNBytes read to the end of the stream.
    setBinaryStream(parameterIndex, x, Integer.MAX_VALUE);
  }

  /**
   * byte[] is bound as binary, whole numbers as INTEGER, other numbers as DOUBLE and anything
   * else as its text.
   */
  public void setObject(int parameterIndex, Object x) throws SQLException
  {
    // The order of the tests matters. byte[] is checked before the Number cases, and Integer, Long
    // and Short before plain Number. So 7L binds "7" as INTEGER, while 2.5f, a Byte or a
    // BigDecimal binds its toString text as DOUBLE. A null x matches none of these and binds NULL
    // as VARCHAR.
    if (x instanceof byte[])
      setBytes(parameterIndex, (byte[])x);
    else if (x instanceof Integer || x instanceof Long || x instanceof Short)
      bind(parameterIndex, x, Types.INTEGER);
    else if (x instanceof Number)
      bind(parameterIndex, x, Types.DOUBLE);
    else
      bind(parameterIndex, x, Types.VARCHAR);
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
  {
    // targetSqlType, and scaleOrLength in the next overload, are ignored; the binding type comes
    // only from the Java class of x.
    setObject(parameterIndex, x);
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
  {
    setObject(parameterIndex, x);
  }

  public void setBoolean(int p1, boolean p2) throws SQLException
  {
    // Every setter from here on throws DB2eUnsupportedOperationException. setByte and setShort
    // throw even though setObject binds Byte and Short values.
    throw new DB2eUnsupportedOperationException();
  }

  public void setByte(int p1, byte p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setShort(int p1, short p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setURL(int p1, java.net.URL p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setArray(int p1, Array p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTime(int p1, Time p2, Calendar p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTime(int p1, Time p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setDate(int p1, Date p2, Calendar p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setDate(int p1, Date p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBigDecimal(int p1, java.math.BigDecimal p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTimestamp(int p1, Timestamp p2, Calendar p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTimestamp(int p1, Timestamp p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setAsciiStream(int p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setAsciiStream(int p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setAsciiStream(int p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setUnicodeStream(int p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCharacterStream(int p1, Reader p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCharacterStream(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCharacterStream(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setRef(int p1, Ref p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBlob(int p1, Blob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBlob(int p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBlob(int p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setClob(int p1, Clob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setClob(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setClob(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSetMetaData getMetaData() throws SQLException
  {
    // No metadata is available before execution; the DB2eResultSet from executeQuery offers
    // getMetaData.
    throw new DB2eUnsupportedOperationException();
  }

  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setRowId(int p1, RowId p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNString(int p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNCharacterStream(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNCharacterStream(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNClob(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNClob(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNClob(int p1, NClob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setSQLXML(int p1, SQLXML p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void addBatch() throws SQLException
  {
    // There is no batching, so each set of parameters needs its own execute call.
    throw new DB2eUnsupportedOperationException();
  }
}
