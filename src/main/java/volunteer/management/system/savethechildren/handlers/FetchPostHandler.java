/*
 * Stores a list of raw records into a local table. A caller name picks the model class, the
 * library mapper turns the raw list into instances of that class, and a Repository for that model
 * bulk-inserts them. Each case is independent and reports its own failure through the return
 * value, so the caller learns only whether this one batch was stored. Every model handled here
 * also has a table in DatabaseHandler.createTable.
 */
package volunteer.management.system.savethechildren.handlers;

import android.content.Context;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import java.util.ArrayList;
import java.util.List;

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

/**
 * T only types the parameters: every case casts data to a raw ArrayList and takes its model class
 * from the caller string, so T never selects the table.
 */
public class FetchPostHandler<T> {

    /**
     * Returns 1 when the batch was stored or when caller matches no case, and 0 when mapping or
     * inserting throws any Exception. For example, caller "Region" maps data to Region objects,
     * bulk-adds them through a Region repository and returns 1.
     */
    public int OnDataReceived(Context context, String caller, List<T> data, T model) {
        // A new DroidTool is built on each call, only to reach its mapper.
        DroidTool tls = new DroidTool(context);
        // A switch on a String throws NullPointerException for a null caller, and it does so
        // outside any try block, so that case escapes instead of returning 0; matching is exact
        // and case-sensitive.
        switch (caller) {
            // Each label is the simple name of the model class its case stores, so a new model
            // needs a new case with a matching label.
            case "AspNetUserRoleList":
                try {
                    // The raw ArrayList cast lets the untyped records reach the mapper; if data is
                    // some other List type, the cast throws ClassCastException, which the catch
                    // turns into 0.
                    ArrayList<AspNetUserRoleList> items = tls.mapper.JsonToModel((ArrayList) data, AspNetUserRoleList.class);
                    new Repository(context, new AspNetUserRoleList()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Returning here skips the final return 1, so 0 marks failure for this caller;
                    // the stack trace is printed, not rethrown.
                    return 0;
                }
                // Every case ends with break; without it, the same records would also be mapped to
                // the next case's model and inserted into that table.
                break;
            // DatixData, like AspNetUserRoleList and ReferenceCheckType, has a table only from
            // schema version 2, made by createTable or by alterTable's version-2 step.
            case "DatixData":
                try {
                    ArrayList<DatixData> items = tls.mapper.JsonToModel((ArrayList) data, DatixData.class);
                    new Repository(context, new DatixData()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "UserPermittedLocation":
                try {
                    // JsonToModel is given the target class explicitly, since the raw list carries
                    // no element type of its own.
                    ArrayList<UserPermittedLocation> items = tls.mapper.JsonToModel((ArrayList) data, UserPermittedLocation.class);
                    new Repository(context, new UserPermittedLocation()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "ReferenceCheckType":
                try {
                    ArrayList<ReferenceCheckType> items = tls.mapper.JsonToModel((ArrayList) data, ReferenceCheckType.class);
                    new Repository(context, new ReferenceCheckType()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "IDNumberType":
                try {
                    ArrayList<IDNumberType> items = tls.mapper.JsonToModel((ArrayList) data, IDNumberType.class);
                    new Repository(context, new IDNumberType()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "ProgramRoles":
                try {
                    ArrayList<ProgramRoles> items = tls.mapper.JsonToModel((ArrayList) data, ProgramRoles.class);
                    new Repository(context, new ProgramRoles()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "UsersList":
                try {
                    ArrayList<UsersList> items = tls.mapper.JsonToModel((ArrayList) data, UsersList.class);
                    new Repository(context, new UsersList()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "CountryOfOrigin":
                try {
                    ArrayList<CountryOfOrigin> items = tls.mapper.JsonToModel((ArrayList) data, CountryOfOrigin.class);
                    new Repository(context, new CountryOfOrigin()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "JobRole":
                try {
                    ArrayList<JobRole> items = tls.mapper.JsonToModel((ArrayList) data, JobRole.class);
                    new Repository(context, new JobRole()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "ZoneBlock":
                try {
                    ArrayList<ZoneBlock> items = tls.mapper.JsonToModel((ArrayList) data, ZoneBlock.class);
                    new Repository(context, new ZoneBlock()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "VolunteerType":
                try {
                    ArrayList<VolunteerType> items = tls.mapper.JsonToModel((ArrayList) data, VolunteerType.class);
                    new Repository(context, new VolunteerType()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "Programs":
                try {
                    ArrayList<Programs> items = tls.mapper.JsonToModel((ArrayList) data, Programs.class);
                    new Repository(context, new Programs()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "Region":
                try {
                    ArrayList<Region> items = tls.mapper.JsonToModel((ArrayList) data, Region.class);
                    new Repository(context, new Region()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "FieldOffice":
                try {
                    ArrayList<FieldOffice> items = tls.mapper.JsonToModel((ArrayList) data, FieldOffice.class);
                    new Repository(context, new FieldOffice()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "TrainingTopic":
                try {
                    ArrayList<TrainingTopic> items = tls.mapper.JsonToModel((ArrayList) data, TrainingTopic.class);
                    new Repository(context, new TrainingTopic()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "Country":
                try {
                    ArrayList<Country> items = tls.mapper.JsonToModel((ArrayList) data, Country.class);
                    new Repository(context, new Country()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            // From here the cases store the models of the first group of tables in createTable,
            // not the setup lists.
            case "NoHire":
                try {
                    ArrayList<NoHire> items = tls.mapper.JsonToModel((ArrayList) data, NoHire.class);
                    new Repository(context, new NoHire()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "CSTraining":
                try {
                    ArrayList<CSTraining> items = tls.mapper.JsonToModel((ArrayList) data, CSTraining.class);
                    new Repository(context, new CSTraining()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "Review":
                try {
                    ArrayList<Review> items = tls.mapper.JsonToModel((ArrayList) data, Review.class);
                    new Repository(context, new Review()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "Onboard":
                try {
                    ArrayList<Onboard> items = tls.mapper.JsonToModel((ArrayList) data, Onboard.class);
                    new Repository(context, new Onboard()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
            case "Profile":
                try {
                    ArrayList<Profile> items = tls.mapper.JsonToModel((ArrayList) data, Profile.class);
                    new Repository(context, new Profile()).bulkAdd(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;
        }
        // This is reached after a successful case or when no case matched, so an unhandled caller
        // such as CSTrainingMember, whose table exists, still returns 1 while nothing is stored.
        return 1;
    }

}
