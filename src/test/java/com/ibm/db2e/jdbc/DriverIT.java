/*
 * Integration tests of DB2eDataSource and DB2eConnection. Before each test the database file under
 * driver-db is deleted and a fresh data source is pointed at that directory, so no test sees
 * another's tables. The tests cover connecting and closing, parameters, nulls, binary data and
 * scrolling, catalog metadata, commit, rollback and savepoints, and connection attributes. The
 * error() helper runs a lambda and returns the SQLException it threw, so a test can assert its
 * SQLState or error code.
 */
package com.ibm.db2e.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Types;

import org.junit.Before;
import org.junit.Test;

/**
 * The driver through DB2eDataSource, as com.ibm.parcel.util.DB uses it, on the engine stand-in.
 */
public class DriverIT {
	/**
	 * Rebuilt by newDatabase() before every test.
	 */
	DB2eDataSource ds;

	@Before
	public void newDatabase() {
		// The boolean from delete() is ignored, so a missing file on the first run is fine.
		new File("driver-db/db2e.sqlite").delete();
		ds = new DB2eDataSource();
		ds.setUrl("jdbc:db2e:" + new File("driver-db").getAbsolutePath());
	}

	/**
	 * Runnable cannot throw a checked SQLException, and this interface lets the lambdas passed to
	 * error() do so.
	 */
	interface Sql {
		void run() throws SQLException;
	}

	static SQLException error(Sql sql) {
		try {
			sql.run();
		} catch (SQLException e) {
			return e;
		}
		// fail() throws an AssertionError, so the return below is never reached.
		fail("no SQLException");
		return null;
	}

	@Test
	public void connectsAndClosingTheConnectionClosesItsStatements() throws Exception {
		Connection con = ds.getConnection();
		assertEquals("jdbc:db2e:" + new File("driver-db").getAbsolutePath(), con.getMetaData().getURL());
		Statement stmt = con.createStatement();
		PreparedStatement pstmt = con.prepareStatement("SELECT 1");
		// Closing the connection must also close both statements made from it and empty its stmts
		// collection.
		con.close();
		assertTrue(con.isClosed());
		assertTrue(stmt.isClosed());
		assertTrue(pstmt.isClosed());
		assertTrue(((DB2eConnection) con).stmts.isEmpty());

		// The URL prefix "jdbc:db2:" is refused when connecting, with SQLState "08001".
		ds.setUrl("jdbc:db2:parcel");
		assertEquals("08001", error(() -> ds.getConnection()).getSQLState());
	}

	@Test
	public void runsStatementsWithParametersAndScrolls() throws Exception {
		Connection con = ds.getConnection();
		Statement stmt = con.createStatement();
		stmt.executeUpdate("CREATE TABLE t (id VARCHAR(10), n INTEGER, w REAL, b BLOB)");
		PreparedStatement insert = con.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?)");
		insert.setString(1, "a");
		insert.setInt(2, 7);
		insert.setFloat(3, 2.5F);
		insert.setBytes(4, new byte[] { 0, 1, 2 });
		assertEquals(1, insert.executeUpdate());
		insert.setString(1, "b");
		// The second row stores SQL NULL in n and w. Its blob comes from a stream whose length
		// argument, 4, matches the four bytes of "<x/>".
		insert.setNull(2, Types.INTEGER);
		insert.setNull(3, Types.REAL);
		insert.setBinaryStream(4, new ByteArrayInputStream("<x/>".getBytes()), 4);
		insert.executeUpdate();

		// The scrollable type makes last() and beforeFirst() valid, and ORDER BY puts row "a"
		// before row "b".
		PreparedStatement query = con.prepareStatement("SELECT id, n, w, b FROM t WHERE id >= ? ORDER BY id",
			ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		query.setString(1, "a");
		ResultSet rs = query.executeQuery();
		// last() followed by getRow() gives the row count, 2 here. beforeFirst() rewinds, so the
		// next() that follows lands on row "a".
		rs.last();
		assertEquals(2, rs.getRow());
		rs.beforeFirst();
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));
		assertEquals(7, rs.getInt(2));
		assertEquals(2.5F, rs.getFloat(3), 0);
		assertArrayEquals(new byte[] { 0, 1, 2 }, rs.getBytes(4));
		assertTrue(rs.next());
		// A NULL integer reads as 0, and only wasNull() tells it apart from a stored 0.
		assertEquals(0, rs.getInt(2));
		assertTrue(rs.wasNull());
		assertEquals("<x/>", new String(rs.getBinaryStream(4).readAllBytes()));
		assertFalse(rs.next());

		ResultSetMetaData md = rs.getMetaData();
		assertEquals("id", md.getColumnName(1));
		assertEquals(Types.VARCHAR, md.getColumnType(1));
		assertEquals(Types.INTEGER, md.getColumnType(2));
		// The BLOB column is reported as LONGVARBINARY.
		assertEquals(Types.LONGVARBINARY, md.getColumnType(4));

		// This statement came from createStatement() with no scroll type, yet last() is expected
		// to reach row 1 of the single count row.
		rs = stmt.executeQuery("SELECT count(*) FROM t");
		rs.last();
		assertEquals(1, rs.getRow());
		assertEquals(2, rs.getInt(1));
		// A query on an unknown table fails with SQLState "42704".
		assertEquals("42704", error(() -> stmt.executeQuery("SELECT * FROM missing")).getSQLState());
		con.close();
	}

	@Test
	public void catalogColumnsHaveTheirJdbcNames() throws Exception {
		Connection con = ds.getConnection();
		Statement stmt = con.createStatement();
		stmt.executeUpdate("CREATE TABLE customer (id VARCHAR(10) PRIMARY KEY, name VARCHAR(20))");
		// The REFERENCES clause gives getImportedKeys() a row, linking parcel.sender to
		// customer.id.
		stmt.executeUpdate("CREATE TABLE parcel (id VARCHAR(10), sender VARCHAR(10) REFERENCES customer(id))");
		ResultSet rs = con.getMetaData().getTables(null, null, "parcel", null);
		assertTrue(rs.next());
		assertEquals("parcel", rs.getString("TABLE_NAME"));
		assertEquals("TABLE", rs.getString("TABLE_TYPE"));
		rs = con.getMetaData().getColumns(null, null, "customer", "name");
		assertTrue(rs.next());
		assertEquals("name", rs.getString("COLUMN_NAME"));
		assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
		// The name column was declared second, so its position is 2.
		assertEquals(2, rs.getInt("ORDINAL_POSITION"));
		rs = con.getMetaData().getPrimaryKeys(null, null, "customer");
		assertTrue(rs.next());
		assertEquals("id", rs.getString("COLUMN_NAME"));
		assertEquals(1, rs.getInt("KEY_SEQ"));
		rs = con.getMetaData().getImportedKeys(null, null, "parcel");
		assertTrue(rs.next());
		assertEquals("customer", rs.getString("PKTABLE_NAME"));
		assertEquals("sender", rs.getString("FKCOLUMN_NAME"));
		con.close();
	}

	@Test
	public void commitsRollsBackAndKeepsSavepoints() throws Exception {
		Connection con = ds.getConnection();
		Statement stmt = con.createStatement();
		stmt.executeUpdate("CREATE TABLE t (id INTEGER)");
		// With autocommit off, the inserts below stay pending until commit or rollback. Row 1 is
		// committed, row 2 is rolled back, row 3 stays, and row 4 is undone by the savepoint.
		con.setAutoCommit(false);
		assertFalse(con.getAutoCommit());
		stmt.executeUpdate("INSERT INTO t VALUES (1)");
		con.commit();
		stmt.executeUpdate("INSERT INTO t VALUES (2)");
		con.rollback();
		stmt.executeUpdate("INSERT INTO t VALUES (3)");
		Savepoint sp = con.setSavepoint("before4");
		assertEquals("before4", sp.getSavepointName());
		stmt.executeUpdate("INSERT INTO t VALUES (4)");
		con.rollback(sp);
		Savepoint unnamed = con.setSavepoint();
		assertTrue(unnamed.getSavepointId() > 0);
		con.releaseSavepoint(unnamed);
		// After a release, rolling back to that savepoint fails with SQLState "3B001" and error
		// code -880.
		SQLException released = error(() -> con.rollback(unnamed));
		assertEquals("3B001", released.getSQLState());
		assertEquals(-880, released.getErrorCode());
		con.commit();
		// The commit ended the transaction that sp belonged to, so sp is refused.
		assertEquals("3B502", error(() -> con.rollback(sp)).getSQLState());
		Connection other = ds.getConnection();
		Savepoint foreign = other.setSavepoint();
		// A savepoint made on another connection is refused with the same SQLState.
		assertEquals("3B502", error(() -> con.releaseSavepoint(foreign)).getSQLState());
		other.close();

		ResultSet rs = stmt.executeQuery("SELECT sum(id), count(*) FROM t");
		rs.next();
		// Rows 1 and 3 remain after the final commit, so the sum is 1 + 3 = 4 and the count is 2.
		assertEquals(4, rs.getInt(1));
		assertEquals(2, rs.getInt(2));
		assertEquals(0, con.createBlob().length());
		con.close();
	}

	/**
	 * Opens and closes a connection with the current data source settings and returns nStmtAttr.
	 * The field is read after close(), so the test relies on it surviving the close.
	 */
	int stmtAttr() throws SQLException {
		DB2eConnection con = (DB2eConnection) ds.getConnection();
		con.close();
		return con.nStmtAttr;
	}

	@Test
	public void attributesReadBackAsSet() throws Exception {
		ds.setFilenameFormat83(true);
		ds.setEnabledTableChecksum(true);
		ds.setBufferpoolSize(64);
		ds.setSharedDatabaseAccess(true);
		ds.setEnabledWritethrough(true);
		// Each attribute set on the data source must read back from the connection opened with
		// this user and password.
		DB2eConnection con = (DB2eConnection) ds.getConnection("db2e", "demo");
		assertTrue(con.isEnabledFilenameFormat83());
		assertTrue(con.isEnabledTableChecksum());
		assertEquals(64, con.getBufferPoolSize());
		assertTrue(con.isEnabledSharedDatabaseAccess());
		assertTrue(con.isEnabledIOWritethrough());
		con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());
		// A setter on the connection overrides the value it took from the data source.
		con.enableFilenameFormat83(false);
		assertFalse(con.isEnabledFilenameFormat83());
		assertTrue(con.getMetaData().getDatabaseProductName().startsWith("SQLite"));
		con.close();

		// The count differs between these two settings: 8 with reorg off and marked-deleted reads
		// on, and 11 once reorg and physical delete are also on. The marked-deleted setting stays
		// on for both, because ds is the same object.
		ds.setReorg(false);
		ds.setReadIncludeMarkedDelete(true);
		assertEquals(8, stmtAttr());
		ds.setReorg(true);
		ds.setDeletePhysicalRemove(true);
		assertEquals(11, stmtAttr());
	}
}
