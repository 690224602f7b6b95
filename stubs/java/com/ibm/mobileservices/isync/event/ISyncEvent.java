package com.ibm.mobileservices.isync.event;

/**
 * Stand-in for the isync client library (not the real one): an event of a synchronization. Types:
 * 1 progress, 2 conflict, 3 query, 4 retry, 5 statistics.
 */
public class ISyncEvent {
	private final int type;
	private final int code;
	private final Object info;
	private final int subscriptionType;
	private final String subscriptionName;
	private final int retries;

	public ISyncEvent(int type, int code, Object info, int subscriptionType, String subscriptionName, int retries) {
		this.type = type;
		this.code = code;
		this.info = info;
		this.subscriptionType = subscriptionType;
		this.subscriptionName = subscriptionName;
		this.retries = retries;
	}

	public int getEventType() {
		return type;
	}

	public int getEventCode() {
		return code;
	}

	public Object getEventInfo() {
		return info;
	}

	public int getSubscriptionType() {
		return subscriptionType;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public int getNumberOfRetries() {
		return retries;
	}
}
