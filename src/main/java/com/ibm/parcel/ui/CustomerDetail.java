/*
 * Shows one customer's fields in a small SWT window, lets the user switch between viewing and
 * editing them, and moves the parcel workflow on to the next window. The constructor builds every
 * widget, wires the button listeners, lays them out with FormLayout and shrinks the fonts, then
 * calls setEditable to pick the starting mode. Field edits reach the shared Customer object only
 * when Save is pressed and isValid passes. Next writes that customer into the Transaction
 * singleton's parcel as sender (status 0) or addressee (status 1), and each navigation opens the
 * next window before closing this one.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Customer;
import com.ibm.parcel.data.Parcel;
import com.ibm.parcel.data.Transaction;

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

public class CustomerDetail {

	/**
	 * Created with SWT.CLOSE but not SWT.RESIZE, so the window keeps the size the layout gives it.
	 */
	private Shell shell;
	/**
	 * The same instance the caller passed in; the save handler writes into it and the Next handler
	 * hands it to the parcel.
	 */
	private Customer customer;

	/**
	 * Enabled and disabled together by setEditable.
	 */
	private Text firstName, lastName, street, city, zip, phone;
	private Combo gender, state;
	/**
	 * Edit and Save share one layout slot, so setEditable keeps only one of them visible at a
	 * time.
	 */
	private Button save, edit, ok, cancel;

	/**
	 * Holds the last value passed to setEditable.
	 */
	private boolean editable;
	
	/**
	 * Passes SWT.READ_ONLY, so the blank customer opens read-only.
	 */
	public CustomerDetail(Display display, int state) {
		this(display, new Customer(), SWT.READ_ONLY, state);
	}

	/**
	 * Only readOnly == SWT.READ_ONLY starts the dialog read-only; any other value, such as the 7
	 * passed for a new customer, starts it editable.
	 */
	public CustomerDetail(Display display, Customer cust, int readOnly, final int status) {

		customer = cust;

		shell = new Shell(display, SWT.CLOSE);
		new MainMenu(shell);
		
		shell.setText("Parcel_CustomerDetail");

		// Create a layout for the dialog window
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 6;
		shell.setLayout(layout);
 
		// Create text input fields for the customer's name
		Label lastNameLabel = new Label(shell, SWT.NONE);
		lastNameLabel.setText("Last name:");
		lastName = new Text(shell, SWT.SINGLE | SWT.BORDER);
		// The limits below cap typing at 128 characters for names, street and city, and at 15 for
		// zip and phone.
		lastName.setText(customer.getLastName());
		lastName.setTextLimit(128);

		Label firstNameLabel = new Label(shell, SWT.NONE);
		firstNameLabel.setText("First name:");
		firstName = new Text(shell, SWT.SINGLE | SWT.BORDER);
		firstName.setText(customer.getFirstName());
		firstName.setTextLimit(128);

		// Create a combo for selecting the gender
		Label genderLabel = new Label(shell, SWT.NONE);
		genderLabel.setText("Title:");
		gender = new Combo(shell, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		gender.add("Ms.");
		gender.add("Mr.");
		// Only "F", in either case, selects "Ms."; any other gender value falls through to "Mr.".
		if (customer.getGender().compareToIgnoreCase("F") == 0)
			gender.select(0);
		else
			gender.select(1);
		gender.pack();
		
		// Create text field for street
		Label streetLabel = new Label(shell, SWT.NONE);
		streetLabel.setText("Street:");
		street = new Text(shell, SWT.SINGLE | SWT.BORDER);
		street.setText(customer.getStreet());
		street.setTextLimit(128);
		
		// Create text field for the city
		Label cityLabel = new Label(shell, SWT.NONE);
		cityLabel.setText("City:");
		city = new Text(shell, SWT.SINGLE | SWT.BORDER);
		city.setText(customer.getCity());
		city.setTextLimit(128);

		// Create a text field for zip code
		Label zipLabel = new Label(shell, SWT.NONE);
		zipLabel.setText("Zip:");
		zip = new Text(shell, SWT.SINGLE | SWT.BORDER);
		zip.setText(customer.getZip());
		zip.setTextLimit(15);
		zip.pack();
		
		// Create a combo for selecting the state
		Label stateLabel = new Label(shell, SWT.NONE);
		stateLabel.setText("State:");
		state = new Combo(shell, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		state.add("CA");
		state.add("FL");
		state.add("MI");
		state.add("NY");
		// For a read-only combo, setText selects only an item that matches, so a stored state not
		// in this list leaves CA selected.
		state.select(0);
		state.setText(customer.getState());
		state.pack();

		// Create a text field for phone number
		Label phoneLabel = new Label(shell, SWT.NONE);
		phoneLabel.setText("Phone:");
		phone = new Text(shell, SWT.SINGLE | SWT.BORDER);
		phone.setText(customer.getPhone());
		phone.setTextLimit(15);

		// Create the Edit, Next, Save and Cancel buttons
		edit = new Button(shell, SWT.PUSH);
		edit.setText("Edit");
		ok = new Button(shell, SWT.PUSH);
		ok.setText("Next");
		save = new Button(shell, SWT.PUSH);
		save.setText("Save");
		cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Cancel");

		// The action to edit a customer
		edit.addListener(SWT.Selection, new Listener() {
			// A second Edit listener added further down also runs on every click; this one only
			// switches the fields on.
			public void handleEvent(Event event) {
				setEditable(true);
			}
		});

		// The action for going on to the next dialog;
		// it depends on the current state
		ok.addListener (SWT.Selection, new Listener () {
			public void handleEvent (Event event) {
				Transaction transaction = Transaction.getInstance();
				Parcel parcel = transaction.getParcel();
				// Status 0 picks the sender and goes on to pick the recipient; status 1 picks the
				// addressee and goes on to the parcel details; any other status leaves Next doing
				// nothing.
				switch (status) {
				case 0:
					parcel.setSender(customer);
					CustomerSelect customerSelect = new CustomerSelect(display, 1);
					customerSelect.open();
					shell.close();
					break;
				case 1:
					parcel.setAddressee(customer);
					ParcelDetail parcelDetail = new ParcelDetail(display);
					parcelDetail.open();
					shell.close();
					break;
				default:
					break;
				}
			}
		});

		// The action to save the customer details 
		// in the table
		save.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				// Edits go straight into the shared customer before validation, so a failed
				// isValid still leaves the typed values on the object; they are only written out
				// by save().
				Customer customer = getCustomer();
				customer.setFirstName(firstName.getText());
				customer.setLastName(lastName.getText());
				if (gender.getSelectionIndex() == 0)
					customer.setGender("F");
				else
					customer.setGender("M");
				customer.setStreet(street.getText());
				customer.setState(state.getText());
				customer.setCity(city.getText());
				customer.setZip(zip.getText());
				customer.setPhone(phone.getText());

				// Only save the customer if all bold-labeled fields
				// are complete. Otherwise display a message
				// asking to complete them

				if (customer.isValid()) {
					customer.save();
					// Returning to read-only mode shows Next again, so the flow continues only
					// after a successful save.
					setEditable(false);
				} else
					new Alert(display, "Alert", "Please complete all bold-labeled fields.");
			}
		});

		// The action for cancelling
		// these actions depend on the current state 
		cancel.addListener (SWT.Selection, new Listener () {
			public void handleEvent (Event event) {
				Transaction transaction = Transaction.getInstance();
				// Only a sender dialog with the transaction in state 4 goes back to the schedule;
				// every other case reopens the customer list with the same status, whether the
				// button reads Back or Abort.
				if (transaction.getState() == 4 && status == 0) {
					Schedule schedule = new Schedule(display);
					schedule.open();
				} else {
					CustomerSelect customerSelect = new CustomerSelect(display, status);
					customerSelect.open();
				}
				shell.close();
			}
		});

		// This action switches the dialog to the 'editable' state
		edit.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				setEditable(true);
				// Disabling Edit here is undone by setEditable(false), which re-enables it after a
				// successful save.
				edit.setEnabled(false);
				ok.setVisible(false);
				save.setVisible(true);
			}
		});

		//
		// Layout the dialog
		//

		FormData lastNameLabelLayout = new FormData();
		lastNameLabelLayout.left = new FormAttachment(0, 0);
		lastNameLabel.setLayoutData(lastNameLabelLayout);
		
		FormData lastNameTextLayout = new FormData();
		lastNameTextLayout.left = new FormAttachment(lastNameLabel, 5);
		lastNameTextLayout.right = new FormAttachment(100, 0);
		lastName.setLayoutData(lastNameTextLayout);
		
		FormData firstNameLabelLayout = new FormData();
		firstNameLabelLayout.top = new FormAttachment(lastName, 6);
		// Each label's right edge is tied to the label above, so the labels form a right-aligned
		// column.
		firstNameLabelLayout.right = new FormAttachment(lastNameLabel, 0, SWT.RIGHT);
		firstNameLabel.setLayoutData(firstNameLabelLayout);

		FormData firstNameTextLayout = new FormData();
		firstNameTextLayout.top = new FormAttachment(lastName, 6);
		// Each field's left edge follows the field above, so every field lines up with lastName's
		// left edge, which sits 5 pixels past the Last name label.
		firstNameTextLayout.left = new FormAttachment(lastName, 0 ,SWT.LEFT);
		firstNameTextLayout.right = new FormAttachment(100, 0);
		firstName.setLayoutData(firstNameTextLayout);

		FormData genderLabelLayout = new FormData();
		genderLabelLayout.top = new FormAttachment(firstName, 12);
		genderLabelLayout.right = new FormAttachment(firstNameLabel, 0, SWT.RIGHT);
		genderLabel.setLayoutData(genderLabelLayout);
		
		FormData genderTextLayout = new FormData();
		genderTextLayout.top = new FormAttachment(firstName, 12);
		genderTextLayout.left = new FormAttachment(firstName, 0, SWT.LEFT);
		gender.setLayoutData(genderTextLayout);

		// Street

		FormData streetLabelLayout = new FormData();
		streetLabelLayout.top = new FormAttachment(gender, 12);
		streetLabelLayout.right = new FormAttachment(genderLabel, 0, SWT.RIGHT);
		streetLabel.setLayoutData(streetLabelLayout);

		FormData streetTextLayout = new FormData();
		streetTextLayout.top = new FormAttachment(gender, 12);
		streetTextLayout.left = new FormAttachment(gender, 0, SWT.LEFT);
		streetTextLayout.right = new FormAttachment(100, 0);
		street.setLayoutData(streetTextLayout);
		
		// City
		
		FormData cityLabelLayout = new FormData();
		cityLabelLayout.top = new FormAttachment(street, 6);
		cityLabelLayout.right = new FormAttachment(streetLabel, 0, SWT.RIGHT);
		cityLabel.setLayoutData(cityLabelLayout);
		
		FormData cityTextLayout = new FormData();
		cityTextLayout.top = new FormAttachment(street, 6);
		cityTextLayout.left = new FormAttachment(street, 0, SWT.LEFT);
		cityTextLayout.right = new FormAttachment(100, 0);
		city.setLayoutData(cityTextLayout);

		FormData zipLabelLayout = new FormData();
		zipLabelLayout.top = new FormAttachment(city, 6);
		zipLabelLayout.right = new FormAttachment(cityLabel, 0, SWT.RIGHT);
		zipLabel.setLayoutData(zipLabelLayout);
		
		FormData zipTextLayout = new FormData();
		zipTextLayout.top = new FormAttachment(city, 6);
		zipTextLayout.left = new FormAttachment(city, 0, SWT.LEFT);
		// Zip stretches only up to 10 pixels before the State label, and the label sits 5 pixels
		// before the state combo pinned to the right edge, so zip, label and combo share one row.
		zipTextLayout.right = new FormAttachment(stateLabel, -10);
		zip.setLayoutData(zipTextLayout);

		FormData stateLabelLayout = new FormData();
		stateLabelLayout.top = new FormAttachment(city, 6);
		stateLabelLayout.right = new FormAttachment(state, -5);
		stateLabel.setLayoutData(stateLabelLayout);
		
		FormData stateTextLayout = new FormData();
		stateTextLayout.top = new FormAttachment(city, 6);
		stateTextLayout.right = new FormAttachment(100, 0);
		state.setLayoutData(stateTextLayout);

		FormData phoneLabelLayout = new FormData();
		phoneLabelLayout.top = new FormAttachment(zip, 12);
		phoneLabelLayout.right = new FormAttachment(zipLabel, 0, SWT.RIGHT);
		phoneLabel.setLayoutData(phoneLabelLayout);
		
		FormData phoneLayout = new FormData();
		phoneLayout.top = new FormAttachment(zip, 12);
		// Phone attaches to its own label instead of the field column, so its left edge follows
		// the Phone label's width.
		phoneLayout.left = new FormAttachment(phoneLabel, 5);
		phoneLayout.right = new FormAttachment(100, 0);
		phone.setLayoutData(phoneLayout);

		FormData okLayout = new FormData();
		okLayout.bottom = new FormAttachment(100, 0);
		okLayout.left = new FormAttachment(0, 0);
		// The three button columns split the width at 33% and 66% of the form, with a 5-pixel gap
		// between them.
		okLayout.right = new FormAttachment(33, 0);
		ok.setLayoutData(okLayout);

		FormData editLayout = new FormData();
		editLayout.bottom = new FormAttachment(100, 0);
		editLayout.left = new FormAttachment(ok, 5);
		editLayout.right = new FormAttachment(66, 0);
		edit.setLayoutData(editLayout);
		// Save reuses Edit's FormData, so it occupies exactly the same spot and cancel's
		// attachment to edit also places it beside save.
		save.setLayoutData(editLayout);
				
		FormData cancelLayout = new FormData();
		cancelLayout.bottom = new FormAttachment(100, 0);
		cancelLayout.left = new FormAttachment(edit, 5);
		cancelLayout.right = new FormAttachment(100, 0);
		cancel.setLayoutData(cancelLayout);

		// Relocate the fonts to a smaller size
		Font initialFont = lastName.getFont();
		FontData[] fontData = initialFont.getFontData();
		for (int i = 0; i < fontData.length; i++)
			fontData[i].setHeight(8);
		Font newFont = new Font(display, fontData);

		// getChildren returns only the controls that already exist, so this must run after every
		// widget has been created.
		Control[] controls = shell.getChildren();
		for (int i = 0; i < controls.length; i++)
			controls[i].setFont(newFont);

		// One further relocation on the bold
		// labels - we set a new font for these
		for (int i = 0; i < fontData.length; i++)
			fontData[i].setStyle(SWT.BOLD);
		newFont = new Font(display, fontData);

		// The Title and Phone labels are left out, so they stay regular weight and mark their
		// fields as optional in the save alert's "bold-labeled fields" wording.
		lastNameLabel.setFont(newFont);
		firstNameLabel.setFont(newFont);
		streetLabel.setFont(newFont);
		cityLabel.setFont(newFont);
		zipLabel.setFont(newFont);
		stateLabel.setFont(newFont);

		// This must come last because setEditable shows and hides buttons that only exist by now;
		// for example readOnly 7 gives true and the dialog opens in edit mode.
		setEditable(readOnly != SWT.READ_ONLY);
	}

	public void open() {
		// Only shows the window; this class runs no event loop of its own.
		shell.open();
	}
	
	/**
	 * Returns the stored instance itself, so changes made through it are seen by the Next handler
	 * and the caller.
	 */
	protected Customer getCustomer() {
		return customer;
	}
	
	/**
	 * Switches the dialog between two modes: editable fields with Save and an Abort-labelled
	 * cancel, or disabled fields with Edit, Next and a Back-labelled cancel.
	 */
	protected void setEditable(boolean enabled) {
		
		// Enable/disable the text boxes and comboboxes

		lastName.setEnabled(enabled);
		firstName.setEnabled(enabled);
		gender.setEnabled(enabled);
		street.setEnabled(enabled);
		city.setEnabled(enabled);
		zip.setEnabled(enabled);
		state.setEnabled(enabled);
		phone.setEnabled(enabled);

		// Show/hide the edit/ok/save buttons
		
		if (enabled) {
			// Hiding Next while editing keeps unsaved edits from being handed to the parcel.
			edit.setVisible(false);
			ok.setVisible(false);
			save.setVisible(true);
			cancel.setText("Abort");
			// Focus goes to the first input when editing starts and to Next when it ends, matching
			// the button the user is most likely to press next.
			lastName.setFocus();
		} else {
			edit.setVisible(true);
			// Re-enables Edit, which the second Edit listener disables when editing starts.
			edit.setEnabled(true);
			ok.setVisible(true);
			save.setVisible(false);
			cancel.setText("Back");
			ok.setFocus();
		}

		editable = enabled;
	}
	
}
