/*
 * Runs periodic work chosen by a scheduler tag. "Internet" saves internet-usage history through
 * the tool, and "ContractEnd" finds onboard records whose ContractEnd is on or before today and
 * marks each still-active one inactive. The ContractEnd work leaves the calling thread at once:
 * one thread reads the rows, then starts a thread per row for its update, and onJobSchedulerFire
 * does not wait for any of it.
 */
package volunteer.management.system.savethechildren.handlers;

import android.content.ContentValues;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DroidJobScheduleHandler;

import volunteer.management.system.savethechildren.models.onboard.Onboard;

public class JobScheduleHandler implements DroidJobScheduleHandler {

    @Override
    public void onJobSchedulerFire(DroidTool tls, String tag) {

        // An unknown tag does nothing; a null tag makes the String switch throw
        // NullPointerException.
        switch (tag){
            case "Internet":
                tls.tools.saveInternetUsagesHistory();
                break;
            case "ContractEnd":
                // This one repository is created on the calling thread and shared by the query
                // thread and every update thread.
                Repository<Onboard> repoOb = new Repository(tls.c, new Onboard());
                new Thread(()->{

                    // deactivate every active onboard whose contract has ended
                    Onboard[] listOb = repoOb.get(false,"",new String[]{"OnboardId","ContractEnd","Status","IsActive"}, " ContractEnd <= '" + tls.dateTime.sqliteDateFromString(tls.dateTime.getCurrentDate()) + "'",null,""
                            ,"","","", Onboard[].class,false);

                    if(listOb != null){
                        for(int i=0; i<listOb.length; i++){
                            // An onboard that is already inactive is left untouched.
                            if (listOb[i].getIsActive() != 0) {
                                ContentValues values = new ContentValues();
                                values.put("IsActive",0);
                                // Status is rewritten to 1 only when it is above zero: a row with
                                // Status 3 becomes 1, and one with 0 keeps 0.
                                if (listOb[i].getStatus() > 0) {
                                    values.put("Status", 1);
                                }
                                values.put("ModifiedBy",tls.pref.getInt("UserId"));
                                values.put("ModificationDate",tls.dateTime.getSqlCurrentDateTimeUTC());

                                // The lambda can capture only an effectively final local, so the
                                // loop index is copied for each row.
                                int finalI = i;
                                // Updates run on separate threads in no fixed order; a failed
                                // update is printed and does not stop the others.
                                new Thread(() -> {
                                    try {
                                        repoOb.updateContentValues("OnboardId",String.valueOf(listOb[finalI].getOnboardId()),values);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }).start();
                            }
                        }
                    }
                }).start();
                break;
        }

    }

}
