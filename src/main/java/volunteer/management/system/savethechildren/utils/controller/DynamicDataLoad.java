/*
 * Turns rows from locally stored lookup and record tables into SpinnerValue arrays for dropdowns,
 * a pair of yes/no flags, and lists of earlier onboarding and review records. The constructor
 * builds one Repository per table from the shared DroidTool, and each public method runs one query
 * through the matching repository with the caller's ids bound as parameters. The spinner builders
 * share one shape: a localized not-selected entry with value "0" first, then one entry per row, or
 * the single entry from getEmptySpinner when the query gives null or no rows or a required id is
 * 0. Most filters take region and country ids, and some also need a program or field office id.
 */
package volunteer.management.system.savethechildren.utils.controller;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.SpinnerValue;

import java.util.ArrayList;
import java.util.Collections;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.onboard.PreviousOnboardInfo;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.profile.ProfileInfo;
import volunteer.management.system.savethechildren.models.review.PreviousReviewInfo;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.CountryOfOrigin;
import volunteer.management.system.savethechildren.models.setup.FacilitatorType;
import volunteer.management.system.savethechildren.models.setup.FieldOffice;
import volunteer.management.system.savethechildren.models.setup.IDNumberType;
import volunteer.management.system.savethechildren.models.setup.JobRole;
import volunteer.management.system.savethechildren.models.setup.Programs;
import volunteer.management.system.savethechildren.models.setup.ReferenceCheckType;
import volunteer.management.system.savethechildren.models.setup.Region;
import volunteer.management.system.savethechildren.models.setup.TrainingTopic;
import volunteer.management.system.savethechildren.models.setup.UsersList;
import volunteer.management.system.savethechildren.models.setup.VolunteerType;
import volunteer.management.system.savethechildren.models.setup.ZoneBlock;

/**
 * Its fields are set only in the constructor, so one instance can serve many calls, and each call
 * reads current rows from its table.
 */
public class DynamicDataLoad {

    /**
     * Shared helper whose members supply what every repository is built from, the preference
     * store, localized strings through gStr, and date formatting for the volunteer labels.
     */
    DroidTool dt;
    private String language;
    Repository<Region> RegionRepository;
    Repository<Country> CountryRepository;
    Repository<CountryOfOrigin> CountryOfOriginRepository;
    Repository<FieldOffice> FieldOfficeRepository;
    Repository<Programs> ProgramRepository;
    Repository<ZoneBlock> ZoneBlockRepository;
    Repository<JobRole> JobRoleRepository;
    Repository<VolunteerType> VolunteerTypeRepository;
    Repository<FacilitatorType> FacilitatorTypeRepository;
    Repository<TrainingTopic> TrainingTopicRepository;
    Repository<Profile> ProfileRepository;
    Repository<UsersList> UserListRepository;
    Repository<IDNumberType> IDNumberTypeRepository;
    Repository<ReferenceCheckType> ReferenceCheckTypeRepository;
    Repository<Onboard> OnboardRepository;
    Repository<Review> ReviewRepository;

    /**
     * dt must be assigned first, because each repository below is built from this.dt.c. Each
     * repository gets a fresh instance of its model type, which ties it to that model's table.
     */
    public DynamicDataLoad(DroidTool dt)
    {
        this.dt = dt;
        // Read once here, so a later change to the stored preference does not reach an instance
        // that already exists.
        language =dt.pref.getString("Language");
        RegionRepository = new Repository<>(this.dt.c, new Region());
        CountryRepository = new Repository<>(this.dt.c, new Country());
        CountryOfOriginRepository = new Repository<>(this.dt.c, new CountryOfOrigin());
        FieldOfficeRepository = new Repository<>(this.dt.c, new FieldOffice());
        ProgramRepository = new Repository<>(this.dt.c, new Programs());
        ZoneBlockRepository = new Repository<>(this.dt.c, new ZoneBlock());
        JobRoleRepository = new Repository<>(this.dt.c, new JobRole());
        VolunteerTypeRepository = new Repository<>(this.dt.c, new VolunteerType());
        FacilitatorTypeRepository = new Repository<>(this.dt.c, new FacilitatorType());
        TrainingTopicRepository = new Repository<>(this.dt.c, new TrainingTopic());
        ProfileRepository = new Repository<>(this.dt.c, new Profile());
        UserListRepository = new Repository<>(this.dt.c, new UsersList());
        IDNumberTypeRepository = new Repository<>(this.dt.c, new IDNumberType());
        ReferenceCheckTypeRepository = new Repository<>(this.dt.c, new ReferenceCheckType());
        OnboardRepository = new Repository<>(this.dt.c, new Onboard());
        ReviewRepository = new Repository<>(this.dt.c, new Review());
    }

    /**
     * Has no zero-id check, so a 0 id is bound like any other value, and if nothing matches, the
     * caller gets the no-data array.
     */
    public SpinnerValue[] getIdNumberType(int RegionId, int CountryId)
    {
        // Both ids are passed as bound "?" arguments, not concatenated into the SQL. COLLATE
        // NOCASE makes the name comparison ignore case.
        IDNumberType[] IdTypeList =  IDNumberTypeRepository.get(" RegionId = ? AND CountryId = ?",  new String[]{String.valueOf(RegionId),  String.valueOf(CountryId) }, "", " IDNumberTypeName COLLATE NOCASE ", "", IDNumberType[].class);

        SpinnerValue[] IdTypelist;

        if(IdTypeList != null) {
            if (IdTypeList.length > 0) {
                // One slot more than the rows, for the leading placeholder. For example, 3 rows
                // give an array of length 4, with rows at indexes 1 to 3.
                IdTypelist = new SpinnerValue[IdTypeList.length + 1];

                // The placeholder value "0" is the same value getEmptySpinner uses, so a caller
                // can read "0" as "nothing chosen" in both cases.
                IdTypelist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < IdTypeList.length; i++) {
                    // The value is the type id as a string, and the shown name is only the label.
                    IdTypelist[i + 1] = new SpinnerValue(IdTypeList[i].getIDNumberTypeName(), String.valueOf(IdTypeList[i].getIDNumberTypeId()));
                }

            } else {
                IdTypelist = getEmptySpinner();
            }
        }else {
            // A null result is handled like an empty one, so callers never receive null from this
            // method.
            IdTypelist = getEmptySpinner();
        }

        return  IdTypelist;
    }

    /**
     * Unlike the other lookups, the value of each entry is the calling code, not a country id.
     */
    public SpinnerValue[] getCountryCallingCode(int RegionId)
    {
        // Filtered by region only, so every country of that region is listed.
        Country[] CountryList =  CountryRepository.get("RegionId = ?",  new String[]{String.valueOf(RegionId)}, "", " CountryName COLLATE NOCASE ", "", Country[].class);

        SpinnerValue[] CountryCode;

        if(CountryList != null) {
            if (CountryList.length > 0) {
                CountryCode = new SpinnerValue[CountryList.length + 1];

                CountryCode[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < CountryList.length; i++) {
                    // Label and value both come from the calling code. A country named A with code
                    // 44 gives label "A(44)" and value "44". Two countries that share a code
                    // therefore give entries with equal values.
                    CountryCode[i + 1] = new SpinnerValue(CountryList[i].getCountryName() +"(" + CountryList[i].getCountryCallingCode() +")", String.valueOf(CountryList[i].getCountryCallingCode()));
                }

            } else {
                CountryCode = getEmptySpinner();
            }
        }else {
            CountryCode = getEmptySpinner();
        }

        return  CountryCode;
    }

    /**
     * Same shape as the ID type lookup. The value is the origin-country id, which
     * policeReferenceAccessible takes as its argument.
     */
    public SpinnerValue[] getCountryOfOrigin(int RegionId, int CountryId)
    {
        CountryOfOrigin[] CountryofOriginList =  CountryOfOriginRepository.get(" RegionId = ? AND CountryId = ? ",  new String[]{String.valueOf(RegionId),  String.valueOf(CountryId) }, "", " OriginCountryName COLLATE NOCASE ", "", CountryOfOrigin[].class);

        SpinnerValue[] Countryoriginlist;

        if(CountryofOriginList != null) {
            if (CountryofOriginList.length > 0) {
                Countryoriginlist = new SpinnerValue[CountryofOriginList.length + 1];

                Countryoriginlist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < CountryofOriginList.length; i++) {
                    Countryoriginlist[i + 1] = new SpinnerValue(CountryofOriginList[i].getOriginCountryName(), String.valueOf(CountryofOriginList[i].getOriginCountryId()));
                }

            } else {
                Countryoriginlist = getEmptySpinner();
            }
        } else {
            Countryoriginlist = getEmptySpinner();
        }

        return  Countryoriginlist;
    }

    /**
     * Returns the no-data array without querying when either id is 0.
     */
    public SpinnerValue[] getJobRoleSpinner(int RegionId, int CountryId)
    {
        SpinnerValue[] Joblist;

        // Both ids must be non-zero. A 0 id here means the region or country spinner is still on
        // its "0" placeholder.
        if (RegionId != 0 && CountryId != 0) {
            JobRole[] JobRoleList = JobRoleRepository.get(" RegionId = ? AND CountryId = ?", new String[]{String.valueOf(RegionId), String.valueOf(CountryId)}, " JobRoleId ", " JobRoleName COLLATE NOCASE ", "", JobRole[].class);



            if (JobRoleList != null) {
                if (JobRoleList.length > 0) {
                    Joblist = new SpinnerValue[JobRoleList.length + 1];

                    Joblist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < JobRoleList.length; i++) {
                        // The value is the job role id as a string. writtenAssessmentAccessible
                        // takes that same id to look up the role's flag.
                        Joblist[i + 1] = new SpinnerValue(JobRoleList[i].getJobRoleName(), String.valueOf(JobRoleList[i].getJobRoleId()));
                    }

                } else {
                    Joblist = getEmptySpinner();
                }
            } else {
                Joblist = getEmptySpinner();
            }
        } else {
            Joblist = getEmptySpinner();
        }

        return  Joblist;
    }

    /**
     * Lists users allowed in the given region and country whose ProgramRole contains one fixed
     * identifier. It returns the no-data array when either id is 0.
     */
    public SpinnerValue[] getLineManagerSpinner(int RegionId, int CountryId)
    {
        SpinnerValue[] LineManagerlist;

        if (RegionId != 0 && CountryId != 0) {

            // Only name, designation and user id are selected, and those are the only fields the
            // label and value below read.
            String[] returnColumn = {"UsersList.FullName", "UsersList.Designation", "UsersList.UserId"};

            // The inner join keeps only users with a UserPermittedLocation row for this region and
            // country. LIKE with % on both sides matches the identifier anywhere in ProgramRole,
            // so a user whose ProgramRole holds several identifiers still matches.
            UsersList[] LineManager = UserListRepository.get(false, " INNER JOIN UserPermittedLocation ON UsersList.Id = UserPermittedLocation.UserId ", returnColumn, "UserPermittedLocation.RegionId = ? AND UserPermittedLocation.CountryId = ? AND UsersList.ProgramRole LIKE '%afffc021-0f49-4f42-b664-1a4aae583b91%' ", new String[]{ "" + RegionId, "" + CountryId}, " UsersList.UserId ", "", " UsersList.FullName COLLATE NOCASE ", "", UsersList[].class, false);


            if (LineManager != null) {
                if (LineManager.length > 0) {
                    LineManagerlist = new SpinnerValue[LineManager.length + 1];

                    LineManagerlist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < LineManager.length; i++) {
                        // The label is "FullName (Designation)". For example, name B with
                        // designation C shows as "B (C)", and the value is the UserId.
                        LineManagerlist[i + 1] = new SpinnerValue(LineManager[i].getFullName() + " (" + LineManager[i].getDesignation() + ")", String.valueOf(LineManager[i].getUserId()));
                    }

                } else {
                    LineManagerlist = getEmptySpinner();
                }
            } else {
                LineManagerlist = getEmptySpinner();
            }
        } else {
            LineManagerlist = getEmptySpinner();
        }

            return  LineManagerlist;
    }

    /**
     * Same query and label shape as getLineManagerSpinner, with a different fixed identifier in
     * the ProgramRole filter.
     */
    public SpinnerValue[] getProjectCoordinatorSpinner(int RegionId, int CountryId)
    {
        SpinnerValue[] ProjectCoordinatorlist;

        if (RegionId != 0 && CountryId != 0) {

            String[] returnColumn = {"UsersList.FullName", "UsersList.Designation", "UsersList.UserId"};

            // The join and the bound region and country ids work as in the line-manager query.
            // Only the LIKE pattern differs.
            UsersList[] ProjectCoordinatorList = UserListRepository.get(false, " INNER JOIN UserPermittedLocation ON UsersList.Id = UserPermittedLocation.UserId ", returnColumn, "UserPermittedLocation.RegionId = ? AND UserPermittedLocation.CountryId = ? AND UsersList.ProgramRole LIKE '%96725230-efb1-49dd-bfbb-3249f668972a%' ", new String[]{"" + RegionId, "" + CountryId}, " UsersList.UserId ", "", " UsersList.FullName COLLATE NOCASE ", "", UsersList[].class, false);


            if (ProjectCoordinatorList != null) {
                if (ProjectCoordinatorList.length > 0) {
                    ProjectCoordinatorlist = new SpinnerValue[ProjectCoordinatorList.length + 1];

                    ProjectCoordinatorlist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < ProjectCoordinatorList.length; i++) {
                        ProjectCoordinatorlist[i + 1] = new SpinnerValue(ProjectCoordinatorList[i].getFullName() + " (" + ProjectCoordinatorList[i].getDesignation() + ")", String.valueOf(ProjectCoordinatorList[i].getUserId()));
                    }

                } else {
                    ProjectCoordinatorlist = getEmptySpinner();
                }
            }else {
                ProjectCoordinatorlist = getEmptySpinner();
            }
        }else {
            ProjectCoordinatorlist = getEmptySpinner();
        }

        return  ProjectCoordinatorlist;
    }

    /**
     * Yields false both when no role matches the id and when the matched role's flag is anything
     * other than 1.
     */
    public boolean writtenAssessmentAccessible(String JobRoleId)
    {
        boolean writtenAssessmentVisibility = false;
        JobRole[] JobRoleList = JobRoleRepository.get(" JobRoleId = ?", new String[]{String.valueOf(JobRoleId)}, JobRole[].class);
        if (JobRoleList != null && JobRoleList.length > 0)
        {
            // Only the first matching row is read. The flag counts as set only when it equals
            // exactly 1.
            writtenAssessmentVisibility = JobRoleList[0].getWrittenAssesmentRequired() == 1;

        }

        return writtenAssessmentVisibility;
    }

    /**
     * Returns a two-element array: index 0 for the police or regulatory check, index 1 for the
     * reference check. Both are false when no row matches.
     */
    public boolean[] policeReferenceAccessible(int CountryOfOriginId)
    {
        boolean policeAccessible = false;
        boolean referenceAccessible = false;

        // The CountryOfOrigin column is compared with the origin-country id, the value stored by
        // getCountryOfOrigin's entries.
        VolunteerType[] VolunteerTypeList = VolunteerTypeRepository.get(" CountryOfOrigin = ?", new String[]{String.valueOf(CountryOfOriginId)}, VolunteerType[].class);

        if (VolunteerTypeList != null && VolunteerTypeList.length > 0) {

            // Both flags come from the first row only. Each is true only when its column equals 1.
            policeAccessible = VolunteerTypeList[0].getPoliceOrRegulatoryAuthorityCheckRequired() == 1;
            referenceAccessible = VolunteerTypeList[0].getReferenceCheckRequired() == 1;

        }

        return new boolean[]{policeAccessible, referenceAccessible};
    }

    public SpinnerValue[] getReferenceCheckTypeSpinner()
    {
        SpinnerValue[] Referencelist;
        // Passes an empty filter with no arguments, so every reference check type is listed
        // regardless of region or country.
        ReferenceCheckType[] ReferenceTypeList = ReferenceCheckTypeRepository.get("", null, ReferenceCheckType[].class);

        if (ReferenceTypeList != null) {
            if (ReferenceTypeList.length > 0) {
                Referencelist = new SpinnerValue[ReferenceTypeList.length + 1];

                Referencelist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < ReferenceTypeList.length; i++) {
                    // The value is the reference check type id as a string, and the label is its
                    // name.
                    Referencelist[i + 1] = new SpinnerValue(ReferenceTypeList[i].getReferenceCheckTypeName(), String.valueOf(ReferenceTypeList[i].getReferenceCheckTypeId()));
                }

            } else {
                Referencelist = getEmptySpinner();
            }
        }else {
            Referencelist = getEmptySpinner();
        }

        return  Referencelist;
    }

    /**
     * Returns the onboarding records of one volunteer, newest data-collection date first. The list
     * is empty, never null, when there are none.
     */
    public ArrayList<PreviousOnboardInfo> getPreviousOnBoardingInfo(String VolunteerId)
    {
        ArrayList<PreviousOnboardInfo> onboardingList = new ArrayList<>();

        // The CASE expression maps IsActive 1 to the localized active text, 0 to inactive, and any
        // other value, including NULL, to the not-selected text. The result is returned in the
        // Activeness column. ProgramOffice joins the program and office names, so program P and
        // office O give "P , O".
        String[] returnColumn = {"Onboard.VolunteerId", "Onboard.OnboardId", " case when Onboard.IsActive = 1  then '" + dt.gStr(R.string.active) + "' when Onboard.IsActive = 0  then '" + dt.gStr(R.string.inactive) + "'  else '" + dt.gStr(R.string.not_selected) + "' end as Activeness", "JobRole.JobRoleName", " Onboard.ContractStart StartDate", "Onboard.ContractEnd EndDate", "Programs.ProgramName  || ' , ' || FieldOffice.OfficeName AS ProgramOffice "};

        // The inner joins drop any onboarding row whose job role, program or field office has no
        // matching row. DATE() sorts by the calendar day of DataCollectionDate.
        PreviousOnboardInfo[] PreviousOnboardInfoLists = OnboardRepository.get(false, " INNER JOIN JobRole ON Onboard.JobRoleId = JobRole.JobRoleId  INNER JOIN Programs ON Onboard.ProgramId = Programs.ProgramId  INNER JOIN FieldOffice ON Onboard.FieldOfficeId = FieldOffice.FieldOfficeId ", returnColumn, "Onboard.VolunteerId = ?", new String[]{"" + VolunteerId}, "", "", " DATE(Onboard.DataCollectionDate) DESC ", "", PreviousOnboardInfo[].class, false);

        if (PreviousOnboardInfoLists != null && PreviousOnboardInfoLists.length > 0) {
            // The rows are added in query order, so the list keeps the newest-first sort.
            Collections.addAll(onboardingList, PreviousOnboardInfoLists);
        }

        return onboardingList;
    }

    /**
     * Returns the reviews of one volunteer, most recent evaluation date first. It returns an empty
     * list when there are none.
     */
    public ArrayList<PreviousReviewInfo> getPreviousReviewInfo(String VolunteerId)
    {
        ArrayList<PreviousReviewInfo> ReviewList = new ArrayList<>();

        // EvaluationOutcome 1 maps to the localized pass text, 0 to fail, and any other value,
        // including NULL, to the not-selected text.
        String[] returnColumn = {"VolunteerId", "ReviewId", "OnboardId", "case when EvaluationOutcome = 1  then '" + dt.gStr(R.string.pass) + "' when EvaluationOutcome = 0  then '" + dt.gStr(R.string.fail) + "'  else '" + dt.gStr(R.string.not_selected) + "' end as Outcome", "EvaluationDate ListReviewDate"};

        // No join is passed, so the unqualified column names refer to the Review table alone.
        // EvaluationDate is returned under the alias ListReviewDate.
        PreviousReviewInfo[] PreviousReviewLists = ReviewRepository.get(false, "", returnColumn, "VolunteerId = ?", new String[]{"" + VolunteerId}, "", "", " DATE(EvaluationDate) DESC ", "", PreviousReviewInfo[].class, false);


        if (PreviousReviewLists != null && PreviousReviewLists.length > 0) {
            Collections.addAll(ReviewList, PreviousReviewLists);
        }
        // This is a new list built on each call, so changing it does not affect later calls.
        return ReviewList;
    }

    /**
     * Lists every training topic with no region or country filter.
     */
    public SpinnerValue[] getTopicSpinner()
    {
        SpinnerValue[] topicList;
        // An empty filter with null arguments selects all rows. COLLATE NOCASE compares topic
        // names without regard to case.
        TrainingTopic[] TopListList = TrainingTopicRepository.get("", null, " TrainingTopicId ", " TrainingTopicName COLLATE NOCASE ", "", TrainingTopic[].class);

        if (TopListList != null) {
            if (TopListList.length > 0) {
                topicList = new SpinnerValue[TopListList.length + 1];

                topicList[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < TopListList.length; i++) {
                    topicList[i + 1] = new SpinnerValue(TopListList[i].getTrainingTopicName(), String.valueOf(TopListList[i].getTrainingTopicId()));
                }

            } else {
                topicList = getEmptySpinner();
            }
        }else {
            topicList = getEmptySpinner();
        }

        return  topicList;
    }

    /**
     * Needs all three ids to be non-zero. Otherwise it returns the no-data array without querying.
     */
    public SpinnerValue[] getZoneBlockSpinner(int RegionId, int CountryId, int FieldOfficeId)
    {
        SpinnerValue[] zoneBlockList;

        if (RegionId != 0 && CountryId != 0 && FieldOfficeId != 0) {
            // The field office id narrows the result beyond region and country, so blocks from
            // other offices in the same country are left out.
            ZoneBlock[] ZoneBlockListList = ZoneBlockRepository.get(" RegionId = ? AND CountryId = ? AND FieldOfficeId = ?", new String[]{String.valueOf(RegionId), String.valueOf(CountryId), String.valueOf(FieldOfficeId)}, " ZoneBlockId  order by ZoneBlockName COLLATE NOCASE ", "", "", ZoneBlock[].class);

            if (ZoneBlockListList != null) {
                if (ZoneBlockListList.length > 0) {
                    zoneBlockList = new SpinnerValue[ZoneBlockListList.length + 1];

                    zoneBlockList[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < ZoneBlockListList.length; i++) {
                        // The value is the zone block id as a string, and the label is its name.
                        zoneBlockList[i + 1] = new SpinnerValue(ZoneBlockListList[i].getZoneBlockName(), String.valueOf(ZoneBlockListList[i].getZoneBlockId()));
                    }

                } else {
                    zoneBlockList = getEmptySpinner();
                }
            }
            else {
                zoneBlockList = getEmptySpinner();
            }
        } else {
            zoneBlockList = getEmptySpinner();
        }
        return  zoneBlockList;
    }

    /**
     * Lists users allowed in the region and country whose ProgramRole contains a third fixed
     * identifier. The join, the columns and the "FullName (Designation)" label are the same as for
     * line managers.
     */
    public SpinnerValue[] getFacilitators(int RegionId, int CountryId)
    {
        SpinnerValue[] Faclist;

        // Either id being 0 skips the query and returns the no-data entry.
        if (RegionId != 0 && CountryId != 0) {

            String[] returnColumn = {"UsersList.FullName", "UsersList.Designation", "UsersList.UserId"};

            UsersList[] FacilitatorsList = UserListRepository.get(false, " INNER JOIN UserPermittedLocation ON UsersList.Id = UserPermittedLocation.UserId ", returnColumn, "UserPermittedLocation.RegionId = ? AND UserPermittedLocation.CountryId = ? AND UsersList.ProgramRole LIKE '%1691891a-ea45-4612-8afd-6d07e800d290%' ", new String[]{"" + RegionId, "" + CountryId}, " UsersList.UserId ", "", " UsersList.FullName COLLATE NOCASE ", "", UsersList[].class, false);

            if (FacilitatorsList != null) {
                if (FacilitatorsList.length > 0) {
                    Faclist = new SpinnerValue[FacilitatorsList.length + 1];

                    Faclist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < FacilitatorsList.length; i++) {
                        Faclist[i + 1] = new SpinnerValue(FacilitatorsList[i].getFullName() + " (" + FacilitatorsList[i].getDesignation() + ")", String.valueOf(FacilitatorsList[i].getUserId()));
                    }

                } else {
                    Faclist = getEmptySpinner();
                }
            }else {
                Faclist = getEmptySpinner();
            }
        }
        else {
            Faclist = getEmptySpinner();
        }

        return  Faclist;
    }

    /**
     * Lists volunteers with an active onboarding in the given region, country, program and field
     * office. All four ids must be non-zero.
     */
    public SpinnerValue[] getVolunteerSpinner(int RegionId, int CountryId, int ProgramId, int FieldOfficeId)
    {
        SpinnerValue[] Volunteerlist;

        if (RegionId != 0 && CountryId != 0 && ProgramId != 0 && FieldOfficeId != 0) {
            String[] returnColumn = {"Profile.VolunteerId", "Profile.VolunteerName", "Profile.DateOfBirth"};

            // Only onboarding rows with IsActive = 1 qualify, so a volunteer whose onboarding here
            // is inactive is left out. Names are compared ignoring case.
            ProfileInfo[] VolunteerList = ProfileRepository.get(false, " INNER JOIN Onboard ON Profile.VolunteerId = Onboard.VolunteerId ", returnColumn, "Onboard.RegionId = ? AND Onboard.CountryId = ? AND Onboard.ProgramId = ? AND Onboard.FieldOfficeId = ? AND Onboard.IsActive = 1", new String[]{"" + RegionId, "" + CountryId, "" + ProgramId, "" + FieldOfficeId}, "", "", " Profile.VolunteerName COLLATE NOCASE ", "", ProfileInfo[].class, false);

            if (VolunteerList != null) {
                if (VolunteerList.length > 0) {
                    Volunteerlist = new SpinnerValue[VolunteerList.length + 1];

                    Volunteerlist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < VolunteerList.length; i++) {
                        // The label adds the date of birth as reformatted by the DroidTool date
                        // helper, for example "D (formatted date)". The value is the volunteer id.
                        Volunteerlist[i + 1] = new SpinnerValue(VolunteerList[i].getVolunteerName() + " (" + dt.dateTime.fineFormatDateFromString(VolunteerList[i].getDateOfBirth()) + ")", String.valueOf(VolunteerList[i].getVolunteerId()));
                    }

                } else {
                    Volunteerlist = getEmptySpinner();
                }
            }else {
                Volunteerlist = getEmptySpinner();
            }
        }else {
            Volunteerlist = getEmptySpinner();
        }

        return  Volunteerlist;
    }

    /**
     * Has no zero-id check. The ids are bound directly, and an empty result falls back to the
     * no-data array.
     */
    public SpinnerValue[] getProgramList(int RegionId, int CountryId) {
        SpinnerValue[] Programlist;
        Programs[] ProgramListList = ProgramRepository.get(" RegionId = ? AND CountryId = ? ", new String[]{String.valueOf(RegionId),String.valueOf(CountryId)}, "", " ProgramName COLLATE NOCASE ", "", Programs[].class);
        if (ProgramListList != null) {
            if (ProgramListList.length > 0) {
                Programlist = new SpinnerValue[ProgramListList.length + 1];

                Programlist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < ProgramListList.length; i++) {
                    // The value is the program id as a string. getVolunteerSpinner filters on that
                    // same ProgramId.
                    Programlist[i + 1] = new SpinnerValue(ProgramListList[i].getProgramName(), String.valueOf(ProgramListList[i].getProgramId()));
                }

            } else {
                Programlist = getEmptySpinner();
            }
        }else {
            Programlist = getEmptySpinner();
        }

        return  Programlist;
    }

    /**
     * Same pattern as getProgramList, over field offices ordered by office name ignoring case.
     */
    public SpinnerValue[] getFieldOfficeList(int RegionId, int CountryId) {
        SpinnerValue[] FieldOfficelist;

        FieldOffice[] FieldOfficeListList = FieldOfficeRepository.get(" RegionId = ? AND CountryId = ? ", new String[]{String.valueOf(RegionId),  String.valueOf(CountryId)}, "", " OfficeName COLLATE NOCASE ", "", FieldOffice[].class);

        if (FieldOfficeListList != null) {
            if (FieldOfficeListList.length > 0) {
                FieldOfficelist = new SpinnerValue[FieldOfficeListList.length + 1];

                FieldOfficelist[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < FieldOfficeListList.length; i++) {
                    // The value is the field office id, which getZoneBlockSpinner and
                    // getVolunteerSpinner take as FieldOfficeId.
                    FieldOfficelist[i + 1] = new SpinnerValue(FieldOfficeListList[i].getOfficeName(), String.valueOf(FieldOfficeListList[i].getFieldOfficeId()));
                }

            } else {
                FieldOfficelist = getEmptySpinner();
            }
        }else {
            FieldOfficelist = getEmptySpinner();
        }

        return  FieldOfficelist;
    }

    /**
     * Builds a new one-entry array on each call. Every spinner method returns it on null results,
     * on empty results, or when a required id is 0.
     */
    public SpinnerValue[] getEmptySpinner()
    {
        SpinnerValue[] plist = new SpinnerValue[1];
        // Uses the localized no-data text rather than not-selected, but keeps the value "0", so a
        // selection check on the value treats both the same.
        plist[0] = new SpinnerValue(dt.gStr(R.string.no_data), "0");
        return plist;
    }
}
