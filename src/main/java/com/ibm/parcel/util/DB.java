package com.ibm.parcel.util;

import com.ibm.db2e.jdbc.DB2eDataSource;
import com.ibm.parcel.data.Constants;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connects a JDBC connection to a specific data source.
 * <tt>DB</tt> is a singleton class.
 *  
 */
public class DB {

	/**
	 * Declares an Connection property
	 *  
	 */
	private Connection con;
	/**
	 * Lets callers check for an open instance without creating one, which would open a connection.
	 */
	public static boolean isNull() {
       if( instance == null ) {
            return true;
        } else {
            return false;
        }
   }
	/**
	 * Gets the instance of <tt>DB</tt> class. If it's
	 * the first time to get this instance, the <tt>DB</tt> object will be
	 * instantiated first.
	 * 
	 * @return the instance of <tt>DB</tt> class.
	 */
	public static synchronized DB getInstance() {
		// Synchronized, so concurrent first calls still create only one DB and one connection.
		if (instance == null) {
			instance = new DB();
		} 
		return instance;
	}	
    /**
     * Declares the DB class instance which makes sure that only 
     * one Connection to a data source is maintained in one application session.
     *  
     */
	private static DB instance = null;
	/**
	 * Constructs the DB class.
	 *
	 */
	
	private DB() {
      try
      {
         System.out.println("*** Opening Connection......IBM(R)");
         System.out.println(Constants.jdbcUrl);
         DB2eDataSource ds = new DB2eDataSource();
		 ds.setUrl(Constants.jdbcUrl);
         // If this fails, the error is printed and con is left null; getConnection tries again.
         con = ds.getConnection();
         System.out.println ("   Using: " + con.getMetaData().getDatabaseProductName());
         System.out.println ("   Version: " + con.getMetaData().getDatabaseProductVersion());
         System.out.println("Description: " + ds.getDescription());
         // Auto-commit is off, so callers must commit or roll back their own work.
         con.setAutoCommit(false);
      }
      catch (SQLException ex) {
         while (ex != null) {
            System.out.println ("[SQLException in DB]\n" +
                                "   SQLState: "  + ex.getSQLState()    + ",\n" +
                                "   Message: "   + ex.getMessage()     + ",\n" +
                                "   Vendor: "    + ex.getErrorCode());

            ex = ex.getNextException ();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
	/**
	 * Gets the JDBC connection, reopening it if it has been closed.
	 * 
	 * @return <tt>con</tt> which is instances of <tt>Connection</tt> interface.
	 */
	public Connection getConnection() {
		 try{
			 // A closed connection, or none when the constructor failed, is replaced from the same
			 // URL, with auto-commit off as in the constructor, so callers that closed it through
			 // close() can call this again.
			 if(con == null || con.isClosed()){
				 DB2eDataSource ds = new DB2eDataSource();
				 ds.setUrl(Constants.jdbcUrl);
				 con = ds.getConnection();
				 con.setAutoCommit(false);
			 }
		 }catch(SQLException e){
			 e.printStackTrace();
		 }
		return con;
	}
    public  void close() throws SQLException {
		con.close();
    }    
}
