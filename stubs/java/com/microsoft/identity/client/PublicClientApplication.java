/*
 * Stand-in for the MSAL Android library (com.microsoft.identity.client); the real one signs in
 * against Microsoft's identity service, which is not reachable here. It signs in the account named
 * by the Java system property "msal.account" without any network call.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.microsoft.identity.client.exception.MsalClientException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    /** Accounts signed in during this process, kept across client instances like a token cache. */
    private static final List<Account> ACCOUNTS = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Account implements IAccount {
        final String username;

        Account(String username) {
            this.username = username;
        }
    }

    private static class Result implements IAuthenticationResult {
        final String accessToken;
        final IAccount account;

        Result(String accessToken, IAccount account) {
            this.accessToken = accessToken;
            this.account = account;
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }
    }

    private PublicClientApplication() {
    }

    /**
     * Checks that the configuration resource exists, then reports the new client (or the error)
     * on the main thread.
     */
    public static void createMultipleAccountPublicClientApplication(Context context, int configFileResourceId,
            final IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            InputStream config = context.getResources().openRawResource(configFileResourceId);
            config.close();
        } catch (Resources.NotFoundException | IOException e) {
            final MsalClientException error = new MsalClientException("Configuration file not readable: " + e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
            return;
        }
        final PublicClientApplication application = new PublicClientApplication();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreated(application);
            }
        });
    }

    /**
     * Signs in the account named by the system property msal.account. Without it the sign-in page
     * counts as closed by the user. The access token is "msal:" + base64url(mail) + ":" + a UUID.
     */
    @Override
    public void acquireToken(Activity activity, String[] scopes, final AuthenticationCallback callback) {
        final String mail = System.getProperty("msal.account");
        if (TextUtils.isEmpty(mail)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
            return;
        }
        Account account = null;
        synchronized (ACCOUNTS) {
            for (Account a : ACCOUNTS) {
                if (a.username.equals(mail)) {
                    account = a;
                }
            }
            if (account == null) {
                account = new Account(mail);
                ACCOUNTS.add(account);
            }
        }
        String encoded = Base64.encodeToString(mail.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        final Result result = new Result("msal:" + encoded + ":" + UUID.randomUUID(), account);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void getAccounts(final IPublicClientApplication.LoadAccountsCallback callback) {
        final List<IAccount> result;
        synchronized (ACCOUNTS) {
            result = new ArrayList<IAccount>(ACCOUNTS);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTaskCompleted(result);
            }
        });
    }

    @Override
    public void removeAccount(IAccount account, final RemoveAccountCallback callback) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.remove(account);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRemoved();
            }
        });
    }
}
