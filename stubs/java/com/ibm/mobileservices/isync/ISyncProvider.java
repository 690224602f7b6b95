package com.ibm.mobileservices.isync;

import java.util.Properties;

/**
 * Stand-in for the isync client library (not the real one): a provider of sync services for one
 * protocol.
 */
public interface ISyncProvider {
	ISyncService createSyncService(String uri, Properties props) throws ISyncException;
}
