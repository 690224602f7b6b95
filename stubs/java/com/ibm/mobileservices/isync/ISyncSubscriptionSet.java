package com.ibm.mobileservices.isync;

/**
 * Stand-in for the isync client library (not the real one): a subscription set of the server and
 * the status of its last synchronization: 0 succeeded, 1 ready, -1 failed, -2 cancelled.
 */
public class ISyncSubscriptionSet {
	private final String id;
	private final String name;
	int status = 1;

	ISyncSubscriptionSet(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public boolean isEnabled() {
		return true;
	}

	public int getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
