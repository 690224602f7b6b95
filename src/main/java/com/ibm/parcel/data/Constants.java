package com.ibm.parcel.data;

import com.ibm.parcel.util.ApplProps;

/**
 * Constants of the Parcel application.
 */
public class Constants {
	/**
	 * The local database, in the folder of the "path" setting.
	 */
	public static final String jdbcUrl = "jdbc:db2e:" + ApplProps.getDb2eProps().getProperty("path");

	/**
	 * Empties the local tables that the synchronization fills, so that the next one loads them
	 * again.
	 */
	public static final String[] resetStmt = {
		"DELETE FROM confirmation",
		"DELETE FROM receipt",
		"DELETE FROM creditcard",
		"DELETE FROM appointment",
		"DELETE FROM taction",
		"DELETE FROM parcel",
		"DELETE FROM customer",
		"DELETE FROM rate",
		"DELETE FROM shipping",
		"DELETE FROM operator" };
}
