package com.ibm.db2e.parcel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBOperation {
	private static final String dbURL = "jdbc:db2:parcel";
	private static final String dbDriver = "COM.ibm.db2.jdbc.app.DB2Driver";
	
	private Connection dbCon;

	private static DBOperation instance = null;

	/**
	 * @return The central point of implementation of DBOperation - singleton pattern 
	 */
	public static synchronized DBOperation getInstance(){
		// Synchronized, so concurrent first calls still create only one instance.
		if(instance == null){
			instance = new DBOperation();
			return instance;
		}
		else
			return instance;
	}

	/**
	 * Connect to the database 			
	 * @return true if connected successfully
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public boolean connect() throws ClassNotFoundException, SQLException {

		 // Load the driver
		try {
			// Loading the driver class registers it with DriverManager, which must happen before
			// getConnection can resolve the db2 URL.
			Class.forName(dbDriver);
		}
	    catch (ClassNotFoundException e) {
		   e.printStackTrace();
		   // False means only that the driver class is missing; connection failures propagate as
		   // SQLException.
		   return false;
	    }

		dbCon = DriverManager.getConnection(dbURL);

		return true;
	 
	}
	
	/**
	 * Close the database 			
	 * @throws SQLException
	 */
	public void close() throws SQLException 
	{
			// dbCon is set only by a successful connect(), so that must come first.
			dbCon.close();		
	}
	
	/**
	 * To rollback
	 * @throws SQLException
	 */
	public void rollBack() throws SQLException
	{
		dbCon.rollback();
	}
	
	/**
	 * To set the auto commit property of database
	 * @param b
	 * @throws SQLException
	 */
	public void setAutoCommit(boolean b) throws SQLException
	{
			try 
			{
				// Failures are printed, then rethrown, so the caller knows the setting was not
				// applied.
				dbCon.setAutoCommit(b);
			} catch (SQLException e) 
			{
				e.printStackTrace();
				throw e;
			}
	}
	
	/**
	 * To commit the Database changes
	 * @throws SQLException
	 */
	public void commit() throws SQLException
	{
		try 
		{
			// As with setAutoCommit, a failed commit is printed and rethrown to the caller.
			dbCon.commit();
		} catch (SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * To execute a select query
	 * @param sql
	 * @return the query result
	 * @throws SQLException
	 */
		
	public ResultSet execSQL(String sql) throws SQLException
	{
		
		Statement s = dbCon.createStatement();
		
		ResultSet r;
		try {
			r = s.executeQuery(sql);
		} catch (SQLException e) {
			s.close();
			throw e;
		}
		
		return r;
	}
		
	/**
	 * To execute an update query
	 * @param sql
	 * @return the number of affected rows
	 * @throws SQLException
	 */
	public int updateSQL(String sql) throws SQLException
	{
		Statement s = dbCon.createStatement();
		try {
			int r = s.executeUpdate(sql);
			return r;
		} finally {
			s.close();
		}
	}
}
