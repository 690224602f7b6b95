package COM.ibm.db2.jdbc.app;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the DB2 server's JDBC driver; it is not the real one. It takes jdbc:db2:NAME URLs
 * and hands each on to an H2 database NAME in the folder that the system property db2.data names
 * (default: server-data in the working directory). The first time a database is opened it gets
 * schema DSYSAMPLE, filled from the sample data /dsysample.sql.
 */
public class DB2Driver implements Driver {
	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:db2:");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String folder = System.getProperty("db2.data", "server-data");
		String h2Url = "jdbc:h2:" + new File(folder, url.substring(9)).getAbsolutePath() + ";MODE=DB2";
		Connection con = new org.h2.Driver().connect(h2Url, new Properties());
		synchronized (DB2Driver.class) {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'DSYSAMPLE'");
			rs.next();
			if (rs.getInt(1) == 0)
				stmt.execute("RUNSCRIPT FROM 'classpath:/dsysample.sql'");
			stmt.close();
		}
		return con;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
