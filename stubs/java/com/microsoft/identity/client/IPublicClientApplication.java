/*
 * Stand-in for the MSAL Android library (com.microsoft.identity.client); the real one signs in
 * against Microsoft's identity service, which is not reachable here. It signs in the account named
 * by the Java system property "msal.account" without any network call.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

public interface IPublicClientApplication {

    interface IMultipleAccountApplicationCreatedListener {
        void onCreated(IMultipleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }

    interface LoadAccountsCallback {
        void onTaskCompleted(List<IAccount> result);

        void onError(MsalException exception);
    }
}
