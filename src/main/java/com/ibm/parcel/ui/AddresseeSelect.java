/*
 * Builds a window listing the customers who have parcels with transactions other than type 'P',
 * leaving out any parcel that already has a 'D' transaction, and lets the user pick one. The
 * constructor resets the shared Transaction singleton and runs two queries. The first collects the
 * parcel ids to exclude. The second binds one placeholder per excluded id and fills the list. The
 * indices array maps each list position to a customer id; double-click and Select both read it to
 * open a ParcelSelect for that customer. open() only shows the finished shell.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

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
 * Class for selecting the addressee of parcels
 */
public class AddresseeSelect {
    private Shell shell;
    /**
     * Replaced after the query; slot i holds the id of the entry added at list position i.
     */
    private String[] indices;	// The customer ids of the shown customers

    /**
     * Constructor for an addressee selection window
     * @param display the parent Display
     */
    public AddresseeSelect(final Display display) {
	// The singleton is reset and then given state 1 before any widget is built.
	Transaction.getInstance().setNull();
	final Transaction trans = Transaction.getInstance();
	trans.setState(1);

	shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
	shell.setText("Parcel_AddresseeSelect");
	new MainMenu(shell);
	FormLayout layout = new FormLayout();
	layout.marginWidth = 5;
	layout.marginHeight = 6;
	shell.setLayout(layout);

	// The label above the list
	final Label addresseeLabel = new Label(shell, SWT.NONE);
	addresseeLabel.setText("Select parcel(s) for:");

	// Starts empty so the handlers never see null if the query fails before indices is replaced;
	// with no list entries there is no selection to look up.
	indices = new String[0];
	
	// The list of all customers, which have received a parcel
	final List addresseeList = new List(shell, SWT.BORDER | SWT.H_SCROLL
		| SWT.SINGLE | SWT.V_SCROLL);
	// Same action as the Select button, except that a double-click with no selection is ignored
	// without an alert.
	addresseeList.addListener(SWT.MouseDoubleClick, new Listener() {
	    public void handleEvent(Event event) {
		int idx = addresseeList.getSelectionIndex();
		if (idx != -1) {
		    String id = indices[idx];
		    final Customer customer = new Customer(id);
		    final ParcelSelect ps = new ParcelSelect(display, customer);
		    ps.open();
		    shell.close();
		}
	    }
	});

	DB db = DB.getInstance();
	try {
	    Statement stmt = db.getConnection().createStatement(
			ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    // First query: every parcel that already has a 'D' transaction.
	    ResultSet rs = stmt.executeQuery(
		"SELECT parcel FROM taction WHERE ttype='D'");
	    ArrayList delivered = new ArrayList();
	    String notIn = "";
	    // With three such parcels, notIn becomes " AND p.id NOT IN (?, ?, ?)". With none, it stays
	    // empty, so no clause is added and no empty IN list is produced.
	    if (rs.next()) {
		notIn = " AND p.id NOT IN (?";
		// String.valueOf turns a null column into the text "null".
		delivered.add(String.valueOf(rs.getString(1)));
		while (rs.next()) {
		    notIn += ", ?";
		    delivered.add(String.valueOf(rs.getString(1)));
		}
		notIn += ")";
	    }
	    rs.close();

	    // count(*) counts the joined transaction rows per customer, not distinct parcels.
	    PreparedStatement pstmt = db.getConnection().prepareStatement(
		    "SELECT c.id, c.firstname, c.lastname, c.city, c.state, " +
		    "c.zipcode, count(*) FROM customer c, parcel p, taction t " +
		    "WHERE p.addressee=c.id AND p.id=t.parcel AND ttype!='P'" +
		    notIn +
		    " GROUP BY c.id, c.firstname, c.lastname, c.city, c.state, " +
		    "c.zipcode " +
		    "ORDER BY c.lastname",
		    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    // Binds ids in the same order as their placeholders; JDBC indices are 1-based, so j = 0
	    // fills the first ?.
	    for (int j = 0; j < delivered.size(); j++) {
		pstmt.setString(j + 1, (String) delivered.get(j));
	    }
	    rs = pstmt.executeQuery();
	    // Jumping to the last row gives the row count, which the scroll-insensitive type allows.
	    // With four customers getRow() returns 4; with no rows it returns 0, giving an empty
	    // array.
	    rs.last();
	    indices = new String[rs.getRow()];
	    // Rewinds so the loop's first next() lands on row 1.
	    rs.beforeFirst();
	    int i = 0;
	    while(rs.next()) {
		indices[i] = rs.getString(1);
		// Produces text such as "First Last - City, ST 12345, 2 pcs.". Adding at index i keeps
		// list positions aligned with indices.
		addresseeList.add(rs.getString(2) + " " + rs.getString(3) + " - " +
			rs.getString(4) + ", " + rs.getString(5) + " " +
			rs.getString(6) + ", " + rs.getInt(7) + " pcs.", i);
		i++;
	    }
	    rs.close();
	    pstmt.close();
	    stmt.close();
	} catch (SQLException e) {
	    // Prints every chained exception and tells the user. The window still opens, showing
	    // whatever rows were added before the failure.
	    while (e != null) {
		System.out.println("[SQLException]\n" +
			"   SQLState: " + e.getSQLState() + ",\n" +
			"   Message: " + e.getMessage() + ",\n" +
			"   Vendor: " + e.getErrorCode());
		e = e.getNextException();
	    }
	    new Alert(display, "Alert", "The customers could not be loaded!");
	}

	// The ok button
	Button select = new Button(shell, SWT.PUSH);
	select.setText("Select");
	// The ParcelSelect is opened before this shell closes.
	select.addListener(SWT.Selection, new Listener() {
	    public void handleEvent(Event event) {
		int idx = addresseeList.getSelectionIndex();
		if (idx != -1) {
		    String id = indices[idx];
		    final Customer customer = new Customer(id);
		    final ParcelSelect ps = new ParcelSelect(display, customer);
		    ps.open();
		    shell.close();
		} else {
		    new Alert(shell.getDisplay(), "Alert", "You have to select a customer!");
		}
	    }
    	});

	// The cancel button
	Button cancel = new Button(shell, SWT.PUSH);
    	cancel.setText("Cancel");
    	cancel.addListener(SWT.Selection, new Listener() {
	    public void handleEvent(Event event) {
		shell.close();
	    }
    	});

	// Label at top left; the list stretches between label and buttons; Cancel takes the right
	// third; Select runs from 33% minus 6 px up to Cancel.
	FormData fdata = new FormData(); // set all layouts
	fdata.left = new FormAttachment(0, 0);
	fdata.top = new FormAttachment(0, 0);
	addresseeLabel.setLayoutData(fdata);
	fdata = new FormData();
	fdata.top = new FormAttachment(addresseeLabel, 6);
	fdata.bottom = new FormAttachment(select, -6);
	fdata.left = new FormAttachment(0, 0);
	fdata.right = new FormAttachment(100, 0);
	addresseeList.setLayoutData(fdata);
	fdata = new FormData();
	fdata.bottom = new FormAttachment(100, 0);
	fdata.right = new FormAttachment(100, 0);
	fdata.left = new FormAttachment(66, 0);
	cancel.setLayoutData(fdata);
	fdata = new FormData();
	fdata.bottom = new FormAttachment(100, 0);
	fdata.left = new FormAttachment(33, -6);
	fdata.right = new FormAttachment(cancel, -5);
	select.setLayoutData(fdata);

	// All children get an 8-point copy of the shell font; the label then gets a bold variant.
	Font initialFont = shell.getFont();
	FontData[] fontData = initialFont.getFontData();
	for (int i = 0; i < fontData.length; i++)
	    fontData[i].setHeight(8);
	Font newFont = new Font(display,fontData);
	Control [ ] controls = shell.getChildren();
	for (int i = 0; i < controls.length; i++) {
            controls [i].setFont(newFont);
	}
	for (int i = 0; i < fontData.length; i++)
	    fontData[i].setStyle(SWT.BOLD);
	// Bold is applied to data read back from the 8-point font, so the label is bold at 8 points.
	fontData = newFont.getFontData();
	for (int i = 0; i < fontData.length; i++)
	    fontData[i].setStyle(SWT.BOLD);
	newFont = new Font(display,fontData);
	addresseeLabel.setFont(newFont);
    }
    
    /**
     * Method to open the addressee selection window
     */
    public void open() {
	// Content was built in the constructor; this only shows it.
	shell.open();
    }
}
