package com.ibm.db2e.jdbc;

/**
 * A <code>javax.sql.DataSource</code> implementation for the DB2 Everyplace JDBC driver. It holds the DB2 Everyplace
 * connection parameters and opens connections with them.
 * 
 * <p><b>You should use this class when:</b>
 * <ul>
 * <li>You want to keep the connection settings in one object.</li>
 * <li>You want to manage DB2 Everyplace connections in your own way instead using the <code>DriverManager</code> </li>
 * </ul>
 * </p>
 * <p><b>You need not to use this class when:</b>
 * <ul>
 * <li>You are really happy with the <code>DriverManager</code> object.</li>
 * </ul>
 * </p>
 * 
 */
 
 public class DB2eDataSource extends com.ibm.db2e.jdbc.DB2eBase 
implements javax.sql.DataSource
{

/**
 * Static block to initialize the DB2 Everyplace JDBC driver.
 */
	 
	static{
		// Runs once when the class is loaded, so the driver is initialized before any connection
		// is requested.
		DB2eUtil.initJDBCDriver();
		}



/** 
	 * The log writer for this datasource.
	 */
 java.io.PrintWriter logWriter = null;
/** the log in timeout value */	 
int loginTimeout = 0;
/** connection description */
String description = "DB2 Everyplace database";
/** connection password */
String password = "";
/** connection username */
String user = "";
/** connection shared database access */
boolean sharedDatabaseAccess = false;
/** connection write through*/
boolean IOWriteThrough = false;
/** connection table checksum enablement */
boolean tableCRCs = false;
/** buffer pool size of the connection */
int buffPoolSize = 0;
/** connection encoding mode*/
String encoding = null;
/** connection filename format 8.3 */
boolean filenameFormat83 = false;
/** connection lock timeout **/
int lockTimeout = 0;
/** database file url */
String url = null;
/** Connection Attributes */
boolean reorg = true;
/**
 * These three flags and reorg are not passed to the connection on their own. getConnectionHelper
 * packs them into nStmtAttr as bits 2, 4, 8 and 1.
 */
boolean deletePhysicalRemove = false;
boolean dirtyBitSetByApplication = false;
boolean readIncludeMarkedDelete = false;
/** statement attribute bits built from the connection attributes */
private int nStmtAttr = 1;
	

  /**
   * Helper for the Connection attributes
   * 
   * 
   */  
			
  	void getConnectionHelper(){
  	  // Starts from the reorg bit (1) on every call, so a flag cleared since the last connection
  	  // never stays set in nStmtAttr.
  	  nStmtAttr = 1;
  	  // Reorg off clears bit 1. The other flags are ORed in on top of this, so this step has to
  	  // come first. For example, reorg off with readIncludeMarkedDelete on gives 8, not 9.
  	  if(reorg==false)
  	  	nStmtAttr = 0;
  	  // Each attribute owns a single bit. With reorg on, deletePhysicalRemove on and
  	  // readIncludeMarkedDelete on, the result is 1|2|8 = 11.
  	  if(deletePhysicalRemove)
  	  	nStmtAttr |= 2;
  	  if(dirtyBitSetByApplication)
  	  	nStmtAttr |= 4;
  	  if(readIncludeMarkedDelete)
  	  	nStmtAttr |= 8;
  	  
  	 } 
  /**
   * Attempts to establish a connection with the data source that this DB2eDataSource object represents.
   *
   * @return    A connection to the data source
   * @exception java.sql.SQLException - if a database access error occurs
   * 
   */	
public java.sql.Connection getConnection()
throws java.sql.SQLException
{
// Every setter takes this same lock, so the attribute flags cannot change while nStmtAttr is being
// rebuilt from them.
int stmtAttr;
synchronized (DB2eUtil.lock){
 /*check if a valid url*/
 if(!DB2eUtil.acceptsURL(url))
 	new DB2eError("08001", 0);
  // nStmtAttr is recomputed on each request, so changes made through the setters after an earlier
  // connection still reach the next one. This request's value is kept while the lock is held.
  getConnectionHelper();
  stmtAttr = nStmtAttr;
 }

 // The connection is opened after the shared lock is released. The other fields are read here
 // without holding it.
 return com.ibm.db2e.jdbc.DB2eConnection.getConnection(url,user,password,encoding,filenameFormat83,loginTimeout,lockTimeout,
 sharedDatabaseAccess,IOWriteThrough,tableCRCs,buffPoolSize,stmtAttr,false);
}
/**
   * Attempts to establish a connection with the data source that this DB2eDataSource object represents. 
   * The connection will be established using the given username and password instead of 
   * the settings defined in this data source.
   * 
   * <B>Note:</b> the given username and password are used for this connection only, so you can use
   * multiple users within the same data source. The table checksum setting of this data source is
   * updated from the opened connection.
   * 
   * @param user	- the user ID to use when connecting
   * @param password - the password to use when connecting
   * @return    A connection to the data source
   * @exception java.sql.SQLException - if a database access error occurs.
   * 
   * 
   */			
public java.sql.Connection getConnection(String user,String password)
	throws java.sql.SQLException
{
	
	// Kept as the concrete DB2eConnection type so isEnabledTableChecksum can be read back from it
	// before returning.
	DB2eConnection toReturn = null;
	int stmtAttr;
	synchronized (DB2eUtil.lock){
		 /* check if a valid url*/
		 if(!DB2eUtil.acceptsURL(url))
		 	new DB2eError("08001", 0);
		  getConnectionHelper();
		  stmtAttr = nStmtAttr;
	}
	// The user and password arguments shadow the fields. The stored user and password of this data
	// source are left unchanged and still apply to the no-argument getConnection.
	toReturn = com.ibm.db2e.jdbc.DB2eConnection.getConnection(url,user,password,encoding,filenameFormat83,
		loginTimeout,lockTimeout,sharedDatabaseAccess,IOWriteThrough,tableCRCs,buffPoolSize,stmtAttr,false);
			// Later connections from this data source pass along whatever checksum setting this
			// connection reports. That value can replace one set through setEnabledTableChecksum.
			tableCRCs = toReturn.isEnabledTableChecksum();

  	return toReturn;
}
/**
 * Gets the login timeout set for this data source.
 *
 * @return    The data source login timeout
 * 
 * 
 */			
public int getLoginTimeout()
{
return loginTimeout;
}	
/**
 * Retrieves the log writer for this DB2eDataSource object. 
 *
 * @return    The log writer for this data source
 * 
 * 
 */			
public java.io.PrintWriter getLogWriter()
{
return logWriter;
}
/**
 * Sets the login timeout for this data source.
 *
 * @param seconds	The data source login timeout
  *  
 * 
 */			
public void setLoginTimeout(int seconds)
{	
// Writes take the shared lock, but getLoginTimeout reads the field without it.
synchronized (DB2eUtil.lock)
{	
this.loginTimeout = seconds;
}
}
/**
 * Sets the log writer for this DB2eDataSource object. 
 *
 * @param out	The log writer for this data source
  *  
 * 
 */
public void setLogWriter(java.io.PrintWriter out)
{
synchronized (DB2eUtil.lock)
{
this.logWriter = out;
}
}
/**
 *  Gets the detailed specification of the data source attached to this DataSource object.
 * Setting and getting of the 'Description' field is of type <code>String</code>.
 *
 * @return 	The Data Source description
 * 
 */	
public String getDescription(){
return description;
}
/**
 * Sets the detailed specification of the data source attached to this DataSource object.
 * Setting and getting of the 'Description' field is of type <code>String</code>.
 * @param description	A description of the data source
 * 
 */
public void setDescription(String description)
{
synchronized (DB2eUtil.lock)
{
this.description = description;
}
}
/**
 *  Gets the Password value set for this datasource.
 * 
 * @return 	The Data source password
 * 
 */	
public String getPassword(){
return password;
}
/**
 * Sets the password for this Data Source. A <code>null</code> value is ignored.
 * Setting and getting of the 'Password' field is of type <code>String</code>.
 * @param pass	The database password of type <code>String</code> for this connection.
 * 
 */
public void setPassword(String pass)
{
synchronized (DB2eUtil.lock){
// A null password keeps the previous value. Through this setter the field therefore stays a
// String, starting from the empty default.
if(pass!=null)
	this.password = pass;
}
}/**
 *
 *  Gets the username value set for this datasource.
 * 
 * @return 	The Data source username
 * 
 */	
public String getUser(){

return user;
}
/**
 * Sets the username for this Data Source. A <code>null</code> value is ignored.
 * Setting and getting of the 'User' field is of type <code>String</code>.
 * 
 * @param user	The database username of type <code>String</code> for this connection.
 * 
 */
public void setUser(String user)
{
synchronized (DB2eUtil.lock)
{
// A null user keeps the previous value, the same as setPassword.
if(user!=null)
	this.user = user;
}
}
/**
 * Gets the Enable Shared Access value set for this datasource.
 * 
 * @return 	The Data source Shared Access
 * 
 */	
public boolean isSharedDatabaseAccess(){
return sharedDatabaseAccess;
}
/**
 * Sets Enable Shared Access value for this datasource.
 * @see #isSharedDatabaseAccess()
 * 
 * @param share	The boolean value to set
 * 
 */
public void setSharedDatabaseAccess(boolean share)
{
synchronized (DB2eUtil.lock)
{
this.sharedDatabaseAccess = share;
}
}
/**
 * Gets the Enable Write Through value set for this datasource.
 * 
 * @return 	The Data source Write Through
 * 
 */	
public boolean isEnabledWritethrough(){
return IOWriteThrough;
}
/**
 * Sets Enable Write Through to the specified value for this datasource.
 *  
 * @param writeThrough	to enable Write Through or not
 * 
 */
public void setEnabledWritethrough(boolean writeThrough)
{
 synchronized (DB2eUtil.lock){
 IOWriteThrough = writeThrough;
 }
}
/**
 * Sets Enable Table Checksum to the specified value for this datasource.
 *  
 * @param crc	to enable Table Checksum or not
 * 
 */
public void setEnabledTableChecksum(boolean crc)
{
synchronized (DB2eUtil.lock)
{
this.tableCRCs = crc;
}
}
/**
 * Gets the Enable Table Checksum value set for this datasource.
 * 
 * @return 	The Data source Table Checksum
 * 
 */	
public boolean isEnabledTableChecksum(){
return tableCRCs;
}
/**
 * Gets the Encoding mode value set for this datasource.
 * 
 * @return 	The Data source Encoding Mode
 * 
 */	
public String getEncoding(){
return encoding;
}
/**
 * Sets the Encoding mode for this datasource.
 *  
 * @param enc the Encoding to set
 * 
 */	
public void setEncoding(String enc)
{
synchronized (DB2eUtil.lock)
{
this.encoding = enc;
}
}
/**
 * Gets the format type for filenames. 
 * 
 * @return 	true if filename format is 8.3
 * 
 */	
 public boolean isFilenameFormat83(){
return this.filenameFormat83;
}
/**
 * Sets the format type for filenames for this datasource.
 *  
 * @param f83 the new filenameFormat83 value 
 * 
 */	
public void setFilenameFormat83(boolean f83)
{
 synchronized (DB2eUtil.lock)
{
this.filenameFormat83 = f83;
}
}
/**
 * Gets the Lock Timeout value set for this datasource.
 * 
 * @return 	The Data source Lock Timeout
 * 
 */	
public int getLockTimeout(){
return lockTimeout;
}
/**
 * Sets the Lock Timeout for this datasource.
 *  
 * @param lock the new value for lock timeout
 * 
 */	
public void setLockTimeout(int lock)
{
synchronized (DB2eUtil.lock)
{
this.lockTimeout = lock;
}
}
/**
 * Gets the Buffer Pool size value set for this datasource.
 * 
 * @return 	The Data source Buffer Pool size
 * 
 */	
public int getBufferpoolSize(){
return buffPoolSize;
}
/**
 * Sets the Buffer Pool size for this datasource.
 *  
 * @param  buff the new Buffer Pool size for this data source
 * 
 */	
public void setBufferpoolSize(int buff)
{
synchronized (DB2eUtil.lock)
{
this.buffPoolSize = buff;
}
}
/**
 * Gets the database url of this datasource.
 * 
 * @return the database url
 * 
 */
public String getUrl(){
return url;
}
/**
 * Sets the database url used when creating a connection.
 * 
 * @param url the database url
 * 
 */		
public void setUrl(String url)
{
synchronized (DB2eUtil.lock)
{
this.url = url;
}
}
/**
* <code>ConnectionAttributes</code> Property.
* True : database files are reorganized to occupy all freespace
* 
* @return the reorg value
*/
	public boolean isReorg() {
		return this.reorg;
	}

	/**
	 * <code>ConnectionAttributes</code> Property.
	 * True : database files are reorganized to occupy all freespace
	 * 
	 * @param reorg the reorg value to set
	 */
	public void setReorg(boolean reorg) {
		synchronized (DB2eUtil.lock)
		{
		this.reorg = reorg;
		}
	}
	
	/**
	* <code>ConnectionAttributes</code> Property.
	* True : physically remove deleted rows
	* 
	* @return the deletePhysicalRemove value
	*/
		public boolean isDeletePhysicalRemove() {
			return this.deletePhysicalRemove;
		}

		/**
		 * <code>ConnectionAttributes</code> Property.
		 * True : physically remove deleted rows
		 * 
		 * @param delPhyRemove the deletePhysicalRemove value to set
		 */
		public void setDeletePhysicalRemove(boolean delPhyRemove) {
			synchronized (DB2eUtil.lock)
			{
			this.deletePhysicalRemove = delPhyRemove;
			}
		}
		/**
		* <code>ConnectionAttributes</code> Property.
		* True : setting the dirty bit is the application's responsibility
		* 
		* @return the dirtyBitSetByApplication value
		*/
			public boolean isDirtyBitSetByApplication() {
				return this.dirtyBitSetByApplication;
			}

			/**
			 * <code>ConnectionAttributes</code> Property.
			 * True : setting the dirty bit is the application's responsibility
			 * 
			 * @param dirtyBitByAppl the dirtyBitSetByApplication value to set
			 */
			public void setDirtyBitSetByApplication(boolean dirtyBitByAppl) {
				synchronized (DB2eUtil.lock)
				{
				this.dirtyBitSetByApplication = dirtyBitByAppl;
				}
			}
			/**
			* <code>ConnectionAttributes</code> Property.
			* True : return soft deleted rows as well
			* 
			* @return the readIncludeMarkedDelete value
			*/
				public boolean isReadIncludeMarkedDelete() {
					return this.readIncludeMarkedDelete;
				}

				/**
				 * <code>ConnectionAttributes</code> Property.
				 * True : return soft deleted rows as well
				 * 
				 * @param readIncludeMarkedDel the readIncludeMarkedDelete value to set
				 */
				public void setReadIncludeMarkedDelete(boolean readIncludeMarkedDel) {
					synchronized (DB2eUtil.lock)
					{
					this.readIncludeMarkedDelete = readIncludeMarkedDel;
					}
				}
}
