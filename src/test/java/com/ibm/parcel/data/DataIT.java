/*
 * Checks the data classes against the sample rows already in the local database: each test sets
 * fields one at a time, checks isValid(), and reads back what save() wrote with SQL. The @Before
 * method calls Ui.synced() before every test. The @After method rolls back the connection from
 * DB.getInstance(), which drops any row a test saved without a commit.
 */
package com.ibm.parcel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ibm.parcel.Ui;
import com.ibm.parcel.util.DB;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the data classes, on the synced sample data; nothing is committed.
 */
public class DataIT {
	@Before
	public void synced() throws Exception {
		Ui.synced();
	}

	@After
	public void rollback() throws Exception {
		DB.getInstance().getConnection().rollback();
	}

	@Test
	public void customerNeedsItsBoldFieldsAndSavesNewOrLoaded() throws Exception {
		Customer c = new Customer();
		c.setFirstName("Tina");
		c.setLastName("Tester");
		c.setStreet("1 Test Way");
		c.setCity("Austin");
		c.setState("CA");
		// With every other address field set, the missing zip alone keeps this customer invalid.
		assertFalse(c.isValid());
		c.setZip("73301");
		assertTrue(c.isValid());
		c.save();
		String id = c.getId();
		assertTrue(Long.parseLong(id) > 0);
		Customer loaded = new Customer(id);
		assertEquals("Austin", loaded.getCity());
		loaded.setCity("Dallas");
		// Saving a loaded customer must update its row in place: the id is unchanged and only one
		// Tester row exists, not two.
		loaded.save();
		assertEquals(id, loaded.getId());
		assertEquals("1", Ui.query("SELECT count(*) FROM customer WHERE lastname = ?", "Tester"));
		assertEquals("Dallas", new Customer(id).getCity());
	}

	@Test
	public void transactionIsSavedOnceAndUpdatedThen() throws Exception {
		// setNull() drops the shared instance, so the getInstance() call on the next line gives a
		// fresh transaction whose own id and parcel id are both empty.
		Transaction.getInstance().setNull();
		Transaction t = Transaction.getInstance();
		assertEquals("", t.getID());
		assertEquals("", t.getParcel().getID());
		// Counting first lets the later check show that two saves add exactly one taction row,
		// whatever the sample data already holds for parcel 2001.
		String before = Ui.query("SELECT count(*) FROM taction WHERE parcel = ?", "2001");
		t.setParcel(new Parcel("2001"));
		t.setType("P");
		t.save();
		String id = t.getID();
		assertFalse(id.equals(""));
		t.setType("D");
		t.save();
		assertEquals(id, t.getID());
		assertEquals("D", Ui.query("SELECT ttype FROM taction WHERE id = ?", id));
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(Ui.query("SELECT count(*) FROM taction WHERE parcel = ?", "2001")));
		t.setNull();
		assertNotSame(t, Transaction.getInstance());
		// The dropped object keeps its id; only the shared instance is replaced.
		assertEquals(id, t.getID());
	}

	@Test
	public void parcelAndCreditcardNeedEveryFieldOfTheirForm() throws Exception {
		Parcel p = new Parcel("2002");
		assertEquals("Linda", p.getSender().getFirstName());
		assertEquals(19.9F, p.getPrice(), 0.001);
		assertTrue(p.getConfirmation());
		// Parcel 2002 comes with sender, price and confirmation filled in, but it stays invalid
		// until a payment is set, and shipping 0 makes it invalid again.
		assertFalse(p.isValid());
		p.setPayment(3);
		assertTrue(p.isValid());
		p.setShipping(0);
		assertFalse(p.isValid());

		Creditcard card = new Creditcard();
		card.setCardholder(p.getSender());
		card.setType("Visa");
		card.setNumber("411111111111111");
		card.setExpiration(new Date(0));
		card.setSignature(new byte[] { 1 });
		// This number has 15 digits, one short of the 16 digits that pass on the next check.
		assertFalse(card.isValid());
		card.setNumber("4111111111111111");
		assertTrue(card.isValid());
		card.setSignature(null);
		assertFalse(card.isValid());
	}
}
