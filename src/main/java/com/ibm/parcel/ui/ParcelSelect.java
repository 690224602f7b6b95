/*
 * Lists the parcels addressed to a given customer, excluding those that already have a transaction
 * of type 'D', and lets the user pick one. The constructor runs two queries: first the ids of
 * parcels with a 'D' transaction, then the addressee's parcels with those ids excluded. It keeps
 * each list row's parcel id in indices for the handlers. A double-click or Select puts a new
 * Parcel for that id into the shared Transaction with type "D" and opens ParcelView. Back chooses
 * Schedule or AddresseeSelect from the transaction state, and Cancel only closes.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Parcel;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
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
 * Dialog in which to select a parcel addressed to the given customer.
 * 
 */


public class ParcelSelect
{
    private Shell shell;
    /**
     * indices[i] is the id of the parcel shown on list row i. It is empty until the second query
     * fills it, and it stays empty if loading fails.
     */
    private String[] indices;
   
    
    public ParcelSelect(Display display, final Customer customer) 
    {   
        shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
        shell.setText("Parcel_Select");
        new MainMenu(shell);
        
        FormLayout layout = new FormLayout();
        layout.marginWidth = 5;
        layout.marginHeight = 6;
        shell.setLayout(layout);
        
        final Transaction transaction = Transaction.getInstance();
        
        Label label = new Label(shell, SWT.NONE);
        label.setText("Select a parcel for " + customer.getFirstName() +" "+ customer.getLastName() +":");
            
        indices = new String[0];
        final List list = new List(shell, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        // A double-click acts like Select and also sets the transaction state to 1. A selection
        // index of -1 means no row is selected, and then nothing happens.
        list.addListener(SWT.MouseDoubleClick, new Listener() {
            public void handleEvent (Event e)  
            {
                int idx = list.getSelectionIndex();
                if(idx != -1)
                {
                    transaction.setType("D");
                    transaction.setState(1);
                    transaction.setParcel(new Parcel( indices[idx] ));
                    ParcelView pv = new ParcelView(display);
                    pv.open();
                    shell.close();
                }
            }
        });
        
        
        // Weight uses the default locale with exactly one decimal, for example 3 as "3.0" and 2.46
        // as "2.5".
        NumberFormat nf = NumberFormat.getInstance();
	if (nf instanceof DecimalFormat) {
            nf.setMinimumIntegerDigits(1);
            nf.setMinimumFractionDigits(1);
            nf.setMaximumFractionDigits(1);
	}
        DB db = DB.getInstance();
        try 
        {
            Statement stmt = db.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
            String sql = "SELECT parcel FROM taction WHERE ttype='D'";
            ResultSet rs = stmt.executeQuery(sql);
            
            // parcels already delivered are excluded, bound as parameters
            String notIn = "";
            ArrayList<String> notInIds = new ArrayList<String>();
            // Each excluded id gets its own placeholder. Ids 5 and 9 produce " AND p.id NOT IN (?,
            // ?)". With no 'D' rows the string stays empty and the clause is left out.
            if( rs.next() )
            { 
                notIn = " AND p.id NOT IN (";
                notIn += "?";
                notInIds.add(String.valueOf(rs.getString(1)));
                while( rs.next() )
                {
                    notIn += ", ?";
                    notInIds.add(String.valueOf(rs.getString(1)));
                }
                notIn += ")"; 
            }
            rs.close();
            
            // Placeholders 1 to n take the excluded ids and n+1 takes the addressee, so with two
            // excluded ids the customer id is bound at position 3. Only parcels that have a
            // transaction of a type other than 'P' are listed.
            sql = "SELECT p.id, p.price, p.weight, c.firstname, c.lastname FROM parcel p, customer c, taction t WHERE p.sender=c.id AND t.parcel=p.id AND t.ttype!='P'" + notIn + " AND p.addressee=?";
            PreparedStatement pstmt = db.getConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            for (int j = 0; j < notInIds.size(); j++)
                pstmt.setString(j + 1, notInIds.get(j));
            pstmt.setString(notInIds.size() + 1, String.valueOf(customer.getId()));
            rs = pstmt.executeQuery();
            rs.last();
            // As in the other dialogs, last() followed by getRow() gives the row count used to
            // size the array.
            indices = new String[rs.getRow()];
            rs.beforeFirst();  // in order to go to the first record (important!)
            int i=0;
            while(rs.next())
            {       
		indices[i] = rs.getString(1);
                // Each row shows the parcel id, the sender's name, the price as stored followed by
                // "$", and the formatted weight in lb.
                list.add( "#" + rs.getString(1) +" - From: "+ rs.getString(4) +" "+ rs.getString(5) +" - "+ rs.getString(2) +"$ - "+ nf.format(rs.getFloat(3)) +" lb.", i);
                i++;
            }
            rs.close();
            pstmt.close();
            stmt.close();
        } catch (SQLException e) {
            // Prints every chained exception and tells the user. The dialog still opens, with an
            // empty list.
            while (e != null) {
                System.out.println("[SQLException in Parcel select]\n   SQLState: "+
                    e.getSQLState() +",\n   Message: "+
                    e.getMessage() +",\n   Vendor: "+
                    e.getErrorCode() );

                e = e.getNextException();
            }
            // Every chained exception is printed and the user is told. The dialog still opens,
            // with an empty list.
            new Alert(display, "Alert", "The parcels could not be loaded!");
        }
       
        int style = SWT.PUSH;

        Button select = new Button(shell, style);
        select.setText("Select");
        select.addListener(SWT.Selection, new Listener () {
            public void handleEvent (Event event) 
            {
                // Select with no row chosen shows an Alert and keeps the dialog open.
                int idx = list.getSelectionIndex();
                if(idx != -1)
                {
                    transaction.setParcel(new Parcel( indices[idx] ));
                    transaction.setType("D");
                    ParcelView pv = new ParcelView(display);
                    pv.open();
                    shell.close();
                }
                else
                {
                    new Alert(shell.getDisplay(), "Alert", "You have to select a parcel!");
                }
            }
        });
        
        Button back = new Button(shell, style);
        back.setText("Back");
        back.addListener(SWT.Selection, new Listener () {
            public void handleEvent (Event event) 
            {
                // A transaction state of 4 returns to Schedule; any other state returns to
                // AddresseeSelect.
                if( transaction.getState() == 4 )
                {
                    Schedule schedule = new Schedule(display);
                    schedule.open();
                }
                else
                {
                    AddresseeSelect as = new AddresseeSelect(display);
                    as.open();
                }
                shell.close();
            }
        });
        
        Button cancel = new Button(shell, style);
        cancel.setText("Cancel");
        cancel.addListener(SWT.Selection, new Listener () {
            public void handleEvent (Event event) 
            {
                shell.close();
            }
        });
        
        
        FormData data;
        
        data = new FormData();
	data.left = new FormAttachment(0, 0);
	data.top = new FormAttachment(0, 0);
	label.setLayoutData(data);
	
        data = new FormData();
	data.top = new FormAttachment(label, 6);
	// The list is attached above the buttons and to both sides, so it takes up the space that
	// resizing adds.
	data.bottom = new FormAttachment(select, -6);
	data.left = new FormAttachment(0, 0);
	data.right = new FormAttachment(100, 0);
	list.setLayoutData(data);
	   
	data = new FormData();
        data.bottom = new FormAttachment(100, 0);
        data.right = new FormAttachment(100, 0);
        data.left = new FormAttachment(66, 0);
	cancel.setLayoutData(data);
	
        data = new FormData();
	data.bottom = new FormAttachment(100, 0);
	data.left = new FormAttachment(33, 0);
	data.right = new FormAttachment(66, -5);
	back.setLayoutData(data);
      
        data = new FormData();
	data.bottom = new FormAttachment(100, 0);
	data.left = new FormAttachment(0, 0);
	data.right = new FormAttachment(33, -5);
	select.setLayoutData(data);
	
	
        // All children are set to 8 pt, and only the heading label then gets the bold version.
        Font initialFont = shell.getFont();
        FontData fontDatas[] = initialFont.getFontData();
        for( int i=0; i<fontDatas.length; i++ )
            fontDatas[i].setHeight(8);
        Font newFont = new Font(display, fontDatas);
        Control[] controls = shell.getChildren();
        for( int i=0; i<controls.length; i++)
            controls[i].setFont(newFont);
        for( int i=0; i<fontDatas.length; i++ )
            fontDatas[i].setStyle(SWT.BOLD);
        fontDatas = newFont.getFontData();
        for( int i=0; i<fontDatas.length; i++ )
            fontDatas[i].setStyle(SWT.BOLD);
        newFont = new Font(display, fontDatas);
        label.setFont(newFont);
     }

    public void open()
    {
        shell.open();
    }
}
