/*
 * Receives events from the sync driver during a synchronization and answers each with an integer
 * return code. eventIssued dispatches on event type: conflict events log rejected rows through
 * processRejectedData and processResultSet, request events supply adapter login data and target
 * directories from the application properties, retry events compare the retry count with retrymax,
 * and information events log performance statistics. eventCodetoMsg is a standalone lookup that
 * turns an event code into readable text.
 */
package com.ibm.parcel.sync;

import com.ibm.mobileservices.isync.ConflictReader;
import com.ibm.mobileservices.isync.ISyncException;
import com.ibm.mobileservices.isync.event.ISyncEvent;
import com.ibm.mobileservices.isync.event.ISyncListener;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.Log;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class is the call back class of synchronization event
 */
public class MClaimSyncListener implements ISyncListener {
	/**
	 * Pure lookup with no state; any code not listed, including negative ones, yields "Unknown
	 * event code" followed by the number, e.g. 305 gives "Unknown event code 305".
	 */
	public static String eventCodetoMsg(int code) {
	    switch (code) {
	        case 1:
	            return "Exception - this feature is not supported.";
	        case 2:
	            return "Exception - the target/subscription set "
	                    + "specified does not exist";
	        case 4:
	            return "Exception - unknown pref ID.";
	        case 5:
	            return "Exception - preference error.";
	        case 6:
	            return "Exception - a time out occured.";
	        case 8:
	            return "Exception - illegal argument.";
	        case 9:
	            return "Exception - illegal state.";
	        case 11:
	            return "Exception - Store in use.";
	        case 12:
	            return "Exception - illegal access.";
	        case 13:
	            return "Exception - invalid format.";
	        case 15:
	            return "Exception - config error.";
	        case 300:
	            return "Error opening adapter.";
	        case 301:
	            return "Error loading adapter.";
	        case 302:
	            return "Error closing adapter.";
	        case 303:
	            return "Exception - config sync failed.";
	        case 304:
	            return "Exception - authentication failed.";
	        case 306:
	            return "Error authentication key.";
	        case 307:
	            return "Error client crypto failed.";
	        case 308:
	            return "Error encryption not available.";
	        case 309:
	            return "Error opening encryption library.";
	        case 310:
	            return "Error incompatible syncclient version.";
	        case 311:
	            return "Error subscription not found.";
	        case 312:
	            return "Error subscription not available.";
	        case 313:
	            return "Exception - invalid session.";
	        case 314:
	            return "Exception - user does not belong to any sync group.";
	        case 315:
	            return "Exception - failed to register device to user.";
	        case 316:
	            return "Error subscription altered.";
	        case 317:
	            return "Exception - attempt to create client image without a valid device ID.";
	        case 400:
	            return "Error allocating resource.";
	        case 401:
	            return "Error connecting to data src.";
	        case 402:
	            return "Error disconnecting from data src";
	        case 403:
	            return "Error no data.";
	        case 412:
	            return "Error message format.";
	        case 413:
	            return "Error data not found.";
	        case 414:
	            return "Error end of data.";
	        case 415:
	            return "Error data too long!";
	        case 416:
	            return "Error invalid user.";
	        case 417:
	            return "Error sync disabled.";
	        case 418:
	            return "Error server exception!!";
	        case 420:
	            return "Error read only..";
	        case 421:
	            return "Error operation.";
	        case 423:
	            return "Error unauthorized.";
	        case 424:
	            return "Error not available.";
	        case 426:
	            return "Error illegal subscription.";
	        case 600:
	            return "Exception - network open connection.";
	        case 601:
	            return "Exception - network connection.";
	        case 602:
	            return "Exception - network send request";
	        case 603:
	            return "Exception - receiving reply.";
	        case 604:
	            return "Exception - receive timed out.";
	        case 606:
	            return "Exception - opening net lib.";
	        case 608:
	            return "Error closing net lib.";
	        case 609:
	            return "Error resolving host.";
	        case 610:
	            return "Error out of memory!";
	        case 611:
	            return "Error sync forbidden.";
	        case 612:
	            return "Error server not found.";
	        case 613:
	            return "Error server error.";
	        case 614:
	            return "Error server not available.";
	        case 615:
	            return "Error protocol not supported.";
	        case 616:
	            return "Exception - Server busy.";
	        case 698:
	            return "Error Internal??";
	        case 699:
	            return "Exception - unknown network error.";
	        case 1000:
	            return "General information";
	        case 1001:
	            return "Synchronization started ";
	        case 1002:
	            return "Preparing message ";
	        case 1003:
	            return "Sending message ";
	        case 1004:
	            return "Awaiting server reply ";
	        case 1005:
	            return "Applying server message";
	        case 1006:
	            return "Canceling synchronization ";
	        case 1007:
	            return "Subscription set synchronization started ";
	        case 1008:
	            return "Synchronizing subscription ";
	        case 1009:
	            return "Subscription set synchronization failed ";
	        case 1010:
	            return "Subscription set synchronization canceled by user ";
	        case 1011:
	            return "Subscription set synchronization succeeded ";
	        case 1012:
	            return "Synchronization succeeded ";
	        case 1013:
	            return "Synchronization failed ";
	        case 1014:
	            return "Synchronization canceled ";
	        case 1015:
	            return "Synchronization progress ";
	        case 1016:
	            return "Info no new changes.";
	        case 1017:
	            return "Info login failed.";
	        case 1019:
	            return "Performance statistics";
	        case 2000:
	            return "Info conflict reject.";
	        case 4601:
	            return "Try network connection again.";
	        case 4602:
	            return "Try to send request again.";
	        case 4603:
	            return "Try to receive reply again.";
	        case 4604:
	            return "Timed out receiving, try again.";
	        case 4614:
	            return "Try to contact the server again.";
	        case 4616:
	            return "Try to send request to busy server again.";
	        case 5001:
	            return "Login information required by adapter.";
	        case 5002:
	            return "Inquiry if user wants to continue with the synchronization or cancel";
	        case 5003:
	            return "Query Per-subscription Target Dir";
	    }
	    return "Unknown event code " + code;
	}

	/**
	 * Must stay declared before retryMax, because field initializers run in declaration order and
	 * retryMax reads from it.
	 */
	private Properties props = ApplProps.getDb2eProps();
    
    /**
     * Parsed when the listener is constructed; a missing or non-numeric retrymax property makes
     * Integer.parseInt throw NumberFormatException, so construction fails.
     */
    private int retryMax = Integer.parseInt(props.getProperty("retrymax"));

	// sync event callback
	public int eventIssued(ISyncEvent ev){
		// A null event is answered with 0 without inspecting anything else.
		if (ev == null)
			return 0;

		int type = ev.getEventType();
		int code = ev.getEventCode();
		// The level defaults to SEVERE, and only type 1 lowers it to INFO. It is used only when
		// performance statistics are logged below.
		int logLevel = Log.SEVERE;
		switch (type) {
	        case 1:
	            logLevel = Log.INFO;
	            break;
	        case 2:
	        	// Conflict events carry a ConflictReader; the rejected data is logged and the
	        	// event answered with 1.
	        	ConflictReader cr  = (ConflictReader) ev.getEventInfo();
	            processRejectedData(cr);
	            return 1;
	        case 3:
	            // fill in the login user id and password for the adapter
	            if (code == 5001) {
	                // The adapter's array is filled in place: slots 1 and 2 receive user and
	                // password from the properties, and slot 0 is left as given.
	                String[] login = (String[]) ev.getEventInfo();
	                login[1] = props.getProperty("target.db.user");
	                login[2] = props.getProperty("target.db.password");
	                return 1;
	            }
	            else if (code == 5003){
	            	// For code 5003 the target directory is written into path[0]: subscription
	            	// type 101 gets filesubdir, other types get jdbcsuburl, except subscriptions
	            	// whose name starts with DSYCLIENTSTAT in any letter case, which are answered
	            	// with 0 and get no path.
	            	int subsType = ev.getSubscriptionType();
	            	String subsName = ev.getSubscriptionName();
	                String[] path = (String[]) ev.getEventInfo();
	                if (subsType == 101)
	                	path[0] = props.getProperty("filesubdir");
	                else {
	                	//暫時不處理DSYCLIENTSTAT.JDBC_DSE_0 資料同步
	                	if((subsName != null) &&
	                	   (subsName.toUpperCase().startsWith("DSYCLIENTSTAT"))){
	                		return 0;
	                	}
	                	path[0] = props.getProperty("jdbcsuburl");
	                }
	    			return 1;

	            }
	            else
	                return 0;

	        case 4:
	            // Retry decision: with retrymax 3, retry counts 0 to 2 return 3, and a count of 3
	            // or more returns 2.
	            if (ev.getNumberOfRetries() >= retryMax) {
	                return 2;
	            } else {
	                return 3;
	            }

	        // Type 5 falls through to the shared code below, as type 1 does with log level INFO.
	        case 5:
	            break;
	        // Any other type, including unknown ones, is answered with 0 and skips the statistics
	        // logging.
	        default:
	        	return 0;
		}

		// Only code 1019 is logged here; its info is a Hashtable whose entries are written as
		// key=value lines in the table's enumeration order, which is unspecified. For types 1 and
		// 5 every other code simply returns 1.
		if (code == 1019){
			Hashtable ht = (Hashtable)ev.getEventInfo();
			String msg = "";
			// A null table logs nothing, but the event is still answered with 1.
			if (ht != null){
				//get keys
				Enumeration enumer = ht.keys();
				msg = "**********\n";
				while (enumer.hasMoreElements()){
					String key = (String)enumer.nextElement();
					String val = (String)ht.get(key);
					msg += key + "=" + val + "\n";
				}
				Log.getInstance().write(logLevel, msg);
			}
			return 1;
		}

		return 1;
	}

	/*
	 * Process rejected data
	 */
	private void processRejectedData(ConflictReader cr) {
		ResultSet rs = null;
		if (cr == null)	return;
		try{
			// Operation 1 only logs that a deleted row was rejected; any other operation value
			// dumps the rejected rows.
			int op = cr.getOperation();
			String cmsg = "Conflicts detected in Table: " + cr.getTableName();
			Log.getInstance().write(Log.IMPORTANT, cmsg);
			if (op == 1){
				Log.getInstance().write(Log.IMPORTANT, "A deleted row was rejected");
			}
			else {
				rs = cr.getRejectedRows();
				processResultSet(rs);
			}
		} catch (ISyncException iex) {
			iex.printStackTrace();
			Log.getInstance().write(iex);
		} catch (SQLException e) {
			e.printStackTrace();
			// Walks the chained SQLExceptions so every linked error is logged, not just the first.
			for (SQLException sqlex = e; sqlex != null;sqlex = sqlex.getNextException())
					Log.getInstance().write(sqlex);
		}
	}

	/*
	 * Process result set
	 */
	private void processResultSet(ResultSet rs) throws SQLException {
		// Metadata is read once and reused for each row; JDBC columns are 1-based, hence the loop
		// from 1 to numCols inclusive.
		ResultSetMetaData rsmd = rs.getMetaData();
		int numCols = rsmd.getColumnCount();

		// One log entry per rejected row, each column written as name, type code and value; for a
		// VARCHAR column NAME holding abc the line is "NAME: ( 12 )  [ abc ]", where 12 is the
		// java.sql.Types code.
		while (rs.next()){
			String msg = "**********\n";
			for (int i = 1;i <= numCols; i++){
				String name = rsmd.getColumnName(i);
				int type = rsmd.getColumnType(i);
				msg += name + ":";
				// Long binary columns show only their byte length, e.g. a 2048-byte value appears
				// as BLOB:2048, so raw bytes never reach the log; SQL NULL appears as NULL in
				// either branch.
				if (type == Types.LONGVARBINARY){
					byte []data = rs.getBytes(i);
					if (data == null){
						msg += " ( " + type + " ) ";
						msg += " [ NULL ] \n";
					}
					else{
						msg += " ( " + type + " ) ";
						msg += " [ BLOB:" + data.length + " ] \n";
					}
				}
				else{
					String s = rs.getString(i);
					if (s == null){
						msg += " ( " + type + " ) ";
						msg += " [ NULL ] \n";
					}
					else{
						msg += " ( " + type + " ) ";
						msg += " [ " + s + " ] \n";
					}
				}

			}
			Log.getInstance().write(Log.IMPORTANT, msg);
		}
		// This method is responsible for closing the result set obtained from the ConflictReader
		// once all rows are written.
		rs.close();
	}

}
