/*
 * Stand-in for the MSAL Android library (com.microsoft.identity.client); the real one signs in
 * against Microsoft's identity service, which is not reachable here. It signs in the account named
 * by the Java system property "msal.account" without any network call.
 */
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {

    interface RemoveAccountCallback {
        void onRemoved();

        void onError(MsalException exception);
    }

    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);

    void getAccounts(IPublicClientApplication.LoadAccountsCallback callback);

    void removeAccount(IAccount account, RemoveAccountCallback callback);
}
