/*
 * Writes timestamped, level-tagged lines to an append-mode log file whose location and threshold
 * come from the application properties. getInstance builds the single instance lazily from
 * ApplProps.getDb2eProps(), and the constructor opens the file once. Every write overload ends in
 * a threshold check before printing. If the file cannot be opened, the stream stays null and all
 * writes are silently dropped.
 */
package com.ibm.parcel.util;

import com.ibm.mobileservices.isync.ISyncException;
import com.ibm.parcel.sync.MClaimSyncListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Properties;

/**
 * Log class is used to manage various log information output
 * for the purpose of debugging or auditing demonstration in system
 * running, such as: the synchronization events, the exceptions when some 
 * errors happen, the runtime system properties and environment.
 * 
 *  
 */
public class Log {
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int IMPORTANT = 3;
    public static final int SEVERE = 4;

    /**
     * Indexed by the level constants 1 to 4; index 0 is unused.
     */
    private static final String[] levelMsg = { "", "[INFO]", "[WARNING]", "[IMPORTANT]", "[SEVERE]" };
    private DateFormat df;
    private int level = WARNING;
    private static Log log = null;
    private String logPathFile;
    private PrintStream os;
    private Properties props;

    /**
    * Returns the only instance of this class.
    * 
    * @return the <tt>log</tt> as the only instance of this class.
    */
   public static synchronized Log getInstance() {
      if (log == null) {
         log = new Log(ApplProps.getDb2eProps());
      }
      return log;
   }

    private Log(Properties prop) {
        props = prop;
        df = DateFormat.getInstance();
        final String defaultFile = "demolog.txt";
        final String defaultPath = "\\";
        // The path and file name are joined with no separator, so log.path must end with one, as
        // the ApplProps default does.
        logPathFile = props.getProperty("log.path", defaultPath) + props.getProperty("log.file", defaultFile);
        String lv = props.getProperty("log.level");
        // Only "detail" (lowering the threshold to INFO) and "default" are recognised; any other
        // value keeps WARNING.
        if (lv.equalsIgnoreCase("detail")) {
            level = INFO;
        } else if (lv.equalsIgnoreCase("default")) {
            level = WARNING;
        }
        try {
            // Opens in append mode with autoflush, so each println reaches the file at once.
            os = new PrintStream(new FileOutputStream(logPathFile, true), true);
        } catch (FileNotFoundException e) {
            os = null;
            e.printStackTrace();
        }
    }

    public void close() {
        if (os != null) {
            os.close();
        }
    }

    /**
     * Drops messages below the threshold; with WARNING (2), an INFO (1) message is skipped while
     * IMPORTANT (3) is written.
     */
    public void write(int level, String msg) {
        if (level < this.level)
            return;

        if (os != null) {
            os.println(levelMsg[level] + " " + df.format(Calendar.getInstance().getTime()) + ": " + msg);
        }
    }

    public void write(ISyncException iex) {
        write(Log.IMPORTANT, "SYNCERROR:\n" + MClaimSyncListener.eventCodetoMsg(iex.getCode()));
    }

    public void write(SQLException sqlex) {
        write(Log.IMPORTANT, "SQLERROR: \n" + sqlex.getErrorCode() + ", SQLState: " + sqlex.getSQLState() + ", Message: "
                + sqlex.getMessage() + ", Vendor: " + sqlex.getErrorCode());
    }

    /**
     * Logs at INFO, so it prints only when log.level is "detail".
     */
    public void write(String msg) {
        if (INFO < level)
            return;

        if (os != null) {
            os.println(levelMsg[INFO] + " " + df.format(Calendar.getInstance().getTime()) + ": " + msg);
        }
    }

}
