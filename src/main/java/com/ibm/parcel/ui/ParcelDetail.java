/*
 * Builds a form window for the parcel held by the shared Transaction. It shows the sender and
 * recipient and lets the user edit weight, C.O.D. amount, confirmation, rate, shipping and
 * payment. Rate and shipping choices are read from the rate and shipping tables while the
 * constructor runs, and rateIndices and shipIndices carry the row id behind each combo position to
 * the Ok handler. Ok writes the fields back into the parcel, checks it, saves the parcel and then
 * the transaction, and opens either a credit form or a receipt. Back reopens customer selection
 * and Cancel just closes; callers construct the form and then call open.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Parcel;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog in which to enter additional detail of an to-be-inserted parcel.
 *
 */


public class ParcelDetail
{
    private Shell shell;
    /**
     * Position i of the rate combo shows the rate whose id is rateIndices[i]. Slot 0 belongs to
     * the "Choose ..." entry and holds 0. The array stays empty until the rate query fills it.
     */
    private int[] rateIndices = new int[0];
    /**
     * Same mapping as rateIndices, for the shipping combo and the shipping table.
     */
    private int[] shipIndices = new int[0];
    
    
    public ParcelDetail(Display display) 
    {
        // Only SWT.CLOSE is given, so the window cannot be resized.
        shell = new Shell(display, SWT.CLOSE);
        new MainMenu(shell);
        shell.setText("Parcel_ParcelDetail");

        FormLayout layout = new FormLayout();
        layout.marginWidth = 5;
        layout.marginHeight = 6;
        shell.setLayout(layout);

        // The form edits the parcel object held by the shared Transaction, and the Ok handler
        // writes into that same object. Sender and addressee are read here without a null check,
        // so both must be set before this dialog is built.
        final Transaction transaction = Transaction.getInstance();
        final Parcel      parcel = transaction.getParcel();
        Customer          custSender = parcel.getSender();
        Customer          custAddressee = parcel.getAddressee();
        
        Label senderLabel = new Label(shell, SWT.NONE);
        senderLabel.setText("Sender:");
        Label sender = new Label(shell, SWT.NONE);
        sender.setText(custSender.getFirstName() +" "+ custSender.getLastName() +"\n"+
                custSender.getCity() +", "+ custSender.getState() +" "+ custSender.getZip()); 
        
        Label addresseeLabel = new Label(shell, SWT.NONE);
        addresseeLabel.setText("Recipient:");
        Label addressee = new Label(shell, SWT.NONE);
        addressee.setText(custAddressee.getFirstName() +" "+ custAddressee.getLastName() +"\n"+
                custAddressee.getCity() +", "+ custAddressee.getState() +" "+ custAddressee.getZip());
       
        // Weight shows one or two decimals, e.g. 3 as "3.0" and 2.25 as "2.25", ungrouped and with a
        // point, as Float.parseFloat reads it back.
        NumberFormat nf1 = NumberFormat.getInstance(Locale.US);
        nf1.setGroupingUsed(false);
	if (nf1 instanceof DecimalFormat) {
            nf1.setMinimumIntegerDigits(1);
            nf1.setMinimumFractionDigits(1);
            nf1.setMaximumFractionDigits(2);
	}
        
        // C.O.D. always shows two decimals, e.g. 12.5 as "12.50", in the same form as the weight.
        NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
        nf2.setGroupingUsed(false);
	if (nf2 instanceof DecimalFormat) {
            nf2.setMinimumIntegerDigits(1);
            nf2.setMinimumFractionDigits(2);
            nf2.setMaximumFractionDigits(2);
	}
        
        Label weightLabel = new Label(shell, SWT.NONE);
        weightLabel.setText("Weight:");
        final Text weight = new Text(shell, SWT.SINGLE | SWT.BORDER);
        // Seven characters allow values such as "1234.56"; the C.O.D. field below uses the same
        // limit.
        weight.setTextLimit(7);
        String strWeight = "";
	// A weight of zero or below leaves the field empty, and the Ok handler stores an empty field
	// back as -1.
	if (parcel.getWeight() > 0)
	    strWeight += nf1.format( parcel.getWeight() );
	weight.setText(strWeight);

	Label priceLabel = new Label(shell, SWT.NONE);
        priceLabel.setText("C.O.D.:");
        final Text price = new Text(shell, SWT.SINGLE | SWT.BORDER);
        price.setTextLimit(7);
        String strPrice = "";
	// A price of zero or below shows as an empty field, and Ok stores an empty field as 0.
	if (parcel.getPrice() > 0)
	    strPrice += nf2.format( parcel.getPrice() );
	price.setText(strPrice);

        Label confirmLabel = new Label(shell, SWT.NONE);
        confirmLabel.setText("Confirm:");
        final Button confirm = new Button(shell, SWT.CHECK);
        confirm.setSelection(false);
        
        Label rateLabel = new Label(shell, SWT.NONE);
        rateLabel.setText("Rate:");
        final Combo rate = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        rate.add("Choose ...", 0);
        DB db = DB.getInstance();
        try { 
            // A scrollable result set is needed because last() and beforeFirst() are used to count
            // the rows before reading them.
            Statement stmt = db.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
            String sqlRate = "SELECT id, title, price FROM rate";
            ResultSet rs = stmt.executeQuery(sqlRate);
            // After last(), getRow() gives the row count, or 0 when there are no rows. The array
            // gets one slot per rate plus the leading "Choose ..." slot; for example, ids 4 and 7
            // give {0, 4, 7}.
            rs.last();
            rateIndices = new int[rs.getRow()+1];
            rateIndices[0] = 0;
            rs.beforeFirst();
            int i=1;
            while(rs.next())
            {
                rateIndices[i] = rs.getInt(1);
                rate.add( rs.getString(2)+" - "+ rs.getString(3) +"$", i);
                i++;
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            while (e != null) {
                System.out.println("[ParcelDetail-1 SQLException]\n   SQLState: "+
                    e.getSQLState() +",\n   Message: "+
                    e.getMessage() +",\n   Vendor: "+
                    e.getErrorCode() );

                e = e.getNextException();
            }
        }
        // The parcel holds a rate id; the combo position is where rateIndices holds that id.
        rate.select(0);
        // The loop searches for the parcel's rate id. With {0, 4, 7} and a parcel rate of 7,
        // position 2 is selected. An id that is not found leaves "Choose ..." selected.
        for (int i = 1; i < rateIndices.length; i++)
            if (rateIndices[i] == parcel.getRate())
                rate.select(i);
        
        Label shippingLabel = new Label(shell, SWT.NONE);
        shippingLabel.setText("Shipping:");
        final Combo shipping = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        shipping.add("Choose ...", 0);
        try { 
            Statement stmt = db.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
            String sqlShip = "SELECT id, title, price FROM shipping";
            ResultSet rs = stmt.executeQuery(sqlShip);
            rs.last();
            // Same counting scheme as for rates: one slot per shipping row plus slot 0 for "Choose
            // ...".
            shipIndices = new int[rs.getRow()+1];
            shipIndices[0] = 0;
            rs.beforeFirst();  
            int i=1;
            while(rs.next())
            {   
                shipIndices[i] = rs.getInt(1);
                shipping.add( rs.getString(2)+" - "+ rs.getString(3) +"$", i);
                i++;
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            while (e != null) {
                System.out.println("[ParcelDetail-2 SQLException]\n   SQLState: "+
                    e.getSQLState() +",\n   Message: "+
                    e.getMessage() +",\n   Vendor: "+
                    e.getErrorCode() );

                e = e.getNextException();
            }
        }
        shipping.select(0);
        // The parcel's shipping id is looked up the same way as the rate id, and it falls back to
        // "Choose ..." when it is not found.
        for (int i = 1; i < shipIndices.length; i++)
            if (shipIndices[i] == parcel.getShipping())
                shipping.select(i);
        
        Label paymentLabel = new Label(shell, SWT.NONE);
        paymentLabel.setText("Payment:");
        final Combo payment = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        payment.add("Choose ...", 0);
        payment.add("Credit", 1);
        payment.add("Check", 2);
        payment.add("Cash", 3);
        // Payment is stored as the combo position itself (0 Choose, 1 Credit, 2 Check, 3 Cash),
        // with no id lookup.
        payment.select(parcel.getPayment());
                
        
        int style = SWT.PUSH;
        Button ok = new Button(shell, style);
        ok.setText("Ok");
        ok.addListener(SWT.Selection, new Listener () {
            public void handleEvent (Event event) 
            {
                // A value that cannot be parsed is thrown as java.lang.Error carrying the user
                // message, caught at the end of this handler and shown in an Alert. Later fields
                // are then not written, although fields set before the failure stay on the parcel.
                try {
                    // Weight
                    try 
                    {
                        // An empty weight becomes -1. Float.parseFloat accepts "2.25" but throws
                        // on "2,25" or "abc", which leads to the Error below.
                        if (weight.getText().equals(""))
                            parcel.setWeight( -1F );
                        else
                            parcel.setWeight( Float.parseFloat( weight.getText() ) );
		    }
                    catch (NumberFormatException pEx) 
                    {
                        throw new Error("Please correct the value for the parcel's weight!");
                    }
                    
                    // C.O.D.
                    try 
                    {
                        // An empty C.O.D. field is stored as 0.
                        if (price.getText().equals(""))
                            parcel.setPrice( 0F );
                        else
                            parcel.setPrice( Float.parseFloat( price.getText() ) );
		    }
                    catch (NumberFormatException pEx) 
                    {
                        throw new Error("Please correct the value for the parcel's price!");
                    }
        
                    // Rate
                    parcel.setRate( rateIndices[rate.getSelectionIndex()]);
                    
                    // Shipping
                    parcel.setShipping( shipIndices[shipping.getSelectionIndex()]);
                    
                    // Payment
                    parcel.setPayment( payment.getSelectionIndex() );
                    
                    // Confirmation
                    parcel.setConfirmation( confirm.getSelection() );
                    
                    // Checks if entered data are consistent (that is all data entered)
                    // and saves the parcel
                    if(  !parcel.isValid() )
                    {
                        new Alert(display, "Alert", "Please complete all bold-labeled fields!");
                    }
                    else 
                    {
                        // The parcel is saved first; the transaction is then given that parcel and
                        // type "P" and saved itself.
                        parcel.save();
                        Transaction trans = Transaction.getInstance();
                        trans.setParcel( parcel );
                        trans.setType("P");
                        trans.save();
                        
                        // Credit Transaction (CreditForm)
                        // -- or -- 
                        // Cash Transaction (Receipt)
                        if( payment.getItem( payment.getSelectionIndex() ).compareToIgnoreCase("credit") == 0)
                        {
                            // The next window is opened before this shell closes, so the display
                            // always has a window showing.
                            CreditForm cForm = new CreditForm(display);
                            cForm.open();
                            shell.close();
                        }
                        else
                        {
                            Receipt receipt = new Receipt(display);
                            receipt.open();
                            shell.close();
                        }
                    }
                }
                catch (Error e) {
                    new Alert(display, "Alert", e.getMessage());
                }
            }
        });
        
        Button back = new Button(shell, style);
        back.setText("Back");
        back.addListener(SWT.Selection, new Listener () {
            public void handleEvent (Event event) 
            {
                // Back reopens customer selection with argument 1. Values edited in this form are
                // not written to the parcel on this path.
                CustomerSelect customerSelect = new CustomerSelect(display, 1);
                customerSelect.open();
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
	// Every field label has its right edge aligned to the right edge of "Recipient:". That label
	// starts at the left margin, so the label column is as wide as "Recipient:" and all labels end
	// in one line.
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(0, 0);
	senderLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(senderLabel, 5);
	data.right = new FormAttachment(100, 0);
	data.top = new FormAttachment(0, 0);
	sender.setLayoutData(data);
        
        data = new FormData();
	data.left = new FormAttachment(0, 0);
	data.top = new FormAttachment(sender, 6);
	addresseeLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(addresseeLabel, 5);
	data.right = new FormAttachment(100, 0);
	data.top = new FormAttachment(sender, 6);
	addressee.setLayoutData(data);
        
        data = new FormData();
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(addressee, 12);
	weightLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(weightLabel, 5);
	// Weight and C.O.D. stop at half the width so that the "lb." and "$" unit labels fit after
	// them.
	data.right = new FormAttachment(50, 0);
	data.top = new FormAttachment(addressee, 12);
	weight.setLayoutData(data);
        Label pound = new Label(shell, SWT.NONE);
	pound.setText("lb.");
	data = new FormData();
	data.left = new FormAttachment(weight, 5);
	data.top = new FormAttachment(addressee, 12);
	pound.setLayoutData(data);

	data = new FormData();
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(weight, 6);
	priceLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(priceLabel, 5);
	data.right = new FormAttachment(50, 0);
	data.top = new FormAttachment(weight, 6);
	price.setLayoutData(data);
        Label dollar = new Label(shell, SWT.NONE);
	dollar.setText("$");
	data = new FormData();
	data.left = new FormAttachment(price, 5);
	data.top = new FormAttachment(weight, 6);
	dollar.setLayoutData(data);
        
        data = new FormData();
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(price, 6);
	confirmLabel.setLayoutData(data);
	data = new FormData();
	// The check box is placed against rateLabel, whose right edge is the shared label column edge,
	// so it starts where the other inputs start.
	data.left = new FormAttachment(rateLabel, 5);
	data.top = new FormAttachment(price, 6);
	confirm.setLayoutData(data);
        
        data = new FormData();
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(confirm, 6);
	rateLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(rateLabel, 5);
	data.right = new FormAttachment(100, 0);
	data.top = new FormAttachment(confirm, 6);
	rate.setLayoutData(data);

	data = new FormData();
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(rate, 6);
	shippingLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(shippingLabel, 5);
	data.right = new FormAttachment(100, 0);
	data.top = new FormAttachment(rate, 6);
	shipping.setLayoutData(data);
        
        data = new FormData();
	data.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
	data.top = new FormAttachment(shipping, 6);
	paymentLabel.setLayoutData(data);
	data = new FormData();
	data.left = new FormAttachment(shippingLabel, 5);
	data.right = new FormAttachment(100, 0);
	data.top = new FormAttachment(shipping, 6);
	payment.setLayoutData(data);

	data = new FormData();
	data.left = new FormAttachment(0, 0);
	// The three buttons share the bottom row, split at 33 and 66 percent of the width.
	data.right = new FormAttachment(33, 0);
	data.bottom = new FormAttachment(100, 0);
	ok.setLayoutData(data);
        
	data = new FormData();
	data.left = new FormAttachment(ok, 5);
	data.right = new FormAttachment(66, 0);
	data.bottom = new FormAttachment(100, 0);
	back.setLayoutData(data);
        
	data = new FormData();
	data.left = new FormAttachment(back, 5);
	data.right = new FormAttachment(100, 0);
	data.bottom = new FormAttachment(100, 0);
	cancel.setLayoutData(data);  
        
        
        // Every child first gets the same font at 8 pt. A bold copy is then applied to the sender,
        // recipient, weight, rate, shipping and payment labels, which are the bold-labeled fields
        // the validation Alert mentions.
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
        newFont = new Font(display, fontDatas);
        senderLabel.setFont(newFont);
        addresseeLabel.setFont(newFont);
        weightLabel.setFont(newFont);
        rateLabel.setFont(newFont);
        shippingLabel.setFont(newFont);
        paymentLabel.setFont(newFont);
        // -- end Fonts --
        
        
        weight.setFocus();
    }
    
    /**
     * This only shows the shell; the caller's display event loop has to keep running for the
     * handlers to fire.
     */
    public void open()
    {
        shell.open();
    }
}
