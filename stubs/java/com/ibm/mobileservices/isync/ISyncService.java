package com.ibm.mobileservices.isync;

import java.util.Properties;

/**
 * Stand-in for the isync client library (not the real one): the sync server at a URL.
 */
public class ISyncService {
	final String uri;
	final Properties props;

	public ISyncService(String uri, Properties props) {
		this.uri = uri;
		this.props = props;
	}

	/**
	 * The configuration store of the local databases in the folder path.
	 */
	public ISyncConfigStore getConfigStore(String path) {
		return new ISyncConfigStore(this, path);
	}

	public void close() {
	}
}
