/*
 * Builds an SWT window listing every appointment timed at or before the end of today, joined with
 * its customer and ordered by time. The constructor resets the shared Transaction and sets its
 * state to 4. It then runs the query and fills a list widget along with three parallel arrays
 * indexed by list row, and finally lays out the buttons and fonts. A double-click or Select passes
 * the row to select, while ViewXML opens XmlViewer with the row's appointment id. Each of these
 * actions closes this window afterwards. Callers must call open to show it.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class Schedule {

	private Shell shell;
	/**
	 * Parallel to the list: entry i holds the customer id, type code and appointment id of list
	 * row i, since rows are added with explicit index i in query order.
	 */
	private String[] indices;
	private String[] types;
	private String[] appids;
	
	private Display display;

	public Schedule(final Display display) {
		this.display = display;
		Transaction.getInstance().setNull();
		Transaction trans = Transaction.getInstance();
		trans.setState(4);
		
		// Create the shell and menu
		shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
		shell.setText("Parcel_Appointment");
		new MainMenu(shell);
		FormLayout fl;
		fl = new FormLayout();
		fl.marginWidth = 5;
		fl.marginHeight = 6;
		shell.setLayout(fl);

		// Add the heading
		final Label label = new Label(shell, SWT.NONE);
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		label.setText("Appointments for " + sdf.format(date) + ":");

		// Add the fields
		indices = new String[0];
		types = new String[0];
		appids = new String[0]; 
		final List list = new List(shell, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		list.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event e) {
				int idx = list.getSelectionIndex();
				if (idx != -1)
				select(idx);
			}
		});

		DB db = DB.getInstance();
		try {
			
			// Only an upper bound is set, so earlier days' appointments match too; run at 14:05,
			// the bound becomes 23:59:59 of the same day.
			GregorianCalendar currentTime = new GregorianCalendar();
			currentTime.setTime(new Date());
			currentTime.set(Calendar.HOUR_OF_DAY, 23);
			currentTime.set(Calendar.MINUTE, 59);
			currentTime.set(Calendar.SECOND, 59);
			sdf = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SS");
			
			String query =
				"SELECT a.atype, a.atime, c.id, c.firstname, c.lastname, c.city, c.state, c.zipcode,a.id "
					+ "FROM customer c, appointment a "
					+ "WHERE a.customer=c.id AND a.atime <= ? "
					+ "ORDER BY a.atime";
			// A scrollable result set is required for the last and beforeFirst calls used to count
			// rows.
			PreparedStatement pstmt = db.getConnection().prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			// Appointments up to the end of today
			pstmt.setString(1, sdf.format(currentTime.getTime()));
			ResultSet rs = pstmt.executeQuery();

			// Size the arrays from the row count, then rewind
			rs.last();
			indices = new String[rs.getRow()];
			types = new String[rs.getRow()];
			appids = new String[rs.getRow()];
			rs.beforeFirst();
			
			int i = 0;
			
			sdf = new SimpleDateFormat("HH:mm");
			DateFormat dateFormat = DateFormat.getDateInstance();
			while (rs.next()) {
				
				String type;
				// Any code other than P is labelled Delivery here, while select opens ParcelSelect
				// only for D.
				if (rs.getString(1).compareToIgnoreCase("P") == 0)
					type = "Pickup";
				else
					type = "Delivery";
				indices[i] = rs.getString(3);
				types[i] = rs.getString(1);
				appids[i] = rs.getString(9);
				// Characters 11 to 15 of the timestamp text are the hour and minute, so
				// "....-14.30.00..." shows as "14:30", followed by type, name, city, state and zip
				// code.
				list.add(rs.getString(2).substring(11,16).replace('.',':')+" - " + type + " - " + rs.getString(4) + ", "+rs.getString(5) + " - " + rs.getString(6) + ", " + rs.getString(7) + " " + rs.getString(8), i);
				i++;
			}

			rs.close();
		} catch (SQLException ex) {
			// Walks the chained exceptions and prints each one; the window still opens with
			// whatever rows were added before the failure.
			while (ex != null) {
				System.out.println(
					"[SQLException]\n" +
						"   SQLState: " +
						ex.getSQLState() +
						",\n" +
						"   Message: " +
						ex.getMessage() +
						",\n" +
						"   Vendor: " +
						ex.getErrorCode());
				ex = ex.getNextException();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Button okButton = new Button(shell, SWT.PUSH);
		okButton.setText("Select");
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int idx = list.getSelectionIndex();
				if (idx != -1)
					select(idx);
				else
					new Alert (shell.getDisplay(), "Alert", "You have to select a appointment!");
			}
		});

		final Button cancelButton = new Button(shell, SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				shell.close();
			}
		});

		final Button viewButton = new Button(shell, SWT.PUSH);
		viewButton.setText("ViewXML");
		viewButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int idx = list.getSelectionIndex();
				if (idx != -1)
				{
					// Column 9, the appointment id, identifies which appointment the viewer shows.
					XmlViewer xv = new XmlViewer(display,appids[idx]);
					xv.open();
					shell.close();
				}
				else
					new Alert (shell.getDisplay(), "Alert", "You have to select a appointment!");
			}
		});
		
		// The label sits at the top, and the list fills the space between it and the buttons.
		// Along the bottom, ViewXML spans from 12 pixels in up to Select, Select from 40% up to
		// Cancel, and Cancel from 70% to the right edge.
		FormData data;
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(0, 0);
		label.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(label, 6);
		data.bottom = new FormAttachment(okButton, -6);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		list.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100, 0);
		data.right = new FormAttachment(100, 0);
		data.left = new FormAttachment(70, 0);
		cancelButton.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(40, -6);
		data.right = new FormAttachment(cancelButton, -5);
		okButton.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(0, 12);
		data.right = new FormAttachment(okButton, -5);
		viewButton.setLayoutData(data);

		Font initialFont = shell.getFont();
		FontData[] fontData = initialFont.getFontData();
		// Every child control gets an 8-point copy of the shell font; the heading then gets a bold
		// version of that font.
		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(8);
		}
		Font newFont = new Font(display, fontData);

		Control[] controls;
		controls = shell.getChildren();
		for (int i = 0; i < controls.length; i++) {
			controls[i].setFont(newFont);
		}

		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setStyle(SWT.BOLD);
		}
		// Bold is applied to data read back from the 8-point font, so the heading keeps that
		// height.
		fontData = newFont.getFontData();
		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setStyle(SWT.BOLD);
		}
		newFont = new Font(display, fontData);
		label.setFont(newFont);	

	}

	/**
	 * Open the shell
	 */
	public void open() {
		shell.open();
	}

	/**
	 * Builds the customer from the row's id. Type D opens parcel selection, and every other type
	 * opens a read-only customer view. This window then closes.
	 */
	private void select(int idx)
	{
		Customer c = new Customer(indices[idx]);
		if (types[idx].compareToIgnoreCase("D") == 0)
		{
			ParcelSelect ps = new ParcelSelect(display, c);
			ps.open();
		}
		else
		{
			CustomerDetail cd = new CustomerDetail(display, c, SWT.READ_ONLY, 0);
			cd.open();
		}
		shell.close();
	}
}
