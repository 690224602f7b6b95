/*
 * Acts on menu choices by comparing the chosen item's text, ignoring case, with Exit, Reset DB,
 * Setting, Log Out and Sync; other text, such as the File cascade, does nothing. Exit closes the
 * database when DB.isNull() reports an instance, then disposes every shell of the display. Log Out
 * opens a fresh log-in window before closing the menu's shell. The static goSync is also called
 * directly by the main window's Sync button.
 */
package com.ibm.parcel.ui;

import com.ibm.mobileservices.isync.ISyncException;
import com.ibm.parcel.data.Constants;
import com.ibm.parcel.sync.MClaimSync;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.DB;
import com.ibm.parcel.util.Log;

import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**  
 * This class is used by the nested menu classes to define 
 * their reactions when users select options.  
 */
public class MainMenuListener implements SelectionListener {
	
    Shell shell;

    public MainMenuListener(Shell shell) {
		this.shell = shell;
    }
    public void widgetSelected(SelectionEvent event) {
	String item = ((MenuItem)event.widget).getText();
	Display display = shell.getDisplay();
	if (item.compareToIgnoreCase("exit") == 0) {
	    if(!DB.isNull()){
		try {
		    DB.getInstance().close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}	                
	    }
	    Shell[] shells = display.getShells();
	    for (int i = 0; i < shells.length; i++) {
	    	shells[i].dispose();
	    }
	    return;
	}
	if(item.compareToIgnoreCase("reset db")==0){
		  Statement stmt;
		  DB db = DB.getInstance();
		  // Holds the statement being run so the error report can name the one that failed; it
		  // stays empty if creating the Statement fails.
		  String selStmt = "";
		  try {
			  stmt = db.getConnection().createStatement();
			  for (int i = 0; i < Constants.resetStmt.length; i++) {
				  selStmt = Constants.resetStmt[i];
				  stmt.executeUpdate(selStmt);
			  }
			  // The commit runs only after every reset statement has succeeded.
			  db.getConnection().commit();
			  stmt.close(); 
		  } catch (SQLException see) {
			 //Handle SQLExceptions
			 for (SQLException se = see; se != null; se = se.getNextException()) {
			 	     // Each exception in the getNextException chain is printed with its SQL state,
			 	     // message and vendor code.
			 	     System.out.println(selStmt + " raised \n" +
					       "[SQLException]\n" +
					       "   SQLState: " + se.getSQLState() + ",\n" +
					       "   Message: " + se.getMessage() + ",\n" +
					       "   Vendor: " + se.getErrorCode());
			 }
			 // What ran before the failing statement is rolled back, so nothing is left pending.
			 try {
				 db.getConnection().rollback();
			 } catch (SQLException e) {}
			 new Alert(display, "Alert", "Reset DB failed!");
	      }
	      return;
	}
	if(item.compareToIgnoreCase("Setting")==0){
		SettingWindow setWindow = new SettingWindow();
		setWindow.open();
		return;
	} 
	if(item.compareToIgnoreCase("Log Out")==0){
		LogIn logIn = new LogIn(display);
		logIn.open();
		shell.close();
		return;
	}
	if(item.compareToIgnoreCase("Sync")==0){
    	goSync();
		return;
	}
    }

    public void widgetDefaultSelected(SelectionEvent event) {
    }
    
    /**
	 * The method to realize the SynDataWindow functionality. Here
     * control the synchronization processing directly.
	 * @return 1 for sucess and 0 for failure
	 */
    public static int goSync(){
		// Display.getCurrent() is null off the SWT UI thread, so goSync must be called on that
		// thread.
		final Display display = Display.getCurrent();
		int result=0;
		
		// Each property is null-checked before equals, relying on left-to-right short-circuiting;
		// missing or empty credentials open the settings window instead and the method returns 0.
		if (ApplProps.getDb2eProps().getProperty("isync.user") == null
				|| ApplProps.getDb2eProps().getProperty("isync.password") == null
				|| ApplProps.getDb2eProps().getProperty("isync.user").equals("")
				|| ApplProps.getDb2eProps().getProperty("isync.password").equals("")) {
			final SettingWindow setting = new SettingWindow();
			setting.open();
		
		} else {
			// A borderless, application-modal shell shows the syncing image while synchronization
			// runs on this thread.
			final Shell tip = new Shell(display, SWT.NO_TRIM | SWT.APPLICATION_MODAL);
			tip.setLayout(new FillLayout());
			Label l = new Label(tip, SWT.NONE);
			l.setImage(new Image(display, ApplProps.IMAGEPATH+"syncing.png"));
			tip.pack();
			
			tip.setLocation(30,100);
			tip.open();
		
			// 1. Setup synchronization objects
			MClaimSync sync = new MClaimSync(tip);
			// Stays -1 when goSync throws, so an exception is reported as a failure with result
			// code -1.
			int rc = -1;
		
			try {
				rc = sync.goSync();
			} catch (ISyncException e){
				
				Log.getInstance().write(e);
				e.printStackTrace();
				System.out.println("When sync in MainMenuListener: \n"+e.getMessage());
			} 
			tip.setVisible(false);
		
			// Only rc 0 counts as success and makes the method return 1; any other code is shown
			// in the failure alert.
			if (rc == 0) {
				System.out.println("Openning success messagebox......");
				new Alert(display, "Congratulation", "Synchronization success!");
				result = 1;
			} else {
				System.out.println("Openning fail messagebox......");
				new Alert(display, "Failure", "Synchronization failed!\n"
						+ "Result code=" + rc);
			}
			l.getImage().dispose();
			tip.close();
		}
		return result;
    }
}
