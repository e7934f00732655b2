/*
 * Stand-in for the MSAL Android library (com.microsoft.identity.client); the real one signs in
 * against Microsoft's identity service, which is not reachable here. It signs in the account named
 * by the Java system property "msal.account" without any network call.
 */
package com.microsoft.identity.client;

public interface IAuthenticationResult {

    String getAccessToken();

    IAccount getAccount();
}
