/*
 * Stand-in for the MSAL Android library (com.microsoft.identity.client); the real one signs in
 * against Microsoft's identity service, which is not reachable here. It signs in the account named
 * by the Java system property "msal.account" without any network call.
 */
package com.microsoft.identity.client.exception;

/** An error answered by the sign-in service; this stand-in talks to no service and raises none. */
public class MsalServiceException extends MsalException {

    public MsalServiceException(String message) {
        super(message);
    }
}
