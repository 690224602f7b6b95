/*
 * Answers JDBC metadata calls for one connection by calling native engine functions under the
 * connection's lock. Scalar information goes through _SQLGetInfo, which returns the string the
 * native SQLGetInfo leaves in the info field. The five catalog methods clear the internal
 * statement's result and pass its handle to a native call. They then hand the return code and a
 * column-set number to catalog, which executes the query and returns that statement's result set.
 * The connection, URL, user and driver numbers come from fields or constants, and every other
 * method throws DB2eUnsupportedOperationException.
 */
package com.ibm.db2e.jdbc;

import java.sql.*;

/**
 * Information about the engine and its catalog. The catalog queries run on an internal statement
 * and DB2eCol gives their columns the JDBC names: 100 primary keys, 101 foreign keys, 102 tables,
 * 103 columns.
 */
public class DB2eDatabaseMetaData extends DB2eBase implements DatabaseMetaData
{
  /**
   * Supplies the native handles pIDs and nDbc, the encoding, the lock and the url and user values;
   * every native call in this class synchronizes on conn.conLock.
   */
  DB2eConnection conn;
  /**
   * The one statement reused by all five catalog methods. Its aStmt handle goes to the native
   * catalog calls, and its resultSet field is what those methods return.
   */
  DB2eStatement aStmt;
  //Set by SQLGetInfo
  String info;

  //JNI wrapper method(s)
  protected native int SQLGetInfo(int pIDsInternal, int dbc, short infoType);
  /**
   * Each native call returns 0 on success and a nonzero code otherwise, as _SQLGetInfo and catalog
   * test. The catalog calls take the statement handle of aStmt, and table and column names are
   * passed through unchanged, null included.
   */
  protected native int SQLTables(int pIDsInternal, int aStmt, String tableName);
  protected native int SQLColumns(int pIDsInternal, int aStmt, String tableName, String columnName);
  protected native int SQLPrimaryKeys(int pIDsInternal, int aStmt, String tableName);
  protected native int SQLForeignKeys(int pIDsInternal, int aStmt, String pkTableName, String fkTableName);

  /**
   * Creates the internal statement once here, so every later catalog query reuses it instead of
   * opening a new one.
   */
  DB2eDatabaseMetaData(DB2eConnection conn) throws SQLException
  {
    this.conn = conn;
    aStmt = new DB2eStatement(conn, true);
  }

  String _SQLGetInfo(int infoType) throws SQLException
  {
    // info is a single field shared by every call on this object, so the native call and the read
    // of info both happen under conLock. Without the lock, a second thread's SQLGetInfo could
    // overwrite info before the first thread returns it.
    synchronized(conn.conLock)
    {
      int nError = SQLGetInfo(conn.pIDs, conn.nDbc, (short)infoType);
      // DB2eError gets the code together with the handle it came from (nDbc here, the statement
      // handle in catalog), plus the encoding and the lock.
      if (nError != 0)
        new DB2eError(conn.pIDs, nError, 2, conn.nDbc, conn.strEncoding, conn.conLock);
      // Returns whatever the native call left in info; the lock is still held here, so the value
      // belongs to this call.
      return info;
    }
  }

  /**
   * Runs a catalog query that the native call has prepared; nError is its return.
   */
  ResultSet catalog(int nError, int colType) throws SQLException
  {
    // Makes the same check as _SQLGetInfo, but DB2eError receives 3 and the statement handle
    // aStmt.aStmt instead of 2 and the connection handle, so the failure is tied to the statement
    // the native call used.
    if (nError != 0)
      new DB2eError(conn.pIDs, nError, 3, aStmt.aStmt, conn.strEncoding, conn.conLock);
    // Runs inside the catalog method's synchronized block, so the native call, this execution and
    // the read of aStmt.resultSet all happen without another thread using aStmt in between.
    aStmt.executeInternal(colType);
    // The returned result set is the shared statement's own field, not a separate one, and the
    // next catalog call on this object begins by calling closeResultSet on that same statement.
    return aStmt.resultSet;
  }

  /**
   * Returns the same connection object that was passed to the constructor.
   */
  public Connection getConnection() throws SQLException
  {
    return conn;
  }

  /**
   * Passes info type 17 to _SQLGetInfo and returns the string the native call stored;
   * getDatabaseProductVersion below does the same with 18.
   */
  public String getDatabaseProductName() throws SQLException
  {
    return _SQLGetInfo(17);
  }

  public String getDatabaseProductVersion() throws SQLException
  {
    return _SQLGetInfo(18);
  }

  /**
   * URL and user are read from the connection's fields, with no engine call and no lock.
   */
  public String getURL() throws SQLException
  {
    return conn.url;
  }

  public String getUserName() throws SQLException
  {
    return conn.user;
  }

  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
  {
    synchronized(conn.conLock)
    {
      // Because the five catalog methods share aStmt, each one clears the previous result with
      // closeResultSet before the native call uses the same handle, all under conLock.
      aStmt.closeResultSet();
      // Only table reaches the engine; catalog and schema are ignored, and a null table is passed
      // to the native call as null.
      return catalog(SQLPrimaryKeys(conn.pIDs, aStmt.aStmt, table), 100);
    }
  }

  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
  {
    synchronized(conn.conLock)
    {
      aStmt.closeResultSet();
      // Imported keys are the foreign keys held in table, so table goes in the foreign-key
      // position and null in the primary-key position; getExportedKeys swaps the two. Both results
      // use column set 101.
      return catalog(SQLForeignKeys(conn.pIDs, aStmt.aStmt, null, table), 101);
    }
  }

  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
  {
    synchronized(conn.conLock)
    {
      aStmt.closeResultSet();
      // Exported keys are those in other tables that refer to table, so table is the primary-key
      // argument here.
      return catalog(SQLForeignKeys(conn.pIDs, aStmt.aStmt, table, null), 101);
    }
  }

  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
    throws SQLException
  {
    synchronized(conn.conLock)
    {
      aStmt.closeResultSet();
      // Only tableNamePattern is passed on; catalog, schemaPattern and types have no effect.
      // Asking for types {"VIEW"} therefore runs the same native call as passing null types.
      return catalog(SQLTables(conn.pIDs, aStmt.aStmt, tableNamePattern), 102);
    }
  }

  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
                              String columnNamePattern) throws SQLException
  {
    synchronized(conn.conLock)
    {
      aStmt.closeResultSet();
      // Both patterns go to SQLColumns as given; catalog and schemaPattern are ignored.
      return catalog(SQLColumns(conn.pIDs, aStmt.aStmt, tableNamePattern, columnNamePattern), 103);
    }
  }

  /**
   * Apart from the two driver version numbers, each method from here on throws
   * DB2eUnsupportedOperationException without reading its arguments. Callers that probe
   * capabilities should expect the exception rather than a false or zero.
   */
  public ResultSet getAttributes(String p1, String p2, String p3, String p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * isReadOnly throws, so a tool that checks it before writing gets the exception rather than an
   * answer.
   */
  public boolean isReadOnly() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean allProceduresAreCallable() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean allTablesAreSelectable() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * None of the four null-ordering queries answers, so the sort position of NULL cannot be learned
   * here.
   */
  public boolean nullsAreSortedHigh() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedLow() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedAtStart() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedAtEnd() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The driver name and version strings throw, while the two numbers below are constants.
   */
  public String getDriverName() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getDriverVersion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Returns 1 with no engine call or lock, and without SQLException, as DatabaseMetaData declares
   * it. Together with the minor number 0, the driver reports version 1.0.
   */
  public int getDriverMajorVersion()
  {
    return 1;
  }

  public int getDriverMinorVersion()
  {
    return 0;
  }

  public boolean usesLocalFiles() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean usesLocalFilePerTable() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * All eight identifier-case queries throw, so the case in which the engine stores names is not
   * reported.
   */
  public boolean supportsMixedCaseIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * No quote string is reported, so code that builds SQL with quoted identifiers cannot obtain the
   * quote character here.
   */
  public String getIdentifierQuoteString() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getSQLKeywords() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getNumericFunctions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getStringFunctions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getSystemFunctions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getTimeDateFunctions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getSearchStringEscape() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getExtraNameCharacters() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsColumnAliasing() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullPlusNonNullIsNull() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsConvert() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Both supportsConvert overloads throw, whatever pair of java.sql.Types codes is given.
   */
  public boolean supportsConvert(int p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsTableCorrelationNames() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsExpressionsInOrderBy() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOrderByUnrelated() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGroupBy() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGroupByUnrelated() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsLikeEscapeClause() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * supportsMultipleResultSets throws rather than answering, so a caller cannot use it to decide
   * whether to loop over getMoreResults.
   */
  public boolean supportsMultipleResultSets() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMultipleTransactions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsNonNullableColumns() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCoreSQLGrammar() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsANSI92EntryLevelSQL() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsANSI92IntermediateSQL() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsANSI92FullSQL() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOuterJoins() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsFullOuterJoins() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsLimitedOuterJoins() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getSchemaTerm() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getProcedureTerm() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getCatalogTerm() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isCatalogAtStart() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public String getCatalogSeparator() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsPositionedDelete() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsPositionedUpdate() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSelectForUpdate() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsStoredProcedures() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInExists() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInIns() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsUnion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsUnionAll() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The size limits from here through getMaxUserNameLength throw instead of returning 0, which
   * JDBC uses for "no known limit". A caller therefore cannot read a throw as unlimited.
   */
  public int getMaxBinaryLiteralLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxCharLiteralLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxColumnNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxColumnsInGroupBy() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxColumnsInIndex() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxColumnsInOrderBy() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxColumnsInSelect() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxColumnsInTable() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxConnections() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxCursorNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxIndexLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxSchemaNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxProcedureNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxCatalogNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxRowSize() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxStatementLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxStatements() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxTableNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxTablesInSelect() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxUserNameLength() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The transaction capability queries throw, so the default isolation level is not reported here.
   */
  public int getDefaultTransactionIsolation() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsTransactions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsTransactionIsolationLevel(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The procedure, schema, catalog, privilege and type catalog queries throw. Only getPrimaryKeys,
   * getImportedKeys, getExportedKeys, getTables and getColumns above return result sets.
   */
  public ResultSet getProcedures(String p1, String p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getProcedureColumns(String p1, String p2, String p3, String p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSchemas(String p1, String p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSchemas() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getCatalogs() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getTableTypes() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getColumnPrivileges(String p1, String p2, String p3, String p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getTablePrivileges(String p1, String p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getBestRowIdentifier(String p1, String p2, String p3, int p4, boolean p5) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getVersionColumns(String p1, String p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * getCrossReference throws for any pair of tables; key relations are available one table at a
   * time through getImportedKeys and getExportedKeys.
   */
  public ResultSet getCrossReference(String p1, String p2, String p3, String p4, String p5, String p6) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getTypeInfo() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getIndexInfo(String p1, String p2, String p3, boolean p4, boolean p5) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * supportsResultSetType and supportsResultSetConcurrency throw for every argument, so the caller
   * has to know the valid values in advance.
   */
  public boolean supportsResultSetType(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsResultSetConcurrency(int p1, int p2) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean ownUpdatesAreVisible(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean ownDeletesAreVisible(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean ownInsertsAreVisible(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean othersUpdatesAreVisible(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean othersDeletesAreVisible(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean othersInsertsAreVisible(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean updatesAreDetected(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean deletesAreDetected(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean insertsAreDetected(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsBatchUpdates() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getUDTs(String p1, String p2, String p3, int[] p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Savepoint and named-parameter support are not reported; DB2eCallableStatement's name-keyed
   * setters throw in any case.
   */
  public boolean supportsSavepoints() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsNamedParameters() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMultipleOpenResults() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGetGeneratedKeys() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSuperTypes(String p1, String p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSuperTables(String p1, String p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsResultSetHoldability(int p1) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getResultSetHoldability() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Only the string form of the engine version is available, through getDatabaseProductVersion;
   * the numeric major and minor parts throw.
   */
  public int getDatabaseMajorVersion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getDatabaseMinorVersion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The JDBC version numbers throw, unlike getDriverMajorVersion and getDriverMinorVersion.
   */
  public int getJDBCMajorVersion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getJDBCMinorVersion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getSQLStateType() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean locatorsUpdateCopy() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsStatementPooling() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public RowIdLifetime getRowIdLifetime() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean autoCommitFailureClosesAllResultSets() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Client info properties are unavailable here, as they are on DB2eBase, where getClientInfo
   * throws.
   */
  public ResultSet getClientInfoProperties() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getFunctions(String p1, String p2, String p3) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getFunctionColumns(String p1, String p2, String p3, String p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getPseudoColumns(String p1, String p2, String p3, String p4) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * This is the last capability query; like getAttributes and the others that throw, it never
   * consults the engine.
   */
  public boolean generatedKeyAlwaysReturned() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

}
