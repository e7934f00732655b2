/*
 * Builds, for each new instance, a set of fixed option arrays of SpinnerValue entries, each
 * pairing a display label with a string code. The class has no methods and no shared static state;
 * every array is a public instance field filled in declaration order when the object is
 * constructed. Most labels are resolved through DroidTool.getStr from R.string ids at that moment,
 * while some lists use literal text that is shown as written. Codes are chosen per list and often
 * differ from an entry's position, so a stored code must be matched by value against the same list
 * rather than used as an index.
 */
package volunteer.management.system.savethechildren.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import volunteer.management.system.savethechildren.R;

/**
 * Each array is created anew by every instance's field initializers, so a change to an element in
 * one instance does not affect the arrays of another.
 */
public class SpinnerData {
    /**
     * The "0" entry is a select placeholder, and the two real answers use codes "1" for yes and
     * "2" for no, so "0" can be read as "no answer given".
     */
    public SpinnerValue[] yesNo = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.yes), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.no), "2")};
    /**
     * Extends the yesNo codes with "99" for not applicable rather than "3", so the yes and no
     * codes match yesNo exactly and a value from either list means the same thing.
     */
    public SpinnerValue[] yesNoNA = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.yes), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.no), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.not_applicable), "99")};
    /**
     * Shares the health_0 to health_4 entries and codes "1" to "5" with RefHospital; the two lists
     * differ only in the label on the "0" entry.
     */
    public SpinnerValue[] prevRefHospital = {
            new SpinnerValue(DroidTool.getStr(R.string.prev_ref_0), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.health_0), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.health_1), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.health_2), "3"),
            new SpinnerValue(DroidTool.getStr(R.string.health_3), "4"),
            new SpinnerValue(DroidTool.getStr(R.string.health_4), "5")};
    /**
     * Uses the same "1" to "5" codes as prevRefHospital, so a code saved from one of the two lists
     * reads back to the same health_ label in the other.
     */
    public SpinnerValue[] RefHospital = {
            new SpinnerValue(DroidTool.getStr(R.string.ref_hospital_0), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.health_0), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.health_1), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.health_2), "3"),
            new SpinnerValue(DroidTool.getStr(R.string.health_3), "4"),
            new SpinnerValue(DroidTool.getStr(R.string.health_4), "5")};
    /**
     * Codes run "0" to "8" in list order. The same R.string label gets a different code in other
     * referral lists; for example, acf is "2" here but "1" in SCRefer, and other_refer is "8" here
     * but "3" in SCRefer and "12" in HPRefer.
     */
    public SpinnerValue[] OtpRefer = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.sci), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.acf), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.cww), "3"),
            new SpinnerValue(DroidTool.getStr(R.string.shed_1), "4"),
            new SpinnerValue(DroidTool.getStr(R.string.sarpv), "5"),
            new SpinnerValue(DroidTool.getStr(R.string.tdh), "6"),
            new SpinnerValue(DroidTool.getStr(R.string.medair), "7"),
            new SpinnerValue(DroidTool.getStr(R.string.other_refer), "8")};
    /**
     * A short referral list whose codes "0" to "3" are local to it; other_refer ends the list at
     * "3", so codes cannot be compared with those of OtpRefer or HPRefer.
     */
    public SpinnerValue[] SCRefer = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.acf), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.msf), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.other_refer), "3")};
    /**
     * The longest referral list, with codes "0" to "12" in order and other_refer last at "12".
     */
    public SpinnerValue[] HPRefer = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.sci), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.msf), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.tdh), "3"),
            new SpinnerValue(DroidTool.getStr(R.string.friendship), "4"),
            new SpinnerValue(DroidTool.getStr(R.string.relief), "5"),
            new SpinnerValue(DroidTool.getStr(R.string.gonoshastho), "6"),
            new SpinnerValue(DroidTool.getStr(R.string.brac), "7"),
            new SpinnerValue(DroidTool.getStr(R.string.irc), "8"),
            new SpinnerValue(DroidTool.getStr(R.string.red_cresent), "9"),
            new SpinnerValue(DroidTool.getStr(R.string.phd), "10"),
            new SpinnerValue(DroidTool.getStr(R.string.turkish), "11"),
            new SpinnerValue(DroidTool.getStr(R.string.other_refer), "12")};
    /**
     * Only one real choice besides the "0" placeholder, so any stored value other than "0" or "1"
     * has no matching entry.
     */
    public SpinnerValue[] PHCRefer = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.phc_1), "1")};
    /**
     * Built the same way as PHCRefer: a "0" placeholder and a single option coded "1".
     */
    public SpinnerValue[] MHPSSRefer = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.mhpss_1), "1")};
    /**
     * Reuses health_0 to health_2 with codes "1" to "3", the same code for each label as in
     * RefHospital and prevRefHospital, but stops before health_3.
     */
    public SpinnerValue[] NgoHealth = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.health_0), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.health_1), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.health_2), "3")};
    /**
     * Two options after the "0" placeholder, labelled from the new_gender resources rather than
     * male and female.
     */
    public SpinnerValue[] gender = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.new_gender1), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.new_gender2), "2")};
    /**
     * Has no placeholder, so the first entry, coded "1", is a real choice and the list has no "0"
     * code at all.
     */
    public SpinnerValue[] muac = {new SpinnerValue(DroidTool.getStr(R.string.chl_muac1), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.chl_muac2), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.chl_muac3), "3")};

    /**
     * A one-entry list holding only the "0" placeholder, usable where a spinner needs content but
     * no real choices apply.
     */
    public SpinnerValue[] emptySpinner = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0")};
    /**
     * No placeholder here either; codes start at "1", and the list has four entries while
     * relationFemale has three, so code "4" exists only in this list.
     */
    public SpinnerValue[] relationMale = {new SpinnerValue(DroidTool.getStr(R.string.reg_relation_6), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.relation_grandFather), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.reg_relation_9), "3"),
            new SpinnerValue(DroidTool.getStr(R.string.husband), "4")};
    /**
     * Codes "1" to "3" line up by position with the first three entries of relationMale, so a
     * gendered pair of relations shares one code.
     */
    public SpinnerValue[] relationFemale = {new SpinnerValue(DroidTool.getStr(R.string.reg_relation_7), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.relation_grandMother), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.reg_relation_10), "3")};
    /**
     * A single "0" entry labelled no_data, the same shape as emptySpinner with a different label.
     */
    public SpinnerValue[] noDataSpinner = {
            new SpinnerValue(DroidTool.getStr(R.string.no_data), "0")};
    /**
     * A single "0" entry whose label is the ref_hospital_0 string used as the "0" label of
     * RefHospital.
     */
    public SpinnerValue[] noReferSpinner = {
            new SpinnerValue(DroidTool.getStr(R.string.ref_hospital_0), "0")};
    /**
     * Adds "3" for other after male "1" and female "2"; genderVMS keeps the same first three codes
     * and drops "3".
     */
    public SpinnerValue[] sex = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.male), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.female), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.other), "3")};
    /**
     * No placeholder; codes "1" to "3" match sessionAttendanceType, and only the third label
     * differs (guardian_and_ben here, both there).
     */
    public SpinnerValue[] ad_Counselling_Presence = {
            new SpinnerValue(DroidTool.getStr(R.string.beneficiary), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.guardian), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.guardian_and_ben), "3")};

    /**
     * Uses "99" for not applicable, the same code yesNoNA uses, rather than continuing at "3".
     */
    public SpinnerValue[] maritalStatus = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.married), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.unmarried), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.not_applicable), "99")};

    /**
     * The code is the entry's position, not the camp number in the label; for example "Camp 17" is
     * stored as "5" and "Camp 18" as "6".
     */
    public SpinnerValue[] campId = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("Camp 11", "1"),
            new SpinnerValue("Camp 12", "2"),
            new SpinnerValue("Camp 13", "3"),
            new SpinnerValue("Camp 14", "4"),
            new SpinnerValue("Camp 17", "5"),
            new SpinnerValue("Camp 18", "6")};

    /**
     * Eleven service points coded "1" to "11" in order after the "0" placeholder.
     */
    public SpinnerValue[] servicePointID = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_1), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_2), "2"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_3), "3"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_4), "4"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_5), "5"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_6), "6"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_7), "7"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_8), "8"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_9), "9"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_10), "10"),
            new SpinnerValue(DroidTool.getStr(R.string.service_point_id_11), "11")};

    /**
     * Here "0" is a real value meaning active and "1" means inactive; there is no placeholder, so
     * the first entry is selected by default.
     */
    public SpinnerValue[] activeness = {new SpinnerValue(DroidTool.getStr(R.string.active), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.inactive), "1")};

    /**
     * A "0" select placeholder followed by two porter types coded "1" and "2".
     */
    public SpinnerValue[] porterType = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.sase_poter_poter_type_1), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.sase_poter_poter_type_2), "2")};

    /**
     * "0" is a real state, not completed, and "1" is completed, so this list also has no
     * placeholder.
     */
    public SpinnerValue[] pushTaskStatus = {
            new SpinnerValue(DroidTool.getStr(R.string.to_do_spinner_Not_Completed), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.to_do_spinner_Completed), "1")};
    /**
     * Labels are literal English strings, not resources. Codes run "0" to "10" in list order, with
     * "Others" at "10".
     */
    public SpinnerValue[] admissionType = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("New Admission", "1"),
            new SpinnerValue("Re-admission (Defaulter)", "2"),
            new SpinnerValue("TSFP to BSFP", "3"),
            new SpinnerValue("BSFP to TSFP", "4"),
            new SpinnerValue("SAM to MAM", "5"),
            new SpinnerValue("MAM to SAM", "6"),
            new SpinnerValue("From other BSFP", "7"),
            new SpinnerValue("From other TSFP", "8"),
            new SpinnerValue("Cured (Recovery from OTP)", "9"),
            new SpinnerValue("Others", "10")};
    /**
     * Codes are not in list order and skip values: the entries are "0", "1", "11", "12", "3", "4",
     * "5", "6", "9". For example, the third entry stores "11". Code "6" carries the same label as
     * code "6" in admissionType, and "0" means no admission rather than an unselected placeholder.
     */
    public SpinnerValue[] admissionTypeNew = {
            new SpinnerValue("No admission", "0"),
            new SpinnerValue("New admission", "1"),
            new SpinnerValue("New admission (MUAC 11.5-12.4 cm)", "11"),
            new SpinnerValue("New admission (WHZ scores >=-3SD-<-2SD)", "12"),
            new SpinnerValue("Return from MAM (TSFP) treatment", "3"),
            new SpinnerValue("Refer from BSFP", "4"),
            new SpinnerValue("Return from SAM treatment", "5"),
            new SpinnerValue("MAM to SAM", "6"),
            new SpinnerValue("Readmission after recovery", "9")};
    /**
     * Codes are not in list order. "Transfer to OTP" is "8" and sits after "Others" ("19"), and
     * the last four entries use "8", "13", "17" and "18". A selected position therefore has to be
     * turned into a code through the entry, not by its index.
     */
    public SpinnerValue[] dischargeType = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("Transfer to TSFP (MAM treatment)", "1"),
            new SpinnerValue("Cured to BSFP", "2"),
            new SpinnerValue("Transfer to SAM treatment", "3"),
            new SpinnerValue("Transfer SAM to MAM", "4"),
            new SpinnerValue("Non Response (Non Cured)", "9"),
            new SpinnerValue("Age > 59 months & Get minimum 6 months support", "7"),
            new SpinnerValue("Child become 6 month old", "16"),
            new SpinnerValue("Defaulter", "10"),
            new SpinnerValue("Transfer out to other BSFP", "11"),
            new SpinnerValue("Transfer out to other TSFP", "12"),
            new SpinnerValue("Death", "14"),
            new SpinnerValue("Unexpected Discontinuation of Pregnancy", "15"),
            new SpinnerValue("Others", "19"),
            new SpinnerValue("Transfer to OTP", "8"),
            new SpinnerValue("Fake", "13"),
            new SpinnerValue("Absentees", "17"),
            new SpinnerValue("Weight lose", "18")};

    /**
     * Holds the first fourteen entries of dischargeType with identical codes and omits "8", "13",
     * "17" and "18", so a record saved with one of those codes finds no matching entry in this
     * list.
     */
    public SpinnerValue[] dischargeTypeNew = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("Transfer to TSFP (MAM treatment)", "1"),
            new SpinnerValue("Cured to BSFP", "2"),
            new SpinnerValue("Transfer to SAM treatment", "3"),
            new SpinnerValue("Transfer SAM to MAM", "4"),
            new SpinnerValue("Non Response (Non Cured)", "9"),
            new SpinnerValue("Age > 59 months & Get minimum 6 months support", "7"),
            new SpinnerValue("Child become 6 month old", "16"),
            new SpinnerValue("Defaulter", "10"),
            new SpinnerValue("Transfer out to other BSFP", "11"),
            new SpinnerValue("Transfer out to other TSFP", "12"),
            new SpinnerValue("Death", "14"),
            new SpinnerValue("Unexpected Discontinuation of Pregnancy", "15"),
            new SpinnerValue("Others", "19")};

    /**
     * Four groups coded "1" to "4" with literal labels after the "0" placeholder.
     */
    public SpinnerValue[] benType = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("6-23 Months Children", "1"),
            new SpinnerValue("24-59 Months Children", "2"),
            new SpinnerValue("Pregnant Women", "3"),
            new SpinnerValue("Lactating Women", "4")};

    /**
     * "0" is labelled not_identified rather than a select prompt; codes "1" to "3" are the same as
     * in inCareType and distributionBenStatus.
     */
    public SpinnerValue[] benStatus = {new SpinnerValue(DroidTool.getStr(R.string.not_identified), "0"),
            new SpinnerValue("BSFP", "1"),
            new SpinnerValue("TSFP", "2"),
            new SpinnerValue("OTP", "3")};
    /**
     * The complete filter list, codes "0" to "12": "1" to "9" cover the under-5 groups and "10" to
     * "12" the women groups.
     */
    public SpinnerValue[] benTypeSearchFilter = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("Under 5", "1"),
            new SpinnerValue("U5 Boy", "2"),
            new SpinnerValue("U5 Girl", "3"),
            new SpinnerValue("06-23 Months", "4"),
            new SpinnerValue("06-23 Boy", "5"),
            new SpinnerValue("06-23 Girl", "6"),
            new SpinnerValue("24-59 Months", "7"),
            new SpinnerValue("24-59 Boy", "8"),
            new SpinnerValue("24-59 Girl", "9"),
            new SpinnerValue("PW and LW", "10"),
            new SpinnerValue("PW", "11"),
            new SpinnerValue("LW", "12")};
    /**
     * Exactly the first ten entries of benTypeSearchFilter, so codes "0" to "9" keep the same
     * meaning as in the full list.
     */
    public SpinnerValue[] benTypeSearchFilterU5 = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("Under 5", "1"),
            new SpinnerValue("U5 Boy", "2"),
            new SpinnerValue("U5 Girl", "3"),
            new SpinnerValue("06-23 Months", "4"),
            new SpinnerValue("06-23 Boy", "5"),
            new SpinnerValue("06-23 Girl", "6"),
            new SpinnerValue("24-59 Months", "7"),
            new SpinnerValue("24-59 Boy", "8"),
            new SpinnerValue("24-59 Girl", "9")};
    /**
     * Keeps the full list's codes "10", "11" and "12" instead of renumbering from "1", so a code
     * chosen here matches benTypeSearchFilter.
     */
    public SpinnerValue[] benTypeSearchFilterPLW = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue("PW and LW", "10"),
            new SpinnerValue("PW", "11"),
            new SpinnerValue("LW", "12")};

    /**
     * Same codes as benStatus, but code "3" carries a different label here.
     */
    public SpinnerValue[] inCareType = {new SpinnerValue(DroidTool.getStr(R.string.not_identified), "0"),
            new SpinnerValue("BSFP", "1"),
            new SpinnerValue("TSFP", "2"),
            new SpinnerValue("Not in care (Refer to OTP)", "3")};

    /**
     * Codes "1" to "3" are the same as in benStatus, but "0" means absent here rather than not
     * identified.
     */
    public SpinnerValue[] distributionBenStatus = {new SpinnerValue(DroidTool.getStr(R.string.absent), "0"),
            new SpinnerValue("BSFP", "1"),
            new SpinnerValue("TSFP", "2"),
            new SpinnerValue("OTP", "3")};

    /**
     * The reverse of yesNo: "0" is no and "1" is yes, with no placeholder, so a yes or no code
     * from this list must not be read against yesNo.
     */
    public SpinnerValue[] distributionSessionStatus = {new SpinnerValue(DroidTool.getStr(R.string.no), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.yes), "1")};

    /**
     * Codes "1" to "3" here and "4" to "7" in studentGrade do not overlap, so the two lists can
     * share one stored code without a clash.
     */
    public SpinnerValue[] schoolGrade = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                         new SpinnerValue(DroidTool.getStr(R.string.school_grade_1), "1"),
                                         new SpinnerValue(DroidTool.getStr(R.string.school_grade_2), "2"),
                                         new SpinnerValue(DroidTool.getStr(R.string.school_grade_3), "3")};

    /**
     * Codes start at "4", not "1"; the followup grade lists below reuse these same label-to-code
     * pairs.
     */
    public SpinnerValue[] studentGrade = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                          new SpinnerValue(DroidTool.getStr(R.string.student_grade_1), "4"),
                                          new SpinnerValue(DroidTool.getStr(R.string.student_grade_2), "5"),
                                          new SpinnerValue(DroidTool.getStr(R.string.student_grade_3), "6"),
                                          new SpinnerValue(DroidTool.getStr(R.string.student_grade_4), "7")};

    /**
     * A "0" select placeholder, then boy "1" and girl "2".
     */
    public SpinnerValue[] genderChild = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
                                          new SpinnerValue(DroidTool.getStr(R.string.boy), "1"),
                                          new SpinnerValue(DroidTool.getStr(R.string.girl), "2")};

    /**
     * Two session kinds coded "1" and "2" after a "0" select placeholder.
     */
    public SpinnerValue[] studentAttendanceType = {new SpinnerValue(DroidTool.getStr(R.string.select), "0"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.parent_session), "1"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.awareness_session), "2")};

    /**
     * Same codes as ad_Counselling_Presence, with no placeholder.
     */
    public SpinnerValue[] sessionAttendanceType = {new SpinnerValue(DroidTool.getStr(R.string.beneficiary), "1"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.guardian), "2"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.both), "3")};


    /**
     * Seven presence types coded "1" to "7" in order after the "0" placeholder.
     */
    public SpinnerValue[] presenceType = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type1), "1"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type2), "2"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type3), "3"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type4), "4"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type5), "5"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type6), "6"),
                                          new SpinnerValue(DroidTool.getStr(R.string.presence_type7), "7")};

    /**
     * Only one real exit reason, "1", after the "0" placeholder.
     */
    public SpinnerValue[] exitReason = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.improved), "1")};
    /**
     * Uses studentGrade's codes "4" and "5" for student_grade_1 and student_grade_2, so saved
     * values match that list.
     */
    public SpinnerValue[] followup_previous_grade = {  new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                       new SpinnerValue(DroidTool.getStr(R.string.student_grade_1), "4"),
                                                       new SpinnerValue(DroidTool.getStr(R.string.student_grade_2), "5")};
    /**
     * Shifted one grade up from followup_previous_grade, codes "5" and "6", again matching
     * studentGrade.
     */
    public SpinnerValue[] followup_current_grade = {   new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                       new SpinnerValue(DroidTool.getStr(R.string.student_grade_2), "5"),
                                                       new SpinnerValue(DroidTool.getStr(R.string.student_grade_3), "6")};
    /**
     * Two school types coded "1" and "2" after the "0" placeholder.
     */
    public SpinnerValue[] followup_SchoolType = {    new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                       new SpinnerValue(DroidTool.getStr(R.string.vfollowupSurvey_SchoolType1), "1"),
                                                       new SpinnerValue(DroidTool.getStr(R.string.vfollowupSurvey_SchoolType2), "2")};
    /**
     * Three ID number types coded "1" to "3".
     */
    public SpinnerValue[] profile_IDNumberType = { new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.profile_IDNumberType_1), "1"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.profile_IDNumberType_2), "2"),
                                                   new SpinnerValue(DroidTool.getStr(R.string.profile_IDNumberType_3), "3")};
    /**
     * Five options coded "1" to "5" in order, all resource-backed.
     */
    public SpinnerValue[] profile_CountryOfOrigin ={ new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_CountryOfOrigin_1), "1"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_CountryOfOrigin_2), "2"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_CountryOfOrigin_3), "3"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_CountryOfOrigin_4), "4"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_CountryOfOrigin_5), "5")};
    /**
     * Built the same way as profile_CountryOfOrigin, with its own resources and codes "1" to "5".
     */
    public SpinnerValue[] profile_HostCountryId = {  new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_HostCountryId_1), "1"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_HostCountryId_2), "2"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_HostCountryId_3), "3"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_HostCountryId_4), "4"),
                                                     new SpinnerValue(DroidTool.getStr(R.string.profile_HostCountryId_5), "5")};
    /**
     * Labels are literal strings, not resources, so they appear exactly as written; codes run "1"
     * to "6" in order after the "0" placeholder.
     */
    public SpinnerValue[] onboard_LineManagerId = { new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                                    new SpinnerValue("Jordan Pike", "1"),
                                                    new SpinnerValue("Casey Lund", "2"),
                                                    new SpinnerValue("Robin Hale", "3"),
                                                    new SpinnerValue("Taylor Quinn", "4"),
                                                    new SpinnerValue("Taylor Quinn", "5"),
                                                    new SpinnerValue("Morgan Reed", "6")};
    /**
     * After the "0" placeholder, pass is "1" and fail is "2".
     */
    public SpinnerValue[] evaluation = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
                                        new SpinnerValue(DroidTool.getStr(R.string.pass), "1"),
                                        new SpinnerValue(DroidTool.getStr(R.string.fail), "2")};

    /**
     * The same codes and labels as the first three entries of sex, without the "3" option.
     */
    public SpinnerValue[] genderVMS = {new SpinnerValue(DroidTool.getStr(R.string.not_selected), "0"),
            new SpinnerValue(DroidTool.getStr(R.string.male), "1"),
            new SpinnerValue(DroidTool.getStr(R.string.female), "2")};
}
