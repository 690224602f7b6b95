package com.ibm.mobileservices.isync.db2e.jni;

import com.ibm.mobileservices.isync.ISyncManager;
import com.ibm.mobileservices.isync.ISyncProvider;
import com.ibm.mobileservices.isync.ISyncService;

import java.util.Properties;

/**
 * Stand-in for the isync provider of DB2 Everyplace databases (not the real one). Loading the
 * class registers it for the protocol "isync:db2e:".
 */
public class DB2eISyncProvider implements ISyncProvider {
	static {
		ISyncManager.register("isync:db2e:", new DB2eISyncProvider());
	}

	public ISyncService createSyncService(String uri, Properties props) {
		return new ISyncService(uri, props);
	}
}
