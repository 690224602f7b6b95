package com.ibm.mobileservices.isync.event;

/**
 * Stand-in for the isync client library (not the real one): answers the events of a
 * synchronization.
 */
public interface ISyncListener {
	int eventIssued(ISyncEvent ev);
}
