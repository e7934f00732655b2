/*
 * Reports whether the session is still authorised, starting a logout when it is not.
 */
package volunteer.management.system.savethechildren.utils.controller;

import base.library.droidTool.DroidTool;

public class JWTController {

    DroidTool dt;
    LogoutController logoutController;

    public JWTController(DroidTool dt) {
        this.dt = dt;
        logoutController = new LogoutController(dt);
    }

    public boolean isValid() {
        boolean isValid = false;
        // Set to false by LoginController on a successful login.
        if (dt.pref.getBoolean("UnAuthorize")) {
            logoutController.logout(false, false);
        } else {
            isValid = true;
        }
        return isValid;
    }

}
