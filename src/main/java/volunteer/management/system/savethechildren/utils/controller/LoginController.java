/*
 * Signs a user in over the network and caches the returned user profile locally. callLogin() posts
 * the credentials when a connection exists. A successful response with a packet goes to
 * insertData(), which works on a background thread. There it replaces the stored user row, writes
 * the session values to preferences and then calls the listener on the UI thread. Every failure
 * path calls the listener with false and a message.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.app.Activity;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.database.Repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import volunteer.management.system.savethechildren.models.login.LoginAuth;
import volunteer.management.system.savethechildren.models.login.UserInfo;

public class LoginController<T> {
    public LoginController.onLoginResponse onLoginResponse = null;
    DroidTool dt;
    Repository<UserInfo> repoUser;
    /**
     * Saved by callLogin() so insertData() can compare it with the previously stored username.
     */
    String username = "";

    public LoginController(DroidTool dt) {
        this.dt = dt;
        repoUser = new Repository<UserInfo>(dt.c, new UserInfo());
    }

    /**
     * The listener is optional; a null listener just skips the callbacks. Error text falls back to
     * "Login Error!" when the HTTP message is null.
     */
    public void callLogin(String username, String password, LoginController.onLoginResponse onLoginResponse) {

        this.onLoginResponse = onLoginResponse;
        this.username = username;

        LoginAuth loginAuth = new LoginAuth(username, password);
        dt.tools.printLog("Login", username);

        if (dt.droidNet.hasConnection()) {

            ApiInterface apiInterface = ApiClient.getClient(dt.c).create(ApiInterface.class);

            Call<ApiResponse> call = apiInterface.loginAuth("application/json", loginAuth);

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    dt.tools.printLog("Login Response", String.valueOf(response.code()));

                    // A 2xx response whose API packet is null counts as a failed login. It shows
                    // an error message as well as calling the listener.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse.getApiPacket().getPacket() == null) {
                                dt.msgError("Login Failed! \n " + (response.message() == null ? "Login Error!" : response.message()));
                                if (onLoginResponse != null) {
                                    onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");
                                }
                            } else {
                                // Unchecked cast; the packet is only handed on to the mapper,
                                // which converts it into a UserInfo.
                                T t = (T) apiResponse.getApiPacket().getPacket();
                                insertData(t, onLoginResponse);
                            }

                        } else {
                            if (onLoginResponse != null) {
                                onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");
                            }
                        }
                    } else {
                        if (onLoginResponse != null) {
                            onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (onLoginResponse != null) {
                        // Unlike the other paths, this passes the throwable's message as-is, and
                        // that message can be null.
                        onLoginResponse.onResponse(false, t.getMessage());
                    }
                }
            });
        } else {

            // Without a connection no request is made and the listener is called right away.
            if (onLoginResponse != null) {
                onLoginResponse.onResponse(false, "No Internet!");
            }
        }
    }

    private void insertData(T t, onLoginResponse onLoginResponse) {

        // The database and preference work runs off the main thread. Only the final callback goes
        // back to the UI thread, and it requires dt.c to be an Activity.
        new Thread(() -> {

            // When a different user signs in, every table and preference is wiped so that no data
            // from the previous account remains. The language-setup flag is then set back to true.
            if (!TextUtils.isEmpty(dt.pref.getString("Username")) &&
                    !dt.pref.getString("Username").equals(username)) {
                repoUser.deleteAllTables();
                dt.pref.clear();
                dt.pref.set("LanguageSetup", true);
            }
            repoUser.remove("", null);

            UserInfo user = dt.mapper.JsonToModel(t, UserInfo.class);

            repoUser.add(user);

            setUserPref(user);

            ((Activity) dt.c).runOnUiThread(() -> {
                if (onLoginResponse != null) {
                    onLoginResponse.onResponse(true, "Login Success!");
                }

            });
        }).start();
    }

    /**
     * Writes the session values other controllers read; the token also goes into a ready-made
     * Authorization header value.
     */
    private void setUserPref(UserInfo user) {
        dt.pref.set("Username", user.getUsername());
        dt.pref.set("Id", user.getId());
        dt.pref.set("UserId", user.getUserId());
        dt.pref.set("userFullName", user.getFullName());
        dt.pref.set("userDesignation", user.getDesignation());
        dt.pref.set("Email", user.getEmail());
        dt.pref.set("ProgramRole", user.getProgramRole());
        dt.pref.set("IsActive", user.getIsActive());
        dt.pref.set("Token", user.getToken());
        dt.pref.set("Authorization", "Bearer  " + user.getToken());
        // Clears the flag that JWTController.isValid() checks, so the new session is treated as
        // authorised.
        dt.pref.set("UnAuthorize", false);
    }

    public interface onLoginResponse {
        void onResponse(boolean isSuccess, String msg);
    }
}
