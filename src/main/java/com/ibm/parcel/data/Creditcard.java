package com.ibm.parcel.data;

import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A credit card payment with the cardholder's signature, as a row of the creditcard table.
 */
public class Creditcard {
	private String id = "";
	private Customer cardholder = null;
	private String type = "";
	private String number = "";
	private Date expiration = null;
	private byte[] signature = null;

	/**
	 * Every field of CreditForm must be set. The expiration date is not compared with today.
	 */
	public boolean isValid() {
		return cardholder != null && type.length() > 0 && number.length() == 16
			&& expiration != null && signature != null;
	}

	/**
	 * Inserts the card; the signature is its sixth column. The caller commits.
	 */
	public void save() {
		id = String.valueOf(new Date().getTime());
		try {
			PreparedStatement stmt = DB.getInstance().getConnection().prepareStatement(
				"INSERT INTO creditcard (id, cardholder, type, number, expiration, signature) " +
				"VALUES (?, ?, ?, ?, ?, ?)");
			stmt.setString(1, id);
			stmt.setString(2, cardholder.getId());
			stmt.setString(3, type);
			stmt.setString(4, number);
			stmt.setString(5, new SimpleDateFormat("yyyy-MM-dd").format(expiration));
			stmt.setBytes(6, signature);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			Customer.print(e);
		}
	}

	public String getID() {
		return id;
	}

	public void setCardholder(Customer cardholder) {
		this.cardholder = cardholder;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
}
