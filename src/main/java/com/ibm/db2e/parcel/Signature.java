package com.ibm.db2e.parcel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet reads the first row of the DSYSAMPLE.CREDITCARD table and
 * streams the binary content of its sixth column to the client as a JPEG image.
 */

public class Signature extends HttpServlet {

	/**
	 * Opens its own connection instead of using DBOperation's; if there is no row or column 6 is
	 * null, nothing is written to the response. A failed read answers with an error.
	 */
	public void doGet (HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

		Connection con=null;
		ResultSet rs=null;
		Statement stmt;
		InputStream  ins = null;

		// Make sure the shared DBOperation instance exists
		DBOperation.getInstance();
			
		try{    
			/* Load the DB driver...and get the connection */
			Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
			con=DriverManager.getConnection("jdbc:db2:parcel");
			// Auto-commit is off, so the read stays in one transaction, which the commit below
			// ends.
			con.setAutoCommit(false);
			stmt=con.createStatement();
			String strSql="select * from dsysample.creditcard";
			rs=stmt.executeQuery(strSql);

			if(rs.next())
	        { 
				if((ins=rs.getBinaryStream(6))!=null)
				{
					response.setContentType("image/jpeg;charset=GB2312");    
					OutputStream output = response.getOutputStream();

					BufferedInputStream bfis=new BufferedInputStream(ins);
					int len=0;
					byte[] b=new byte[1024];
					// Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte
					// image is written as 1024, 1024, then 452 bytes.
					len=bfis.read(b);

					while(len!=-1)
					{
						output.write(b,0,len);
						len=bfis.read(b);
					}

					output.flush();
					output.close();
					ins.close();
					bfis.close();
				}
	        }

		    con.commit();
		}
		catch (Exception e) {e.printStackTrace(); throw new ServletException(e);}
		finally {
			// Closing the connection also closes its statement and result set; a failed read is
			// rolled back first.
			try {
				if(con!=null) {
					con.rollback();
					con.close();
				}
			}
			catch (Exception e) {e.printStackTrace();}
		}
	}
}
