package com.ibm.ugl;

/**
 * User programs need to implement this interface in order to provide
 * a custom error handler to UGL.
 *
 * 
 */

public interface UGLErrorHandler {
    /**
     * Responds to an error reported by UGL.
     */
    public void respond(String method, int location, String message);
}
