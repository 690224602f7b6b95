/*
 * Builds the log-in window and, ahead of time, the main window it leads to. Widgets are placed
 * with a FormLayout anchored on the password label and half the window height, then given fonts
 * derived from the shell's default font. Log In compares both fields with one fixed pair: a match
 * opens the prepared main window and closes this one, and a mismatch shows an alert and clears
 * only the password. open() must be called after construction to show the window.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Operator;
import com.ibm.parcel.util.DB;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Obtain the log-in GUI window for the Parcel Demo application.
 */
public class LogIn {
	private Shell shell;

	/**
	 * This constructor is used to create the log-in window
	 * and initial basic parts. Here we define the DB variable
	 * instance for subsequent use.
	 * @param display the Display instance that the log-in
	 * windows will open.
	 */
	public LogIn(Display display) {
		// The main window, including its operator query, is built here, before any log-in, so the
		// Log In handler only has to open it.
		final MainShell mainShell = new MainShell(display);
		// Both singletons are obtained here ahead of first use; the returned references are
		// discarded.
		Operator.getInstance();
		DB.getInstance();

		shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 6;
		shell.setLayout(layout);
		shell.setText("Parcel_Login");
		// SWT.PUSH makes the menu disable Reset DB, Setting and Sync, leaving only Log Out and
		// Exit usable before log-in.
		new MainMenu(shell, SWT.PUSH);

		final Canvas canvas = new Canvas(shell, SWT.NONE);

		final Label lbUser = new Label(shell, SWT.NONE);
		lbUser.setText("User");

		final Label lbPsw = new Label(shell, SWT.NONE);
		lbPsw.setText("Password");

		final Text txtUser = new Text(shell, SWT.SINGLE | SWT.BORDER);
		// Both fields start with the one pair the Log In handler accepts, so pressing Log In on an
		// untouched form succeeds.
		txtUser.setText("db2e");

		final Text txtPsw = new Text(shell, SWT.PASSWORD | SWT.BORDER);
		txtPsw.setText("demo");

		final Button btLogIn = new Button(shell, SWT.PUSH);
		btLogIn.setText("Log In");
		btLogIn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The comparison is exact and case-sensitive; the main window is opened before
				// this shell is closed.
				if ("db2e".equals(txtUser.getText()) && "demo".equals(txtPsw.getText())) {
					mainShell.open();
		        	shell.close();
				} else {
					new Alert(Display.getDefault(),"Invalid Log-in","Please input the right name and password!");
					txtPsw.setText("");
				}
			}
		});

		final Button btClear = new Button(shell, SWT.PUSH);
		btClear.setText("Clear");
		btClear.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				txtUser.setText("");
				txtPsw.setText("");
			}
		});

		FormData canvasLayout = new FormData(50, 50);
		canvasLayout.left = new FormAttachment(0,0);
		canvasLayout.right = new FormAttachment(100, 0);
		// The canvas takes the full width from the top down to 6 pixels above the User label, so
		// its height is whatever the form rows leave.
		canvasLayout.bottom = new FormAttachment(lbUser, -6);
		canvasLayout.top = new FormAttachment(0, 0);
		canvas.setLayoutData(canvasLayout);

		Font initialFont = shell.getFont();
		FontData[] fontData = initialFont.getFontData();
		// Two separate getFontData calls give two independent arrays, so the label and button font
		// and the canvas font can be styled differently.
		FontData[] gcFontData = initialFont.getFontData();
		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(8);
		}
		
		Font gcFont = new Font(display, fontData);
		Font buttonFont = new Font(display, fontData);
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawString("Welcome to Parcel Demo!", 15, 10);
				e.gc.drawString("DB2 EveryPlace, IBM", 80, 30);
			}
		});

		FormData lbUserLayout = new FormData();
		lbUserLayout.height = lbUser.computeSize(SWT.DEFAULT,
				SWT.DEFAULT).y;
		// Labels span 8% to 35% of the width; in a 200-pixel-wide area that is about x=16 to x=70.
		lbUserLayout.left = new FormAttachment(8, 0);
		lbUserLayout.right = new FormAttachment(35, 0);
		lbUserLayout.bottom = new FormAttachment(lbPsw, -5);
		lbUser.setLayoutData(lbUserLayout);

		FormData lbPswLayout = new FormData();
		lbPswLayout.height = lbPsw.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		lbPswLayout.left = new FormAttachment(8, 0);
		lbPswLayout.right = new FormAttachment(35, 0);
		// The Password label's bottom at half the window height anchors the form: the User row
		// sits 5 pixels above it and the buttons 10 pixels below it.
		lbPswLayout.bottom = new FormAttachment(50, 0);
		lbPsw.setLayoutData(lbPswLayout);

		FormData txtUserLayout = new FormData();
		// Text fields take the User label's preferred height so each field lines up with its label
		// row.
		txtUserLayout.height = lbUser.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		txtUserLayout.left = new FormAttachment(lbPsw, 0);
		txtUserLayout.right = new FormAttachment(70, 0);
		txtUserLayout.bottom = new FormAttachment(lbPsw, -5);
		txtUser.setLayoutData(txtUserLayout);

		FormData txtPswLayout = new FormData();
		txtPswLayout.height = lbUser.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		txtPswLayout.left = new FormAttachment(lbPsw, 0);
		txtPswLayout.right = new FormAttachment(70, 0);
		txtPswLayout.bottom = new FormAttachment(50, 0);
		txtPsw.setLayoutData(txtPswLayout);

		FormData btLogInLayout = new FormData();
		btLogInLayout.height = (btLogIn.computeSize(SWT.DEFAULT, SWT.DEFAULT)).y;
		// Log In starts 15 pixels right of the labels' 35% edge and Clear 10 pixels right of Log
		// In; both are fixed at 50 pixels wide.
		btLogInLayout.left = new FormAttachment(lbPsw, 15);
		btLogInLayout.width = 50;
		btLogInLayout.top = new FormAttachment(lbPsw, 10);
		btLogIn.setLayoutData(btLogInLayout);

		FormData btClearLayout = new FormData();
		btClearLayout.height = (btClear.computeSize(SWT.DEFAULT, SWT.DEFAULT)).y;
		btClearLayout.left = new FormAttachment(btLogIn, 10);
		btClearLayout.width = 50;
		btClearLayout.top = new FormAttachment(lbPsw, 10);
		btClear.setLayoutData(btClearLayout);

		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(8);
			fontData[i].setStyle(SWT.BOLD);
		}
		for (int i = 0; i < gcFontData.length; i++) {
			gcFontData[i].setHeight(10);
			gcFontData[i].setStyle(5);
		}
		// Fonts are rebuilt from the restyled data: bold size 8 for labels and buttons, and size
		// 10 with style value 5 for the welcome text.
		buttonFont = new Font(display, fontData);
		gcFont = new Font(display, gcFontData);
		btLogIn.setFont(buttonFont);
		lbUser.setFont(buttonFont);
		lbPsw.setFont(buttonFont);
		btClear.setFont(buttonFont);
		canvas.setFont(gcFont);

	}

	/**
	 * The method for open log-in GUI window to display.
	 *
	 */
	public void open() {
		shell.open();
	}


}
