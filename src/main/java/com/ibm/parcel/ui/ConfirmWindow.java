/*
 * Collects a handwritten signature and stores it as a confirmation row for the given transaction
 * id. Mouse listeners draw strokes on the canvas and copy the canvas into an offscreen two-colour
 * image, which the paint listener redraws. The signed flag gates saving. Ok inserts a row with a
 * null signature, then writes the image bytes into it and commits; on a database error it rolls
 * back and keeps the window open. Clear blanks the canvas and image and resets the flag.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.util.DB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Class for showing the confirmation window
 */
public class ConfirmWindow {
    private Shell shell;
    /**
     * Set by a click or stroke on the canvas and cleared by Clear; Ok saves only while it is true.
     */
    private boolean signed = false;	// tells if somebody signed the confirmation

    /**
     * Constructor for a confirmation window
     * @param display the parent Display
     * @param id the ID of the transaction to confirm
     */
    public ConfirmWindow(final Display display, final String id) {
	shell = new Shell(display, SWT.CLOSE);
	new MainMenu(shell);
	shell.setText("Parcel_Confirm");
	FormLayout layout = new FormLayout();
	layout.marginWidth = 5;
	layout.marginHeight = 6;
	shell.setLayout(layout);

	final Label signature1 = new Label(shell, SWT.NONE);
	signature1.setText("To confirm a receipt");

	final Label signature2 = new Label(shell, SWT.NONE);
	signature2.setText("Please sign your name:");

	final Canvas canvas = new Canvas(shell, SWT.BORDER);
	// Palette index 0 is white and 1 is black.
	RGB rgbs[] = { new RGB(255, 255, 255), new RGB(0,0,0) }; // only black and white
	PaletteData palette = new PaletteData(rgbs);
	int width = 228, height = 81;
	// A new ImageData has zeroed pixels, so the image starts all white (index 0).
	ImageData iData = new ImageData(width, height, 2, palette);
	final Image image = new Image(display, iData);

	// lastX and lastY keep the previous pointer position between events, so each stroke segment
	// joins the last one.
	Listener listener = new Listener() {
	    int lastX = 0;
	    int lastY = 0;

	    public void handleEvent(Event event) {
		switch (event.type) {
		    // MouseMove arrives whether or not a button is held; a move without the first button
		    // held only remembers the position, so it neither draws nor signs.
		    case SWT.MouseMove:
			if ((event.stateMask & SWT.BUTTON1) == 0) {
			    lastX = event.x;
			    lastY = event.y;
			    break;
			}
			// Draws a 3 px line from the previous point to the current one, then copies the canvas
			// at (0, 0) into the image so it matches the screen.
			GC gc = new GC(canvas);
			gc.setLineWidth(3);
			gc.drawLine(lastX, lastY, event.x, event.y);
			gc.copyArea(image, 0, 0);
			gc.dispose();
			signed = true;
			// falls through to remember the current position
		    case SWT.MouseDown:
			lastX = event.x;
			lastY = event.y;
			signed = true;
		}
	    }
	};
	// Copies the canvas into the image when the button is released or the pointer leaves,
	// capturing the final state of a stroke.
	Listener imageCopier = new Listener() {
	    public void handleEvent(Event event) {
		GC gc = new GC(canvas);
		gc.copyArea(image, 0, 0);
		gc.dispose();
	    }
	};

	// Add the listeners
	canvas.addListener (SWT.MouseDown, listener);
	canvas.addListener (SWT.MouseMove, listener);
	canvas.addListener (SWT.MouseExit, imageCopier);
	canvas.addListener (SWT.MouseUp, imageCopier);

	// Redraws the stored image through the event's GC, so the signature reappears after the canvas
	// is covered.
	PaintListener pListener = new PaintListener() {
	    public void paintControl(PaintEvent e) {
		GC gc = new GC(canvas);
		e.gc.drawImage(image, 0, 0);
		gc.dispose();
	    }
	};
	canvas.addPaintListener(pListener);

	Button clear = new Button(shell, SWT.PUSH);
	clear.setText("Clear");
	clear.addListener(SWT.Selection, new Listener() {
	    public void handleEvent(Event event) {
		GC gc = new GC(canvas);
		Color foreground = gc.getForeground();
		gc.setForeground(gc.getBackground());
		// fillRectangle paints with the background colour, white from the setting below. The blank
		// canvas is then copied into the image, so the stored signature is erased too.
		gc.fillRectangle(gc.getClipping());
		gc.setForeground(foreground);
		gc.copyArea(image, 0, 0);
		gc.dispose();
		signed = false;
	    }
	});

	// The ok button
	Button ok = new Button(shell, SWT.PUSH);
	ok.setText("Ok");
	ok.addListener(SWT.Selection, new Listener() {
	    public void handleEvent(Event event) {
		if (signed) {
		    Connection con;
		    PreparedStatement stmt;
		    DB db = DB.getInstance();
		    try {
			con = db.getConnection();
			// The row id is the current time in milliseconds, written as decimal text.
			String confId = String.valueOf(new Date().getTime());

			// The row is inserted with a null signature; the second statement fills it in by the
			// same id.
			String query = "INSERT INTO confirmation (id, taction, signature) VALUES (?, ?, ?)";
			stmt = con.prepareStatement(query);
			stmt.setString(1, confId);
			stmt.setString(2, id);
			stmt.setBytes(3, null);
			stmt.executeUpdate();
			stmt.close();
			String updateQuery = "UPDATE confirmation SET signature=? WHERE id='" + confId + "'";

			PreparedStatement updateStmt = db.getConnection().prepareStatement(updateQuery);
			// Stores the image's raw pixel bytes with no width, height or palette, so reading them
			// back needs the same 228 by 81, 2-bit layout.
			updateStmt.setBytes(1, image.getImageData().data);
			updateStmt.executeUpdate();
			// Both statements are committed together here; the catch below rolls back on the same
			// connection.
			con.commit();
			updateStmt.close();

			shell.close();
		    } catch (SQLException e) {
			while (e != null) {
			    System.out.println("[SQLException in Confirmation]\n" +
				    "   SQLState: " + e.getSQLState() + ",\n" +
				    "   Message: " + e.getMessage() + ",\n" +
				    "   Vendor: " + e.getErrorCode());
			    e = e.getNextException();
			}
			// On a database error the row is rolled back and the window stays open so the user
			// can press Ok again.
			try {
			    db.getConnection().rollback();
			} catch (SQLException e2) {}
			new Alert(display, "Alert", "The confirmation could not be saved!");
			return;
		    }
		} else {
		    new Alert(display, "Error", "Please sign your name!");
		}
	    }
	});

	Button cancel = new Button(shell, SWT.PUSH);
	cancel.setText("Cancel");
	cancel.addListener(SWT.Selection, new Listener() {
	    public void handleEvent(Event event) {
		shell.close();
	    }
	});

	// Ok, Clear and Cancel share the bottom row from 25% to 100%. The labels sit at the top and
	// the canvas fills the space between. The layout sizes the canvas, while the image stays 228
	// by 81 pixels.
	FormData fdata = new FormData();
	fdata.left = new FormAttachment(25, 0);
	fdata.right = new FormAttachment(50, 0);
	fdata.bottom = new FormAttachment(100, 0);
	ok.setLayoutData(fdata);
	fdata = new FormData();
	fdata.left = new FormAttachment(ok, 5);
	fdata.right = new FormAttachment(75, 0);
	fdata.bottom = new FormAttachment(100, 0);
	clear.setLayoutData(fdata);
	fdata = new FormData();
	fdata.left = new FormAttachment(clear, 5);
	fdata.right = new FormAttachment(100, 0);
	fdata.bottom = new FormAttachment(100, 0);
	cancel.setLayoutData(fdata);
	fdata = new FormData();
	fdata.left = new FormAttachment(0, 0);
	fdata.top = new FormAttachment(0, 12);
	signature1.setLayoutData(fdata);
	fdata = new FormData();
	fdata.left = new FormAttachment(0, 0);
	fdata.top = new FormAttachment(signature1, 12);
	signature2.setLayoutData(fdata);
	fdata = new FormData();
	fdata.left = new FormAttachment(0, 0);
	fdata.right = new FormAttachment(100, 0);
	fdata.top = new FormAttachment(signature2, 18);
	fdata.bottom = new FormAttachment(ok, -18);
	canvas.setLayoutData(fdata);

	// White background and black pen match the image palette.
	canvas.setBackground(new Color(display, 255, 255, 255));
	canvas.setForeground(new Color(display, 0, 0, 0));

	// All children get an 8-point copy of the shell font; the two labels then get a bold variant.
	Font initialFont = shell.getFont();
	FontData[] fontData = initialFont.getFontData();
	for (int i = 0; i < fontData.length; i++)
	    fontData[i].setHeight(8);
	Font newFont = new Font(display,fontData);
	Control [ ] controls = shell.getChildren();
	for (int i = 0; i < controls.length; i++) {
	    controls [i].setFont(newFont);
	}
	// These are the 8-point data, so the labels are bold at 8 points.
	for (int i = 0; i < fontData.length; i++)
	    fontData[i].setStyle(SWT.BOLD);
	newFont = new Font(display,fontData);
	signature1.setFont(newFont);
	signature2.setFont(newFont);
    }

    /**
     * Method to open the confirmation window
     */
    public void open() {
        // Content was built in the constructor; this only shows it.
        shell.open();
    }
}
