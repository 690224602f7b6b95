package com.ibm.mobileservices.isync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Part of the isync stand-in (not the real protocol): one table as the client and the server
 * exchange it over HTTP, its columns with their types, its rows and the ids of rows that the
 * server rejected. A value is a String, a byte[] (binary columns) or null. The first column is
 * the row's id.
 */
public class SyncTable {
	public String name;
	public String[] columns;
	public String[] types;
	public ArrayList rows = new ArrayList();
	public ArrayList rejected = new ArrayList();

	public SyncTable(String name, String[] columns, String[] types) {
		this.name = name;
		this.columns = columns;
		this.types = types;
	}

	/**
	 * The table of a query's columns, with the engine-neutral type names a new table is made of.
	 */
	public static SyncTable of(String name, ResultSetMetaData md) throws SQLException {
		String[] columns = new String[md.getColumnCount()];
		String[] types = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = md.getColumnName(i + 1).toLowerCase();
			switch (md.getColumnType(i + 1)) {
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.BIGINT:
				types[i] = "INTEGER";
				break;
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.DECIMAL:
				types[i] = "REAL";
				break;
			default:
				types[i] = isBinary(md.getColumnType(i + 1)) ? "BLOB" : "VARCHAR(" + md.getPrecision(i + 1) + ")";
			}
		}
		return new SyncTable(name, columns, types);
	}

	static boolean isBinary(int type) {
		return type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY;
	}

	/**
	 * Adds the rows of the result set and closes it.
	 */
	public void addRows(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next())
			rows.add(row(rs, md));
		rs.close();
	}

	public static Object[] row(ResultSet rs, ResultSetMetaData md) throws SQLException {
		Object[] row = new Object[md.getColumnCount()];
		for (int i = 0; i < row.length; i++)
			row[i] = isBinary(md.getColumnType(i + 1)) ? (Object) rs.getBytes(i + 1) : rs.getString(i + 1);
		return row;
	}

	public static void bind(PreparedStatement stmt, Object[] row) throws SQLException {
		for (int i = 0; i < row.length; i++) {
			if (row[i] instanceof byte[])
				stmt.setBytes(i + 1, (byte[]) row[i]);
			else
				stmt.setString(i + 1, (String) row[i]);
		}
	}

	/** n parameter markers: "?, ?, ?" for 3. */
	static String marks(int n) {
		return String.join(", ", java.util.Collections.nCopies(n, "?"));
	}

	public String insert(String qualifiedName) {
		return "INSERT INTO " + qualifiedName + " (" + String.join(", ", columns) + ") VALUES (" + marks(columns.length) + ")";
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeInt(columns.length);
		for (int i = 0; i < columns.length; i++) {
			out.writeUTF(columns[i]);
			out.writeUTF(types[i]);
		}
		out.writeInt(rows.size());
		for (int r = 0; r < rows.size(); r++) {
			Object[] row = (Object[]) rows.get(r);
			for (int i = 0; i < row.length; i++) {
				byte[] b = row[i] instanceof String ? ((String) row[i]).getBytes(StandardCharsets.UTF_8) : (byte[]) row[i];
				out.writeByte(row[i] == null ? 0 : row[i] instanceof String ? 1 : 2);
				if (b != null) {
					out.writeInt(b.length);
					out.write(b);
				}
			}
		}
		out.writeInt(rejected.size());
		for (int i = 0; i < rejected.size(); i++)
			out.writeUTF((String) rejected.get(i));
	}

	public static SyncTable read(DataInputStream in) throws IOException {
		String name = in.readUTF();
		int n = in.readInt();
		SyncTable t = new SyncTable(name, new String[n], new String[n]);
		for (int i = 0; i < n; i++) {
			t.columns[i] = in.readUTF();
			t.types[i] = in.readUTF();
		}
		for (int r = in.readInt(); r > 0; r--) {
			Object[] row = new Object[n];
			for (int i = 0; i < n; i++) {
				int tag = in.readByte();
				if (tag != 0) {
					byte[] b = in.readNBytes(in.readInt());
					row[i] = tag == 1 ? new String(b, StandardCharsets.UTF_8) : (Object) b;
				}
			}
			t.rows.add(row);
		}
		for (int r = in.readInt(); r > 0; r--)
			t.rejected.add(in.readUTF());
		return t;
	}
}
