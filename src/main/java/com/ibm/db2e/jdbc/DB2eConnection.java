/*
 * Implements a JDBC Connection on top of native CLI-style handle calls. getConnection builds the
 * object: the constructor caches native IDs, takes a reference on the single static environment
 * handle, allocates a connection handle and applies connection attributes, and connect then opens
 * the data source. close undoes this in reverse, closing statements, invalidating savepoints and
 * freeing handles. The static envCount, guarded by DB2eUtil.lock, counts connections that share
 * nEnv, so the first one allocates it and the last one frees it. Per-connection work is serialized
 * on conLock, which is also passed to DB2eError on native failures.
 */
package com.ibm.db2e.jdbc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.EmptyStackException;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public class DB2eConnection extends DB2eBase implements Connection
{
  /**
   * Native ID cache from cacheIDs, passed first to most native calls; it is set back to 0 after
   * freeIDs.
   */
  int pIDs;
  /**
   * Number of live connections sharing nEnv; this class reads and changes it only under
   * DB2eUtil.lock.
   */
  static int envCount = 0;
  static int nEnv;  
  int nDbc;
  int nError;
  DB2eDatabaseMetaData dbMD = null;
  /**
   * 1 means autocommit on and 0 means off; it starts at 1 without any native call, then tracks the
   * last value setAutoCommit sent as attribute 102.
   */
  int autoCommitMode = 1; //autocommit on
  /**
   * The value _SQLGetConnectAttr returns after the native get; no Java code in this class writes
   * it.
   */
  int attrVal;
  String strEncoding;
  /**
   * Stays -1 unless connect finds a UTF8 or UTF-8 encoding, which sets it to 1208.
   */
  int encodingValue = -1; //reserve the value
  SQLWarning warnings = null;
  String url = null;  
  String user = null;
  /**
   * Stays true until connect succeeds; close checks it so its teardown runs once.
   */
  boolean isClosed = true;
  /**
   * Every statement and prepared or callable statement created here is registered so that close
   * can close it.
   */
  Vector stmts = new Vector(20);  //Initial capacity = 20
  /**
   * commit, rollback() and close pop every entry and mark it invalid.
   */
  Stack savepoints = new Stack();
  Object conLock = new Object();
  int nStmtAttr;        //Default Statement Behavior
  /**
   * Two internal statements indexed by model, created on first use; slot 1 runs the savepoint SQL.
   */
  DB2eStatement[] internalStmt = new DB2eStatement[]{null, null};

  //JNI wrapper method(s)
  native int cacheIDs(int jclXtr);
  native void freeIDs(int pIDsInternal);
  protected native int SQLAllocHandle(int pIDsInternal, int handleType, int input);
  protected native int SQLFreeHandle(int handleType, int handle);
  protected native int SQLConnect(int pIDsInternal, int dbc, String dataSourceName, String user, String authStr, String strEncoding);
  protected native int SQLPrepare(int pIDsInternal, int aStmt, String sqlQuery, String strEncoding);
  protected native int SQLEndTran(int dbc, int completionType);
  protected native int SQLSetConnectAttr(int dbc, int attribute, int value, int strLength);
  protected native int getDefaultEncoding();

  protected native int SQLGetConnectAttr(int pIDsInternal, int dbc, int attr);

  //JDBC-to-CLI wrapper method(s)
  int _SQLAllocHandle(int handleType, int input, int dtType)  throws SQLException
  {
    int num;
    synchronized(conLock)
    {
      num = SQLAllocHandle(pIDs, handleType, input);
      if (nError != 0)
      {
        new DB2eError(pIDs, nError, dtType, input, strEncoding, conLock);
      }
    }
    return(num);
  }

  void _SQLFreeHandle(int handleType, int handle)  throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLFreeHandle(handleType, handle);
      if (nError != 0)
      {
        new DB2eError(pIDs, nError, handleType, handle, strEncoding, conLock);
      }
    }
  }

  /**
   * The first caller, with envCount at 0, allocates nEnv through its own connection, and every
   * successful call adds one. If the allocation throws, the increment is skipped, so the count
   * stays correct.
   */
  static void allocEnvHandle(DB2eConnection conn)  throws SQLException
  {
    synchronized(DB2eUtil.lock) //Use the module-wide lock
    {
      //environment handle, allocated once for all connections
      if (envCount == 0)
        nEnv = conn._SQLAllocHandle(1, 0, 1);
      envCount++;
    }
  }

  /**
   * Counterpart of allocEnvHandle: with two connections the count goes 2 to 1 and keeps nEnv, then
   * 1 to 0 and frees it. If the free throws, the decrement is skipped and envCount stays at 1.
   */
  static void freeEnvHandle(DB2eConnection conn) throws SQLException
  {
    synchronized(DB2eUtil.lock) //Use the module-wide lock
    {
      if (envCount == 1)
        conn._SQLFreeHandle(1, nEnv);
      envCount--;
    }
  }

  /**
   * The order matters: the connection handle (kind 2) is freed before this connection's
   * environment reference is dropped, then the ID cache, and pIDs is zeroed last. A failure while
   * freeing nDbc skips the later steps.
   */
  void freeEnvironment() throws SQLException
  {
    synchronized(conLock)
    {
      _SQLFreeHandle(2, nDbc); 
      freeEnvHandle(this);
      freeIDs(pIDs);
      pIDs = 0;
    }
  }

  /**
   * Takes no lock itself; connect calls it between its two conLock blocks.
   */
  void _SQLConnect(String dataSourceName, String user, String authStr)  throws SQLException
  {
    int nError = SQLConnect(pIDs, nDbc, dataSourceName, user, authStr, strEncoding);
    if (nError != 0)
    {
      new DB2eError(pIDs, nError, 2, nDbc, strEncoding, conLock);
    }
  }

  void _SQLPrepare(int aStmt, String sqlQuery)  throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLPrepare(pIDs, aStmt, sqlQuery, strEncoding);
      if (nError != 0)
      {
        new DB2eError(pIDs, nError, 3, aStmt, strEncoding, conLock);
      }
    }
  }

  void _SQLEndTran(int completionType)  throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLEndTran(nDbc, completionType);
      if (nError != 0)
      {
        new DB2eError(pIDs, nError, 2, nDbc, strEncoding, conLock);
      }
    }
  }

  void _SQLSetConnectAttr(int attribute, int value)  throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLSetConnectAttr(nDbc, attribute, value, 0);
      if (nError != 0)
      {
        new DB2eError(pIDs, nError, 2, nDbc, strEncoding, conLock);
      }
    }
  }

  /**
   * Returns attrVal rather than the native status. Attribute 108 is the isolation level; 204, 207,
   * 208, 209 and 212 are the options the constructor can set.
   */
  int _SQLGetConnectAttr(int attr) throws SQLException
  {
    synchronized(conLock)
    {
      int nError = SQLGetConnectAttr(pIDs, nDbc, attr);
      if (nError != 0)
      {
        new DB2eError(pIDs, nError, 2, nDbc, strEncoding, conLock);
      }
      return attrVal;
    }
  }

  /**
   * model must be 0 or 1 because the array has two slots. The statement is built with the internal
   * flag true, and later calls return the same object until close sets the slot back to null.
   */
  synchronized DB2eStatement getInternalStmt(int model) throws SQLException
  {
    synchronized(conLock)
    {
      if (internalStmt[model] == null)
        internalStmt[model] = new DB2eStatement(this, true); // true => internal DB2eStatement.
    }
    return internalStmt[model];
  }

  /**
   * If connect fails, freeEnvironment releases what the constructor allocated. Any error from that
   * cleanup is dropped, so the caller sees the connect failure.
   */
  static DB2eConnection getConnection(String url, String user, String authStr, String strEncoding,
     boolean enableFilenameFormat83, int transactionIsolation, int currentSchema,
     boolean enableSharedDatabaseAccess, boolean enableIOWritethrough, boolean enableTableChecksum,
     int bufferPoolSize, int stmtAttr, boolean checkCaller) throws SQLException
  {

    DB2eConnection conn = new DB2eConnection(strEncoding, enableFilenameFormat83, transactionIsolation,
          currentSchema, enableSharedDatabaseAccess, enableIOWritethrough, enableTableChecksum,
          bufferPoolSize, stmtAttr, checkCaller);
    try
    { 
      conn.connect(url, DB2eUtil.getDataSourceName(url), user, authStr);
      return conn;
    }
    catch(SQLException e)
    {
      try
      { 
        conn.freeEnvironment(); //System resources need to be released here. 
      }
      catch(SQLException e2){}
      throw e;
    }  
  }

  /**
   * Resources are taken in the order ID cache, environment reference, connection handle, and each
   * failure releases what came before it. A failed connection-handle allocation drops the
   * environment reference, and either allocation failure frees the ID cache before rethrowing.
   */
  DB2eConnection(String strEncoding, boolean enableFilenameFormat83, int transactionIsolation,
                 int currentSchema, boolean enableSharedDatabaseAccess,
                 boolean enableIOWritethrough, boolean enableTableChecksum,
                 int bufferPoolSize, int stmtAttr, boolean checkCaller) throws SQLException
  {
    synchronized(conLock)
    {
      int cacheError = cacheIDs(DB2eUtil.jclXtr);
      if (cacheError != 0)
      {
        new DB2eError(0, cacheError, 0, -1, null, conLock);
      }
      try
      {
        allocEnvHandle(this);
        try
        { 
          //connection handle
          nDbc = _SQLAllocHandle(2, nEnv, 1);
        }
        catch(SQLException e)
        {
          try
          { 
            freeEnvHandle(this);
          }
          catch(SQLException e2){}
          throw e;
        }
      }
      catch(SQLException e)
      {
        freeIDs(pIDs);
        pIDs = 0;
        throw e;
      }
      // Null or empty asks the native default (1 selects UTF8, anything else none), NONE in any
      // case means none, and any other value is kept; jclXtr 1 then forces none. Example: "none"
      // gives null, while "" with default 1 gives "UTF8".
      if (strEncoding == null || strEncoding.length() == 0) {
        if (getDefaultEncoding() == 1) { //TRUE == 1
            this.strEncoding = "UTF8";
        }
        else {
            this.strEncoding = null;
        }
      }
      else if (strEncoding.equalsIgnoreCase("NONE")) {
        this.strEncoding = null;
      }
      else {
        this.strEncoding = strEncoding;
      } 

      if(DB2eUtil.jclXtr == 1)
         this.strEncoding = null;

      //From now on, setting/getting connection attributes
      //enable8Filename / Table-level Checksum
      if (enableFilenameFormat83)
        SQLSetConnectAttr(nDbc, 204, 1, 0);
      // The checksum attribute 209 is sent in both states, 1 or 0, whereas the other options are
      // sent only when enabled or positive.
      if (enableTableChecksum)
        SQLSetConnectAttr(nDbc, 209, 1, 0);
      else
        SQLSetConnectAttr(nDbc, 209, 0, 0);
      //Buffer Pool Size
      if (bufferPoolSize > 0)    
        SQLSetConnectAttr(nDbc, 212, bufferPoolSize, 0);        
      //Transaction-Level Isolation
      if (transactionIsolation > 0) {
        // With checkCaller, the constructor searches the text of its own stack trace and skips
        // attribute 103 when DriverManager.getConnection appears in it; without checkCaller, any
        // positive level is sent.
        if (checkCaller) {
          StringWriter stackTrace = new StringWriter();
          PrintWriter pWriter = new PrintWriter(stackTrace);
          new Throwable().printStackTrace(pWriter);
          //The isolation level is only set if the call stack
          //does not contain DriverManager.getConnection.
          if (stackTrace.toString().indexOf("DriverManager.getConnection", 0) == -1)
            SQLSetConnectAttr(nDbc, 103,
                              transactionIsolation, 0);
        }
        else SQLSetConnectAttr(nDbc, 103,
                               transactionIsolation, 0);
      }
      //Current Schema
      if (currentSchema > 0)
        SQLSetConnectAttr(nDbc, 206, currentSchema, 0);
      //Shared Database Access
      if (enableSharedDatabaseAccess)
        SQLSetConnectAttr(nDbc, 207, 1, 0);
      //IO (Read/Flush) Write-through
      if (enableIOWritethrough)
        SQLSetConnectAttr(nDbc, 208, 1, 0);
      this.nStmtAttr = stmtAttr;
    }
  }
  
  /**
   * url and user are recorded before the attempt. The second block, which marks the connection
   * open, runs only after _SQLConnect returns.
   */
  void connect(String url, String dataSourceName, String user, String authStr) throws SQLException
  {
    synchronized(conLock)
    {
      this.url = url;
      this.user = user;
    }
    _SQLConnect(dataSourceName, user, authStr);
    synchronized(conLock)
    {
      isClosed = false;
      // Attribute 205 is sent for any non-null encoding: 1208 for UTF8 or UTF-8, otherwise the
      // unchanged -1.
      if (strEncoding != null) {
          if (strEncoding.equals("UTF8") 
              || strEncoding.equals("UTF-8")) {
               encodingValue = 1208;
          } 
          SQLSetConnectAttr(nDbc, 205, encodingValue,
                            0);
      }
    }
  }

  /**
   * When the object is finalized it delegates to close, which returns at once if the connection is
   * already closed.
   */
  protected void finalize() throws SQLException
  {
    synchronized(conLock)
    {
      close();
    }
  }

  public void clearWarnings() throws SQLException
  {
    synchronized(conLock)
    {
      warnings = null;
    }
  }

  /**
   * Teardown runs in this order: user statements, internal statements, savepoints, the metadata
   * statement, then the handles, so nothing still uses nDbc when it is freed. isClosed is set only
   * after freeEnvironment returns, so a failure there leaves the connection marked open.
   */
  public void close() throws SQLException
  {
    synchronized(conLock)
    {
      if (isClosed)
        return;

      Statement stmt;
      //Close outstanding statements
      while ( stmts.size() != 0)
      {
        stmt = (Statement)stmts.elementAt(0);
        try
        {
          stmt.close();
        }
        catch(SQLException e){}
      }
      stmts.removeAllElements();

      for (int i=0; i < internalStmt.length; i++) {
        if (internalStmt[i] != null) {
          internalStmt[i].close();
          internalStmt[i] = null;
        }
      }

      try
      {
        // No savepoint survives the connection, so each is popped and marked invalid.
        while(!savepoints.empty())
        {
          ((DB2eSavepoint)savepoints.pop()).setInvalidInternal();
        }
      }
      catch(EmptyStackException e){}

      //Close any internal DatabaseMetaData Statement objects and any associated resources
      if (dbMD != null && dbMD.aStmt != null)
      {
        dbMD.aStmt.close();
      }
      
      //Close connection and free environment
      freeEnvironment();
      
      isClosed = true;
    }
  }

  /**
   * Completion type 0 commits. Every outstanding savepoint is then invalidated because none
   * outlives the transaction.
   */
  public void commit() throws SQLException
  {
    _SQLEndTran(0); //commit
    try
    {
      while(!savepoints.empty())
      {
        ((DB2eSavepoint)savepoints.pop()).setInvalidInternal();
      }
    }
    catch(EmptyStackException e){}
  }
    
  public Blob createBlob() throws SQLException
  {
    synchronized(conLock)
    {
      // Starts empty, with a zero-length byte array, and shares this connection's lock.
      return new DB2eBlob(new byte[0], conLock);
    }
  }

  public Statement createStatement() throws SQLException
  {
    synchronized(conLock)
    {
      // Added to stmts so that close can close it.
      Statement stmt = new DB2eStatement(this, ResultSet.TYPE_FORWARD_ONLY,
                                         ResultSet.CONCUR_READ_ONLY);
      stmts.addElement(stmt);
      return stmt;
    }
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency)
                                                 throws SQLException
  {
    synchronized(conLock)
    {
      Statement stmt = new DB2eStatement(this, 
                                         resultSetType, resultSetConcurrency);
      stmts.addElement(stmt);
      return stmt;
    } 
  }

  public boolean getAutoCommit() throws SQLException
  {
    synchronized(conLock)
    {
      // Reads the cached mode and makes no native call; only 1 gives true.
      switch(autoCommitMode)
      {
        case 1: //autocommit on
          return true;           
      }
    }
    return false;
  }

  public String getCatalog() throws SQLException
  {
    return null;
  }

  public DatabaseMetaData getMetaData() throws SQLException
  {
    synchronized(conLock)
    {
      // Created once and reused; close later closes its aStmt when one is set.
      if (dbMD == null)
        dbMD = new DB2eDatabaseMetaData(this);
      return dbMD;
    }
  }

  public int getTransactionIsolation() throws SQLException
  {
    // Attribute 108 is the one setTransactionIsolation writes; the level comes back through
    // attrVal.
    return _SQLGetConnectAttr(108);
  }

  public Map getTypeMap() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return warnings;
  }

  public boolean isClosed() throws SQLException
  {
    return isClosed;
  }

  public boolean isReadOnly() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String nativeSQL(String sql) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public CallableStatement prepareCall(String sql) throws SQLException
  {
    synchronized(conLock)
    {
      CallableStatement stmt = new DB2eCallableStatement(this, ResultSet.TYPE_FORWARD_ONLY,
                                                         ResultSet.CONCUR_READ_ONLY, sql);
      stmts.addElement(stmt);
      return stmt;
    }
  }

  public CallableStatement prepareCall(String sql, int resultSetType,
           int resultSetConcurrency) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    synchronized(conLock)
    {
      PreparedStatement stmt = new DB2ePreparedStatement(this, 
           ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, sql);
      stmts.addElement(stmt);
      return stmt;
    }
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType,
           int resultSetConcurrency) throws SQLException
  {
    synchronized(conLock)
    {
      PreparedStatement stmt = new DB2ePreparedStatement(this, resultSetType,
                                               resultSetConcurrency, sql);
      stmts.addElement(stmt);
      return stmt;
    }
  }

  public void rollback() throws SQLException
  {
    // Completion type 1 rolls back the whole transaction and invalidates every savepoint, unlike
    // rollback(Savepoint).
    _SQLEndTran(1); //rollback
    try
    {
      while(!savepoints.empty())
       ((DB2eSavepoint)savepoints.pop()).setInvalidInternal();
    }
    catch(EmptyStackException e){}
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    synchronized(conLock)
    {
      int attrValue;
      if (autoCommit)
        attrValue = 1;        
      else
        attrValue = 0;
      // The cached mode is updated only after this native set call.
      _SQLSetConnectAttr(102, attrValue); //autocommit attribute
      autoCommitMode = attrValue;
    }  
  }

  public void setCatalog(String catalog) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setReadOnly(boolean readOnly) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setTransactionIsolation(int level) throws SQLException
  {
    _SQLSetConnectAttr(108, level);
  }

  public void setTypeMap(Map map) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();  
  }

  public Statement createStatement(int resultSetType, 
                           int resultSetConcurrency,
                           int resultSetHoldability) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getHoldability() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public CallableStatement prepareCall(String sql, 
                               int resultSetType,
                               int resultSetConcurrency, 
                               int resultSetHoldability)
                        throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql,
                                    int autoGeneratedKeys) 
                         throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, 
                                    int[] columnIndexes)
                         throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, 
                                    int resultSetType,
                                    int resultSetConcurrency, 
                                    int resultSetHoldability)
                         throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, 
                                    String[] columnNames)
                         throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setHoldability(int holdability) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Checks that the savepoint belongs to this connection and is still valid, reporting 3B502
   * through DB2eError otherwise. It then runs RELEASE SAVEPOINT on internal statement 1. A 3B502
   * from the database is reported as 3B001 with code -880, and other errors propagate. A Savepoint
   * that is not a DB2eSavepoint fails the cast.
   */
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    //MUST be a Savepoint originating from the same data source (Connection)
    DB2eStatement stmt = getInternalStmt(1);
    if (this != ((DB2eSavepoint)savepoint).getConnectionInternal())
       new DB2eError("3B502", 0);
    //MUST be valid when released.
    if (!((DB2eSavepoint)savepoint).isValidInternal())
       new DB2eError("3B502", 0);
    try
    {
       // The name is wrapped in double quotes: a savepoint named sp1 yields RELEASE SAVEPOINT
       // "sp1".
       stmt.execute(new StringBuffer()
         .append("RELEASE SAVEPOINT \"")
         .append(((DB2eSavepoint)savepoint).getSavepointNameInternal())
         .append("\"")
         .toString());
    }
    catch(SQLException e)
    {                 
      //SQLSTATE 3B502 is reported as 3B001
      if (e.getSQLState().equals("3B502"))
        new DB2eError("3B001", -880);
      else
        throw e;
    }
  }

  /**
   * Same checks and error mapping as releaseSavepoint, but runs ROLLBACK TO SAVEPOINT; the
   * savepoints stack is left as it is.
   */
  public void rollback(Savepoint savepoint) throws SQLException
  {
    DB2eStatement stmt = getInternalStmt(1);    
    //MUST be a Savepoint originating from the same data source (Connection)
    if (this != ((DB2eSavepoint)savepoint).getConnectionInternal())
       new DB2eError("3B502", 0);
    //MUST be valid when rolled back.
    if (!((DB2eSavepoint)savepoint).isValidInternal())
       new DB2eError("3B502", 0);
    try
    {
       stmt.execute(new StringBuffer()
         .append("ROLLBACK TO SAVEPOINT \"")
         .append(((DB2eSavepoint)savepoint).getSavepointNameInternal())
         .append("\"")
         .toString());
    }
    catch(SQLException e)
    {                 
      //SQLSTATE 3B502 is reported as 3B001
      if (e.getSQLState().equals("3B502"))
        new DB2eError("3B001", -880);
      else
        throw e;
    }
  }

  public Savepoint setSavepoint() throws SQLException
  {
    // Pushed so that commit, rollback() and close can invalidate it later.
    Savepoint savepoint = new DB2eSavepoint(this);
      savepoints.push(savepoint);
    return savepoint;
  }

  public Savepoint setSavepoint(String name) throws SQLException
  {
    Savepoint savepoint = new DB2eSavepoint(this, name);
      savepoints.push(savepoint);
    return savepoint;
  }
 
  /**
   * Writes 1 or 0 to attribute 204, the same option the constructor sets when
   * enableFilenameFormat83 is true.
   */
  public void enableFilenameFormat83(boolean enable) throws SQLException
  {
    if (enable)
      _SQLSetConnectAttr(204, 1);
    else
      _SQLSetConnectAttr(204, 0);
  }

  public boolean isEnabledFilenameFormat83() throws SQLException
  {
    // Any nonzero attribute value counts as enabled, as in the checks below.
    if (_SQLGetConnectAttr(204) != 0)
      return true;
    else
      return false;
  }

  public boolean isEnabledSharedDatabaseAccess() throws SQLException
  {
    if (_SQLGetConnectAttr(207) != 0)
      return true;
    else
      return false;
  }

  public boolean isEnabledIOWritethrough() throws SQLException
  {
    if (_SQLGetConnectAttr(208) != 0)
      return true;
    else
      return false;
  }
  
  public boolean isEnabledTableChecksum() throws SQLException
  {
    if(_SQLGetConnectAttr(209) != 0)
      return true;
    else
      return false;
  }

  public int getBufferPoolSize() throws SQLException
  {
    // Attribute 212 is the one the constructor sets when bufferPoolSize is positive.
    return _SQLGetConnectAttr(212);        
  }
}
