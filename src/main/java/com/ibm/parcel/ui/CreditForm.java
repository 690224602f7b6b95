/*
 * Builds an SWT window that collects credit card details and a hand-drawn signature for the
 * current transaction's parcel, checks them, and on success saves the card and opens the receipt.
 * The constructor creates every widget, wires the listeners, lays the widgets out with FormLayout
 * attachments and sets the fonts. open() only shows the shell the constructor built. Strokes are
 * drawn straight onto the canvas and copied into an off-screen image, which the mouse, paint,
 * Clear and Ok handlers share. The signed flag records whether anything was drawn, and Ok reports
 * the first failed check in an Alert.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Creditcard;
import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Parcel;
import com.ibm.parcel.data.Transaction;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreditForm {
	
	/**
	 * Closed by the Ok, Back and Cancel handlers after any follow-up window is opened.
	 */
	private Shell shell;
	/**
	 * Set by any mouse-down or drag on the canvas and reset by Clear. Ok refuses to continue while
	 * it is false, so a single click counts as signing.
	 */
	private boolean signed = false;
	
	public CreditForm(final Display display) {
		shell = new Shell(display, SWT.CLOSE);		
		new MainMenu(shell);
		shell.setText("Parcel_CreditForm");
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 6;
		shell.setLayout(layout);
		
		
		//retrieve Transaction Instance
		final Transaction transaction = Transaction.getInstance();
		
		//retrieve current Parcel
		Parcel parcel = transaction.getParcel();
		
		//retrieve cardholder
		final Customer cardholder = (transaction.getType()=="P"?parcel.getSender():parcel.getAddressee());
		Label lCardholder = new Label(shell, SWT.SHADOW_ETCHED_IN);
		lCardholder.setText("Cardholder:");
		Label cardholder_ = new Label(shell, SWT.NONE);
		// The cardholder is the parcel's sender when the transaction type is "P", and the
		// addressee otherwise.
		cardholder_.setText(cardholder.getFirstName() + " " + cardholder.getLastName());
		
		Label lType = new Label(shell, SWT.NONE);
		lType.setText("Type:");
		// Index 0 is a placeholder that Ok rejects. The selected item's text is stored as the card
		// type.
		final Combo type = new Combo(shell, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);		
		type.add("Choose ...", 0);
		type.add("Visa", 1);
		type.add("Mastercard", 2);
		type.add("American Express", 3);		
		type.select(0);
		
		Label lNumber = new Label(shell, SWT.NONE);
		lNumber.setText("Card#:");
		// Each of the four fields holds up to 4 characters. Ok concatenates them and needs exactly
		// 16 digits.
		final Text number1 = new Text(shell, SWT.SINGLE | SWT.BORDER);
		number1.setTextLimit(4);
		final Text number2 = new Text(shell, SWT.SINGLE | SWT.BORDER);
		number2.setTextLimit(4);
		final Text number3 = new Text(shell, SWT.SINGLE | SWT.BORDER);
		number3.setTextLimit(4);
		final Text number4 = new Text(shell, SWT.SINGLE | SWT.BORDER);
		number4.setTextLimit(4);
		
		Label lExpiration = new Label(shell, SWT.NONE);
		lExpiration.setText("Expiration:");
		// The item at index i is month i, so Ok subtracts 1 to get Calendar's zero-based month.
		// For example, "03" at index 3 becomes 2, which is March.
		final Combo expMonth = new Combo(shell, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
		expMonth.add("MM", 0);
		for(int i=1; i < 13; i++) {
			String str = (i<10?"0"+i:String.valueOf(i));
			expMonth.add(str, i);
		}
		expMonth.select(0);
		
		final Combo expYear = new Combo(shell, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
		expYear.add("YYYY", 0);
		// Adds years 2008 to 2018 at indices 1 to 11. Ok cannot parse the "YYYY" placeholder, so
		// leaving it selected produces the expiration error.
		for(int i=2008; i < 2019; i++) {
			expYear.add(String.valueOf(i), i - 2007);
		}
		expYear.select(0);
		
		Label lSignature = new Label(shell, SWT.NONE);
		lSignature.setText("Signature:");		 
		final Canvas canvas =new Canvas(shell, SWT.BORDER);
		// A fixed 228x81 image with a two-colour white/black palette holds the signature. Its
		// pixel bytes are what Ok stores on the card.
		int width = 228, height = 81;
		RGB rgbs [] = new RGB[2];
		rgbs[0] = new RGB(255, 255, 255); 
		rgbs[1] = new RGB(0, 0, 0);
		PaletteData palette = new PaletteData(rgbs);
		ImageData iData = new ImageData(width,height, 2, palette);
		final Image image = new Image(display, iData);
		Listener listener = new Listener() {
			// Last pointer position, used as the start of the next stroke segment.
			int lastX = 0, lastY = 0;
			public void handleEvent(Event event) {
				switch (event.type) {
					case SWT.MouseMove: {
						// A move without the first button held only remembers the position.
						if ((event.stateMask & SWT.BUTTON1) == 0) {
							lastX = event.x;
							lastY = event.y;
							break;
						}
						// Draws the segment on the canvas, then copies the canvas into the image
						// so a later repaint can restore the stroke.
						GC gc = new GC(canvas);
						gc.setLineWidth(3);					
						gc.drawLine(lastX, lastY, event.x, event.y);
						gc.copyArea(image, 0, 0);
						gc.dispose();
						signed = true;
					}
					// falls through to remember the current position
					case SWT.MouseDown:
						lastX = event.x;
						lastY = event.y;
						signed = true;
						break;
				}
			}
		};
		// On MouseUp and MouseExit, copies the canvas into the image again, so the image stays in
		// step with what is on screen.
		Listener imageCopier = new Listener() {
			public void handleEvent(Event event) {
				GC gc = new GC(canvas);
				gc.copyArea(image, 0, 0);
				gc.dispose();
			}
		};
		canvas.addListener(SWT.MouseDown, listener);
		canvas.addListener(SWT.MouseMove, listener);
		canvas.addListener(SWT.MouseExit, imageCopier);
		canvas.addListener(SWT.MouseUp, imageCopier);
		// Repaints by drawing the stored image through the event's GC. Without this, strokes would
		// be lost when the canvas is redrawn.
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
				// Fills the visible area with the background colour and copies the blank canvas
				// into the image, so a repaint does not bring old strokes back.
				GC gc = new GC(canvas);
				Color currentColor = gc.getForeground();
				gc.setForeground(gc.getBackground());
				gc.fillRectangle(gc.getClipping());
				gc.setForeground(currentColor);
				gc.copyArea(image, 0 ,0);		
				gc.dispose();
				signed = false;
			}
		});
		
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("Ok");
		ok.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				try {
					// Checks run in a fixed order: type, card number, expiration, required fields
					// and signature, progress display, then the number rule.
					Creditcard credit = new Creditcard();
					credit.setCardholder(cardholder);
					GregorianCalendar calendar = new GregorianCalendar();
					// Errors carry user-facing messages and are shown by the Alert below, as is
					// any other exception.
					if (type.getSelectionIndex()==0)
						throw new Error("Please choose a creditcard type!");							
					credit.setType(type.getItem(type.getSelectionIndex()));
					boolean wrong = false; 
					try {
						// validate and set creditcard number
						String cardNumber = number1.getText()+number2.getText()+number3.getText()+number4.getText(); 
						// Adds up the digits of each 4-digit group. A group summing to 23 sets
						// wrong; for example "9950" gives 9+9+5+0=23. Each group is checked when
						// the next one starts, and the last group is checked after the loop.
						int sum = 0;
						for (int i=0; i<16; i++) {
							// rejects non-digit characters
							Integer.parseInt(String.valueOf(cardNumber.charAt(i)));
							if (i%4==0) {
								wrong = (sum==23?true:wrong);
								sum = 0;
							}
							sum += Integer.parseInt(String.valueOf(cardNumber.charAt(i)));
						}
						wrong = (sum==23?true:wrong);
						credit.setNumber(cardNumber);
					} catch (Exception e) {
						throw new Error("Cardnumber must contain of 16 digits!");
					}
					try {
						// validate and set expiration date
						int month = expMonth.getSelectionIndex()-1;
						calendar.set(Calendar.MONTH, month);
						int year = Integer.parseInt(expYear.getItem(expYear.getSelectionIndex()));
						calendar.set(Calendar.YEAR, year);
						// Setting day 1 first keeps today's day from rolling the date into the
						// next month. For example, from the 31st, February would overflow. The
						// next line then moves to the month's last day, so 02/2012 gives February
						// 29, 2012.
						calendar.set(Calendar.DATE, 1);
						calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						credit.setExpiration(calendar.getTime());
					} catch (NumberFormatException e) {
						throw new Error("Expiration date is not valid!");
					}
					//save signature image
					if (image!=null) {
						// Only logs the image dimensions. The bytes are stored on the next line.
						System.out.println("saving image to database");
						System.out.println("height:"+image.getImageData().height);
						System.out.println("width:"+image.getImageData().width);
					}
					credit.setSignature(image.getImageData().data);
					// validate creditcard object
					if (!credit.isValid() || !signed)
						throw new Error("Please complete all bold-labeld Fields and sign!");
					// show progress steps
					String [] steps = {
						"Connecting SyncServer ...",
						"Authenticate ...",
						"Calling Remote Stored Procedure ...",
						"Verifying Creditcard ..." };	
					// The progress steps are shown before the number rule is applied, so a card
					// that fails the rule is only rejected after the progress display.
					new Progress(display, steps);
					// validate creditcard number
					if (wrong)
						throw new Error("Creditcard is not valid!");
					// The card is saved and then stored on the shared Transaction before the
					// Receipt window opens.
					credit.save();
					Transaction.getInstance().setCreditcard(credit);
					//display receipt
					Receipt receipt = new Receipt(display);
					receipt.open();
					//close CreditForm
					shell.close();	
				} catch (Error e) {
					new Alert(display, "Alert", e.getMessage());
				} catch (Exception e) {
					new Alert(display, "Alert", e.toString());
				}							
			}
		});
		Button back = new Button(shell, SWT.PUSH);
		back.setText("Back");
		back.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Transaction state 2 returns to ParcelDetail, and any other state returns to
				// ParcelView. Both branches then close this window.
				if (transaction.getState() == 2) {
					ParcelDetail pDetail = new ParcelDetail(display);
					pDetail.open();
					shell.close();	
				} else {
					ParcelView pView = new ParcelView(display);
					pView.open();
					shell.close();
				}				
			}
		});
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Cancel");
		cancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Closes the window without saving anything.
				shell.close();
			}
		});
		
		// Labels are right-aligned to the cardholder label's right edge, each field starts 5
		// pixels to its right, and each row sits 12 pixels below the previous one.
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(0, 0);
		lCardholder.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(lCardholder, 5);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		cardholder_.setLayoutData(data);
		
		data = new FormData();
		data.right = new FormAttachment(lCardholder, 0, SWT.RIGHT);
		data.top = new FormAttachment(cardholder_, 12);
		lType.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(lType, 5);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(cardholder_, 12);
		type.setLayoutData(data);
		
		data = new FormData();
		data.right = new FormAttachment(lCardholder, 0, SWT.RIGHT);
		data.top = new FormAttachment(type, 12);
		lNumber.setLayoutData(data);
		
		// Gives each card-number field a fixed 30x15 size so the four fields sit side by side.
		data = new FormData(30, 15);
		data.left = new FormAttachment(lNumber, 5);
		data.top = new FormAttachment(type, 12);
		number1.setLayoutData(data);
		
		data = new FormData(30, 15);
		data.top = new FormAttachment(type, 12);
		data.left = new FormAttachment(number1, 5);
		number2.setLayoutData(data);
		
		data = new FormData(30, 15);
		data.top = new FormAttachment(type, 12);
		data.left = new FormAttachment(number2, 5);
		number3.setLayoutData(data);
		
		data = new FormData(30, 15);
		data.top = new FormAttachment(type, 12);
		data.left = new FormAttachment(number3, 5);
		number4.setLayoutData(data);
		
		data = new FormData();
		data.right = new FormAttachment(lCardholder, 0, SWT.RIGHT);
		data.top = new FormAttachment(number1, 12);
		lExpiration.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(lExpiration, 5);
		data.top = new FormAttachment(number1, 12);
		expMonth.setLayoutData(data);
		
		Label slash = new Label(shell, SWT.NONE);
		slash.setText("/");
		data = new FormData();
		data.left = new FormAttachment(expMonth, 5);
		data.top = new FormAttachment(number1, 12);
		slash.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(slash, 5);
		data.top = new FormAttachment(number1, 12);
		expYear.setLayoutData(data);
		
		// The four buttons split the bottom row at 25, 50, 75 and 100 percent of the width.
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(25, 0);
		data.bottom = new FormAttachment(100, 0);
		ok.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(ok, 5);
		data.right = new FormAttachment(50, 0);
		data.bottom = new FormAttachment(100, 0);
		clear.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(clear, 5);
		data.right = new FormAttachment(75, 0);
		data.bottom = new FormAttachment(100, 0);
		back.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(back, 5);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		cancel.setLayoutData(data);
			
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(expMonth, 12);
		lSignature.setLayoutData(data);
		
		// The canvas stretches between the signature label and the buttons, so its size follows
		// the shell, while the image stays 228x81.
		data = new FormData();		
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(lSignature, 6);
		data.bottom = new FormAttachment(ok, -6);
		canvas.setLayoutData(data);
		// White background and black foreground match the image palette.
		canvas.setBackground(new Color(display, 255, 255, 255));
		canvas.setForeground(new Color(display, 0, 0, 0));
		
		//set font size small
		Font initialFont = shell.getFont();
		// Sets every child control to 8-point text. The same FontData array is then made bold for
		// the field labels, which the "bold-labeld" message refers to.
		FontData[] fontData = initialFont.getFontData();
		for(int i=0; i<fontData.length; i++)
		{
			fontData[i].setHeight(8); 
		}
		Font newFont = new Font(display, fontData);
		Control [] controls = shell.getChildren();
		for (int i=0; i<controls.length; i++)
			controls[i].setFont(newFont);
		
		//set font style bold
		for(int i=0; i<fontData.length; i++)
		{
			fontData[i].setStyle(SWT.BOLD);
		}
		newFont = new Font(display, fontData);		
		lCardholder.setFont(newFont);
		lType.setFont(newFont);
		lNumber.setFont(newFont);
		lExpiration.setFont(newFont);
		lSignature.setFont(newFont);
		
		// Starts keyboard focus on the card type.
		type.setFocus();
		
	}
	
	/**
	 * Shows the shell that the constructor fully built.
	 */
	public void open() {
		shell.open();
	}

}
