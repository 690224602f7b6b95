package com.ibm.parcel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * ApplProps loads the application configuration information 
 * from the user defined <tt>db2sync_db2e.properties</tt> file to decide
 * the property of DB2 database, such as the path of the 
 * database file, the sync trace level, etc.
 * The default configuration information also comes from 
 * this class if user hasn't defined those related properties
 * in configuration file, such as the sync protocol name for the DB2 Everyplace, 
 * DB2 Everyplace JNI driver name, the timeout value,
 * the default trace setting for DB2 Everyplace operations,
 * the corresponding JDBC part of URL for the connection,
 * maximum number of retries, the default path of the log file,
 * the subdirectory of data files, and the log level.
 * It also creates the folder storing the signature files.
 */
public class ApplProps {

	/**
	 * Loaded lazily by getDb2eProps() and shared by every caller, so edits made through it persist
	 * until store() writes them out.
	 */
	private static Properties db2eProps = null;
	public static final String FILESEPARATOR = System.getProperty("file.separator");	
    /**
     * These paths are computed during class initialization, which calls getApplPath() before
     * applClass is reached in declaration order.
     */
    public static final String IMAGEPATH = getApplPath() + "img" + FILESEPARATOR;
    public static final String SIGPATH = getApplPath() + "signature" + FILESEPARATOR;

	private static final String isyncTimeout = "60";
	private static final String isyncTrace = "default";
	private static final String jdbcSubUrl = ".";
	private static final String logFile = "mclaimlog.txt";
	private static final String logLevel = "default";
	private static final String logPath = getApplPath() + FILESEPARATOR;
	private static final String path = getApplPath() + "data" + FILESEPARATOR;
	private static final String fileSubDir = ".";
	private static final String propsFile = "db2sync_db2e.properties";	
	private static final String retryMax = "0";
	private static final String syncDriver = "com.ibm.mobileservices.isync.db2e.jni.DB2eISyncProvider";
	private static final String syncProtocol = "isync:db2e:";

	/**
	 * Gets the path of the application.
	 * 
	 * @return the path of the application.
	 */
	public static String getApplPath() {
		// applClass is cached after the first lookup. It has no initializer, so the value set
		// while the static paths are being built is not reset later in class initialization.
		Class c = applClass;
		if( c == null ){
			try {
				c = Class.forName( "com.ibm.parcel.util.ApplProps" );
			}
			catch( ClassNotFoundException e ){
				throw new NoClassDefFoundError( e.getMessage() );
			}
			applClass = c;
		}
		// For a class inside a jar this is like
		// "file:/C:/app/lib/parcel.jar!/com/ibm/parcel/util/ApplProps.class".
		String s = c.getResource( "ApplProps.class" ).getPath();

		StringBuffer path = new StringBuffer( s );

		// Strip the URL scheme, the jar entry part and the class file name
		int index = s.indexOf( ':' );
		path.replace( 0, index + 1, "" );
		s = path.toString();
		// The class must come from a jar. Without a '!' the index is -1 and replace throws.
		index = s.indexOf( '!' );
		path.replace( index, path.length(), "" );
		s = path.toString();
		index = s.lastIndexOf( '/' );
		path.replace( index, path.length(), "" );

		// Example: "/home/app/lib" becomes "/home/app/lib/". Slashes become the file separator
		// before the separator is appended.
		return ( path.toString().replace( '/', FILESEPARATOR.charAt(0) ) ) + FILESEPARATOR;
	}
	
	/**
	 * Gets the Properties for the user defined
	 * configuration information.
	 * 
	 * @return the <tt>db2eProps</tt> defined by user.
	 */
	public static Properties getDb2eProps() {
		if (db2eProps == null) {
			loadDb2eProps();
		}
		return db2eProps;
	}
	
	/**
	 * Loads the default configuration information for the 
	 * DB2 Everyplace, such as the sync protocol name, the sync trace setting,
	 * the sync timeout value, the path of the database and data file, etc.
	 * 
	 */
	private static void loadDb2eProps(){		
		File file;
		
		// The application directory is tried first, then the working directory. If the file is in
		// neither place, the properties stay empty and are filled entirely from the defaults
		// below.
		db2eProps = new Properties();
		try {
			FileInputStream fis = new FileInputStream(getApplPath() + propsFile);
			db2eProps.load(fis);
			fis.close();
		} catch (java.io.FileNotFoundException e) {
			try {
				FileInputStream fis = new FileInputStream(propsFile);
				db2eProps.load(fis);
				fis.close();
			} catch (java.io.FileNotFoundException e2) {
			} catch (java.io.IOException e2) {
				e2.printStackTrace();
			}			
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		// A default is added only when a key is absent. A key present with an empty value is kept
		// as it is.
		if (db2eProps.getProperty("isync.timeout") == null) {
			db2eProps.put("isync.timeout", isyncTimeout);
		}
		if (db2eProps.getProperty("isync.trace") == null) {
			db2eProps.put("isync.trace", isyncTrace);
		}
		if (db2eProps.getProperty("syncdriver") == null) {
			db2eProps.put("syncdriver", syncDriver);
		}
		if (db2eProps.getProperty("syncprotocol") == null) {
			 db2eProps.put("syncprotocol", syncProtocol);			 
		}
		if (db2eProps.getProperty("path") == null) {
			 db2eProps.put("path", path);
		}
		if (db2eProps.getProperty("jdbcsuburl") == null) {
			 db2eProps.put("jdbcsuburl", jdbcSubUrl);
		}
		if (db2eProps.getProperty("filesubdir") == null) {
			 db2eProps.put("filesubdir", fileSubDir);
		}
		if (db2eProps.getProperty("retrymax") == null) {
			 db2eProps.put("retrymax", retryMax);
		}
		if (db2eProps.getProperty("log.path") == null) {
			 db2eProps.put("log.path", logPath);
		}		
		if (db2eProps.getProperty("log.file") == null) {
			 db2eProps.put("log.file", logFile);
		}
		if (db2eProps.getProperty("log.level") == null) {
			 db2eProps.put("log.level", logLevel);
		}

		// Signature Image folder
		file = new File(SIGPATH);
		if( !file.exists() )
		{
			file.mkdirs();
		}
	}
	
	/**
	 * Stores the current configuration information for the 
	 * DB2 Everyplace, dropping properties with empty values.
	 * 
	 * @see com.ibm.parcel.util.ApplProps#loadDb2eProps()  
	 */
	public static void store() {		
		File file1 = new File(getApplPath() + propsFile);
		File file2 = new File(propsFile);
		FileOutputStream os = null;
		try {
			// This mirrors the load order: the working-directory file is rewritten only when the
			// application-directory file is absent and it exists. Otherwise the
			// application-directory file is written or created.
			if (!file1.exists()&&file2.exists()) {
				os = new FileOutputStream(file2);
			}else{
				os = new FileOutputStream(file1);
			}
			
		} catch (java.io.FileNotFoundException e) {
			Log.getInstance().write(Log.WARNING, "can not store the configuration into file: " + getApplPath() + propsFile);
			e.printStackTrace();
			return;
		}
		try {
            for (Enumeration e = db2eProps.propertyNames(); e.hasMoreElements();) {
                String key = (String)e.nextElement();
                // Empty values are dropped before writing, so keys that have a default come back
                // with that default on the next load.
                if (db2eProps.getProperty(key).equals("")) {
                	db2eProps.remove(key);
                }
            }
			db2eProps.store(os, null);
			os.close();
		} catch (java.io.IOException e1) {
			e1.printStackTrace();
		}
	}

	static Class applClass;
}
