package com.ibm.db2e.jdbc;

import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * A savepoint of a DB2eConnection, set in the engine when it is created. Unnamed savepoints get a
 * number and an internal name made from it.
 */
public class DB2eSavepoint implements Savepoint
{
  static int lastId = 0;

  DB2eConnection conn;
  int id = 0;
  String name;
  boolean valid = true;

  DB2eSavepoint(DB2eConnection conn) throws SQLException
  {
    synchronized(DB2eUtil.lock)
    {
      id = ++lastId;
    }
    set(conn, "SYS_SAVEPOINT_" + id);
  }

  DB2eSavepoint(DB2eConnection conn, String name) throws SQLException
  {
    set(conn, name);
  }

  private void set(DB2eConnection conn, String name) throws SQLException
  {
    this.conn = conn;
    this.name = name;
    conn.getInternalStmt(1).execute("SAVEPOINT \"" + name + "\"");
  }

  public int getSavepointId() throws SQLException
  {
    if (id == 0)
      new DB2eError("3B000", 0);
    return id;
  }

  public String getSavepointName() throws SQLException
  {
    if (id != 0)
      new DB2eError("3B000", 0);
    return name;
  }

  DB2eConnection getConnectionInternal()
  {
    return conn;
  }

  String getSavepointNameInternal()
  {
    return name;
  }

  boolean isValidInternal()
  {
    return valid;
  }

  void setInvalidInternal()
  {
    valid = false;
  }
}
