package com.ibm.mobileservices.isync;

/**
 * Stand-in for the isync client library (not the real one): the subscription sets of the local
 * databases in one folder.
 */
public class ISyncConfigStore {
	final ISyncService service;
	final String path;
	ISyncSubscriptionSet[] subscriptionSets = new ISyncSubscriptionSet[0];

	ISyncConfigStore(ISyncService service, String path) {
		this.service = service;
		this.path = path;
	}

	public ISyncDriver getSyncDriver() {
		return new ISyncDriver(this);
	}

	/**
	 * The sets of the last synchronization, with their status.
	 */
	public ISyncSubscriptionSet[] getSubscriptionSets() {
		return subscriptionSets;
	}

	public void close() {
	}
}
