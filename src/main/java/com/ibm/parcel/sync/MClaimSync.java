/*
 * Runs one synchronization pass: goSync closes the local database, builds the sync objects through
 * syncStartup, runs the driver, logs the overall result and each subscription set's status, then
 * releases everything through syncShutdown. syncStartup builds provider, service, configuration
 * store and driver in turn from the application properties, and attaches an MClaimSyncListener
 * whose callbacks run while sync executes. The config, service and driver fields are shared
 * between these methods and are nulled on shutdown, so syncShutdown may be called repeatedly and
 * syncStartup always starts from a clean state.
 */
package com.ibm.parcel.sync;

import com.ibm.mobileservices.isync.ISyncConfigStore;
import com.ibm.mobileservices.isync.ISyncDriver;
import com.ibm.mobileservices.isync.ISyncException;
import com.ibm.mobileservices.isync.ISyncManager;
import com.ibm.mobileservices.isync.ISyncProvider;
import com.ibm.mobileservices.isync.ISyncService;
import com.ibm.mobileservices.isync.ISyncSubscriptionSet;
import com.ibm.parcel.ui.Alert;
import com.ibm.parcel.util.ApplProps;
import com.ibm.parcel.util.DB;
import com.ibm.parcel.util.Log;

import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * MClaimSync runs the synchronization of the Sync Client.
 */
public class MClaimSync {
	private ISyncConfigStore config = null;

	private Log log = null;
	private Properties props;
	private ISyncProvider provider = null;
	private ISyncService service = null;

	private ISyncDriver syncDriver = null;

	private Shell shell = null;
	/*
	 * Constructor
	 */
	public MClaimSync(Shell shellIn){
		// Properties are read once here; syncStartup later looks up syncdriver, syncprotocol,
		// server.url and path in them.
		props = ApplProps.getDb2eProps();
		log = Log.getInstance();
		shell  =  shellIn;
	}

	/*
	 * Goto synchronization
	 */
	public int goSync() throws ISyncException {
		//要close目前local database
		try {
			DB.getInstance().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		syncStartup();
		System.out.println("Syncing......");
		// Blocks while the listener receives events; the returned integer picks the log message
		// below: -2 cancelled, 0 succeeded, any other value failed.
		int result = syncDriver.sync();
        switch (result) {
            case -2:
        		log.write(Log.IMPORTANT, "Synchronization cancelled");
                System.out.println("Synchronization cancelled");
                break;

            case 0:
        		log.write(Log.IMPORTANT, "Synchronization succeeded");
                System.out.println("Synchronization succeeded");
                break;

            default:
            	log.write(Log.SEVERE, "Syschronization failed");
                System.out.println("Synchronization failed");
                break;
        }

		//check subscription
		ISyncSubscriptionSet[] ssArr = config.getSubscriptionSets();
		//沒有subscription送出訊息即可
		if (ssArr.length == 0){
			// With no subscription sets the user gets an alert, and the sync objects are still
			// shut down before the driver's result is returned.
			new Alert( Display.getDefault(), "Sub", "No subscription");
			syncShutdown();
			return result;
		}

		for (int i=0;i < ssArr.length ; i++){
			// Each set gets its own log entry; for example an enabled set with status 0 yields "+
			// Succeeded!" followed by its tab-separated id and name, while an unmapped status such
			// as 7 is appended as the bare number.
			String info = "*****Sync Status*****\n";

			if (ssArr[i].isEnabled())
				info += "+ ";
			else
				info += "- ";

			int subStatus = ssArr[i].getStatus();
			if (subStatus == -2){
				info += "Cancelled";
			}
			else if (subStatus == -1){
				info += "Failed";
			}
			else if (subStatus == -3){
				info += "Not Found";
			}
			else if (subStatus == 1){
				info += "Ready";
			}
			else if (subStatus == 0){
				info += "Succeeded!";
			}
			else
				info += subStatus;

			info += "\t" + ssArr[i].getId() +
					"\t" + ssArr[i].getName();
			log.write(info);
		}
		syncShutdown();
		return result;
	}

	/*
	 * Shutdown synchronization
	 */
	public void syncShutdown() throws ISyncException {
		// Closed in reverse order of creation in syncStartup; each field is nulled so a second
		// call skips it.
		if (syncDriver != null) {
			syncDriver.close();
			syncDriver = null;
		}
		if (config != null) {
			config.close();
			config = null;
		}
		if (service != null) {
			service.close();
			service = null;
		}
		log.write(Log.IMPORTANT, "shut down synchronization");
	}

	/*
	 * Startup synchronization
	 */
	public void syncStartup() throws ISyncException {
		// shutdown old sync objects if any
		syncShutdown();
		MessageBox msg = null;

		// load (synchronous) JDBC driver
		try {
			// On failure the user sees an error box on the shell and the error is rethrown as
			// ISyncException, with all sync fields still null from the preceding shutdown.
			Class.forName(props.getProperty("syncdriver"));
		} catch (ClassNotFoundException e) { // failed to load SYNCDRIVER
	        log.write(Log.SEVERE, "class for SYNCDRIVER can not be found");
			msg = new MessageBox (shell, SWT.ICON_ERROR | SWT.OK);
			msg.setText("syncdriver");
			msg.setMessage("syncdriver="+e.getMessage());
			msg.open();
			throw new ISyncException(e.toString());
		}

		// configure and start synchronization service

		// load sync protocol provider
		provider = ISyncManager.getISyncProvider(
			props.getProperty("syncprotocol"));

		// create the network based sync service
		String uri = props.getProperty("server.url");
		// The service is built for server.url with all properties, yields the config store at
		// path, and the store yields the driver.
		service = provider.createSyncService(uri, props);

		// create the default configuration store for the newly created
		// sync service
		config = service.getConfigStore(props.getProperty("path"));

		// load the JDBC implementation for the ISyncDriver
		syncDriver = config.getSyncDriver();

		// set the sync event callback listener class
		syncDriver.setSyncListener(new MClaimSyncListener());
		log.write(Log.IMPORTANT, "start up synchronization");

	}

}
