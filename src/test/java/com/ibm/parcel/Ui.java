package com.ibm.parcel;

import static org.junit.Assert.assertNotNull;

import com.ibm.parcel.ui.ParcelDemo;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.DB;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Runs the program from its start class on a thread of its own, as a user starts it, and works
 * its windows as a user would: every click runs on the program's UI thread. Also starts the
 * server side in Jetty on loopback.
 */
public class Ui {
	public static Display display;
	public static Thread program;
	public static String serverUrl;

	/** Starts the program, unless it runs, and returns its log-in window. */
	public static synchronized Shell start() throws Exception {
		if (program == null || !program.isAlive()) {
			program = new Thread(() -> ParcelDemo.main(new String[0]));
			program.start();
			for (int i = 0; i < 200 && (display = Display.findDisplay(program)) == null; i++)
				Thread.sleep(50);
			shell("Parcel_Login");
		}
		return shell("Parcel_Login");
	}

	/** Starts the program, unless it runs, and logs in as db2e / demo. */
	public static Shell logIn() throws Exception {
		Shell main = find("Parcel_Main");
		if (main != null)
			return main;
		Shell login = start();
		ui(() -> {
			text(login, 0).setText("db2e");
			text(login, 1).setText("demo");
		});
		click(login, "Log In");
		return shell("Parcel_Main");
	}

	/** Starts the server side once, on a new server database: Signature and the sync server stand-in. */
	public static synchronized String server() throws Exception {
		if (serverUrl == null) {
			File data = new File(System.getProperty("db2.data"));
			if (data.exists())
				Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			WebAppContext web = new WebAppContext(new File("../src/main/webapp").getAbsolutePath(), "/");
			web.setParentLoaderPriority(true);
			server.setHandler(web);
			server.start();
			serverUrl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return serverUrl;
	}

	/** Sets what the settings window would: the sync server, user and password. */
	public static void settings(String url, String user, String password) {
		ApplProps.getDb2eProps().put("server.url", url);
		ApplProps.getDb2eProps().put("isync.user", user);
		ApplProps.getDb2eProps().put("isync.password", password);
	}

	/** Logs in, empties the local database and fills it from the server with the Sync button. */
	public static Shell synced() throws Exception {
		settings(server() + "/isync", "Adjuster1", "111");
		Shell main = logIn();
		menu(main, "Reset DB");
		Shell failed = find("Alert"); // a database that was never synced has no tables to empty
		if (failed != null)
			close(failed);
		click(main, "Sync");
		close(shell("Congratulation"));
		return main;
	}

	/** Starts a pick-up from the main window with saved customers and returns the parcel detail. */
	public static Shell pickUp(Shell main, String sender, String recipient) throws InterruptedException {
		click(main, "Pick-Up");
		Shell senders = shell("Parcel_CustomerSelect");
		choose(senders, 0, index(senders, 0, sender), "Select");
		click(shell("Parcel_CustomerDetail"), "Next");
		Shell recipients = shell("Parcel_CustomerSelect");
		choose(recipients, 0, index(recipients, 0, recipient), "Select");
		click(shell("Parcel_CustomerDetail"), "Next");
		return shell("Parcel_ParcelDetail");
	}

	public static void ui(Runnable r) {
		call(() -> {
			r.run();
			return null;
		});
	}

	public static <T> T call(Callable<T> c) {
		Object[] result = new Object[2];
		display.syncExec(() -> {
			try {
				result[0] = c.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		if (result[1] instanceof RuntimeException)
			throw (RuntimeException) result[1];
		if (result[1] instanceof Error)
			throw (Error) result[1];
		if (result[1] != null)
			throw new RuntimeException((Throwable) result[1]);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** The newest visible window with the title, waited for up to ten seconds. */
	public static Shell shell(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Shell s = find(title);
			if (s != null)
				return s;
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	public static Shell find(String title) {
		if (display == null || display.isDisposed())
			return null;
		try {
			display.syncExec(() -> {});
		} catch (NullPointerException e) {
			return null; // the display is still being made
		}
		return call(() -> {
			Shell[] shells = display.getShells();
			for (int i = shells.length - 1; i >= 0; i--)
				if (shells[i].isVisible() && shells[i].getText().equals(title))
					return shells[i];
			return null;
		});
	}

	/** Controls of the type in the window, in the order they were made. */
	public static <T> List<T> all(Composite parent, Class<T> type) {
		return call(() -> {
			List<T> found = new ArrayList<>();
			collect(parent, type, found);
			return found;
		});
	}

	private static <T> void collect(Composite parent, Class<T> type, List<T> found) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				collect((Composite) c, type, found);
		}
	}

	public static Text text(Shell s, int i) {
		return all(s, Text.class).get(i);
	}

	public static Combo combo(Shell s, int i) {
		return all(s, Combo.class).get(i);
	}

	public static org.eclipse.swt.widgets.List list(Shell s, int i) {
		return all(s, org.eclipse.swt.widgets.List.class).get(i);
	}

	public static String[] items(Shell s, int i) {
		return call(() -> list(s, i).getItems());
	}

	/** All the label texts of the window, one a line. */
	public static String labels(Shell s) {
		return call(() -> {
			StringBuilder b = new StringBuilder();
			for (Label l : all(s, Label.class))
				b.append(l.getText()).append('\n');
			return b.toString();
		});
	}

	public static void click(Shell s, String button) {
		Button b = call(() -> {
			for (Button x : all(s, Button.class))
				if (x.getText().equals(button))
					return x;
			throw new AssertionError("no button " + button + " in " + s.getText());
		});
		notify(b, SWT.Selection);
	}

	/** Clicks the button with no item of the list selected. */
	public static void none(Shell s, int list, String button) {
		ui(() -> list(s, list).deselectAll());
		click(s, button);
	}

	/** Selects a list item and clicks the button, as a user does. */
	public static void choose(Shell s, int list, int item, String button) {
		ui(() -> {
			list(s, list).select(item);
			list(s, list).notifyListeners(SWT.Selection, new Event());
		});
		click(s, button);
	}

	public static void choose(Shell s, int combo, int item) {
		ui(() -> combo(s, combo).select(item));
	}

	public static MenuItem item(Shell s, String item) {
		return call(() -> {
			for (MenuItem x : s.getMenuBar().getItem(0).getMenu().getItems())
				if (x.getText().equals(item))
					return x;
			throw new AssertionError("no menu item " + item);
		});
	}

	public static void menu(Shell s, String item) {
		notify(item(s, item), SWT.Selection);
	}

	/** Fires the event without waiting, for handlers that run a loop of their own. */
	public static void later(Widget w, int type) {
		display.asyncExec(() -> w.notifyListeners(type, new Event()));
	}

	public static void notify(Widget w, int type) {
		ui(() -> w.notifyListeners(type, new Event()));
	}

	public static void close(Shell s) {
		ui(() -> s.close());
	}

	/** Closes every window but the main one. */
	public static void closeAllBut(Shell main) {
		ui(() -> {
			for (Shell s : display.getShells())
				if (s != main && s.isVisible())
					s.close();
		});
	}

	/** The first column of the first row of a query on the program's local database. */
	public static String query(String sql, String... params) throws Exception {
		PreparedStatement stmt = DB.getInstance().getConnection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			stmt.setString(i + 1, params[i]);
		ResultSet rs = stmt.executeQuery();
		String value = rs.next() ? rs.getString(1) : null;
		stmt.close();
		assertNotNull(sql, value);
		return value;
	}

	/** The position of the first item that contains the text. */
	public static int index(Shell s, int list, String text) {
		String[] items = items(s, list);
		for (int i = 0; i < items.length; i++)
			if (items[i].contains(text))
				return i;
		throw new AssertionError("no item " + text);
	}

	/** The text of an alert, which is closed then. */
	public static String alert(String title) throws InterruptedException {
		Shell alert = shell(title);
		String text = labels(alert).trim();
		close(alert);
		return text;
	}
}
