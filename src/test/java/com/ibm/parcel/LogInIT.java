/*
 * Drives the running program through the Ui helpers, with each widget call made on its UI thread.
 * It checks that logging in swaps the log-in window for the main one and logging out swaps them
 * back. It checks that a wrong password raises an alert and clears only the password field. It
 * checks that Exit ends the program thread.
 */
package com.ibm.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Log-in, log-out and exit, from the program's start class.
 */
public class LogInIT {
	@Test
	public void logInOpensMainWindowAndClosesLogIn() throws Exception {
		Shell login = Ui.start();
		Ui.click(login, "Log In");
		Shell main = Ui.shell("Parcel_Main");
		assertTrue(Ui.call(() -> login.isDisposed()));
		Ui.menu(main, "Log Out");
		assertNotNull(Ui.shell("Parcel_Login"));
		assertTrue(Ui.call(() -> main.isDisposed()));
	}

	@Test
	public void wrongPasswordAlertsAndClearsThePasswordOnly() throws Exception {
		Shell login = Ui.start();
		Ui.ui(() -> Ui.text(login, 1).setText("wrong"));
		Ui.click(login, "Log In");
		Ui.close(Ui.shell("Invalid Log-in"));
		// The user field keeps "db2e" while the password field is emptied.
		assertEquals("db2e", Ui.call(() -> Ui.text(login, 0).getText()));
		assertEquals("", Ui.call(() -> Ui.text(login, 1).getText()));
		assertNull(Ui.find("Parcel_Main"));
		Ui.click(login, "Clear");
		assertEquals("", Ui.call(() -> Ui.text(login, 0).getText()));
	}

	@Test
	public void exitClosesEveryWindowAndEndsTheProgram() throws Exception {
		Shell main = Ui.logIn();
		Ui.click(main, "Delivery");
		Ui.shell("Parcel_AddresseeSelect");
		// The event is posted with later() and not click(), because that helper does not wait for
		// the handler's own loop. join() then gives the program thread up to 10 s to end.
		Ui.later(Ui.item(main, "Exit"), SWT.Selection);
		Ui.program.join(10000);
		assertFalse(Ui.program.isAlive());
	}
}
