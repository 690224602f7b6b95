package com.ibm.ugl;

import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

/**
 * This class comprises various compatibility methods.  It implements
 * a 1.2 equivalents by wrapping the methods in appropriate
 * PrivilegedAction calls.
 *
 * 
 */

public class UGLCompatibility {
    /**
     * This is a simple wrapper around System.loadLibrary().
     */
    public static UnsatisfiedLinkError loadLibrary( final String library ) {
        try {
            // Checked exceptions raised inside the privileged action are converted into a thrown
            // UnsatisfiedLinkError naming the library.
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    System.loadLibrary( library );
                    return null;
                }
            });
            return null;
        } catch( Exception exception ) {
            throw new UnsatisfiedLinkError(library);
        } catch( UnsatisfiedLinkError error ) {
            // A link failure is returned rather than thrown. A null return means the library
            // loaded.
            return error;
        }     
    }
}
