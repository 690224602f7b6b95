package com.ibm.parcel.data;

import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The transaction the windows work on: a delivery ("D") or a pick-up ("P") of one parcel, saved
 * as a row of the taction table. <tt>Transaction</tt> is a singleton class; setNull() starts a
 * new one.
 */
public class Transaction {
	private static Transaction instance = null;

	/**
	 * "" until the transaction is saved.
	 */
	private String id = "";
	private String type = "";
	/**
	 * The task that opened the windows: 1 delivery, 2 pick-up, 4 appointment, 5 tasks done.
	 */
	private int state = 0;
	private Date date = new Date();
	private Parcel parcel = new Parcel();
	private Creditcard creditcard = null;

	public static synchronized Transaction getInstance() {
		if (instance == null) {
			instance = new Transaction();
		}
		return instance;
	}

	/**
	 * Replaces the current transaction by a new one with an empty parcel. Whoever still holds
	 * this one keeps its values.
	 */
	public void setNull() {
		synchronized (Transaction.class) {
			instance = new Transaction();
		}
	}

	/**
	 * Writes the taction row of the parcel, the type and the time; a second save() updates that
	 * row. The caller commits.
	 */
	public void save() {
		String ttime = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS").format(date);
		try {
			PreparedStatement stmt;
			if (id.equals("")) {
				id = String.valueOf(new Date().getTime());
				stmt = DB.getInstance().getConnection().prepareStatement(
					"INSERT INTO taction (ttime, ttype, parcel, operator, id) VALUES (?, ?, ?, ?, ?)");
			} else {
				stmt = DB.getInstance().getConnection().prepareStatement(
					"UPDATE taction SET ttime = ?, ttype = ?, parcel = ?, operator = ? WHERE id = ?");
			}
			stmt.setString(1, ttime);
			stmt.setString(2, type);
			stmt.setString(3, parcel.getID());
			stmt.setInt(4, getOperator().getID());
			stmt.setString(5, id);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			Customer.print(e);
		}
	}

	public String getID() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Date getDate() {
		return date;
	}

	public Parcel getParcel() {
		return parcel;
	}

	public void setParcel(Parcel parcel) {
		this.parcel = parcel;
	}

	public Operator getOperator() {
		return Operator.getInstance();
	}

	public Creditcard getCreditcard() {
		return creditcard;
	}

	public void setCreditcard(Creditcard creditcard) {
		this.creditcard = creditcard;
	}
}
