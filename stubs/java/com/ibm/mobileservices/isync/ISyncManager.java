package com.ibm.mobileservices.isync;

import java.util.Hashtable;

/**
 * Stand-in for the isync client library (not the real one): finds the provider of a protocol.
 * A provider class registers itself when it is loaded.
 */
public class ISyncManager {
	private static final Hashtable providers = new Hashtable();

	public static void register(String protocol, ISyncProvider provider) {
		providers.put(protocol, provider);
	}

	public static ISyncProvider getISyncProvider(String protocol) throws ISyncException {
		ISyncProvider provider = (ISyncProvider) providers.get(protocol);
		if (provider == null)
			throw new ISyncException(301, "no provider for " + protocol);
		return provider;
	}
}
