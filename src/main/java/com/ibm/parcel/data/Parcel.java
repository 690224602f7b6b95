package com.ibm.parcel.data;

import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A parcel, as a row of the parcel table. Rate, shipping and payment are ids, 0 while none is
 * chosen; payment is 1 credit card, 2 check or 3 cash.
 */
public class Parcel {
	/**
	 * "" for a parcel that is not saved yet.
	 */
	private String id = "";
	private Customer sender = new Customer();
	private Customer addressee = new Customer();
	private float weight = 0F;
	private float price = 0F;
	private int rate = 0;
	private int shipping = 0;
	private int payment = 0;
	private boolean confirmation = false;

	/**
	 * A new parcel, with no customers and nothing chosen.
	 */
	public Parcel() {
	}

	/**
	 * Loads the parcel with the given id and its sender and recipient.
	 */
	public Parcel(String id) {
		this.id = id;
		try {
			PreparedStatement stmt = DB.getInstance().getConnection().prepareStatement(
				"SELECT sender, addressee, weight, price, rate, shipping, payment, confirmation " +
				"FROM parcel WHERE id = ?");
			stmt.setString(1, id);
			ResultSet rs = stmt.executeQuery();
			String senderID = null;
			String addresseeID = null;
			if (rs.next()) {
				senderID = rs.getString(1);
				addresseeID = rs.getString(2);
				weight = rs.getFloat(3);
				price = rs.getFloat(4);
				rate = rs.getInt(5);
				shipping = rs.getInt(6);
				payment = rs.getInt(7);
				confirmation = rs.getInt(8) != 0;
			}
			rs.close();
			stmt.close();
			if (senderID != null)
				sender = new Customer(senderID);
			if (addresseeID != null)
				addressee = new Customer(addresseeID);
		} catch (SQLException e) {
			Customer.print(e);
		}
	}

	/**
	 * The bold-labeled fields of ParcelDetail must be set: both customers, the weight, the rate,
	 * the shipping and the payment.
	 */
	public boolean isValid() {
		return !sender.getId().equals("") && !addressee.getId().equals("") && weight > 0
			&& rate > 0 && shipping > 0 && payment > 0;
	}

	/**
	 * Inserts a new parcel, or updates the row it was loaded from. The caller commits.
	 */
	public void save() {
		try {
			PreparedStatement stmt;
			if (id.equals("")) {
				id = String.valueOf(new Date().getTime());
				stmt = DB.getInstance().getConnection().prepareStatement(
					"INSERT INTO parcel (sender, addressee, weight, price, rate, shipping, payment, confirmation, id) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			} else {
				stmt = DB.getInstance().getConnection().prepareStatement(
					"UPDATE parcel SET sender = ?, addressee = ?, weight = ?, price = ?, rate = ?, " +
					"shipping = ?, payment = ?, confirmation = ? WHERE id = ?");
			}
			stmt.setString(1, sender.getId());
			stmt.setString(2, addressee.getId());
			stmt.setFloat(3, weight);
			stmt.setFloat(4, price);
			stmt.setInt(5, rate);
			stmt.setInt(6, shipping);
			stmt.setInt(7, payment);
			stmt.setInt(8, confirmation ? 1 : 0);
			stmt.setString(9, id);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			Customer.print(e);
		}
	}

	public String getID() {
		return id;
	}

	public Customer getSender() {
		return sender;
	}

	public void setSender(Customer sender) {
		this.sender = sender;
	}

	public Customer getAddressee() {
		return addressee;
	}

	public void setAddressee(Customer addressee) {
		this.addressee = addressee;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getShipping() {
		return shipping;
	}

	public void setShipping(int shipping) {
		this.shipping = shipping;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public boolean getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(boolean confirmation) {
		this.confirmation = confirmation;
	}
}
