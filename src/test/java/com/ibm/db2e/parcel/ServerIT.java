/*
 * Integration tests of the server side. They fetch /Signature over HTTP from the server that
 * Ui.server() starts, and call the DBOperation singleton, both against jdbc:db2:parcel. The tests
 * open that database themselves through DriverManager to set up rows and to check results.
 * sessions() counts open database sessions, so the signature test can check that the servlet gives
 * its connection back.
 */
package com.ibm.db2e.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.parcel.Ui;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

/**
 * The server side in Jetty on loopback, on the jdbc:db2:parcel stand-in.
 */
public class ServerIT {
	/**
	 * Requires status 200. The content type is checked only when the body is not empty.
	 */
	static byte[] get(String url) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, http.getResponseCode());
		byte[] body = http.getInputStream().readAllBytes();
		if (body.length > 0)
			assertTrue(http.getContentType().startsWith("image/jpeg"));
		return body;
	}

	/**
	 * The count includes the test's own connection, which is why it is compared with a baseline
	 * and not with a fixed number.
	 */
	static int sessions(Connection con) throws Exception {
		ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void signatureStreamsColumnSixOfTheFirstCreditcard() throws Exception {
		String url = Ui.server() + "/Signature";
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		Connection con = DriverManager.getConnection("jdbc:db2:parcel");
		// With no creditcard rows, the servlet answers with an empty body.
		con.createStatement().executeUpdate("DELETE FROM DSYSAMPLE.CREDITCARD");
		int sessions = sessions(con);
		assertEquals(0, get(url).length);

		// Byte i holds i cast to byte, so values wrap; for example, index 256 gives 0 and index
		// 300 gives 44.
		byte[] signature = new byte[2500];
		for (int i = 0; i < signature.length; i++)
			signature[i] = (byte) i;
		PreparedStatement insert = con.prepareStatement("INSERT INTO DSYSAMPLE.CREDITCARD (ID, SIGNATURE) VALUES (?, ?)");
		insert.setString(1, "1");
		insert.setBytes(2, signature);
		insert.executeUpdate();
		assertArrayEquals(signature, get(url));
		// the servlet closes its connection after the body is sent
		for (int i = 0; i < 50 && sessions(con) != sessions; i++)
			Thread.sleep(100);
		// The loop waits up to 50 × 100 ms = 5 s for the count to return to the baseline taken
		// before any request.
		assertEquals(sessions, sessions(con));
		con.createStatement().executeUpdate("DELETE FROM DSYSAMPLE.CREDITCARD");
		con.close();
	}

	@Test
	public void dbOperationRunsCommitsAndRollsBack() throws Exception {
		DBOperation db = DBOperation.getInstance();
		assertTrue(db.connect());
		db.setAutoCommit(false);
		// One operator row is updated, so the count is 1. Its first name becomes its last name,
		// and the rollback must bring back the old value.
		assertEquals(1, db.updateSQL("UPDATE DSYSAMPLE.OPERATOR SET FIRSTNAME = LASTNAME"));
		ResultSet rs = db.execSQL("SELECT FIRSTNAME FROM DSYSAMPLE.OPERATOR");
		rs.next();
		assertEquals("Jones", rs.getString(1));
		db.rollBack();
		rs = db.execSQL("SELECT FIRSTNAME FROM DSYSAMPLE.OPERATOR");
		rs.next();
		assertEquals("Adam", rs.getString(1));

		db.updateSQL("UPDATE DSYSAMPLE.OPERATOR SET FIRSTNAME = LASTNAME");
		db.commit();
		// A second connection sees the change only because the commit has been made.
		Connection other = DriverManager.getConnection("jdbc:db2:parcel");
		rs = other.createStatement().executeQuery("SELECT FIRSTNAME FROM DSYSAMPLE.OPERATOR");
		rs.next();
		assertEquals("Jones", rs.getString(1));
		// Puts the first name back to "Adam" so the first half of this test holds on the next run.
		PreparedStatement restore = other.prepareStatement("UPDATE DSYSAMPLE.OPERATOR SET FIRSTNAME = ?");
		restore.setString(1, "Adam");
		restore.executeUpdate();
		other.close();
		db.close();
		// After close(), commit() must throw an SQLException.
		try {
			db.commit();
			fail("commit on a closed connection");
		} catch (SQLException e) {
		}
	}
}
