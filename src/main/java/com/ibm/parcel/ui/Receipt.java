/*
 * Builds an SWT window that summarises the current transaction held by the Transaction singleton
 * and lets the operator confirm or abort it. The constructor reads the customer, parcel, operator,
 * date and payment from that singleton. For transactions other than delivery it also looks up rate
 * and shipping prices through the DB singleton's connection, then places every label in a
 * FormLayout. Confirm saves the transaction, builds a small XML string from the taction and parcel
 * tables, inserts it into the receipt table, commits and opens a ConfirmWindow. Abort rolls the
 * connection back; the caller shows the window with open().
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Parcel;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Every widget is created as a child of the one shell, so the font pass at the end of the
 * constructor reaches all of them through getChildren().
 */
public class Receipt {

  /**
   * Kept as a field so open() and the button listeners can show or close the window after the
   * constructor returns.
   */
  private Shell shell;
  
  public Receipt(final Display display) {
    // SWT.CLOSE gives only a close box, without resize or minimise trim.
    shell = new Shell(display, SWT.CLOSE);
    new MainMenu(shell);
    shell.setText("Parcel_Receipt");
    
    FormLayout fl = new FormLayout();
    fl.marginWidth = 5;
    fl.marginHeight = 6;
    shell.setLayout(fl);
    
    // Declared final so the anonymous listeners below can still use it when a button is pressed,
    // long after construction.
    final Transaction transaction = Transaction.getInstance();
    Parcel parcel = transaction.getParcel();
    // Type "P" shows the sender and "D" the addressee; any other type gets a blank Customer so the
    // name label can still be built.
    Customer customer;
    
    // collect data
    if (transaction.getType() == "P") {
      customer = parcel.getSender();
    } else if (transaction.getType() == "D") {
      customer = parcel.getAddressee();
    } else {
      customer = new Customer();
    }
    
    Label customerLabel = new Label(shell, SWT.NONE);
    customerLabel.setText("Customer:");
    
    Label custName = new Label(shell, SWT.NONE);
    custName.setText(customer.getFirstName() + " " + customer.getLastName());
    
    Label idLabel = new Label(shell, SWT.NONE);
    idLabel.setText("Parcel ID:");
    
    Label id = new Label(shell, SWT.NONE);
    id.setText(String.valueOf(parcel.getID()));
    
    Label operatorLabel = new Label(shell, SWT.NONE);
    // Only "D" reads "Delivered by:"; every other type, including the fallback case, reads
    // "Picked-up by:".
    if (transaction.getType() == "D") {
      operatorLabel.setText("Delivered by:");
    } else {
      operatorLabel.setText("Picked-up by:");
    }
    
    Label operator = new Label(shell, SWT.NONE);
    String opName = 
      transaction.getOperator().getFirstName() + " " + 
      transaction.getOperator().getLastName();
    operator.setText(opName);
    
    // transaction label
    Label transLabel = new Label(shell, SWT.NONE);
    transLabel.setText("Transaction ID:");
    
    // transaction
    Label trans = new Label(shell, SWT.NONE);
    // Check if transID is an empty String
    if (transaction.getID() == ""){
      // With no transaction ID yet, the current time in milliseconds since the epoch is shown
      // instead; this number is not kept on the transaction.
      trans.setText(String.valueOf((new Date()).getTime()));
    }
    else{
    	trans.setText(String.valueOf(transaction.getID()));
    }
    
    // date label
    Label dateLabel = new Label(shell, SWT.NONE);
    dateLabel.setText("Date:");
    
    // date
    Label date = new Label(shell, SWT.NONE);
    // Month/day/four-digit year, then the hour on a 24-hour clock and the minute.
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy, HH:mm");
    date.setText(String.valueOf(sdf.format(transaction.getDate())));
    
    // positions label
    Label posLabel = new Label(shell, SWT.NONE);
    posLabel.setText("Positions:");
    
    // positions
    Label positions = new Label(shell, SWT.NONE);
    // Uses the default locale; when it is a DecimalFormat it is pinned to exactly two decimals, so
    // 12.5 prints as "12.50" and 3 as "3.00" in an English locale. The same formatter is reused
    // for the Total line.
    NumberFormat numberFormat = NumberFormat.getInstance();
    if (numberFormat instanceof DecimalFormat) {
      numberFormat.setMinimumIntegerDigits(1);
      numberFormat.setMinimumFractionDigits(2);
      numberFormat.setMaximumFractionDigits(2);
    }
    // Stays 0 when the price lookup finds no row or fails, so Total then reads "0.00$".
    float totalAmount = 0F;
    // Delivery: the only position is the cash amount, which is the parcel's own price.
    if (transaction.getType() == "D") {
      positions.setText("Cash of delivery - " + 
          numberFormat.format(parcel.getPrice()) + "$");
      totalAmount = parcel.getPrice();
    } else {
      // get titles of rates and shippings
      String rateTxt = "";
      String shipTxt = "";
      
      // Pick-up and other types: the positions and the total come from the rate and shipping
      // tables.
      DB db = DB.getInstance();
      
      try {
        // Joins one rate row with one shipping row by their ids; a row comes back only when both
        // ids exist.
        String query = "SELECT r.title, r.price, s.title, s.price FROM rate r, shipping s WHERE r.id=? AND s.id=?";
        PreparedStatement stmt = db.getConnection().prepareStatement(query);
        stmt.setInt(1, parcel.getRate());
        stmt.setInt(2, parcel.getShipping());
        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
          // These prices are shown as the database returns the text, not through numberFormat;
          // only their float sum goes through it, so rate 5.5 and shipping 2 give a Total of
          // "7.50$".
          rateTxt = rs.getString(1) + " - " + rs.getString(2) + "$";
          shipTxt = rs.getString(3) + " - " + rs.getString(4) + "$";
          // update total amount
          totalAmount = rs.getFloat(2) + rs.getFloat(4);
        }
        stmt.close();
      } catch (SQLException ex) {
      // handle any errors
        while (ex != null) {
          // Each chained SQLException is printed to standard output and the window still opens,
          // with empty rate and shipping texts.
          System.out.println("[SQLException in Receipt]\n   SQLState: " + ex.getSQLState() +
              ",\n   Message: " + ex.getMessage() + ",\n   Vendor: " + ex.getErrorCode());
          ex = ex.getNextException();
         }
       }
      
      // After a failed lookup this reads "Rate - " and "Shipping - " with nothing after the
      // dashes.
      positions.setText("Rate - " + rateTxt + "\nShipping - " + shipTxt);
    }
    
    // price label
    Label priceLabel = new Label(shell, SWT.NONE);
    priceLabel.setText("Total:");
    
    // price
    Label price = new Label(shell, SWT.NONE);
    price.setText(numberFormat.format(totalAmount) + "$");
    
    // payment label
    Label paymentLabel = new Label(shell, SWT.NONE);
    paymentLabel.setText("Payment:");
    
    // payment
    Label payment = new Label(shell, SWT.NONE);
    // Payment code 1 is a credit card, 2 a check and 3 cash; any other value shows "-".
    switch (transaction.getParcel().getPayment()){
    case 1:
    	// Requires a credit card on the transaction and a number of at least 12 characters; for
    	// "1234567812345678" this shows "xxxx xxxx xxxx 5678".
    	String txt = transaction.getCreditcard().getType() +"\n" +
    		"xxxx xxxx xxxx " + transaction.getCreditcard().getNumber().substring(12);
      payment.setText(txt);
      break;
    case 2:
      payment.setText("Check");
      break;
    case 3:
      payment.setText("Cash");
      break;
    default:
      payment.setText("-");
      break;
    }    
    
    Button ok = new Button(shell, SWT.PUSH);
    ok.setText("Confirm");
    // Saving first lets the taction query below read the new row by the transaction ID.
    ok.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        
        // save new transaction
        transaction.save();
        
        //Start XML creation
        DB db = DB.getInstance();
        System.out.println("DB db = DB.getInstance();");
 
        // Receipt XML, built by string concatenation; each section is added only when its query
        // returns a row.
        String s = "";
        
        s += "<receipt>";
        
        // Carries the taction row's parcel column into the parcel query; it stays "" when no
        // taction row is found.
        String parcelID = "";
        
        try {
          String tactionQuery = "SELECT id,ttime,ttype,parcel FROM taction WHERE id = ?";
          
          PreparedStatement tactionStmt = db.getConnection().prepareStatement(tactionQuery); 
          tactionStmt.setString(1, transaction.getID());
          ResultSet tactionRs = tactionStmt.executeQuery();
          
          if(tactionRs.next()){
            
            // Column 4 is the parcel reference that links this transaction to its parcel row.
            parcelID = tactionRs.getString(4);
            
            s += "<tactionDetail>";
             s += "<ID>" + tactionRs.getString(1) + "</ID>";
             s += "<time>" + tactionRs.getString(2) + "</time>";
             s += "<type>" + tactionRs.getString(3) + "</type>";            
            s += "</tactionDetail>";
          }
          
          tactionStmt.close();
          tactionRs.close();
          
        } catch(SQLException ex){
          while(ex!=null){
            System.out.println("[SQLException in Receipt1]\n   SQLState: " + ex.getSQLState() +
                ",\n   Message: " + ex.getMessage() + ",\n   Vendor: " + ex.getErrorCode());
            ex = ex.getNextException();
          }
        }
        
        try { 
          
          // Price and payment are selected as well, but only the id and the weight go into the
          // XML.
          String parcelQuery = "SELECT id,weight,price,payment From parcel Where id = ?";
          PreparedStatement parcelStmt = db.getConnection().prepareStatement(parcelQuery);
          parcelStmt.setString(1, parcelID);
          
          ResultSet parcelRs = parcelStmt.executeQuery();
          if(parcelRs.next()){            
            s += "<parcelDetail>";
             s += "<ID>" + parcelRs.getString(1) + "</ID>";
             s += "<Weight>" + String.valueOf(parcelRs.getFloat(2)) + "</Weight>";
            s += "</parcelDetail>";
          }
          
          parcelStmt.close();
          parcelRs.close();
          
        }catch(SQLException ex){
          while(ex!=null){
            System.out.println("[SQLException in Receipt2]\n   SQLState: " + ex.getSQLState() +
                ",\n   Message: " + ex.getMessage() + ",\n   Vendor: " + ex.getErrorCode());
            ex = ex.getNextException();
          }
        }
        
        // A full result looks like
        // <receipt><tactionDetail><ID/><time/><type/></tactionDetail><parcelDetail><ID/><Weight/></parcelDetail></receipt>;
        // a section whose row is missing or whose query fails is left out.
        s += "</receipt>"; 
        
        //End XML creation
        
        // save receipt
        try {
          String query = "INSERT INTO receipt (id, taction, creditcard, xmlfile) VALUES (?, ?, ?, ?)";
          
          PreparedStatement stmt = db.getConnection().prepareStatement(query);
          // The receipt's own id is the current time in milliseconds, distinct from the
          // transaction ID stored beside it.
          stmt.setString(1, String.valueOf((new Date()).getTime()));
          stmt.setString(2, transaction.getID());
          // Without a credit card the creditcard column gets the empty string, as for check or
          // cash payment.
          if (transaction.getCreditcard() == null){
              stmt.setString(3, "");
          } else {
              stmt.setString(3, transaction.getCreditcard().getID());
          }
          try{
            // The XML goes in as a stream of its bytes in the platform's default charset.
            byte[] b = s.getBytes();
            InputStream is = new ByteArrayInputStream(b);
            stmt.setBinaryStream(4, is, s.length());
          } catch(Exception e) { e.printStackTrace();}
          
          stmt.executeUpdate();
          stmt.close();
          // Commits on the shared connection, making the insert permanent together with any other
          // change still pending on it.
          db.getConnection().commit();
          // The transaction is cleared only after a successful commit. On SQLException its work
          // is rolled back, as Abort does, and no confirmation follows.
          transaction.setNull();
         } catch(SQLException ex){
          while (ex != null) {
            System.out.println("[SQLException in Receipt3]\n   SQLState: " + ex.getSQLState() +
                ",\n   Message: " + ex.getMessage() + ",\n   Vendor: " + ex.getErrorCode());
            ex = ex.getNextException();
           }
          // A failed rollback is ignored, so the alert below is still shown.
          try {
            db.getConnection().rollback();
          } catch (SQLException e) {}
          transaction.setNull();
          // Alerts and closes; the return skips the ConfirmWindow reserved for the success path.
          new Alert(display, "Alert", "The receipt could not be saved!");
          shell.close();
          return;
         }        
        
        // print confirmation message
        ConfirmWindow cw = new ConfirmWindow(display, transaction.getID());
        // The confirmation opens before this shell closes.
        cw.open();
        shell.close();
      }
    });
    
    // The print button is created disabled and its listener does nothing.
    Button print = new Button(shell, SWT.PUSH);
    print.setText("Print");
    print.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
      }
    });
    print.setEnabled(false);
    
    Button cancel = new Button(shell, SWT.PUSH);
    cancel.setText("Abort");
    // Rollback discards every uncommitted change on the shared connection; setNull runs only when
    // the rollback succeeds, while the shell closes in every case.
    cancel.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        try {
          // undo modifications
          DB.getInstance().getConnection().rollback();
          transaction.setNull();
        } catch (SQLException ex) {
           while (ex != null) {
             System.out.println("[SQLException]\n   SQLState: " + ex.getSQLState() +
                 ",\n   Message: " + ex.getMessage() + ",\n   Vendor: " + ex.getErrorCode());
             ex = ex.getNextException();
           }
         }
        shell.close();
      }
    });
    
    // layout
    
    FormData fd;
    
    // Each caption's right edge is aligned to transLabel, the widest caption and the only one
    // fixed to the left margin. Each value sits 5 pixels right of its caption, and each row sits
    // 12 pixels below the value above it.
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(0, 0);
    customerLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(customerLabel, 5);
    fd.top = new FormAttachment(0, 0);
    custName.setLayoutData(fd);
    
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(customerLabel, 12);
    idLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(idLabel, 5);
    fd.top = new FormAttachment(customerLabel, 12);
    id.setLayoutData(fd);
    
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(id, 12);
    operatorLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(operatorLabel, 5);
    fd.top = new FormAttachment(id, 12);
    operator.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(0, 0);
    fd.top = new FormAttachment(operator, 12);
    transLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(transLabel, 5);
    fd.top = new FormAttachment(operator, 12);
    trans.setLayoutData(fd);
    
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(trans, 12);
    dateLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(dateLabel, 5);
    fd.top = new FormAttachment(trans, 12);
    date.setLayoutData(fd);
    
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(date, 12);
    posLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(priceLabel, 5);
    fd.top = new FormAttachment(date, 12);
    positions.setLayoutData(fd);
    
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(positions, 12);
    priceLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(priceLabel, 5);
    fd.top = new FormAttachment(positions, 12);
    price.setLayoutData(fd);
    
    fd = new FormData();
    fd.right = new FormAttachment(transLabel, 0, SWT.RIGHT);
    fd.top = new FormAttachment(price, 12);
    paymentLabel.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(paymentLabel, 5);
    fd.top = new FormAttachment(price, 12);
    payment.setLayoutData(fd);
    
    // The three buttons share the bottom edge and split the width at 0 to 33, 33 to 66 and 66 to
    // 100 percent, each neighbour 5 pixels from the one before it.
    fd = new FormData();
    fd.left = new FormAttachment(0, 0);
    fd.right = new FormAttachment(33, 0);
    fd.bottom = new FormAttachment(100, 0);
    ok.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(ok, 5);
    fd.right = new FormAttachment(66, 0);
    fd.bottom = new FormAttachment(100, 0);
    print.setLayoutData(fd);
    
    fd = new FormData();
    fd.left = new FormAttachment(print, 5);
    fd.right = new FormAttachment(100, 0);
    fd.bottom = new FormAttachment(100, 0);
    cancel.setLayoutData(fd);
    
    // set fonts
    Font initialFont = shell.getFont();
    // Every child gets the shell's font reduced to 8 points; the captions are then switched to a
    // bold copy.
    FontData[] fontData = initialFont.getFontData();
    for (int i = 0; i < fontData.length; i++) {
      fontData[i].setHeight(8);
    }
    Font newFont = new Font(display, fontData);
    Control[] controls = shell.getChildren();
    for (int i = 0; i < controls.length; i++) {
      controls[i].setFont(newFont);
    }
    // The same FontData array is changed again, so the bold font is also 8 points.
    for (int i = 0; i < fontData.length; i++) {
      fontData[i].setStyle(SWT.BOLD);
    }
    newFont = new Font(display, fontData);
    customerLabel.setFont(newFont);
    idLabel.setFont(newFont);
    operatorLabel.setFont(newFont);
    transLabel.setFont(newFont);
    dateLabel.setFont(newFont);
    posLabel.setFont(newFont);
    priceLabel.setFont(newFont);
    paymentLabel.setFont(newFont);

  }
  
  /**
   * Only makes the shell visible; the caller must run the display's event loop for the buttons to
   * respond.
   */
  public void open() {
    shell.open();
  }
}
