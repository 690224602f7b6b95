/*
 * Holds a query's rows in memory. The constructor describes each column through DB2eCol, then
 * fetches every row from the statement at once and keeps each cell as raw bytes, with null for SQL
 * NULL. From then on, cursor movement is only arithmetic on an index into the row list. The
 * getters decode the stored bytes on each call: as UTF-8 text for strings, and by parsing that
 * text for numbers. Every getter passes through value(), which checks the cursor and the column
 * and records lastWasNull. Updates, date and time types and most other conversions throw
 * DB2eUnsupportedOperationException.
 */
package com.ibm.db2e.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * The result of a query. All rows are read from the engine when the statement runs, so every
 * result set can scroll: the cursor is an index into them, 0 before the first row.
 */
public class DB2eResultSet extends DB2eBase implements ResultSet
{
  /**
   * The statement supplies the engine handle, encoding and lock during construction. Later it
   * supplies the type, concurrency and internal flag that this result set reports.
   */
  DB2eStatement stmt;
  /**
   * One entry per result column, with index i holding column i + 1. Its colName is what findColumn
   * matches, and its colType picks the class getObject returns.
   */
  DB2eCol[] cols;
  /**
   * Elements are stored untyped, one byte[][] of cells per row in fetch order, so value() casts
   * each one back to byte[][].
   */
  ArrayList rows = new ArrayList();
  /**
   * 0 means before the first row, 1 to rows.size() are the rows, and rows.size() + 1 means after
   * the last. The movement methods keep the cursor within 0 to rows.size() + 1.
   */
  int cursor = 0;
  /**
   * Set by every call to value(), so wasNull reports on the last cell read by any getter. That
   * includes the numeric getters, which return 0 for NULL.
   */
  boolean lastWasNull = false;
  boolean isClosed = false;

  /**
   * colType is handed to DB2eCol.init, which renames the columns of the catalog queries.
   */
  DB2eResultSet(DB2eStatement stmt, int colType) throws SQLException
  {
    this.stmt = stmt;
    cols = new DB2eCol[stmt.nResultCols];
    for (int i = 0; i < cols.length; i++)
    {
      cols[i] = new DB2eCol(stmt.strEncoding, stmt.conLock);
      // Columns are numbered from 1 for init and _SQLGetData, while cols itself is 0-based.
      cols[i].init(stmt.pIDs, stmt.aStmt, (short)(i + 1), colType);
    }
    // Fetching continues while _SQLFetch returns 0 and stops on any other result. So every row is
    // in memory before the caller sees this object, and a query with no rows leaves an empty list.
    while (stmt._SQLFetch() == 0)
    {
      byte[][] row = new byte[cols.length][];
      for (int i = 0; i < cols.length; i++)
        row[i] = stmt._SQLGetData(i + 1);
      rows.add(row);
    }
  }

  /**
   * The value of a column of the current row; lastWasNull tells whether it was SQL NULL.
   */
  byte[] value(int columnIndex) throws SQLException
  {
    // Tested first, so reading with the cursor before the first row, after the last row, or after
    // close() fails with 24000. With 3 rows, for example, cursor 4 fails.
    if (cursor < 1 || cursor > rows.size())
      new DB2eError("24000", 0);
    // An index outside 1 to cols.length fails with 07009 before the array is touched.
    if (columnIndex < 1 || columnIndex > cols.length)
      new DB2eError("07009", 0);
    // Both 1-based numbers are converted to 0-based list and array indexes.
    byte[] v = ((byte[][])rows.get(cursor - 1))[columnIndex - 1];
    lastWasNull = v == null;
    return v;
  }

  /**
   * The text of a numeric column, "0" for SQL NULL.
   */
  String number(int columnIndex) throws SQLException
  {
    String s = getString(columnIndex);
    // NULL maps to "0", so every numeric getter returns 0 for it while wasNull reports true. trim
    // removes padding, so " 42 " parses as 42.
    return s == null ? "0" : s.trim();
  }

  public boolean next() throws SQLException
  {
    // The cursor stops one past the last row, and later calls stay there returning false. With 2
    // rows it goes 0, 1, 2, 3 and remains at 3. With no rows, the first call moves to 1, which is
    // already past the end.
    if (cursor <= rows.size())
      cursor++;
    return cursor <= rows.size();
  }

  public boolean previous() throws SQLException
  {
    // Stops at 0, so calling previous() before the first row leaves the cursor there and returns
    // false.
    if (cursor > 0)
      cursor--;
    return cursor > 0;
  }

  public boolean absolute(int row) throws SQLException
  {
    // A non-negative row counts from the front and is capped at rows.size() + 1; a negative one
    // counts from the end and is floored at 0. With 5 rows: absolute(9) gives 6, absolute(-1)
    // gives 5, and absolute(-7) and absolute(0) both give 0. Only the position-5 case returns
    // true.
    cursor = row >= 0 ? Math.min(row, rows.size() + 1) : Math.max(0, rows.size() + 1 + row);
    return cursor > 0 && cursor <= rows.size();
  }

  public boolean relative(int rows) throws SQLException
  {
    // The parameter rows hides the field, so here it is the step. The sum is floored at 0 so that
    // a step past the front lands before the first row. Otherwise absolute would count it from the
    // end: with 5 rows, relative(-5) from row 2 gives 0, not row 3.
    return absolute(Math.max(0, cursor + rows));
  }

  public boolean first() throws SQLException
  {
    // On an empty result, first() moves the cursor to 1, which is past the end, and last() moves
    // it to 0; both return false.
    return absolute(1);
  }

  public boolean last() throws SQLException
  {
    return absolute(-1);
  }

  public void beforeFirst() throws SQLException
  {
    cursor = 0;
  }

  public void afterLast() throws SQLException
  {
    cursor = rows.size() + 1;
  }

  public boolean isBeforeFirst() throws SQLException
  {
    // Each of these tests needs at least one row, so on an empty result isBeforeFirst and
    // isAfterLast are never true.
    return cursor == 0 && rows.size() > 0;
  }

  public boolean isAfterLast() throws SQLException
  {
    return cursor > rows.size() && rows.size() > 0;
  }

  public boolean isFirst() throws SQLException
  {
    return cursor == 1 && rows.size() > 0;
  }

  public boolean isLast() throws SQLException
  {
    // With a single row, isFirst and isLast are both true at cursor 1.
    return cursor == rows.size() && rows.size() > 0;
  }

  /**
   * The number of the current row, 0 when the cursor is on no row.
   */
  public int getRow() throws SQLException
  {
    // After the last row the cursor is rows.size() + 1, so this returns 0, as it does before the
    // first row.
    return cursor <= rows.size() ? cursor : 0;
  }

  public void close() throws SQLException
  {
    // Once rows is cleared, every later value() call fails with 24000, because no cursor value
    // fits an empty list. The flag itself is read only by isClosed.
    isClosed = true;
    rows.clear();
  }

  public boolean isClosed() throws SQLException
  {
    return isClosed;
  }

  public boolean wasNull() throws SQLException
  {
    return lastWasNull;
  }

  public String getString(int columnIndex) throws SQLException
  {
    byte[] v = value(columnIndex);
    // The bytes are decoded again on each call, and the numeric getters also read the cell through
    // this text.
    return v == null ? null : new String(v, StandardCharsets.UTF_8);
  }

  public String getString(String columnLabel) throws SQLException
  {
    return getString(findColumn(columnLabel));
  }

  public short getShort(int columnIndex) throws SQLException
  {
    // A plain cast keeps the low 16 bits of the long: 65537 becomes 1, and 40000 becomes -25536.
    return (short)getLong(columnIndex);
  }

  public short getShort(String columnLabel) throws SQLException
  {
    return getShort(findColumn(columnLabel));
  }

  public int getInt(int columnIndex) throws SQLException
  {
    // A plain cast keeps the low 32 bits of the long: 4294967297 becomes 1.
    return (int)getLong(columnIndex);
  }

  public int getInt(String columnLabel) throws SQLException
  {
    return getInt(findColumn(columnLabel));
  }

  public long getLong(int columnIndex) throws SQLException
  {
    String s = number(columnIndex);
    try
    {
      // Text without a point goes to Long.parseLong. Text with a point is parsed as a double and
      // cast, which drops the fraction toward zero, so "12.9" gives 12 and "-3.7" gives -3. Values
      // outside the long range are capped at Long.MIN_VALUE or Long.MAX_VALUE.
      return s.indexOf('.') < 0 ? Long.parseLong(s) : (long)Double.parseDouble(s);
    }
    catch (NumberFormatException e)
    {
      // Text that is not a number gives SQLSTATE 22018. The constructor throws, so the return only
      // satisfies the compiler.
      new DB2eError("22018", 0);
      return 0;
    }
  }

  public long getLong(String columnLabel) throws SQLException
  {
    return getLong(findColumn(columnLabel));
  }

  public float getFloat(int columnIndex) throws SQLException
  {
    // The double is rounded to the nearest float, so values beyond float range become infinity.
    return (float)getDouble(columnIndex);
  }

  public float getFloat(String columnLabel) throws SQLException
  {
    return getFloat(findColumn(columnLabel));
  }

  public double getDouble(int columnIndex) throws SQLException
  {
    try
    {
      // Double.parseDouble accepts forms such as "1E5" and "NaN" as well as plain decimals.
      return Double.parseDouble(number(columnIndex));
    }
    catch (NumberFormatException e)
    {
      new DB2eError("22018", 0);
      return 0;
    }
  }

  public double getDouble(String columnLabel) throws SQLException
  {
    return getDouble(findColumn(columnLabel));
  }

  public byte[] getBytes(int columnIndex) throws SQLException
  {
    // The cell's own array is returned, not a copy, so changing it changes what later getters read
    // from this row.
    return value(columnIndex);
  }

  public byte[] getBytes(String columnLabel) throws SQLException
  {
    return getBytes(findColumn(columnLabel));
  }

  public InputStream getBinaryStream(int columnIndex) throws SQLException
  {
    byte[] v = value(columnIndex);
    // The stream reads the stored cell array directly.
    return v == null ? null : new ByteArrayInputStream(v);
  }

  public InputStream getBinaryStream(String columnLabel) throws SQLException
  {
    return getBinaryStream(findColumn(columnLabel));
  }

  public Blob getBlob(int columnIndex) throws SQLException
  {
    byte[] v = value(columnIndex);
    return v == null ? null : new DB2eBlob(v, stmt.conLock);
  }

  public Blob getBlob(String columnLabel) throws SQLException
  {
    return getBlob(findColumn(columnLabel));
  }

  /**
   * An Integer, Double, byte[] or String, after the column's type.
   */
  public Object getObject(int columnIndex) throws SQLException
  {
    // value() runs first, so the cursor and column are checked and lastWasNull is set before cols
    // is indexed.
    if (value(columnIndex) == null)
      return null;
    // Any colType not listed here, such as BIGINT or VARCHAR, comes back from getString. DECIMAL
    // values go through getDouble.
    switch (cols[columnIndex - 1].colType)
    {
      case Types.INTEGER:
        return Integer.valueOf(getInt(columnIndex));
      case Types.REAL:
      case Types.FLOAT:
      case Types.DOUBLE:
      case Types.DECIMAL:
        return Double.valueOf(getDouble(columnIndex));
      case Types.LONGVARBINARY:
        return getBytes(columnIndex);
    }
    return getString(columnIndex);
  }

  public Object getObject(String columnLabel) throws SQLException
  {
    return getObject(findColumn(columnLabel));
  }

  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Column names are matched without regard to case.
   */
  public int findColumn(String columnLabel) throws SQLException
  {
    // A linear scan from column 1, so when names repeat, the first matching column wins.
    for (int i = 0; i < cols.length; i++)
    {
      if (cols[i].colName.equalsIgnoreCase(columnLabel))
        return i + 1;
    }
    // No match gives SQLSTATE 42703; as above, the return only satisfies the compiler.
    new DB2eError("42703", 0);
    return 0;
  }

  public ResultSetMetaData getMetaData() throws SQLException
  {
    return new DB2eResultSetMetaData(this);
  }

  public Statement getStatement() throws SQLException
  {
    // For a statement flagged internal, callers get null instead of the statement.
    return stmt.internal ? null : stmt;
  }

  public int getType() throws SQLException
  {
    // The type and concurrency are reported as the statement was given them, although the rows are
    // held in memory and can scroll under either type.
    return stmt.resultSetType;
  }

  public int getConcurrency() throws SQLException
  {
    return stmt.resultSetConcurrency;
  }

  public SQLWarning getWarnings() throws SQLException
  {
    // No warnings are collected, so there is never one to return or to clear.
    return null;
  }

  public void clearWarnings() throws SQLException
  {
  }

  /**
   * Rows are only ever read into memory and nothing writes back to the engine, so every update
   * method below throws DB2eUnsupportedOperationException.
   */
  public void updateBytes(int p1, byte[] p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBytes(String p1, byte[] p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean getBoolean(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Booleans are not decoded from cell text; getString or getInt read the same cell.
   */
  public boolean getBoolean(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public byte getByte(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public byte getByte(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Ref getRef(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Ref getRef(int p1) throws SQLException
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

  /**
   * Date, time and timestamp cells can be read only as text, through getString.
   */
  public Timestamp getTimestamp(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Timestamp getTimestamp(String p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Timestamp getTimestamp(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Timestamp getTimestamp(int p1, Calendar p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Decimal cells can be read through getDouble or getString, but not as BigDecimal.
   */
  public java.math.BigDecimal getBigDecimal(int p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.math.BigDecimal getBigDecimal(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.math.BigDecimal getBigDecimal(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.math.BigDecimal getBigDecimal(String p1, int p2) throws SQLException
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

  public void updateTime(int p1, Time p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateTime(String p1, Time p2) throws SQLException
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

  public java.net.URL getURL(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public java.net.URL getURL(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public InputStream getAsciiStream(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public InputStream getAsciiStream(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public InputStream getUnicodeStream(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public InputStream getUnicodeStream(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getCursorName() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Reader getCharacterStream(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Reader getCharacterStream(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Fetch hints have nothing to act on, since the constructor has already read every row.
   */
  public void setFetchDirection(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getFetchDirection() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setFetchSize(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getFetchSize() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean rowUpdated() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean rowInserted() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean rowDeleted() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNull(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNull(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBoolean(int p1, boolean p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBoolean(String p1, boolean p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateByte(int p1, byte p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateByte(String p1, byte p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateShort(int p1, short p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateShort(String p1, short p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateInt(int p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateInt(String p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateLong(String p1, long p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateLong(int p1, long p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateFloat(int p1, float p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateFloat(String p1, float p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateDouble(int p1, double p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateDouble(String p1, double p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBigDecimal(String p1, java.math.BigDecimal p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBigDecimal(int p1, java.math.BigDecimal p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateString(String p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateString(int p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateDate(String p1, Date p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateDate(int p1, Date p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateTimestamp(String p1, Timestamp p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateTimestamp(int p1, Timestamp p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateAsciiStream(String p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateAsciiStream(int p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateAsciiStream(int p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateAsciiStream(int p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateAsciiStream(String p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateAsciiStream(String p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBinaryStream(int p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBinaryStream(String p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBinaryStream(int p1, InputStream p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBinaryStream(String p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBinaryStream(String p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBinaryStream(int p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateCharacterStream(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateCharacterStream(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateCharacterStream(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateCharacterStream(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateCharacterStream(String p1, Reader p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateCharacterStream(int p1, Reader p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateObject(String p1, Object p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateObject(int p1, Object p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateObject(int p1, Object p2, int p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateObject(String p1, Object p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The insert row and row edits are not supported, so these row-change methods all throw.
   */
  public void insertRow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateRow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void deleteRow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void refreshRow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void cancelRowUpdates() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void moveToInsertRow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void moveToCurrentRow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Unlike getBlob, there is no Clob access; character data is read with getString.
   */
  public Clob getClob(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public Clob getClob(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateRef(int p1, Ref p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateRef(String p1, Ref p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBlob(String p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBlob(String p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBlob(int p1, InputStream p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBlob(int p1, InputStream p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBlob(String p1, Blob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateBlob(int p1, Blob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateClob(String p1, Clob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateClob(int p1, Clob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateClob(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateClob(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateClob(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateClob(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateArray(int p1, Array p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateArray(String p1, Array p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public RowId getRowId(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public RowId getRowId(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateRowId(int p1, RowId p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateRowId(String p1, RowId p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getHoldability() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNString(String p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNString(int p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNClob(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNClob(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNClob(int p1, NClob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNClob(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNClob(String p1, NClob p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNClob(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public NClob getNClob(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public NClob getNClob(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public SQLXML getSQLXML(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public SQLXML getSQLXML(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateSQLXML(String p1, SQLXML p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateSQLXML(int p1, SQLXML p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getNString(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * getString already decodes every cell as UTF-8 and serves in place of the national-character
   * getters.
   */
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

  public void updateNCharacterStream(int p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNCharacterStream(String p1, Reader p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNCharacterStream(String p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void updateNCharacterStream(int p1, Reader p2, long p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

}
