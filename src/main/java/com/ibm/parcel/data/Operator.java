package com.ibm.parcel.data;

/**
 * The operator who is logged in. <tt>Operator</tt> is a singleton class;
 * MainShell loads it from the operator table.
 */
public class Operator {
	private static Operator instance = null;

	private int id = 0;
	private String firstName = "";
	private String lastName = "";

	public static synchronized Operator getInstance() {
		if (instance == null) {
			instance = new Operator();
		}
		return instance;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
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
}
