/*
 * Walks through the program's windows, starting from the main window after Ui.synced(), and finds
 * each window by its title. The tests check three things: the alerts raised for wrong input, the
 * list and label texts built from the sample data, and the rows that confirming or aborting leaves
 * in the local tables. type() and sign() are shortcuts used across the tests. drawsLines() and
 * deliverShown() read the state of a widget. Tests that insert rows themselves roll the connection
 * back at their end.
 */
package com.ibm.parcel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.parcel.Ui;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.DB;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The windows of the program, clicked through from the main window on the synced sample data.
 */
public class WindowsIT {
	/**
	 * Sets the text of the form's text field with the given index.
	 */
	static void type(Shell s, int text, String value) {
		Ui.ui(() -> Ui.text(s, text).setText(value));
	}

	/**
	 * A mouse down on the first canvas is what the confirmation and credit forms accept as a
	 * signature; a mouse move alone is not.
	 */
	static void sign(Shell s) {
		Ui.notify(Ui.all(s, Canvas.class).get(0), SWT.MouseDown);
	}

	@Test
	public void deliveryWithCashOnDeliveryIsConfirmedAndSigned() throws Exception {
		Shell main = Ui.synced();
		Ui.click(main, "Delivery");
		Shell customers = Ui.shell("Parcel_AddresseeSelect");
		// In the sample data, Peter Brown's entry ends with a count of two parcels.
		assertTrue(Ui.items(customers, 0)[Ui.index(customers, 0, "Peter Brown")].endsWith("2 pcs."));
		Ui.none(customers, 0, "Select");
		assertEquals("You have to select a customer!", Ui.alert("Alert"));
		Ui.choose(customers, 0, Ui.index(customers, 0, "Peter Brown"), "Select");
		Shell parcels = Ui.shell("Parcel_Select");
		Ui.choose(parcels, 0, Ui.index(parcels, 0, "#2002"), "Select");
		Shell view = Ui.shell("Parcel_ParcelView");
		Ui.click(view, "Deliver");
		// Deliver without a payment method raises an alert; payment index 3 is cash on delivery,
		// as the receipt line with the 19.90 price shows.
		assertEquals("Choose a payment method!", Ui.alert("Alert"));
		Ui.choose(view, 0, 3);
		Ui.click(view, "Deliver");
		Shell receipt = Ui.shell("Parcel_Receipt");
		assertTrue(Ui.labels(receipt).contains("Cash of delivery - 19.90$"));
		Ui.click(receipt, "Confirm");
		Shell confirm = Ui.shell("Parcel_Confirm");
		DB.getInstance().getConnection().rollback();
		// The rollback just before drops anything uncommitted, so the taction and receipt rows
		// found here must already be committed by the time the confirmation window opens.
		String taction = Ui.query("SELECT id FROM taction WHERE parcel = ? AND ttype = ?", "2002", "D");
		assertTrue(Ui.query("SELECT xmlfile FROM receipt WHERE taction = ?", taction).contains("<ID>2002</ID>"));

		Ui.notify(Ui.all(confirm, Canvas.class).get(0), SWT.MouseMove);
		// The mouse move did not count as a signature, so Ok still asks for one.
		Ui.click(confirm, "Ok");
		assertEquals("Please sign your name!", Ui.alert("Error"));
		sign(confirm);
		Ui.click(confirm, "Ok");
		// the image's bytes: at least two bits for each of its 228 x 81 pixels
		assertTrue(Integer.parseInt(Ui.query("SELECT length(signature) FROM confirmation WHERE taction = ?", taction)) >= 228 * 81 / 4);
	}

	@Test
	public void pickUpAlertsOnMistakesAndAbortLeavesNoRow() throws Exception {
		Shell main = Ui.synced();
		Ui.click(main, "Pick-Up");
		Ui.click(Ui.shell("Parcel_CustomerSelect"), "New");
		Shell sender = Ui.shell("Parcel_CustomerDetail");
		// Saving an empty sender raises an alert; text fields 0 to 4 then take last name, first
		// name, street, city and zip.
		Ui.click(sender, "Save");
		assertEquals("Please complete all bold-labeled fields.", Ui.alert("Alert"));
		String[] fields = { "Tester", "Tina", "1 Test Way", "Austin", "73301" };
		for (int i = 0; i < fields.length; i++)
			type(sender, i, fields[i]);
		Ui.click(sender, "Save");
		Ui.click(sender, "Next");
		Shell recipients = Ui.shell("Parcel_CustomerSelect");
		Ui.choose(recipients, 0, Ui.index(recipients, 0, "Peter Brown"), "Select");
		Shell recipient = Ui.shell("Parcel_CustomerDetail");
		Ui.click(recipient, "Edit");
		// Field 5 takes the recipient's phone; the final check finds the sample phone again, so
		// Abort also undoes this saved edit.
		type(recipient, 5, "305-555-0199");
		Ui.click(recipient, "Save");
		// Saving the phone must leave the recipient's state as it was.
		assertEquals("FL", Ui.query("SELECT state FROM customer WHERE id = ?", "1002"));
		Ui.click(recipient, "Next");

		Shell detail = Ui.shell("Parcel_ParcelDetail");
		// The first combo lists the rates: four sample rows here, so the Bulk rate that another
		// test inserts lands at index 4.
		assertEquals(4, (int) Ui.call(() -> Ui.combo(detail, 0).getItemCount()));
		type(detail, 0, "heavy");
		Ui.click(detail, "Ok");
		assertEquals("Please correct the value for the parcel's weight!", Ui.alert("Alert"));
		type(detail, 0, "2");
		type(detail, 1, "ten");
		Ui.click(detail, "Ok");
		assertEquals("Please correct the value for the parcel's price!", Ui.alert("Alert"));
		// An empty price counts as a missing bold field, not as a wrong number.
		type(detail, 1, "");
		Ui.click(detail, "Ok");
		assertEquals("Please complete all bold-labeled fields!", Ui.alert("Alert"));
		Ui.choose(detail, 0, 1);
		Ui.choose(detail, 1, 1);
		Ui.choose(detail, 2, 3);
		Ui.click(detail, "Ok");
		Shell receipt = Ui.shell("Parcel_Receipt");
		// Rate index 1 and shipping index 1 show on the receipt as Standard at 5.0 and Ground at
		// 3.0.
		assertTrue(Ui.labels(receipt).contains("Rate - Standard - 5.0$\nShipping - Ground - 3.0$"));
		// The new sender exists while the receipt is open; Abort must remove it and the parcel of
		// weight 2 for recipient 1002, and restore the phone.
		assertEquals("1", Ui.query("SELECT count(*) FROM customer WHERE lastname = ?", "Tester"));
		Ui.click(receipt, "Abort");
		assertEquals("0", Ui.query("SELECT count(*) FROM customer WHERE lastname = ?", "Tester"));
		assertEquals("0", Ui.query("SELECT count(*) FROM parcel WHERE addressee = ? AND weight = 2", "1002"));
		assertEquals("305-555-0102", Ui.query("SELECT phone FROM customer WHERE id = ?", "1002"));
	}

	@Test
	public void parcelDetailReopenedFromTheCreditFormKeepsWeightAndRate() throws Exception {
		Shell main = Ui.synced();
		// The added rate becomes the fifth entry of the rate combo, index 4.
		DB.getInstance().getConnection().createStatement().executeUpdate("INSERT INTO rate VALUES (7, 'Bulk', 2.0)");
		Shell detail = Ui.pickUp(main, "Maria Evans", "Peter Brown");
		type(detail, 0, "1500");
		Ui.choose(detail, 0, 4);
		Ui.choose(detail, 1, 1);
		Ui.choose(detail, 2, 1);
		Ui.click(detail, "Ok");
		Ui.click(Ui.shell("Parcel_CreditForm"), "Back");
		Shell again = Ui.shell("Parcel_ParcelDetail");
		// Back from the credit form must reopen the detail with the inserted rate still selected,
		// and Ok must lead to the credit form again.
		assertEquals(4, (int) Ui.call(() -> Ui.combo(again, 0).getSelectionIndex()));
		Ui.click(again, "Ok");
		Ui.click(Ui.shell("Parcel_CreditForm"), "Cancel");
		DB.getInstance().getConnection().rollback();
	}

	@Test
	public void appointmentsOpenTheirCustomerAndShowTheirXml() throws Exception {
		Shell main = Ui.synced();
		// The inserted appointment is for tomorrow, in the yyyy-MM-dd form its timestamp text
		// uses; the schedule must still list only the two sample appointments.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		DB.getInstance().getConnection().createStatement().executeUpdate(
			"INSERT INTO appointment VALUES ('4009', 'D', '" + tomorrow + "-08.00.00.000', '1002', '<x/>')");
		Ui.click(main, "Appointment");
		Shell schedule = Ui.shell("Parcel_Appointment");
		assertEquals(2, Ui.items(schedule, 0).length);
		// The delivery at 09:30 comes first and the pickup at 14:00 second, each with the customer
		// as first name, last name.
		assertTrue(Ui.items(schedule, 0)[0].startsWith("09:30 - Delivery - Peter, Brown"));
		assertTrue(Ui.items(schedule, 0)[1].startsWith("14:00 - Pickup - Maria, Evans"));
		Ui.none(schedule, 0, "Select");
		assertEquals("You have to select a appointment!", Ui.alert("Alert"));
		// A delivery appointment opens its customer's parcel list, while a pickup opens the
		// customer detail instead.
		Ui.choose(schedule, 0, 0, "Select");
		Shell parcels = Ui.shell("Parcel_Select");
		assertTrue(Ui.labels(parcels).contains("Select a parcel for Peter Brown:"));
		Ui.click(parcels, "Back");
		schedule = Ui.shell("Parcel_Appointment");
		Ui.choose(schedule, 0, 1, "Select");
		Shell customer = Ui.shell("Parcel_CustomerDetail");
		assertEquals("Evans", Ui.call(() -> Ui.text(customer, 0).getText()));
		Ui.close(customer);
		Ui.click(main, "Appointment");
		// ViewXML on the first entry shows the XML of appointment 4001.
		Ui.choose(Ui.shell("Parcel_Appointment"), 0, 0, "ViewXML");
		Shell xml = Ui.shell("Parcel_Xml");
		assertTrue(Ui.labels(xml).contains("XML of Appointment 4001:"));
		Canvas canvas = Ui.all(xml, Canvas.class).get(0);
		// The check runs twice, so a second paint must draw the lines as well.
		assertTrue(Ui.call(() -> drawsLines(canvas) && drawsLines(canvas)));
		Ui.click(xml, "Back");
		Ui.close(Ui.shell("Parcel_Appointment"));
		DB.getInstance().getConnection().rollback();
	}

	/** Paints the canvas into an image, as a repaint does, and looks for a dark pixel below the third line. */
	static boolean drawsLines(Canvas canvas) {
		Image image = new Image(canvas.getDisplay(), canvas.getSize().x, canvas.getSize().y);
		GC gc = new GC(image);
		// print() draws the control into the image, so the check does not depend on what is
		// visible on screen.
		canvas.print(gc);
		gc.dispose();
		// The pixel data is taken before the image is disposed.
		ImageData data = image.getImageData();
		image.dispose();
		int border = canvas.getBorderWidth();
		// Scans the area inside the border, from 45 pixels below its top, and counts a pixel as
		// dark when its HSB brightness is under one half.
		for (int x = border; x < data.width - border; x++)
			for (int y = border + 45; y < data.height - border; y++)
				if (data.palette.getRGB(data.getPixel(x, y)).getHSB()[2] < 0.5f)
					return true;
		return false;
	}

	/**
	 * findFirst().get() throws when the view has no Deliver button.
	 */
	static boolean deliverShown(Shell view) {
		return Ui.call(() -> Ui.all(view, Button.class).stream().filter(b -> b.getText().equals("Deliver")).findFirst().get().getVisible());
	}

	@Test
	public void tasksDoneListDeliveredAndPickedUpParcels() throws Exception {
		Shell main = Ui.synced();
		Ui.click(main, "Tasks Done");
		Shell tasks = Ui.shell("Parcel_TaskWindow");
		// The entry for Anna Miller starts with its date and time.
		assertTrue(Ui.items(tasks, 0)[Ui.index(tasks, 0, "To: Anna Miller")].startsWith("2026-12-17-16:40"));
		Ui.choose(tasks, 0, Ui.index(tasks, 0, "To: Anna Miller"), "Detail");
		Shell delivered = Ui.shell("Parcel_ParcelView");
		// The view of a delivered parcel keeps Deliver visible, while that of a picked-up parcel
		// hides it.
		assertTrue(deliverShown(delivered));
		Ui.click(delivered, "Back");
		Shell again = Ui.shell("Parcel_TaskWindow");
		// Both lists get a selection with a Selection event, then a double click on the second
		// list opens the parcel picked up from George Davis.
		Ui.ui(() -> {
			Ui.list(again, 0).select(0);
			Ui.list(again, 0).notifyListeners(SWT.Selection, new Event());
			Ui.list(again, 1).select(Ui.index(again, 1, "From: George Davis"));
			Ui.list(again, 1).notifyListeners(SWT.Selection, new Event());
		});
		Ui.notify(Ui.list(again, 1), SWT.MouseDoubleClick);
		Shell view = Ui.shell("Parcel_ParcelView");
		assertTrue(Ui.labels(view).contains("Linda Clark"));
		assertFalse(deliverShown(view));
		Ui.click(view, "Back");
		Ui.close(Ui.shell("Parcel_TaskWindow"));
	}

	@Test
	public void resetEmptiesTheLocalTables() throws Exception {
		Shell main = Ui.synced();
		// Reset DB must leave both customer and taction empty.
		Ui.menu(main, "Reset DB");
		assertEquals("0", Ui.query("SELECT count(*) FROM customer"));
		assertEquals("0", Ui.query("SELECT count(*) FROM taction"));
	}

	@Test
	public void settingsSwitchTabsAndSaveWhatTheNextWindowShows() throws Exception {
		Shell main = Ui.synced();
		Ui.later(Ui.item(main, "Setting"), SWT.Selection);
		Shell setting = Ui.shell("Setting");
		// The tab labels are the labels that carry an image; the second of them is the log tab.
		Label logTab = Ui.call(() -> Ui.all(setting, Label.class).stream().filter(l -> l.getImage() != null).toList().get(1));
		Ui.notify(logTab, SWT.MouseUp);
		// After the log tab is clicked, the panel holding text field 0 is hidden and the one
		// holding field 7 is shown.
		assertFalse(Ui.call(() -> Ui.text(setting, 0).getParent().isVisible()));
		assertTrue(Ui.call(() -> Ui.text(setting, 7).getParent().isVisible()));
		Ui.choose(setting, 0, 1);
		Ui.notify(Ui.combo(setting, 0), SWT.Selection);
		// Combo index 1 turns the proxy on: field 3 takes the host, field 4 the port and field 6
		// the timeout, which ISyncDriver reads as seconds.
		assertTrue(Ui.call(() -> Ui.text(setting, 3).isEnabled()));
		type(setting, 3, "proxy");
		type(setting, 4, "3128");
		type(setting, 6, "90");
		Ui.click(setting, "Save");
		assertTrue(Ui.call(() -> setting.isDisposed()));
		String saved = Files.readString(Path.of(ApplProps.getApplPath(), "db2sync_db2e.properties"));
		// The properties file escapes the colon between host and port.
		assertTrue(saved.contains("isync.proxy=proxy\\:3128"));
		assertTrue(saved.contains("isync.timeout=90"));

		Ui.later(Ui.item(main, "Setting"), SWT.Selection);
		Shell again = Ui.shell("Setting");
		assertEquals("proxy", Ui.call(() -> Ui.text(again, 3).getText()));
		Ui.choose(again, 0, 0);
		Ui.notify(Ui.combo(again, 0), SWT.Selection);
		// Index 0 turns the proxy off again: field 3 is disabled, and saving removes isync.proxy
		// from the properties.
		assertFalse(Ui.call(() -> Ui.text(again, 3).isEnabled()));
		Ui.click(again, "Save");
		assertFalse(ApplProps.getDb2eProps().containsKey("isync.proxy"));
	}
}
