/*
 * Builds a window that shows the parcel of the current transaction: the sender and recipient
 * addresses, weight, C.O.D. amount, the confirmation flag, and rate and shipping titles looked up
 * by id in the database. For delivery transactions (type "D") with a positive C.O.D. amount it
 * offers a payment dropdown, and otherwise shows the already stored payment as text. Deliver
 * stores the chosen payment on the parcel and opens the credit form or the receipt, while Back
 * reopens an earlier screen chosen by the transaction state. Every widget and listener is set up
 * in the constructor, and open() only shows the shell.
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

public class ParcelView {
	private Shell shell;
	private int[] rateIndices = new int[0];
	private int[] shipIndices = new int[0];
	private String creditID = "";

	public ParcelView(final Display display) {
		shell = new Shell(display, SWT.CLOSE);
		new MainMenu(shell);
		shell.setText("Parcel_ParcelView");

		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = 5;
		formLayout.marginHeight = 6;
		shell.setLayout(formLayout);

		// The parcel and both customers are held in final locals so the button listeners below can
		// still read them after the constructor returns.
		final Transaction transaction = Transaction.getInstance();
		final Parcel parcel = transaction.getParcel();
		final Customer custSender = parcel.getSender();
		final Customer custAddressee = parcel.getAddressee();

		Label senderLabel = new Label(shell, SWT.NONE);
		senderLabel.setText("Sender:");

		Label sender = new Label(shell, SWT.NONE);
		// Address block on three lines, e.g. "Ann Lee", "1 Main St", "Austin, TX 78701".
		sender.setText(custSender.getFirstName() + " " + custSender.getLastName() + "\n" + 
				custSender.getStreet() + "\n" + custSender.getCity() + ", " + custSender.getState() +
				" " + custSender.getZip());

		Label addresseeLabel = new Label(shell, SWT.NONE);
		addresseeLabel.setText("Recipient:");
		
		Label addressee = new Label(shell, SWT.NONE);
		addressee.setText(custAddressee.getFirstName() + " " +custAddressee.getLastName() + "\n" + 
				custAddressee.getStreet() + "\n" + custAddressee.getCity() + ", " + custAddressee.getState() +
				" " + custAddressee.getZip());

		// Shows one or two fraction digits, e.g. 3 becomes "3.0" and 2.456 becomes "2.46". The
		// digits are only set when the locale's format is a DecimalFormat, and the decimal
		// separator follows the default locale.
		NumberFormat nf1 = NumberFormat.getInstance();
		if (nf1 instanceof DecimalFormat) {
			nf1.setMinimumIntegerDigits(1);
			nf1.setMinimumFractionDigits(1);
			nf1.setMaximumFractionDigits(2);
		}

		// Always shows exactly two fraction digits, e.g. 12.5 becomes "12.50".
		NumberFormat nf2 = NumberFormat.getInstance();
		if (nf2 instanceof DecimalFormat) {
			nf2.setMinimumIntegerDigits(1);
			nf2.setMinimumFractionDigits(2);
			nf2.setMaximumFractionDigits(2);
		}

		Label weightLabel = new Label(shell, SWT.NONE);
		weightLabel.setText("Weight:");

		Label weight = new Label(shell, SWT.NONE);
		// A weight of zero or less leaves the value empty, while the "lb." unit label below is
		// still shown.
		weight.setText((parcel.getWeight() > 0) ? nf1.format(parcel.getWeight()) : "" );

		Label priceLabel = new Label(shell, SWT.NONE);
		priceLabel.setText("C.O.D.:");

		Label price = new Label(shell, SWT.NONE);
		price.setText(nf2.format(parcel.getPrice()));

		Label confirmLabel = new Label(shell, SWT.NONE);
		confirmLabel.setText("Confirm:");

		Label confirm = new Label(shell, SWT.NONE);
		String confTxt;
		if (parcel.getConfirmation())
			confTxt = "Yes";
		else
			confTxt = "No";
		confirm.setText(confTxt);

		Label rateLabel = new Label(shell, SWT.NONE);
		rateLabel.setText("Rate:");

		// Rate and shipping are filled in from the database query below, and pmt from the payment
		// switch.
		Label rate = new Label(shell, SWT.NONE);

		Label shippingLabel = new Label(shell, SWT.NONE);
		shippingLabel.setText("Shipping:");

		Label shipping = new Label(shell, SWT.NONE);

		Label pmtLabel = new Label(shell, SWT.NONE);
		pmtLabel.setText("Payment:");

		Label pmt = new Label(shell, SWT.NONE);

		DB db = DB.getInstance();
		try {
			// The query matches rate and shipping by their ids and reads only the first row. If
			// either id has no row, or an SQLException occurs, both labels stay empty and the
			// window still opens. In the SQLException case each chained exception is printed.
			Statement stmt = db.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stmt.executeQuery("SELECT r.title, s.title FROM rate r, shipping s WHERE r.id=" + parcel.getRate() + 
					" AND s.id=" +	parcel.getShipping());
			if (rs.next()) {
				rate.setText(rs.getString(1));
				shipping.setText(rs.getString(2));
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			for (SQLException ex = e; ex != null; ex = ex.getNextException())
				System.out.println("[SQLException]\n   SQLState: " + ex.getSQLState() + ",\n   Message: " + ex.getMessage()
						+ ",\n   Vendor: " + ex.getErrorCode());
		}

		// payment dropdown
		Label paymentLabel = new Label(shell, SWT.NONE);
		paymentLabel.setText("Payment:");

		final Combo payment = new Combo(shell, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		// Each item's index is its payment code (0 none, 1 credit, 2 check, 3 cash), the same
		// codes the switch below reads and the Deliver handler stores. Selecting
		// parcel.getPayment() preselects the stored choice.
		payment.add("Choose ...", 0);
		payment.add("Credit", 1);
		payment.add("Check", 2);
		payment.add("Cash", 3);
		payment.select(parcel.getPayment());

		// The dropdown appears only for a delivery with a positive C.O.D. amount.
		boolean pmtComboEnable = parcel.getPrice() > 0 && "D".equals(transaction.getType());
		paymentLabel.setVisible(pmtComboEnable);
		payment.setVisible(pmtComboEnable);

		System.out.println(transaction.getType());
		// The static payment text appears only when a payment is already stored and the dropdown
		// is hidden. Both pairs sit in the same spot in the layout, so at most one of them is
		// visible.
		boolean pmtEnable = parcel.getPayment() != 0 && !pmtComboEnable;
		pmtLabel.setVisible(pmtEnable);
		pmt.setVisible(pmtEnable);
		// Any code other than 1 to 3 shows "-".
		switch (parcel.getPayment()) {
		case 1:
			pmt.setText("CreditCard");
			break;
		case 2:
			pmt.setText("Check");
			break;
		case 3:
			pmt.setText("Cash");
			break;
		default:
			pmt.setText("-");
			break;
		}

		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("Deliver");
		ok.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Deliver is only visible for type "D", so with a positive price the dropdown is
				// showing here. Index 0 raises an alert and keeps this window open. Any other
				// index is stored as the payment code, credit (1) goes to CreditForm, and check or
				// cash goes to the receipt. A zero price goes straight to the receipt and leaves
				// the payment unchanged.
				if (parcel.getPrice() > 0) {
					int pIdx = payment.getSelectionIndex();
					if (pIdx == 0) {
						new Alert(display, "Alert", "Choose a payment method!");
					} else {
						parcel.setPayment(pIdx);
						if (pIdx == 1) {
							CreditForm cf = new CreditForm(display);
							cf.open();
						} else {
							Receipt receipt = new Receipt(display);
							receipt.open();
						}
						// The next window is opened before this shell is closed.
						shell.close();
					}
				} else {
					Receipt receipt = new Receipt(display);
					receipt.open();
					shell.close();
				}
			}
		});
		ok.setVisible("D".equals(transaction.getType()));

		Button back = new Button(shell, SWT.PUSH);
		back.setText("Back");
		back.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// State 1 returns to ParcelSelect for the same addressee, state 5 goes to
				// TaskWindow, and any other state goes to Schedule.
				if (transaction.getState() == 1) {
					ParcelSelect ps = new ParcelSelect(display,custAddressee);
					ps.open();
				} else if (transaction.getState() == 5) {
					TaskWindow tw = new TaskWindow(display);
					tw.open();
				} else {
					Schedule sc = new Schedule(display);
					sc.open();
				}
				shell.close();
			}
		});

		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Cancel");
		cancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				shell.close();
			}
		});

		// ======= Layout =======
		FormData fd1 = new FormData();
		// The caption column is right-aligned on the right edge of addresseeLabel, which is the
		// only caption attached to the left margin. Each value starts 5 pixels right of its
		// caption.
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top = new FormAttachment(0, 0);
		senderLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(senderLabel, 5);
		fd1.top  = new FormAttachment(0, 0);
		sender.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(0, 0);
		fd1.top  = new FormAttachment(sender, 6);
		addresseeLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(addresseeLabel, 5);
		fd1.top  = new FormAttachment(sender, 6);
		addressee.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top  = new FormAttachment(addressee, 12);
		weightLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(weightLabel, 5);
		fd1.top = new FormAttachment(addressee, 12);
		weight.setLayoutData(fd1);

		Label pound = new Label(shell, SWT.NONE);
		pound.setText("lb.");

		fd1 = new FormData();
		fd1.left = new FormAttachment(weight, 5);
		fd1.top = new FormAttachment(addressee, 12);
		pound.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top  = new FormAttachment(weight, 6);
		priceLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(priceLabel, 5);
		fd1.top = new FormAttachment(weight, 6);
		price.setLayoutData(fd1);

		Label dollar = new Label(shell, SWT.NONE);
		dollar.setText("$");

		fd1 = new FormData();
		fd1.left = new FormAttachment(price, 5);
		fd1.top = new FormAttachment(weight, 6);
		dollar.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top = new FormAttachment(price, 6);
		confirmLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(rateLabel, 5);
		fd1.top = new FormAttachment(price, 6);
		confirm.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top = new FormAttachment(confirm, 6);
		rateLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(rateLabel, 5);
		fd1.top = new FormAttachment(confirm, 6);
		rate.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top = new FormAttachment(rate, 6);
		shippingLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(shippingLabel, 5);
		fd1.top = new FormAttachment(rate, 6);
		shipping.setLayoutData(fd1);
		
		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top = new FormAttachment(shipping, 6);
		// The dropdown and the static payment text (pmtLabel, pmt) share this row under shipping,
		// and the visibility rules above keep them from overlapping.
		paymentLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left  = new FormAttachment(shippingLabel, 5);
		fd1.right = new FormAttachment(100, 0);
		fd1.top   = new FormAttachment(shipping, 6);
		payment.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.right = new FormAttachment(addresseeLabel, 0, SWT.RIGHT);
		fd1.top = new FormAttachment(shipping, 6);
		pmtLabel.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left  = new FormAttachment(shippingLabel, 5);
		fd1.top   = new FormAttachment(shipping, 6);
		pmt.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(0, 0);
		// The three buttons split the width at 33% and 66% and sit on the bottom edge.
		fd1.right = new FormAttachment(33, 0);
		fd1.bottom = new FormAttachment(100, 0);
		ok.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(ok, 5);
		fd1.right = new FormAttachment(66, 0);
		fd1.bottom = new FormAttachment(100, 0);
		back.setLayoutData(fd1);

		fd1 = new FormData();
		fd1.left = new FormAttachment(back, 5);
		fd1.right = new FormAttachment(100, 0);
		fd1.bottom = new FormAttachment(100, 0);
		cancel.setLayoutData(fd1);

		// ======= Fonts =======
		Font initialFont = shell.getFont();
		// Every child present at this point, including the "lb." and "$" labels, gets an 8-point
		// font. The same font data is then made bold for the captions only.
		FontData[] fontData = initialFont.getFontData();
		for (int i = 0; i < fontData.length; i++)
			fontData[i].setHeight(8);
		Font newFont = new Font(display, fontData);
		Control[] controls = shell.getChildren();
		for (int i = 0; i < controls.length; i++)
			controls[i].setFont(newFont);

		for (int i = 0; i < fontData.length; i++)
			fontData[i].setStyle(SWT.BOLD);
		newFont = new Font(display, fontData);
		senderLabel.setFont(newFont);
		addresseeLabel.setFont(newFont);
		weightLabel.setFont(newFont);
		priceLabel.setFont(newFont);
		confirmLabel.setFont(newFont);
		rateLabel.setFont(newFont);
		shippingLabel.setFont(newFont);
		paymentLabel.setFont(newFont);
		pmtLabel.setFont(newFont);

		// Deliver gets the focus, so Enter triggers it when it is visible.
		ok.setFocus();
	}

	/**
	 * Shows the shell but runs no event loop. The caller's display loop must keep dispatching
	 * events.
	 */
	public void open() {
		shell.open();
	}
}
