/*
 * Maps one customer row to an object whose fields all start as empty strings. The id constructor
 * fills the fields by querying the shared connection from DB, turning null columns into "". save()
 * chooses INSERT or UPDATE by whether the id is still empty, and binds the same nine parameters
 * either way. Every SQLException is printed as a whole chain and then swallowed, so neither
 * constructor nor save() tells the caller that it failed.
 */
package com.ibm.parcel.data;

import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A customer, sender or recipient of parcels, as a row of the customer table.
 */
public class Customer {
	/**
	 * "" for a customer that is not saved yet.
	 */
	private String id = "";
	private String firstName = "";
	private String lastName = "";
	private String gender = "";
	private String street = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private String phone = "";

	/**
	 * A new customer, with every field empty.
	 */
	public Customer() {
	}

	/**
	 * Loads the customer with the given id. Without such a row the fields stay empty.
	 */
	public Customer(String id) {
		// The id is kept even when no row matches, so a later save() on such an object runs an
		// UPDATE, not an INSERT.
		this.id = id;
		try {
			PreparedStatement stmt = DB.getInstance().getConnection().prepareStatement(
				"SELECT firstname, lastname, gender, street, city, state, zipcode, phone " +
				"FROM customer WHERE id = ?");
			stmt.setString(1, id);
			ResultSet rs = stmt.executeQuery();
			// At most the first matching row is read.
			if (rs.next()) {
				firstName = text(rs.getString(1));
				lastName = text(rs.getString(2));
				gender = text(rs.getString(3));
				street = text(rs.getString(4));
				city = text(rs.getString(5));
				state = text(rs.getString(6));
				zip = text(rs.getString(7));
				phone = text(rs.getString(8));
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			// Any fields read before the error keep their values, and the rest stay "".
			print(e);
		}
	}

	/**
	 * Maps a null column to "", so a loaded customer never hands null to the length checks in
	 * isValid().
	 */
	private static String text(String s) {
		return (s == null) ? "" : s;
	}

	/**
	 * Follows getNextException() until null and prints each exception in the chain to standard
	 * output. It is package-private so that Parcel and Transaction can reuse it.
	 */
	static void print(SQLException e) {
		while (e != null) {
			System.out.println("[SQLException]\n" +
				"   SQLState: " + e.getSQLState() + ",\n" +
				"   Message: " + e.getMessage() + ",\n" +
				"   Vendor: " + e.getErrorCode());
			e = e.getNextException();
		}
	}

	/**
	 * The bold-labeled fields of CustomerDetail must be filled in.
	 */
	public boolean isValid() {
		// Gender and phone are not required. The setters pass null through, and a null field would
		// make length() throw here.
		return firstName.length() > 0 && lastName.length() > 0 && street.length() > 0
			&& city.length() > 0 && zip.length() > 0 && state.length() > 0;
	}

	/**
	 * Inserts a new customer, or updates the row it was loaded from. The caller commits.
	 */
	public void save() {
		try {
			PreparedStatement stmt;
			if (id.equals("")) {
				// The new id is the current time in milliseconds as a decimal string; for example,
				// 1234 ms gives "1234". The id is set before the statement runs, so the object
				// counts as saved from here on.
				id = String.valueOf(new Date().getTime());
				stmt = DB.getInstance().getConnection().prepareStatement(
					"INSERT INTO customer (firstname, lastname, gender, street, city, state, zipcode, phone, id) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			} else {
				stmt = DB.getInstance().getConnection().prepareStatement(
					"UPDATE customer SET firstname = ?, lastname = ?, gender = ?, street = ?, city = ?, " +
					"state = ?, zipcode = ?, phone = ? WHERE id = ?");
			}
			// Positions 1 to 8 follow the column order of both statements, and the id is bound
			// last. That makes it the last INSERT column and the UPDATE's WHERE key, so one
			// binding block serves both.
			stmt.setString(1, firstName);
			stmt.setString(2, lastName);
			stmt.setString(3, gender);
			stmt.setString(4, street);
			stmt.setString(5, city);
			stmt.setString(6, state);
			stmt.setString(7, zip);
			stmt.setString(8, phone);
			stmt.setString(9, id);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			print(e);
		}
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
