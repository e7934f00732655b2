/*
 * Runs a two-stage sign-in. The login button first checks connectivity, then
 * MSLoginController.login yields a user name and password, which authLogin passes to
 * LoginController.callLogin. Each stage shows a progress dialog that its own callback hides, and a
 * failure at either stage stores Login as false and shows an error. On success Login is stored as
 * true and the user goes to HomeActivity if OldUser is set, otherwise to WelcomeActivity.
 */
package volunteer.management.system.savethechildren.activities.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.login.UserInfo;
import volunteer.management.system.savethechildren.utils.controller.LoginController;
import volunteer.management.system.savethechildren.utils.controller.MSLoginController;

public class MSLoginActivity extends BaseActivity<UserInfo> {
    MSLoginController msLoginController;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_mslogin);
        register(this, 0, 0, 0, 0, 0, 0, false, null);

        // Created before the button listener so the click handler can use it.
        msLoginController = new MSLoginController(dt);

        PulsatorLayout pulsatorLayout = findViewById(R.id.pro_pic_animation);
        pulsatorLayout.start();


        dt.ui.button.getRes(R.id.mLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection neither stage starts, and only the internet error dialog is
                // shown.
                if (dt.droidNet.hasConnection()) {
                    dt.alert.showProgress(dt.gStr(R.string.logging_in));

                    msLoginController.login(new MSLoginController.onLogin() {
                        @Override
                        public void onResult(boolean isSuccess, String message, String userName, String password) {
                            // The first progress dialog is hidden before authLogin opens its own,
                            // so the two never overlap.
                            dt.alert.hideDialog(dt.alert.progress);

                            if (isSuccess) {
                                authLogin(userName, password);
                            } else {
                                dt.pref.set("Login", false);
                                dt.msgError(message);
                            }
                        }
                    });
                } else {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });
    }

    /**
     * Second stage: it receives the credentials from the first stage's callback and does not check
     * connectivity again.
     */
    final void authLogin(String userName, String password) {
        dt.alert.showProgress(dt.gStr(R.string.getting_ready));
        new LoginController<>(dt).callLogin(userName, password, new LoginController.onLoginResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message) {
                dt.alert.hideDialog(dt.alert.progress);
                if (isSuccess) {
                    dt.pref.set("Login", true);
                    dt.msgSuccess(dt.gStr(R.string.login_success));
                    // OldUser decides the destination: when true the user goes straight to
                    // HomeActivity, otherwise to WelcomeActivity.
                    if (dt.pref.getBoolean("OldUser"))
                        dt.activity.call(HomeActivity.class, "");
                    else
                        dt.activity.call(WelcomeActivity.class, "");
                } else {
                    dt.pref.set("Login", false);
                    // The controller's message is appended after a newline to the generic failure
                    // text.
                    dt.msgError(dt.gStr(R.string.login_failed) + "\n " + message);
                }
            }
        });
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }
}
