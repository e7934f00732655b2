/*
 * Signs a user in through MSAL, fetches their profile from the Microsoft Graph endpoint and
 * reports the email and access token through an onLogin callback; it also signs every cached
 * account out and reads a stored UserInfo row. login builds a client from R.raw.auth_config and
 * starts an interactive token request. The success callback stores the result in authResult and
 * then calls callGraphAPI, which sends a GET with that token as a Bearer header and passes the
 * JSON reply to getUserInfo. authResult is the state these steps share, so callGraphAPI and
 * getUserInfo only work after a token has been acquired.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.app.Activity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.login.UserInfo;

public class MSLoginController
{
    DroidTool dt;
    /**
     * Local store of UserInfo records, read only by the no-argument getUserInfo at the end of this
     * class.
     */
    Repository<UserInfo> repoUserInfo;

    public MSLoginController(DroidTool dt)
    {
        this.dt = dt;
        repoUserInfo = new Repository<>(dt.c, new UserInfo());
    }

    static final String[] SCOPES1 = {"https://graph.microsoft.com/User.Read"};
    /**
     * Scopes passed to acquireToken at login; the access token granted for them is what the Graph
     * request sends.
     */
    static final String[] SCOPES = {"User.Read"};
    /* Azure AD v2 Configs */
    final static String MSGRAPH_URL = System.getProperty("vms.graphUrl", "https://graph.microsoft.com/v1.0/me");
    /**
     * Replaced by a fresh client on every login call; logout builds its own client and does not
     * read this field.
     */
    IMultipleAccountPublicClientApplication mMultipleAccountApp = null;
    /**
     * Set by the interactive callback on success and read later by callGraphAPI, its header
     * builder and getUserInfo, so those must run after a successful token request.
     */
    private IAuthenticationResult authResult;
    IAccount mFirstAccount = null;

    /**
     * Every failure comes with result false, a message, and empty email and token strings; success
     * carries the Graph mail value and the access token.
     */
    public interface onLogin
    {
        void onResult(boolean result, String message, String email, String token);
    }

    public interface onLogout
    {
        void onResult(boolean status);
    }

    /**
     * Asynchronous: each call builds a multiple-account client from R.raw.auth_config and then
     * starts an interactive token request on it, and the outcome reaches onLogin through the
     * callbacks below. A null onLogin is allowed and just drops the result.
     */
    public void login(onLogin onLogin)
    {
        PublicClientApplication.createMultipleAccountPublicClientApplication(dt.c,
                R.raw.auth_config, new IPublicClientApplication.IMultipleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(IMultipleAccountPublicClientApplication application) {
                        mMultipleAccountApp = application;
                        // acquireToken is given dt.c cast to Activity, so dt.c must be an Activity
                        // here or the cast throws.
                        if (mMultipleAccountApp != null)
                            mMultipleAccountApp.acquireToken(((Activity) dt.c), SCOPES, getAuthInteractiveCallback(onLogin));
                        else
                        {
                            if (onLogin != null)
                                onLogin.onResult(false, "Client Error :: IMultipleAccountPublicClientApplication is NULL", "", "");
                        }
                    }
                    @Override
                    public void onError(MsalException exception) {
                        if (onLogin != null)
                            onLogin.onResult(false, "Client Error :: "+exception.toString(), "", "");
                    }
                });
    }

    /**
     * Bridges the token request to the Graph call: success stores the result and goes on to
     * callGraphAPI, while error or cancel report failure straight to onLogin.
     */
    private AuthenticationCallback getAuthInteractiveCallback(onLogin onLogin)
    {
        return new AuthenticationCallback()
        {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult)
            {
                dt.tools.printLog("AuthenticationCallback", "Successfully authenticated");

                /* Successfully getToken */
                dt.tools.printLog("AuthenticationCallback", "ID Token acquired");
                // Stored before calling callGraphAPI because that method reads the field rather
                // than taking the result as an argument.
                authResult = authenticationResult;

                /* Set result */
                authenticationResult.getAccessToken();
                mFirstAccount = authenticationResult.getAccount();

                /* Call Graph */
                callGraphAPI(onLogin);
            }

            @Override
            public void onError(MsalException exception)
            {
                /* Failed to acquireToken */
                dt.tools.printLog("AuthenticationCallback", exception.toString());
                if (exception instanceof MsalClientException)
                {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException)
                {
                    /* Exception when communicating with the service */
                }
                if(onLogin != null)
                    onLogin.onResult(false, "Authentication Failed :: "+exception.toString(), "", "");
            }

            @Override
            public void onCancel()
            {
                /* User canceled the authentication */
                dt.tools.printLog("AuthenticationCallback", "User cancelled login.");
                if(onLogin != null)
                    onLogin.onResult(false, "User cancelled login", "", "");
            }
        };
    }

    private void callGraphAPI(onLogin onLogin)
    {
        // A result with no access token ends the login here with a failure, and no request is
        // sent.
        if (authResult.getAccessToken() == null) {
            /* Fail to get token */
            if(onLogin != null)
                onLogin.onResult(false, "Authentication Failed", "", "");
            return;
        }

        // A new queue per call; both listeners below stop it after the one response they receive.
        RequestQueue queue = Volley.newRequestQueue(dt.c);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("key", "value");
        } catch (Exception e) {
            dt.tools.printLog("GraphAPI", "Failed to put parameters: " + e.toString());
        }

        // GET to MSGRAPH_URL, which can be overridden by the vms.graphUrl system property. A reply
        // goes on to getUserInfo, and any Volley error becomes a failed login.
        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.GET, MSGRAPH_URL, parameters, new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        /* Successfully called Graph */
                        queue.stop();
                        dt.tools.printJson("GraphAPI", response);
                        getUserInfo(response, onLogin);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        /* Failed to call graph */
                        queue.stop();
                        dt.tools.printLog("GraphAPI", "Error: " + error.toString());
                        if(onLogin != null)
                            onLogin.onResult(false, "API Authentication Failed", "", "");
                    }
                })
        {
            // Headers are built when Volley sends the request, so the token is read from
            // authResult at that moment and sent as a Bearer credential.
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + authResult.getAccessToken());
                return headers;
            }
        };
        dt.tools.printLog("GraphAPI Request JSON", request.toString());
        // 3000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Final step of login: reads the mail field from the Graph reply and reports it together with
     * the stored token. A reply without a mail key makes getString throw JSONException, which is
     * reported as a failed response, as is a null reply.
     */
    private void getUserInfo(JSONObject response, onLogin onLogin)
    {
        // Falls back to an empty token if no result was stored.
        String accessToken = (authResult != null) ? authResult.getAccessToken() : "";

        if (response != null) {
            try {

                String mail = response.getString("mail");
                if(onLogin != null) {
                    onLogin.onResult(true, "Login Success", mail, accessToken);
                    dt.tools.printLog("GraphAPI", "Successfully Login");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if(onLogin != null) {
                    onLogin.onResult(false, "API Response Failed", "", "");
                }
            }
        } else {
            if(onLogin != null) {
                onLogin.onResult(false, "API Response Failed", "", "");
            }
        }
    }


    /**
     * Asynchronous: builds its own client from the same config, loads every cached account and
     * removes each one, reporting through onLogout. It leaves authResult and mMultipleAccountApp
     * as they are.
     */
    public void logout(onLogout onLogout)
    {

        PublicClientApplication.createMultipleAccountPublicClientApplication(dt.c,
                R.raw.auth_config,
                new IPublicClientApplication.IMultipleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(IMultipleAccountPublicClientApplication application) {

                        if(application != null)
                        {
                            application.getAccounts(new IPublicClientApplication.LoadAccountsCallback() {
                                @Override
                                public void onTaskCompleted(final List<IAccount> result) {

                                    // No cached accounts still counts as a successful logout, with
                                    // a warning shown.
                                    if(result.isEmpty())
                                    {
                                        dt.msgWarning("No accounts to logout!");
                                        if(onLogout != null)
                                            onLogout.onResult(true);
                                    }
                                    else
                                    {
                                        // onLogout fires once: true after the last account is
                                        // removed, or false at the first removal that fails.
                                        final int[] left = {result.size()};
                                        // Each removal reports through its own callback, and the
                                        // one-element array lets those callbacks share a mutable
                                        // countdown from inside the anonymous classes.
                                        for(IAccount account : result){
                                            application.removeAccount(
                                                    account,
                                                    new IMultipleAccountPublicClientApplication.RemoveAccountCallback() {
                                                        @Override
                                                        public void onRemoved() {
                                                            // With three accounts the count goes 3, 2, 1, 0, and
                                                            // only the last removal reports true. Once an error
                                                            // has set it to -1, later decrements never reach 0.
                                                            if(--left[0] == 0 && onLogout != null)
                                                                onLogout.onResult(true);
                                                        }
                                                        @Override
                                                        public void onError(MsalException exception) {
                                                            dt.msgError("Logout Error :: "+exception.toString());
                                                            // Setting -1 after reporting makes this test fail
                                                            // for any later error, so only the first one is
                                                            // reported.
                                                            if(left[0] > 0 && onLogout != null)
                                                                onLogout.onResult(false);
                                                            left[0] = -1;
                                                        }
                                                    });
                                        }
                                    }

                                }

                                @Override
                                public void onError(MsalException exception) {
                                    dt.msgError("Client Error :: "+exception.toString());
                                    if(onLogout != null)
                                        onLogout.onResult(false);
                                }
                            });
                        }
                        else
                        {
                            dt.msgError("Client Error :: IMultipleAccountPublicClientApplication is NULL");
                            if(onLogout != null)
                                onLogout.onResult(false);
                        }
                    }
                    @Override
                    public void onError(MsalException exception) {
                        dt.msgError("Logout Error :: "+exception.toString());
                        if(onLogout != null)
                            onLogout.onResult(false);
                    }
                });
    }

    /**
     * Returns the first record the repository yields, or a new empty UserInfo when there is none,
     * so callers never get null.
     */
    public UserInfo getUserInfo()
    {
        UserInfo userInfo = new UserInfo();
        UserInfo[] users = repoUserInfo.get("", null, UserInfo[].class);
        if(users != null && users.length > 0)
        {
            userInfo = users[0];
        }

        return userInfo;
    }
}
