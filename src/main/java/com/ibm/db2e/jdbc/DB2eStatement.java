/*
 * Runs SQL text on one engine statement handle, which the constructor allocates under the
 * connection's handle and close() frees. execute() prepares the text through the connection and
 * runs it. When the native execute reports result columns, it builds a DB2eResultSet over this
 * statement; otherwise nRowCount holds the count the engine left. The native methods return their
 * results in the fields nResultCols, nRowCount and data, so each wrapper calls them and reads
 * those fields while holding conLock, the lock object shared with the connection. Any open result
 * set is closed before the handle runs again or is freed.
 */
package com.ibm.db2e.jdbc;

import java.sql.*;

/**
 * A statement on a DB2eConnection. It owns one statement handle of the engine; the rows of a
 * query are read into its DB2eResultSet when it runs.
 */
public class DB2eStatement extends DB2eBase implements Statement
{
  DB2eConnection conn;
  /**
   * pIDs, strEncoding and conLock are copied from the connection at construction and passed to the
   * native calls and to DB2eError.
   */
  int pIDs;
  int aStmt;
  String strEncoding;
  Object conLock;
  int resultSetType;
  int resultSetConcurrency;
  boolean internal = false;
  boolean isClosed = false;
  /**
   * The result set of the last execution, or null when none is open; only one exists at a time,
   * because every execution closes the previous one first.
   */
  DB2eResultSet resultSet = null;
  SQLWarning warnings = null;

  //Set by the native methods
  int nResultCols;
  /**
   * -1 means no update count; getMoreResults resets it to -1, and getUpdateCount returns it only
   * when no result set is open.
   */
  int nRowCount = -1;
  /**
   * Filled by the native SQLGetData with the current column's value and handed out by _SQLGetData.
   */
  byte[] data;

  //JNI wrapper method(s)
  protected native int SQLExecute(int pIDsInternal, int aStmt);
  protected native int SQLFetch(int pIDsInternal, int aStmt);
  protected native int SQLGetData(int pIDsInternal, int aStmt, short colNum);
  protected native int SQLFreeStmt(int aStmt, int option);

  //JDBC-to-CLI wrapper method(s)
  void _SQLExecute() throws SQLException
  {
    synchronized(conLock)
    {
      // A return code of 0 is success; any other code goes to DB2eError along with this
      // statement's handle and encoding.
      int nError = SQLExecute(pIDs, aStmt);
      if (nError != 0)
        new DB2eError(pIDs, nError, 3, aStmt, strEncoding, conLock);
    }
  }

  /**
   * Returns 0 when a row was fetched and 100 when there are no more rows.
   */
  int _SQLFetch() throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLFetch(pIDs, aStmt);
      // 100 marks the end of the rows rather than an error, so it is returned for the caller to
      // stop on; a query of two rows gives 0, 0, then 100.
      if (nError != 0 && nError != 100)
        new DB2eError(pIDs, nError, 3, aStmt, strEncoding, conLock);
      return nError;
    }
  }

  /**
   * The value of a column of the current row, or null for SQL NULL.
   */
  byte[] _SQLGetData(int colNum) throws SQLException
  {
    synchronized(conLock)
    {
      // The column number is narrowed to short for the native call; data is read before the lock
      // is released, so no other call holding conLock can replace it first.
      int nError = SQLGetData(pIDs, aStmt, (short)colNum);
      if (nError != 0)
        new DB2eError(pIDs, nError, 3, aStmt, strEncoding, conLock);
      return data;
    }
  }

  void _SQLFreeStmt(int option) throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLFreeStmt(aStmt, option);
      if (nError != 0)
        new DB2eError(pIDs, nError, 3, aStmt, strEncoding, conLock);
    }
  }

  /**
   * An internal statement serves the connection itself and is not in its list of statements.
   */
  DB2eStatement(DB2eConnection conn, boolean internal) throws SQLException
  {
    // Internal statements are always forward-only and read-only.
    this(conn, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    this.internal = internal;
  }

  DB2eStatement(DB2eConnection conn, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    this.conn = conn;
    this.pIDs = conn.pIDs;
    this.strEncoding = conn.strEncoding;
    this.conLock = conn.conLock;
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    // The handle lives until close(), and every native call of this object uses it.
    aStmt = conn._SQLAllocHandle(3, conn.nDbc, 2);
  }

  /**
   * Runs the prepared statement. colType is handed to DB2eCol, -1 for a query of the caller.
   */
  boolean executeInternal(int colType) throws SQLException
  {
    // Closes the previous result set before the handle runs again.
    closeResultSet();
    _SQLExecute();
    // The native execute has set nResultCols: an UPDATE has 0 columns and returns false, while a
    // SELECT of 3 columns returns true with a new result set.
    if (nResultCols == 0)
      return false;
    resultSet = new DB2eResultSet(this, colType);
    return true;
  }

  void closeResultSet() throws SQLException
  {
    if (resultSet != null)
      resultSet.close();
    resultSet = null;
  }

  public boolean execute(String sql) throws SQLException
  {
    // The old result set is closed before the handle is prepared with new text, so the close in
    // executeInternal then finds none.
    closeResultSet();
    conn._SQLPrepare(aStmt, sql);
    return executeInternal(-1);
  }

  public ResultSet executeQuery(String sql) throws SQLException
  {
    execute(sql);
    // Null when the SQL produced no result columns.
    return resultSet;
  }

  public int executeUpdate(String sql) throws SQLException
  {
    execute(sql);
    // The count left by the native execute.
    return nRowCount;
  }

  /**
   * The statement leaves its connection's list first, so that DB2eConnection.close(), which loops
   * until the list is empty, ends even when freeing the handle fails.
   */
  public void close() throws SQLException
  {
    synchronized(conLock)
    {
      // A second close returns at once, so the handle is freed only once.
      if (isClosed)
        return;
      isClosed = true;
      conn.stmts.removeElement(this);
      // The result set is closed before its statement handle is freed.
      closeResultSet();
      conn._SQLFreeHandle(3, aStmt);
    }
  }

  public ResultSet getResultSet() throws SQLException
  {
    return resultSet;
  }

  public int getUpdateCount() throws SQLException
  {
    // An open result set means the last execution was a query, so no update count is given.
    return resultSet == null ? nRowCount : -1;
  }

  public boolean getMoreResults() throws SQLException
  {
    // Each execution has at most one result, so this closes it and sets the count to -1;
    // getUpdateCount then returns -1, and the false return means there are no more results.
    closeResultSet();
    nRowCount = -1;
    return false;
  }

  public Connection getConnection() throws SQLException
  {
    return conn;
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return warnings;
  }

  public void clearWarnings() throws SQLException
  {
    warnings = null;
  }

  public int getResultSetType() throws SQLException
  {
    return resultSetType;
  }

  public int getResultSetConcurrency() throws SQLException
  {
    return resultSetConcurrency;
  }

  public boolean isClosed() throws SQLException
  {
    return isClosed;
  }

  public void cancel() throws SQLException
  {
    // This method and each method below throw DB2eUnsupportedOperationException.
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxFieldSize() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setMaxFieldSize(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxRows() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setMaxRows(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setEscapeProcessing(boolean p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getQueryTimeout() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setQueryTimeout(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setCursorName(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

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

  public void addBatch(String p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void clearBatch() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int[] executeBatch() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getGeneratedKeys() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getResultSetHoldability() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setPoolable(boolean p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isPoolable() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void closeOnCompletion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isCloseOnCompletion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean getMoreResults(int current) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }
}
