/*
 * Shows a splash screen with a pulsing animation and decides where the app goes next. With a
 * connection it first asks dt.appUpdate for an update result: a false result runs the update check
 * and stops there, while a true result moves on to the permission request. Without a connection it
 * goes straight to the permission request. Once every permission is granted, goToNext waits, runs
 * language setup on first use, and login picks the next screen from the "Login" and "OldUser"
 * preferences.
 */
package volunteer.management.system.savethechildren.activities.home;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Threading;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.login.UserInfo;

//splash loader: check permission, check update, check first run.
public class SplashActivity extends BaseActivity<UserInfo> {
    /**
     * The permission listener reports true only when these are granted, and nothing moves on
     * without that.
     */
    String[] allPermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        super.register(this, 0, 0, 0,
                0 , 0,
                0, false,
                null);
        dt.ui.textView.setFont(R.id.splash_title, Typeface.createFromAsset(getAssets(), "android2.ttf"));
        PulsatorLayout pulsator = findViewById(R.id.splash_animation);
        pulsator.start();

        if(dt.droidNet.hasConnection()){
            dt.appUpdate.getUpdate(new AppUpdate.onGetUpdate() {
                @Override
                public void onResult(boolean status) {
                    // On a false result the flow ends at checkUpdate, and this screen never
                    // reaches the permission request or goToNext.
                    if(!status) {
                        dt.appUpdate.checkUpdate(false, false);
                    }else{
                        dt.permission.initPermissionListener(allPermissions, new CheckPermission.permissionCheckListener() {
                            @Override
                            public void onChecked(boolean status) {
                                if (status)
                                    goToNext(1000);
                            }
                        });
                    }
                }
            });
        }else{
            // Offline starts skip the update step entirely.
            dt.permission.initPermissionListener(allPermissions, new CheckPermission.permissionCheckListener() {
                @Override
                public void onChecked(boolean status) {
                    if(status) {
                        goToNext(1000);
                    }
                }
            });
        }
    }

    /**
     * interval goes unchanged to dt.threading.delay, and both callers pass 1000. Until
     * "LanguageSetup" is true, the language chooser runs first and login waits for its onSet
     * callback.
     */
    public void goToNext(int interval){
        dt.threading.delay(interval, new Threading.onDelayListener() {
            @Override
            public void onResume() {
                if(dt.pref.getBoolean("LanguageSetup")) {
                    login();
                }else {
                    dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener() {
                        @Override
                        public void onSet() {
                            login();
                        }
                    });
                }
            }
        });
    }

    /**
     * Login true with OldUser true opens Home, and Login true with OldUser false opens Welcome.
     * Login false always opens MSLogin, whatever OldUser holds. WelcomeActivity.goHome sets
     * OldUser, so a user who finishes the welcome download goes straight to Home on later starts.
     */
    private void login(){
        if(dt.pref.getBoolean("Login")) {
            if (dt.pref.getBoolean("OldUser"))
                dt.activity.call(HomeActivity.class, "");
            else
                dt.activity.call(WelcomeActivity.class,"");
        }else {
            dt.activity.call(MSLoginActivity.class,"");
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }
}
