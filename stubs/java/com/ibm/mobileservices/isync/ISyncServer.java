package com.ibm.mobileservices.isync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the sync server (not the real one), a servlet beside Signature. Its one
 * subscription set holds the tables of schema DSYSAMPLE in jdbc:db2:parcel. It checks the sync
 * user and password against its init parameters, adds the client's rows that it lacks, keeps its
 * own row where both differ (the client's comes back as rejected) and answers with all its rows.
 * The answer starts with a status: 0, or 304 for a refused user.
 */
public class ISyncServer extends HttpServlet {
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		DataInputStream in = new DataInputStream(request.getInputStream());
		String phase = in.readUTF();
		boolean known = in.readUTF().equals(getInitParameter("user")) && in.readUTF().equals(getInitParameter("password"));
		DataOutputStream out = new DataOutputStream(response.getOutputStream());
		if (!known) {
			out.writeInt(304);
			out.close();
			return;
		}
		try {
			Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
			Connection con = DriverManager.getConnection("jdbc:db2:parcel");
			try {
				ArrayList tables = new ArrayList();
				ResultSet rs = con.getMetaData().getTables(null, "DSYSAMPLE", "%", new String[] { "TABLE" });
				while (rs.next())
					tables.add(rs.getString("TABLE_NAME").toLowerCase());
				rs.close();
				ArrayList answer = new ArrayList();
				for (int i = 0; i < tables.size(); i++) {
					String name = (String) tables.get(i);
					rs = con.createStatement().executeQuery("SELECT * FROM DSYSAMPLE." + name);
					answer.add(SyncTable.of(name, rs.getMetaData()));
					if (phase.equals("data"))
						((SyncTable) answer.get(i)).addRows(rs);
					rs.close();
				}
				if (phase.equals("data")) {
					for (int n = in.readInt(); n > 0; n--)
						merge(con, SyncTable.read(in), answer);
				}
				out.writeInt(0);
				out.writeUTF("1");
				out.writeUTF("PARCEL");
				out.writeInt(answer.size());
				for (int i = 0; i < answer.size(); i++)
					((SyncTable) answer.get(i)).write(out);
				out.close();
			} finally {
				con.close();
			}
		} catch (ClassNotFoundException | SQLException e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Inserts the client's rows that the server lacks; rows that differ from the server's are
	 * rejected. The answer's table gets both.
	 */
	private static void merge(Connection con, SyncTable client, ArrayList answer) throws SQLException {
		SyncTable server = null;
		for (int i = 0; i < answer.size(); i++) {
			if (((SyncTable) answer.get(i)).name.equals(client.name))
				server = (SyncTable) answer.get(i);
		}
		if (server == null)
			return;
		for (int r = 0; r < client.rows.size(); r++) {
			Object[] row = (Object[]) client.rows.get(r);
			Object[] own = null;
			for (int i = 0; i < server.rows.size() && own == null; i++) {
				if (row[0].equals(((Object[]) server.rows.get(i))[0]))
					own = (Object[]) server.rows.get(i);
			}
			if (own == null) {
				PreparedStatement insert = con.prepareStatement(client.insert("DSYSAMPLE." + client.name));
				SyncTable.bind(insert, row);
				insert.executeUpdate();
				insert.close();
				server.rows.add(row);
			} else if (!Arrays.deepEquals(row, own)) {
				server.rejected.add(row[0]);
			}
		}
	}
}
