/*
 * Drives synchronization through the program's windows and checks each run in three places: the
 * sync log that log() reads, the local tables, and the server database reached through the
 * jdbc:db2 driver. Between syncs the tests change the user, password and server address to reach
 * the settings window or a failure. failure() pairs a Sync press with the text of the Failure
 * alert. The last test builds MClaimSyncListener directly and passes it ISyncEvent objects, so it
 * checks the listener's answers without any server.
 */
package com.ibm.parcel.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.mobileservices.isync.event.ISyncEvent;
import com.ibm.parcel.Ui;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.DB;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Sync from the program's Sync button and File > Sync, against the sync server stand-in.
 */
public class SyncIT {
	/**
	 * Reads the whole sync log from the application folder as one string, for the contains checks
	 * made after a sync.
	 */
	static String log() throws Exception {
		return Files.readString(Path.of(ApplProps.getApplPath(), "mclaimlog.txt"));
	}

	/**
	 * Used only with settings that cannot succeed, so the Failure alert is the one expected.
	 */
	static String failure(Shell main) throws Exception {
		Ui.click(main, "Sync");
		return Ui.alert("Failure");
	}

	@Test
	public void withoutUserOrPasswordTheSettingsWindowOpens() throws Exception {
		Shell main = Ui.synced();
		// An empty password for user Adjuster1 is enough for the Sync menu item to open the
		// Setting window instead of syncing.
		Ui.settings(Ui.server() + "/isync", "Adjuster1", "");
		Ui.later(Ui.item(main, "Sync"), SWT.Selection);
		Shell setting = Ui.shell("Setting");
		Ui.click(setting, "Close");
		// Closing the settings must end the attempt with neither the success nor the failure
		// dialog.
		assertNull(Ui.find("Congratulation"));
		assertNull(Ui.find("Failure"));
	}

	@Test
	public void syncFillsTheLocalDatabaseAndLogsTheSet() throws Exception {
		Shell main = Ui.synced();
		// The sync run before this test must already have logged its success and the name of its
		// subscription set.
		assertTrue(log().contains("Synchronization succeeded"));
		assertTrue(log().contains("Subscription set=PARCEL"));
		Ui.click(main, "Delivery");
		// Each window opened from the main buttons lists rows only if the sync filled the local
		// tables; for Tasks Done both of its lists must be non-empty.
		assertTrue(Ui.items(Ui.shell("Parcel_AddresseeSelect"), 0).length > 0);
		Ui.click(main, "Pick-Up");
		assertTrue(Ui.items(Ui.shell("Parcel_CustomerSelect"), 0).length >= 5);
		Ui.click(main, "Appointment");
		assertTrue(Ui.items(Ui.shell("Parcel_Appointment"), 0).length >= 2);
		Ui.click(main, "Tasks Done");
		Shell tasks = Ui.shell("Parcel_TaskWindow");
		assertTrue(Ui.items(tasks, 0).length > 0 && Ui.items(tasks, 1).length > 0);
		Ui.closeAllBut(main);
	}

	@Test
	public void serverKeepsItsRowWhereBothDiffer() throws Exception {
		Ui.synced();
		Connection con = DB.getInstance().getConnection();
		// A local city that differs from the server's row for customer 1001 makes the server
		// reject it on the next sync.
		PreparedStatement update = con.prepareStatement("UPDATE customer SET city = ? WHERE id = ?");
		update.setString(1, "Nowhere");
		update.setString(2, "1001");
		update.executeUpdate();
		// The change must be committed so that the sync reads it as a local row.
		con.commit();
		Shell main = Ui.shell("Parcel_Main");
		Ui.click(main, "Sync");
		Ui.close(Ui.shell("Congratulation"));
		// The log reports the conflict and the rejected local value, and the local table then
		// holds the server's San Jose again.
		assertTrue(log().contains("Conflicts detected in Table: customer"));
		assertTrue(log().contains("city: ( 12 )  [ Nowhere ]"));
		assertEquals("San Jose", Ui.query("SELECT city FROM customer WHERE id = ?", "1001"));
	}

	@Test
	public void creditCardPaymentReachesSignatureAfterSync() throws Exception {
		Shell main = Ui.synced();
		Shell detail = Ui.pickUp(main, "Anna Miller", "George Davis");
		Ui.ui(() -> Ui.text(detail, 0).setText("1.5"));
		Ui.choose(detail, 0, 2);
		Ui.choose(detail, 1, 2);
		// Payment index 1 in the third combo leads to the credit form; the pick-up test in
		// WindowsIT chooses index 3 and goes straight to the receipt.
		Ui.choose(detail, 2, 1);
		Ui.click(detail, "Ok");

		Shell form = Ui.shell("Parcel_CreditForm");
		// The form reports one problem per Ok, in a fixed order: card type first, then the 16
		// digits across the four number fields, then the bold fields and signature, then whether
		// the card itself is valid.
		Ui.click(form, "Ok");
		assertEquals("Please choose a creditcard type!", Ui.alert("Alert"));
		Ui.choose(form, 0, 1);
		Ui.ui(() -> Ui.text(form, 0).setText("9950"));
		Ui.click(form, "Ok");
		assertEquals("Cardnumber must contain of 16 digits!", Ui.alert("Alert"));
		Ui.ui(() -> {
			Ui.text(form, 1).setText("1111");
			Ui.text(form, 2).setText("2222");
			Ui.text(form, 3).setText("3333");
		});
		Ui.choose(form, 1, 6);
		Ui.choose(form, 2, 3);
		Ui.click(form, "Ok");
		assertEquals("Please complete all bold-labeld Fields and sign!", Ui.alert("Alert"));
		// A mouse move over the canvas is not taken as a signature; the mouse down below is.
		Ui.notify(Ui.all(form, Canvas.class).get(0), SWT.MouseMove);
		Ui.click(form, "Ok");
		assertEquals("Please complete all bold-labeld Fields and sign!", Ui.alert("Alert"));
		Ui.notify(Ui.all(form, Canvas.class).get(0), SWT.MouseDown);
		Ui.click(form, "Ok");
		// 9950 1111 2222 3333 has 16 digits but is rejected; with 4111 in the first field the card
		// passes and the Ok below starts a sync.
		assertEquals("Creditcard is not valid!", Ui.alert("Alert"));
		Ui.ui(() -> Ui.text(form, 0).setText("4111"));
		Ui.later(Ui.call(() -> Ui.all(form, Button.class).stream().filter(b -> b.getText().equals("Ok")).findFirst().get()), SWT.Selection);
		// the progress dialog answers while its bar runs
		Ui.shell("Synchronization");
		// Polls every 100 ms until the progress window closes, so the receipt that follows belongs
		// to this sync.
		while (Ui.find("Synchronization") != null)
			Thread.sleep(100);
		Shell receipt = Ui.shell("Parcel_Receipt");
		// The receipt shows only the last group of four digits.
		assertTrue(Ui.labels(receipt).contains("Visa\nxxxx xxxx xxxx 3333"));
		Ui.click(receipt, "Confirm");
		Ui.close(Ui.shell("Parcel_Confirm"));

		// Loading the driver class registers it, so the jdbc:db2:parcel URL opens the server's
		// database directly.
		Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
		Connection server = DriverManager.getConnection("jdbc:db2:parcel");
		// With the server's credit card table emptied, the sync that follows must send the local
		// card up again and still leave it intact locally.
		server.createStatement().executeUpdate("DELETE FROM DSYSAMPLE.CREDITCARD");
		Ui.click(main, "Sync");
		Ui.close(Ui.shell("Congratulation"));
		ResultSet rs = DB.getInstance().getConnection().createStatement().executeQuery(
			"SELECT c.signature, c.expiration FROM creditcard c, receipt r WHERE r.creditcard = c.id");
		assertTrue(rs.next());
		byte[] signature = rs.getBytes(1);
		assertTrue(signature.length > 0);
		// The expiration picked on the form must come back in the same form on both sides.
		assertEquals("2010-06-30", rs.getString(2));
		rs = server.createStatement().executeQuery("SELECT expiration FROM DSYSAMPLE.CREDITCARD");
		assertTrue(rs.next());
		assertEquals("2010-06-30", rs.getString(1));
		server.close();
		// The server's /Signature address must return exactly the bytes stored locally.
		assertArrayEquals(signature, new URL(Ui.server() + "/Signature").openStream().readAllBytes());
	}

	@Test
	public void wrongPasswordOrNoServerFailsAndTheLogSaysWhy() throws Exception {
		Shell main = Ui.synced();
		Ui.settings(Ui.server() + "/isync", "Adjuster1", "wrong");
		// A refused password and an unreachable server both end with result code -1; only the log
		// tells them apart.
		assertTrue(failure(main).contains("Synchronization failed!\nResult code=-1"));
		assertTrue(log().contains("Exception - authentication failed."));
		// Port 1 on the loopback address is expected to refuse the connection.
		Ui.settings("http://127.0.0.1:1/isync", "Adjuster1", "111");
		assertTrue(failure(main).contains("Result code=-1"));
		assertTrue(log().contains("Exception - network connection."));
	}

	@Test
	public void listenerRetriesUpToRetryMaxAndSkipsClientStatistics() {
		// retrymax is changed right after the listener is built, so these answers show which of
		// the two values the listener uses.
		ApplProps.getDb2eProps().put("retrymax", "2");
		MClaimSyncListener listener = new MClaimSyncListener();
		ApplProps.getDb2eProps().put("retrymax", "0");
		// A network error event (type 4, code 4601) gets answer 3 while its retry count is 1 and
		// answer 2 once it reaches 2; ISyncDriver retries only on 3.
		assertEquals(3, listener.eventIssued(new ISyncEvent(4, 4601, null, 0, null, 1)));
		assertEquals(2, listener.eventIssued(new ISyncEvent(4, 4601, null, 0, null, 2)));
		String[] path = { null };
		// For a subscription's target folder (type 3, code 5003) the client statistics table gets
		// 0 and no folder, so it is skipped, while FILES gets 1 and the current folder.
		assertEquals(0, listener.eventIssued(new ISyncEvent(3, 5003, path, 1, "DSYCLIENTSTAT.JDBC_DSE_0", 0)));
		assertNull(path[0]);
		assertEquals(1, listener.eventIssued(new ISyncEvent(3, 5003, path, 101, "FILES", 0)));
		assertEquals(".", path[0]);
	}
}
