/*
 * Builds the local SQLite schema through the library Repository, one call per model, each wrapping
 * a blank instance of that model and calling create on the given database. createTable lays out
 * every table for a fresh database. alterTable walks from the old schema version to the new one,
 * one version at a time, and runs the steps for each version it passes. Both methods pass the
 * Context given to the constructor to each Repository.
 */
package volunteer.management.system.savethechildren.handlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.crash.CrashInfo;

import volunteer.management.system.savethechildren.models.login.UserInfo;
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.setup.AspNetUserRoleList;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.CountryOfOrigin;
import volunteer.management.system.savethechildren.models.setup.FieldOffice;
import volunteer.management.system.savethechildren.models.setup.IDNumberType;
import volunteer.management.system.savethechildren.models.setup.JobRole;
import volunteer.management.system.savethechildren.models.setup.ProgramRoles;
import volunteer.management.system.savethechildren.models.setup.Programs;
import volunteer.management.system.savethechildren.models.setup.ReferenceCheckType;
import volunteer.management.system.savethechildren.models.setup.Region;
import volunteer.management.system.savethechildren.models.setup.TrainingTopic;
import volunteer.management.system.savethechildren.models.setup.UserPermittedLocation;
import volunteer.management.system.savethechildren.models.setup.UsersList;
import volunteer.management.system.savethechildren.models.setup.VolunteerType;
import volunteer.management.system.savethechildren.models.setup.ZoneBlock;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

public class DatabaseHandler {

    Context mContext;
    /**
     * Stores the Context that every Repository built by createTable and alterTable receives.
     */
    public DatabaseHandler(Context context){
        this.mContext=context;
    }

    // we will create our custom table here
    public void createTable(SQLiteDatabase db) {
        // The second argument is a column name (VolunteerId for Profile, OnboardId for Onboard),
        // and the flag is true only alongside RecordId and RowId; UserInfo alone passes an empty
        // name with false.
        new Repository(mContext, new InternetDataUsages()).create(db,"RecordId",true);
        new Repository(mContext, new UserInfo()).create(db,"",false);
        new Repository(mContext, new CrashInfo()).create(db,"RecordId",true);
        new Repository(mContext, new FetchHistory()).create(db,"RecordId",true);
        new Repository(mContext, new Profile()).create(db,"VolunteerId",false);
        new Repository(mContext, new Onboard()).create(db,"OnboardId",false);
        new Repository(mContext, new Review()).create(db,"ReviewId",false);
        new Repository(mContext, new NoHire()).create(db,"NoHireId",false);
        new Repository(mContext, new CSTraining()).create(db,"TrainingId",false);
        new Repository(mContext, new CSTrainingMember()).create(db,"RowId",true);

        // The setup models start here, and FetchPostHandler fills them by caller name; all of them
        // pass false.
        new Repository(mContext, new Region()).create(db,"RegionId",false);
        new Repository(mContext, new Country()).create(db,"CountryId",false);
        new Repository(mContext, new FieldOffice()).create(db,"FieldOfficeId",false);
        new Repository(mContext, new Programs()).create(db,"ProgramId",false);
        new Repository(mContext, new ZoneBlock()).create(db,"ZoneBlockId",false);
        new Repository(mContext, new CountryOfOrigin()).create(db,"Id",false);
        new Repository(mContext, new JobRole()).create(db,"JobRoleId",false);
        new Repository(mContext, new VolunteerType()).create(db,"VolunteerTypeId",false);
        new Repository(mContext, new TrainingTopic()).create(db,"TrainingTopicId",false);
        new Repository(mContext, new ProgramRoles()).create(db,"Id",false);
        new Repository(mContext, new IDNumberType()).create(db,"IDNumberTypeId",false);
        new Repository(mContext, new UsersList()).create(db,"Id",false);
        new Repository(mContext, new UserPermittedLocation()).create(db,"UserGlobalGeoId",false);

        // These three are also created by alterTable's version-2 step, so a database upgraded from
        // version 1 ends with the same tables as a new one; a table added later needs an entry
        // both here and in a new alterTable case.
        new Repository(mContext, new ReferenceCheckType()).create(db,"ReferenceCheckTypeId",false);
        new Repository(mContext, new DatixData()).create(db,"Id",false);
        new Repository(mContext, new AspNetUserRoleList()).create(db,"Id",false);
    }

    // we will alter our old table to update new changes
    public void alterTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The try also surrounds the recursive call, so an exception in one version's step is
        // printed, the later steps in that chain are skipped, and the caller sees no error.
        try {
            // oldVersion is raised before the test so each pass handles the next version up: for
            // old 1 and new 2 it becomes 2 and case 2 runs, then the recursive call raises it to 3
            // and stops; for old 2 and new 2 nothing runs.
            if (++oldVersion <= newVersion){
                // A version with no case, such as 1, runs no step, but the recursion still moves
                // on to the next version.
                switch (oldVersion) {
                    case 2: {
                        new Repository(mContext, new ReferenceCheckType()).create(db,"ReferenceCheckTypeId",false);
                        new Repository(mContext, new DatixData()).create(db,"Id",false);
                        new Repository(mContext, new AspNetUserRoleList()).create(db,"Id",false);
                    }
                }
                alterTable(db,oldVersion,newVersion);
            }
        } catch (Exception e) {
            // in case of any error will execute catch block
            e.printStackTrace();
        }
    }

}
