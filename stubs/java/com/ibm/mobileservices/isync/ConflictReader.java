package com.ibm.mobileservices.isync;

import java.sql.ResultSet;

/**
 * Stand-in for the isync client library (not the real one): the local rows of a table that the
 * server rejected. Operation 2 is an update, 1 a delete.
 */
public class ConflictReader {
	private final String tableName;
	private final ResultSet rejectedRows;

	ConflictReader(String tableName, ResultSet rejectedRows) {
		this.tableName = tableName;
		this.rejectedRows = rejectedRows;
	}

	public int getOperation() throws ISyncException {
		return 2;
	}

	public String getTableName() {
		return tableName;
	}

	public ResultSet getRejectedRows() {
		return rejectedRows;
	}
}
