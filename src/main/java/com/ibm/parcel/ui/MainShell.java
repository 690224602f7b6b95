/*
 * Builds the main window shown after a successful log-in. The constructor first loads the first
 * row of the operator table into the Operator singleton. It then lays out a picture canvas headed
 * by the operator's name, four task buttons in two columns and a Sync button between them. Each
 * task button resets the shared Transaction singleton, sets a state code on it and opens the
 * matching window; Sync runs MainMenuListener.goSync. The window appears only when open() is
 * called.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Operator;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * This class is used to obtain the main operation GUI window
 * when users log in successfully.  
 */
public class MainShell {
	private Shell shell;

	/**
	 * This constructor is used to create and initial main window
	 * including basic parts and widgets for other subsequent 
	 * operations.
	 * @param display the Display instance that open the main window.
	 */
	public MainShell(Display display) {
		// The paint listener reads the names from this singleton each time it paints.
		final Operator operator = Operator.getInstance();
		final DB db = DB.getInstance();
		try {
			String selStmt = 
				"SELECT id, " +
				       "firstname, " +
				       "lastname " +
				  "FROM operator ";
			PreparedStatement stmt = db.getConnection().prepareStatement(
				selStmt);
			ResultSet rs = stmt.executeQuery();
			// Only the first row is used, with columns read by position: 1 id, 2 first name, 3
			// last name; with no rows the Operator keeps whatever it held before.
			if(rs.next()){
				operator.setID(rs.getInt(1));
				operator.setLastName(rs.getString(3));
				operator.setFirstName(rs.getString(2));
			}
			stmt.close();
		} catch (SQLException e1) {
			
		}
		
		
		// A failed query ends in the empty catch above, leaving the Operator unchanged, and the
		// window is still built.
		shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 6;
		shell.setLayout(layout);
		shell.setText("Parcel_Main");
		// 7 is not SWT.PUSH, so this menu enables Reset DB, Setting and Sync.
		new MainMenu(shell, 7);
        
		ImageData imageData =
			new ImageData(ApplProps.IMAGEPATH + "parcel.jpg");
		// The image's size becomes the canvas's preferred size below.
		final Image image = new Image(display, imageData);
		final Canvas canvas = new Canvas(shell, SWT.NONE);

		final Button delivery = new Button(shell, SWT.PUSH);
		delivery.setText("Delivery");
		delivery.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Every task button follows this pattern, setNull then its own state code (1 here,
				// 2, 4 and 5 for the others), before opening its window.
				Transaction.getInstance().setNull();
				Transaction.getInstance().setState(1); 
				AddresseeSelect shell = new AddresseeSelect(display);
				shell.open();
			}
		});
        
		final Button pickup= new Button(shell, SWT.PUSH);
		pickup.setText("Pick-Up");
		pickup.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Transaction.getInstance().setNull();
				Transaction.getInstance().setState(2); 
				CustomerSelect shell = new CustomerSelect(display,
					SWT.NULL);
				shell.open();
			}
		});

		final Button schedule = new Button(shell, SWT.PUSH);
		schedule.setText("Appointment");
		schedule.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Transaction.getInstance().setNull();
				Transaction.getInstance().setState(4); 
				Schedule shell = new Schedule(display);
				shell.open();
			}
		});

		final Button task = new Button(shell, SWT.PUSH);
		task.setText("Tasks Done");
		task.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Transaction.getInstance().setNull();
				Transaction.getInstance().setState(5); 
				TaskWindow shell = new TaskWindow(display);
				shell.open();
			}
		});
		final Button sync = new Button(shell, SWT.PUSH);
		sync.setText("Sync");
		sync.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				MainMenuListener.goSync();
			}
		});

		FormData canvasLayout =
			new FormData(imageData.width, imageData.height);
		canvasLayout.left = new FormAttachment(0, 0);
		canvasLayout.right = new FormAttachment(100, 0);
		// The canvas takes the full width from the top down to 6 pixels above Delivery.
		canvasLayout.bottom = new FormAttachment(delivery, -6);
		canvasLayout.top = new FormAttachment(0, 0);
		canvas.setLayoutData(canvasLayout);

		Font initialFont = shell.getFont();
		FontData[] fontData = initialFont.getFontData();
		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(8);
		}
        final Font gcFont = new Font(display, fontData);
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// The whole image is scaled into a box at (35,20), 70 pixels narrower and 25
				// pixels shorter than the canvas: on a 300x200 canvas it covers x 35 to 265 and y
				// 20 to 195.
				e.gc.drawImage(image,
					0,
					0,
					imageData.width,
					imageData.height,
					35,
					20,
					canvas.getSize().x - 70,
					canvas.getSize().y - 25);
				e.gc.setFont(gcFont);
				// The name is drawn at the top-left corner, in the 20-pixel band above the image.
				e.gc.drawString("Operator: " + operator.getFirstName() + " " + 
					operator.getLastName(), 0,0); 
				
			}
		});

		FormData deliveryLayout = new FormData();
		deliveryLayout.height =
			delivery.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		deliveryLayout.left = new FormAttachment(0, 0);
		deliveryLayout.right = new FormAttachment(35, 0);
		// Left column: Pick-Up sits on the bottom edge and Delivery 10 pixels above it, spanning 0
		// to 35% of the width; the right column mirrors this from 65% with Tasks Done below
		// Appointment.
		deliveryLayout.bottom = new FormAttachment(pickup, -10);
		delivery.setLayoutData(deliveryLayout);

		FormData pickupLayout = new FormData();
		pickupLayout.height =
			pickup.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		pickupLayout.left = new FormAttachment(0, 0);
		pickupLayout.right = new FormAttachment(35, 0);
		pickupLayout.bottom = new FormAttachment(100, 0);
		pickup.setLayoutData(pickupLayout);

		FormData scheduleLayout = new FormData();
		scheduleLayout.height =
			schedule.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		scheduleLayout.left = new FormAttachment(65, 0);
		scheduleLayout.right = new FormAttachment(100, 0);
		scheduleLayout.bottom = new FormAttachment(task, -10);
		schedule.setLayoutData(scheduleLayout);

		FormData taskLayout = new FormData();
		taskLayout.height =
			task.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		taskLayout.left = new FormAttachment(65, 0);
		taskLayout.right = new FormAttachment(100, 0);
		taskLayout.bottom = new FormAttachment(100, 0);
		task.setLayoutData(taskLayout);
							  
		FormData syncLayout = new FormData();
		// Sync fills the gap between the columns, 10 pixels from each, is 40 pixels tall and sits
		// 12 pixels above the bottom.
		syncLayout.left = new FormAttachment(delivery, 10);
		syncLayout.right = new FormAttachment(schedule, -10);
		syncLayout.height = 40;
		syncLayout.bottom = new FormAttachment(100, -12);
		sync.setLayoutData(syncLayout);
		
		// The array is edited after gcFont was built from it, so only buttonFont is bold; gcFont
		// stays plain size 8.
		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(8);
			fontData[i].setStyle(SWT.BOLD);
		}
		Font buttonFont = new Font(display, fontData);               
		delivery.setFont(buttonFont);               
		pickup.setFont(buttonFont);
		schedule.setFont(buttonFont);
		task.setFont(buttonFont);
		sync.setFont(buttonFont);

	}

	/**
	 * The method for open main GUI window to display.
	 *
	 */
	public void open() {
		shell.open();
	}


}
