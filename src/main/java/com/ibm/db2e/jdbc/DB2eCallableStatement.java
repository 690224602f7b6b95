/*
 * Runs a call statement through DB2ePreparedStatement by passing the connection, result set type,
 * concurrency and SQL to it unchanged. The methods here add only CallableStatement's own members.
 * Every output-parameter getter, every registerOutParameter overload, wasNull and every name-keyed
 * setter throws DB2eUnsupportedOperationException. The index-keyed setters and execution are
 * inherited from the superclass.
 */
package com.ibm.db2e.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * A call statement. The engine has no stored procedures with output parameters, so the call runs
 * as a prepared statement and the methods of output parameters are not supported.
 */
public class DB2eCallableStatement extends DB2ePreparedStatement implements CallableStatement
{
  /**
   * Does nothing beyond the superclass constructor, so any SQLException that constructor raises
   * reaches the caller unchanged.
   */
  DB2eCallableStatement(DB2eConnection conn, int resultSetType, int resultSetConcurrency, String sql)
    throws SQLException
  {
    super(conn, resultSetType, resultSetConcurrency, sql);
  }

  /**
   * An output getter can only return a value registered with registerOutParameter, and every
   * registerOutParameter overload below throws. No getter ever has a value to read, so each one
   * throws in both its index and its name form.
   */
  public boolean getBoolean(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean getBoolean(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Names and indexes are treated alike, since this class keeps no map from parameter names to
   * positions.
   */
  public byte getByte(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public byte getByte(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public short getShort(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public short getShort(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The numeric getters throw rather than return 0, so a caller cannot mistake an unsupported read
   * for a SQL NULL value.
   */
  public int getInt(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getInt(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public long getLong(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public long getLong(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public float getFloat(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public float getFloat(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public double getDouble(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public double getDouble(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * This getBytes(int) is the output getter. The binding method setBytes(int, byte[]) with the
   * same index is inherited from DB2ePreparedStatement and is not overridden here.
   */
  public byte[] getBytes(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public byte[] getBytes(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Only the name-keyed setters are declared here. setBoolean(int, boolean) and the other index
   * forms are inherited, so input parameters have to be bound by position, as in setBoolean(1,
   * true).
   */
  public void setBoolean(String p1, boolean p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setByte(String p1, byte p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setShort(String p1, short p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setInt(String p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setLong(String p1, long p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setFloat(String p1, float p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setDouble(String p1, double p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The type-map forms throw before consulting the map, so a caller's map is neither read nor
   * kept.
   */
  public Object getObject(int p1, Map<String, Class<?>> p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The Class-typed forms throw before any cast to T, so no ClassCastException can come from them.
   */
  public <T> T getObject(int p1, Class<T> p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public <T> T getObject(String p1, Class<T> p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Object getObject(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Object getObject(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Object getObject(String p1, Map<String, Class<?>> p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Ref getRef(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Ref getRef(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Array getArray(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Array getArray(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setURL(String p1, java.net.URL p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Timestamp getTimestamp(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Timestamp getTimestamp(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The Calendar overloads of the date and time getters never use the calendar, since they throw
   * first. The same holds for setTime, setDate and setTimestamp by name.
   */
  public Timestamp getTimestamp(String p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Timestamp getTimestamp(int p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * getString offers no text fallback: a caller that tries getString after a typed getter has
   * failed meets the same exception.
   */
  public String getString(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getString(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.math.BigDecimal getBigDecimal(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The scale form throws like the other overloads, so the scale argument p2 is neither checked
   * nor applied.
   */
  public java.math.BigDecimal getBigDecimal(int p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.math.BigDecimal getBigDecimal(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Time getTime(String p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Time getTime(int p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Time getTime(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Time getTime(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTime(String p1, Time p2, Calendar p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTime(String p1, Time p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setDate(String p1, Date p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setDate(String p1, Date p2, Calendar p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Date getDate(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Date getDate(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Date getDate(String p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Date getDate(int p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Both URL getters throw, and so does setURL by name above, so java.net.URL values cannot pass
   * through a call by name.
   */
  public java.net.URL getURL(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.net.URL getURL(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * JDBC requires an output parameter to be registered before execute for any output getter to
   * work. Throwing here, in each of the six overloads, tells the caller before execution that
   * output parameters are unavailable.
   */
  public void registerOutParameter(int p1, int p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void registerOutParameter(String p1, int p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void registerOutParameter(String p1, int p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void registerOutParameter(String p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void registerOutParameter(int p1, int p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void registerOutParameter(int p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * wasNull reports on the last output value read. Since no such read can succeed, it throws
   * instead of returning false.
   */
  public boolean wasNull() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The Blob and Clob output getters throw, so this class never creates a DB2eBlob.
   */
  public Blob getBlob(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Blob getBlob(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Clob getClob(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Clob getClob(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * A SQL NULL input has to be bound by index through the inherited setNull(int, int); both
   * name-keyed setNull forms throw.
   */
  public void setNull(String p1, int p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNull(String p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBigDecimal(String p1, java.math.BigDecimal p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setString(String p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBytes(String p1, byte[] p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTimestamp(String p1, Timestamp p2, Calendar p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTimestamp(String p1, Timestamp p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The stream setters by name throw before touching the stream, so the caller keeps ownership of
   * it and must close it. The length arguments, int or long, are ignored.
   */
  public void setAsciiStream(String p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setAsciiStream(String p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setAsciiStream(String p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBinaryStream(String p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBinaryStream(String p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBinaryStream(String p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * setObject by name throws for any object, target type or scale; the index-keyed setObject forms
   * are inherited.
   */
  public void setObject(String p1, Object p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setObject(String p1, Object p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setObject(String p1, Object p2, int p3, int p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCharacterStream(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCharacterStream(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCharacterStream(String p1, Reader p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * RowId values can be neither read from nor bound to a call; getRowId throws for an index as
   * well as for a name.
   */
  public RowId getRowId(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public RowId getRowId(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setRowId(String p1, RowId p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * National character inputs by name throw as well; setNString(int, String) comes from the
   * superclass.
   */
  public void setNString(String p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNCharacterStream(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNCharacterStream(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The NClob and Clob setters by name leave the Reader or Clob untouched, so the caller still
   * owns it and must close it.
   */
  public void setNClob(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNClob(String p1, NClob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setNClob(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setClob(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setClob(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setClob(String p1, Clob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * setBlob by name neither reads nor closes the InputStream or Blob it is given.
   */
  public void setBlob(String p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBlob(String p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setBlob(String p1, Blob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public NClob getNClob(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public NClob getNClob(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setSQLXML(String p1, SQLXML p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The SQLXML, NString and character stream getters below also read output values, and they throw
   * for the same reason as the typed getters above.
   */
  public SQLXML getSQLXML(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public SQLXML getSQLXML(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getNString(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getNString(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Reader getNCharacterStream(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Reader getNCharacterStream(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Reader getCharacterStream(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * This is the last of the output getters. Like the rest, it throws without checking that p1 is a
   * valid parameter index, so an out-of-range index gets the same exception as a valid one.
   */
  public Reader getCharacterStream(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

}
