package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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

/**
 * List of all customers ordered by last name. Choosing one opens CustomerDetail with the same
 * state: 0 for sender, 1 for recipient, any other value for a generic customer.
 */
public class CustomerSelect {

	protected Shell shell;
	protected List customerList;
	/**
	 * Customer ids by list position: indices[i] is the id of list item i, since both are filled
	 * from the same row.
	 */
	protected String[] indices;
	
	public CustomerSelect(final Display display, final int state) {

		// Open a parent shell
		shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
		new MainMenu(shell);

		shell.setText("Parcel_CustomerSelect");

		final Transaction transaction = Transaction.getInstance();
		
		// Create a layout for the dialog window
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 6;
		shell.setLayout(layout);

		// Create a label to explain what this means
		Label customerLabel = new Label(shell, SWT.NONE);
		switch (state) {
		case 0:
			customerLabel.setText("Select sender:");
			break;
		case 1:
			customerLabel.setText("Select recipient:");
			break;
		default:
			customerLabel.setText("Select customer:");
		}

		// Create a single-choice list
		// of customer names selected from
		// the database
		customerList = new List(shell, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		// If an item is double-clicked,
		// close this dialog and open a
		// dialog for the selected customer
		customerList.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {
				int idx = customerList.getSelectionIndex();
				// A double-click with nothing selected does nothing.
				if (idx != -1) {
					Display display = event.widget.getDisplay();
					// Passing SWT.READ_ONLY opens the existing customer read-only.
					CustomerDetail customerDetail = new CustomerDetail(display, new Customer(indices[idx]), SWT.READ_ONLY, state);
					customerDetail.open();
					shell.close();
				}
			}
		});

		// The list of customers from
		// the database (id = index)
		DB db = DB.getInstance();
		try {
			// The scroll-insensitive cursor is what allows last() and beforeFirst(), which are
			// used to size indices before reading the rows.
			Statement stmt = db.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stmt.executeQuery("SELECT id, firstname, lastname, city, state, zipcode FROM customer ORDER BY lastname");
			rs.last();
			// getRow() after last() gives the row count, so 3 rows give a length of 3. With no
			// rows it is 0 and the list stays empty.
			indices = new String[rs.getRow()];
			rs.beforeFirst();
	        for (int i = 0; rs.next(); i++) {
	        	indices[i] = rs.getString(1);
	        	customerList.add(rs.getString(2) + " " + rs.getString(3) + " - " + rs.getString(4) + ", " + rs.getString(5) + " " + rs.getString(6), i);
	        }
	        rs.close();
	        stmt.close();
		}
		catch (SQLException e) {
			// Prints each chained SQLException and tells the user. The dialog still opens with
			// whatever rows were added before the failure, and indices stays null if the query
			// itself failed.
			while (e != null) {
				System.out.println("[SQLException in Customer select]\n" +
							  "   SQLState: " + e.getSQLState() + ",\n" +
							  "   Message: " + e.getMessage() + ",\n" +
							  "   Vendor: " + e.getErrorCode());
				e = e.getNextException();
			}
			new Alert(display, "Alert", "The customers could not be loaded!");
		}

		// Create buttons for
		// adding a new one,
		// opening a customer dialog,
		// going back and cancelling

		Button add = new Button(shell, SWT.PUSH);
		add.setText("New");
		add.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Display display = event.widget.getDisplay();
				// Passing 7, or any value other than SWT.READ_ONLY, opens the blank customer editable.
				CustomerDetail customerDetail = new CustomerDetail(display, new Customer(), 7, state);
				customerDetail.open();
				shell.close();
			}
		});

		Button select = new Button(shell, SWT.PUSH);
		select.setText("Select");
		select.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int idx = customerList.getSelectionIndex();
				if (idx == -1) {
					new Alert(shell.getDisplay(), "Alert", "You have to select a customer!");
				} else {
					Display display = event.widget.getDisplay();
					CustomerDetail customerDetail = new CustomerDetail(display, new Customer(indices[idx]), SWT.READ_ONLY, state);
					customerDetail.open();
					shell.close();
				}
			}
		});

		Button back = new Button(shell, SWT.PUSH);
		back.setText("Back");
		back.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// From the recipient step, Back returns to sender selection. Otherwise it goes to
				// the schedule only in transaction state 4, and in any other case it just closes.
				if (state == 1) {
					CustomerSelect customerSelect = new CustomerSelect(display, 0);
					customerSelect.open();
				} else if (transaction.getState() == 4) {
					Schedule schedule = new Schedule(display);
					schedule.open();
				}
				shell.close();
			}
		});

		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Cancel");
		cancel.addListener (SWT.Selection, new Listener () {
			public void handleEvent (Event event) {
				shell.close();
			}
		});

		// Layouting the window

		// The list is on top

		FormData listLayout = new FormData();
		listLayout.top = new FormAttachment(customerLabel, 6);
		listLayout.left = new FormAttachment(0, 0);
		listLayout.right = new FormAttachment(100, 0);
		// The list fills the space between the label and the button row, ending 6 pixels above
		// Select.
		listLayout.bottom = new FormAttachment(select, -6);
		customerList.setLayoutData(listLayout);

		// The buttons on the bottom

		FormData selectLayout = new FormData();
		selectLayout.bottom = new FormAttachment(100, 0);
		selectLayout.left = new FormAttachment(0, 0);
		selectLayout.right = new FormAttachment(25, 0);
		select.setLayoutData(selectLayout);

		FormData addLayout = new FormData();
		addLayout.bottom = new FormAttachment(100, 0);
		addLayout.left = new FormAttachment(select, 5);
		addLayout.right = new FormAttachment(50, 0);
		add.setLayoutData(addLayout);

		FormData backLayout = new FormData();
		backLayout.bottom = new FormAttachment(100, 0);
		backLayout.left = new FormAttachment(add, 5);
		backLayout.right = new FormAttachment(75, 0);
		back.setLayoutData(backLayout);

		FormData cancelLayout = new FormData();
		cancelLayout.bottom = new FormAttachment(100, 0);
		cancelLayout.left = new FormAttachment(back, 5);
		cancelLayout.right = new FormAttachment(100, 0);
		cancel.setLayoutData(cancelLayout);

		// Relocate the fonts to a smaller size
		Font initialFont = customerLabel.getFont();
		FontData[] fontData = initialFont.getFontData();
		for (int i = 0; i < fontData.length; i++)
			fontData[i].setHeight(8);
		Font newFont = new Font(display, fontData);

		Control[] controls = shell.getChildren();
		for (int i = 0; i < controls.length; i++)
			controls[i].setFont(newFont);

		// One further relocation on the bold
		// labels - we set a new font for these
		fontData = newFont.getFontData();
		for (int i = 0; i < fontData.length; i++)
			fontData[i].setStyle(SWT.BOLD);
		// This is built from the FontData of the 8-point font, so the bold label is 8-point as
		// well.
		newFont = new Font(display, fontData);

		customerLabel.setFont(newFont);
	}
	
	public void open() {
		shell.open();
	}

}
