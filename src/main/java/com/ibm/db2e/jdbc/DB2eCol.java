/*
 * Holds the description of one result column and fills it through native calls. init runs the
 * describe call and then, unless the catalog kind is -1, renameColName replaces colName with the
 * standard name for that column position. Both native wrappers hand a nonzero status to DB2eError
 * together with strEncoding and conLock, so the constructor must set these before init runs.
 */
package com.ibm.db2e.jdbc;

import java.sql.SQLException;

/**
 * Describes one result column. Apart from the native describe call, only renameColName assigns a
 * field after construction, and it assigns colName alone.
 */
public class DB2eCol
{                    
 String colName;
 short colType;
 int colSize;
 short colDecimal;
 short colNullable;
 String strEncoding;

 /**
  * Lock shared with the owning connection; init and renameColName hold it so that describing a
  * column does not interleave with other work on the same handles.
  */
 Object conLock;
 
 //********* Provide-once-cache only *********
 int nNumDesc;
 String nCharDesc;
 
 protected native int SQLDescribeCol(int pIDsInternal, int aStmt, short colNum, String strEncoding);
 protected native int SQLColAttributeInt(int pIDsInternal, int aStmt, short colNum, short fieldId, String strEncoding);

 /**
  * Produces no value; a nonzero native status goes to DB2eError with handle kind 3 and the
  * statement handle aStmt, plus this column's encoding and lock.
  */
 void _SQLDescribeCol(int pIDsInternal, int aStmt, short colNum) throws SQLException {
   int nError = SQLDescribeCol(pIDsInternal, aStmt, colNum, strEncoding);
   if (nError != 0)
     new DB2eError(pIDsInternal, nError, 3, aStmt, strEncoding, conLock);
 }

 /**
  * Follows the same error path as _SQLDescribeCol; fieldId picks the attribute asked of the native
  * layer.
  */
 void _SQLColAttributeInt(int pIDsInternal, int aStmt, short colNum, short fieldId) throws SQLException {
   int nError = SQLColAttributeInt(pIDsInternal, aStmt, colNum, fieldId, strEncoding);
   if (nError != 0)
     new DB2eError(pIDsInternal, nError, 3, aStmt, strEncoding, conLock);
 }

  /**
   * Stores only the encoding and the lock; every other field stays at its default until init runs.
   */
  DB2eCol(String strEncoding, Object conLock) {
   this.strEncoding = strEncoding;
   this.conLock = conLock;
 }

 /**
  * Here colType is a catalog-query kind, not the SQL type kept in the field: -1 keeps the
  * described name and 100 to 103 select a rename table. Example: init(p, s, (short)3, 101)
  * describes column 3 and then sets colName to PKTABLE_NAME.
  */
 void init(int pIDsInternal, int aStmt, short colNum, int colType) throws SQLException {
   synchronized (conLock) {
     // The describe must come first because renameColName overwrites the name it produced.
     _SQLDescribeCol(pIDsInternal, aStmt, colNum);
     if (colType != -1) renameColName(colNum, colType);
   }
 }

 // Renames result columns of catalog queries to their JDBC names
 private void renameColName(int colNum, int colType) {
   synchronized (conLock) {
     // Kinds 100, 101, 102 and 103 cover 6, 14, 5 and 18 positions, named like the JDBC
     // DatabaseMetaData result sets for primary keys, key references, tables and columns. Any
     // other kind, or a position outside a table's range (for example column 7 with kind 102),
     // leaves colName as described.
     if (colType == 100) {
       switch (colNum) {
       case 1:
         colName = "TABLE_CAT";
         break;
       case 2:
         colName = "TABLE_SCHEM";
         break;
       case 3:
         colName = "TABLE_NAME";
         break;
       case 4:
         colName = "COLUMN_NAME";
         break;
       case 5:
         colName = "KEY_SEQ";
         break;
       case 6:
         colName = "PK_NAME";
           break;
       }
     } else if (colType == 101) {
       switch (colNum) {
       case 1:
         colName = "PKTABLE_CAT";
         break;
       case 2:
         colName = "PKTABLE_SCHEM";
         break;
       case 3:
         colName = "PKTABLE_NAME";
         break;
       case 4:
         colName = "PKCOLUMN_NAME";
         break;
       case 5:
         colName = "FKTABLE_CAT";
         break;
       case 6:
         colName = "FKTABLE_SCHEM";
         break;
       case 7:
         colName = "FKTABLE_NAME";
         break;
       case 8:
         colName = "FKCOLUMN_NAME";
         break;
       case 9:
         colName = "KEY_SEQ";
         break;
       case 10:
         colName = "UPDATE_RULE";
         break;
       case 11:
         colName = "DELETE_RULE";
         break;
       case 12:
         colName = "FK_NAME";
         break;
       case 13:
         colName = "PK_NAME";
         break;
       case 14:
         colName = "DEFERRABILITY";
         break;
       }
     } else if (colType == 102) {
       switch (colNum) {
       case 1:
         colName = "TABLE_CAT";
         break;
       case 2:
         colName = "TABLE_SCHEM";
         break;
       case 3:
         colName = "TABLE_NAME";
         break;
       case 4:
         colName = "TABLE_TYPE";
         break;
       case 5:
         colName = "REMARKS";
         break;
       }
     } else if (colType == 103) {
       switch (colNum) {
       case 1:
         colName = "TABLE_CAT";
         break;
       case 2:
         colName = "TABLE_SCHEM";
         break;
       case 3:
         colName = "TABLE_NAME";
         break;
       case 4:
         colName = "COLUMN_NAME";
         break;
       case 5:
         colName = "DATA_TYPE";
         break;
       case 6:
         colName = "TYPE_NAME";
         break;
       case 7:
         colName = "COLUMN_SIZE";
         break;
       case 8:
         colName = "BUFFER_LENGTH";
         break;
       case 9:
         colName = "DECIMAL_DIGITS";
         break;
       case 10:
         colName = "NUM_PREC_RADIX";
         break;
       case 11:
         colName = "NULLABLE";
         break;
       case 12:
         colName = "REMARKS";
         break;
       case 13:
         colName = "COLUMN_DEF";
         break;
       case 14:
         colName = "SQL_DATA_TYPE";
         break;
       case 15:
         colName = "SQL_DATETIME_SUB";
         break;
       case 16:
         colName = "CHAR_OCTET_LENGTH";
         break;
       case 17:
         colName = "ORDINAL_POSITION";
         break;
       case 18:
         colName = "IS_NULLABLE";
         break;
       }
     }
   }
 }  
}
