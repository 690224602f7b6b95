/*
 * sync() posts twice to the configured address: first "config" with no tables, to get the set's
 * name and its table definitions, then "data" with the local rows of each table the listener
 * accepted. The answer's tables then overwrite the local ones, and rejected rows are first
 * reported as conflicts. The listener's answers control the run: 0 at login returns -2, 0 for a
 * table skips it, and 3 on a network error repeats the post. One connection is opened per folder
 * and stored under each table's name, and all of them are closed when the run ends.
 */
package com.ibm.mobileservices.isync;

import com.ibm.db2e.jdbc.DB2eDataSource;
import com.ibm.mobileservices.isync.event.ISyncEvent;
import com.ibm.mobileservices.isync.event.ISyncListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Stand-in for the isync client library (not the real one): synchronizes the local DB2 Everyplace
 * databases with the sync server over HTTP. The server answers with its subscription set, whose
 * subscriptions are tables; for each the listener names the folder of its local database. The
 * local rows go to the server, the server's rows replace them.
 */
public class ISyncDriver {
	private final ISyncConfigStore config;
	private ISyncListener listener = null;

	ISyncDriver(ISyncConfigStore config) {
		this.config = config;
	}

	public void setSyncListener(ISyncListener listener) {
		this.listener = listener;
	}

	private int event(int type, int code, Object info, String subscription, int retries) {
		return listener == null ? 1 : listener.eventIssued(new ISyncEvent(type, code, info, 1, subscription, retries));
	}

	/**
	 * Returns 0 on success, -1 on failure and -2 when the listener declines the login. A server
	 * that refuses the user, or that cannot be reached once the listener stops retrying, throws
	 * an ISyncException with the event code.
	 */
	public int sync() throws ISyncException {
		Properties props = config.service.props;
		ISyncSubscriptionSet set = new ISyncSubscriptionSet("", "");
		config.subscriptionSets = new ISyncSubscriptionSet[0];
		event(1, 1001, null, null, 0);
		String[] login = { props.getProperty("isync.user"), null, null };
		if (event(3, 5001, login, null, 0) == 0) {
			event(1, 1014, null, null, 0);
			return -2;
		}
		ArrayList tables = new ArrayList();
		Hashtable connections = new Hashtable();
		try {
			DataInputStream in = post("config", tables);
			set = new ISyncSubscriptionSet(in.readUTF(), in.readUTF());
			config.subscriptionSets = new ISyncSubscriptionSet[] { set };
			set.status = -1;
			event(1, 1007, null, set.getName(), 0);
			for (int n = in.readInt(); n > 0; n--) {
				SyncTable t = SyncTable.read(in);
				String[] target = { null };
				if (event(3, 5003, target, t.name, 0) == 0)
					continue;
				Connection con = connection(connections, new File(config.path, target[0]).getPath());
				if (exists(con, t.name))
					t.addRows(con.createStatement().executeQuery("SELECT " + String.join(", ", t.columns) + " FROM " + t.name));
				tables.add(t);
				connections.put(t.name, con);
			}
			int sent = 0, received = 0, rejected = 0;
			for (int i = 0; i < tables.size(); i++)
				sent += ((SyncTable) tables.get(i)).rows.size();
			in = post("data", tables);
			in.readUTF();
			in.readUTF();
			event(1, 1005, null, set.getName(), 0);
			for (int n = in.readInt(); n > 0; n--) {
				SyncTable t = SyncTable.read(in);
				Connection con = (Connection) connections.get(t.name);
				if (!t.rejected.isEmpty())
					event(2, 2000, new ConflictReader(t.name, rejectedRows(con, t)), t.name, 0);
				apply(con, t);
				received += t.rows.size();
				rejected += t.rejected.size();
			}
			Hashtable stats = new Hashtable();
			stats.put("Subscription set", set.getName());
			stats.put("Rows sent", String.valueOf(sent));
			stats.put("Rows received", String.valueOf(received));
			stats.put("Rows rejected", String.valueOf(rejected));
			event(5, 1019, stats, set.getName(), 0);
			set.status = 0;
			event(1, 1012, null, set.getName(), 0);
			return 0;
		} catch (IOException e) {
			throw new ISyncException(603, e.toString());
		} catch (SQLException e) {
			e.printStackTrace();
			event(1, 1013, null, set.getName(), 0);
			return -1;
		} finally {
			for (java.util.Enumeration e = connections.elements(); e.hasMoreElements();) {
				try {
					((Connection) e.nextElement()).close();
				} catch (SQLException e2) {
				}
			}
		}
	}

	/**
	 * Sends the request and returns the answer after its status. A network error is offered to
	 * the listener for a retry: 3 retries, anything else gives up.
	 */
	private DataInputStream post(String phase, ArrayList tables) throws ISyncException {
		Properties props = config.service.props;
		for (int retries = 0;; retries++) {
			try {
				Proxy proxy = Proxy.NO_PROXY;
				if ("Y".equals(props.getProperty("isync.isproxy"))) {
					String[] hostPort = props.getProperty("isync.proxy").split(":");
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])));
				}
				HttpURLConnection http = (HttpURLConnection) new URL(config.service.uri).openConnection(proxy);
				int timeout = 1000 * Integer.parseInt(props.getProperty("isync.timeout", "60"));
				http.setConnectTimeout(timeout);
				http.setReadTimeout(timeout);
				http.setDoOutput(true);
				DataOutputStream out = new DataOutputStream(http.getOutputStream());
				out.writeUTF(phase);
				out.writeUTF(props.getProperty("isync.user"));
				out.writeUTF(props.getProperty("isync.password"));
				out.writeInt(tables.size());
				for (int i = 0; i < tables.size(); i++)
					((SyncTable) tables.get(i)).write(out);
				out.close();
				if (http.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new ISyncException(613, "server error " + http.getResponseCode());
				DataInputStream in = new DataInputStream(http.getInputStream());
				int status = in.readInt();
				if (status != 0) {
					event(1, 1017, null, null, 0);
					throw new ISyncException(status, "refused by the server");
				}
				return in;
			} catch (IOException e) {
				if (event(4, 4601, e.getMessage(), null, retries) != 3)
					throw new ISyncException(601, e.toString());
			}
		}
	}

	private static Connection connection(Hashtable connections, String folder) throws SQLException {
		for (java.util.Enumeration e = connections.elements(); e.hasMoreElements();) {
			Connection con = (Connection) e.nextElement();
			if (con.getMetaData().getURL().equals("jdbc:db2e:" + folder))
				return con;
		}
		DB2eDataSource ds = new DB2eDataSource();
		ds.setUrl("jdbc:db2e:" + folder);
		Connection con = ds.getConnection();
		con.setAutoCommit(false);
		return con;
	}

	private static boolean exists(Connection con, String table) throws SQLException {
		ResultSet rs = con.getMetaData().getTables(null, null, table, null);
		boolean exists = rs.next();
		rs.close();
		return exists;
	}

	private static ResultSet rejectedRows(Connection con, SyncTable t) throws SQLException {
		PreparedStatement stmt = con.prepareStatement("SELECT " + String.join(", ", t.columns) + " FROM " + t.name
			+ " WHERE " + t.columns[0] + " IN (" + SyncTable.marks(t.rejected.size()) + ")");
		for (int i = 0; i < t.rejected.size(); i++)
			stmt.setString(i + 1, (String) t.rejected.get(i));
		return stmt.executeQuery();
	}

	/**
	 * The server's rows replace the local ones; a table the local database lacks is created.
	 */
	private static void apply(Connection con, SyncTable t) throws SQLException {
		Statement stmt = con.createStatement();
		if (!exists(con, t.name)) {
			String columns = "";
			for (int i = 0; i < t.columns.length; i++)
				columns += (i == 0 ? "" : ", ") + t.columns[i] + " " + t.types[i];
			stmt.executeUpdate("CREATE TABLE " + t.name + " (" + columns + ")");
		}
		stmt.executeUpdate("DELETE FROM " + t.name);
		stmt.close();
		PreparedStatement insert = con.prepareStatement(t.insert(t.name));
		for (int r = 0; r < t.rows.size(); r++) {
			SyncTable.bind(insert, (Object[]) t.rows.get(r));
			insert.executeUpdate();
		}
		insert.close();
		con.commit();
	}

	public void close() {
	}
}
