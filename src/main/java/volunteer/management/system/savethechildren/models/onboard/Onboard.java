/*
 * Holds one record as public fields: three identifiers, contract start and end strings, an active
 * flag and placement ids. It then holds a run of check items, each an int flag with one or two
 * file-path strings, followed by region, country, program and field-office ids. Every field has a
 * getter and setter that read or write it directly, so the field and its accessors always agree.
 * The class extends BaseModel and prints its declared fields through toString. No method checks
 * ranges, links a flag to its path or validates dates.
 */
package volunteer.management.system.savethechildren.models.onboard;

import volunteer.management.system.savethechildren.models.utils.BaseModel;

public class Onboard extends BaseModel {
    public long OnboardId;
    public String UUID;
    public long VolunteerId;
    /**
     * ContractStart and ContractEnd are plain strings. Nothing here parses them or checks that the
     * end falls after the start.
     */
    public String ContractStart;
    public String ContractEnd;
    /**
     * IsActive is an int flag; any value is accepted and a new instance starts at 0.
     */
    public int IsActive;
    /**
     * ZoneBlockId is a String while the other placement ids are ints. It can therefore carry
     * non-numeric text, and it defaults to null rather than 0.
     */
    public String ZoneBlockId;
    /**
     * JobRoleId, LineManagerId and ProjectCoordinatorId are int ids defaulting to 0, so unset and
     * an id of 0 cannot be told apart.
     */
    public int JobRoleId;
    public int LineManagerId;
    public int ProjectCoordinatorId;
    /**
     * Each check below is an int flag followed by its file path or paths, and flag and path are
     * independent fields. Setting WrittenAssessmentConducted does not set or clear
     * WrittenAssessmentFilePath, so a path may be present with its flag at 0, or the reverse.
     */
    public int WrittenAssessmentConducted;
    public String WrittenAssessmentFilePath;
    public int InterviewConducted;
    public String InterviewNoteFilePath;
    /**
     * The reference check has one flag but two type strings and two path strings. The One and Two
     * fields are separate, and no code pairs a type with a path or requires both to be filled.
     */
    public int ReferenceCheckConducted;
    public String ReferenceCheckTypeOne;
    public String ReferenceCheckTypeTwo;
    public String ReferenceCheckFilePathOne;
    public String ReferenceCheckFilePathTwo;
    /**
     * CriminalDeclarationSigned, PoliceCheckDone, ChildSafeguardSigned and CodeOfConductSigned
     * follow the same flag-plus-path form. Each flag defaults to 0 and each path to null.
     */
    public int CriminalDeclarationSigned;
    public String CriminalDeclarationFilePath;
    public int PoliceCheckDone;
    public String PoliceCheckFilePath;
    public int ChildSafeguardSigned;
    public String ChildSafeguardFilePath;
    public int CodeOfConductSigned;
    public String CodeOfConductFilePath;
    /**
     * RegionId, CountryId, ProgramId and FieldOfficeId are ints defaulting to 0. Nothing here
     * checks that they belong together, for example that a field office sits in the given country.
     */
    public int RegionId;
    public int CountryId;
    public int ProgramId;
    public int FieldOfficeId;

    public long getOnboardId() {
        return OnboardId;
    }

    public void setOnboardId(long onboardId) {
        OnboardId = onboardId;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the assignment would
     * change nothing.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public long getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public String getContractStart() {
        return ContractStart;
    }

    public void setContractStart(String contractStart) {
        ContractStart = contractStart;
    }

    public String getContractEnd() {
        return ContractEnd;
    }

    public void setContractEnd(String contractEnd) {
        ContractEnd = contractEnd;
    }

    public int getIsActive() {
        return IsActive;
    }

    /**
     * Setters store the given value as is; no setter triggers changes to other fields, so updating
     * IsActive leaves the contract dates untouched.
     */
    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public String getZoneBlockId() {
        return ZoneBlockId;
    }

    public void setZoneBlockId(String zoneBlockId) {
        ZoneBlockId = zoneBlockId;
    }

    public int getJobRoleId() {
        return JobRoleId;
    }

    public void setJobRoleId(int jobRoleId) {
        JobRoleId = jobRoleId;
    }

    public int getLineManagerId() {
        return LineManagerId;
    }

    public void setLineManagerId(int lineManagerId) {
        LineManagerId = lineManagerId;
    }

    public int getProjectCoordinatorId() {
        return ProjectCoordinatorId;
    }

    public void setProjectCoordinatorId(int projectCoordinatorId) {
        ProjectCoordinatorId = projectCoordinatorId;
    }

    public int getWrittenAssessmentConducted() {
        return WrittenAssessmentConducted;
    }

    public void setWrittenAssessmentConducted(int writtenAssessmentConducted) {
        WrittenAssessmentConducted = writtenAssessmentConducted;
    }

    public String getWrittenAssessmentFilePath() {
        return WrittenAssessmentFilePath;
    }

    public void setWrittenAssessmentFilePath(String writtenAssessmentFilePath) {
        WrittenAssessmentFilePath = writtenAssessmentFilePath;
    }

    public int getInterviewConducted() {
        return InterviewConducted;
    }

    public void setInterviewConducted(int interviewConducted) {
        InterviewConducted = interviewConducted;
    }

    public String getInterviewNoteFilePath() {
        return InterviewNoteFilePath;
    }

    public void setInterviewNoteFilePath(String interviewNoteFilePath) {
        InterviewNoteFilePath = interviewNoteFilePath;
    }

    public int getReferenceCheckConducted() {
        return ReferenceCheckConducted;
    }

    public void setReferenceCheckConducted(int referenceCheckConducted) {
        ReferenceCheckConducted = referenceCheckConducted;
    }

    public String getReferenceCheckTypeOne() {
        return ReferenceCheckTypeOne;
    }

    public void setReferenceCheckTypeOne(String referenceCheckTypeOne) {
        ReferenceCheckTypeOne = referenceCheckTypeOne;
    }

    public String getReferenceCheckTypeTwo() {
        return ReferenceCheckTypeTwo;
    }

    public void setReferenceCheckTypeTwo(String referenceCheckTypeTwo) {
        ReferenceCheckTypeTwo = referenceCheckTypeTwo;
    }

    public String getReferenceCheckFilePathOne() {
        return ReferenceCheckFilePathOne;
    }

    public void setReferenceCheckFilePathOne(String referenceCheckFilePathOne) {
        ReferenceCheckFilePathOne = referenceCheckFilePathOne;
    }

    public String getReferenceCheckFilePathTwo() {
        return ReferenceCheckFilePathTwo;
    }

    public void setReferenceCheckFilePathTwo(String referenceCheckFilePathTwo) {
        ReferenceCheckFilePathTwo = referenceCheckFilePathTwo;
    }

    public int getCriminalDeclarationSigned() {
        return CriminalDeclarationSigned;
    }

    public void setCriminalDeclarationSigned(int criminalDeclarationSigned) {
        CriminalDeclarationSigned = criminalDeclarationSigned;
    }

    public String getCriminalDeclarationFilePath() {
        return CriminalDeclarationFilePath;
    }

    public void setCriminalDeclarationFilePath(String criminalDeclarationFilePath) {
        CriminalDeclarationFilePath = criminalDeclarationFilePath;
    }

    public int getPoliceCheckDone() {
        return PoliceCheckDone;
    }

    public void setPoliceCheckDone(int policeCheckDone) {
        PoliceCheckDone = policeCheckDone;
    }

    public String getPoliceCheckFilePath() {
        return PoliceCheckFilePath;
    }

    public void setPoliceCheckFilePath(String policeCheckFilePath) {
        PoliceCheckFilePath = policeCheckFilePath;
    }

    public int getChildSafeguardSigned() {
        return ChildSafeguardSigned;
    }

    public void setChildSafeguardSigned(int childSafeguardSigned) {
        ChildSafeguardSigned = childSafeguardSigned;
    }

    public String getChildSafeguardFilePath() {
        return ChildSafeguardFilePath;
    }

    public void setChildSafeguardFilePath(String childSafeguardFilePath) {
        ChildSafeguardFilePath = childSafeguardFilePath;
    }

    public int getCodeOfConductSigned() {
        return CodeOfConductSigned;
    }

    public void setCodeOfConductSigned(int codeOfConductSigned) {
        CodeOfConductSigned = codeOfConductSigned;
    }

    public String getCodeOfConductFilePath() {
        return CodeOfConductFilePath;
    }

    public void setCodeOfConductFilePath(String codeOfConductFilePath) {
        CodeOfConductFilePath = codeOfConductFilePath;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public int getProgramId() {
        return ProgramId;
    }

    public void setProgramId(int programId) {
        ProgramId = programId;
    }

    public int getFieldOfficeId() {
        return FieldOfficeId;
    }

    public void setFieldOfficeId(int fieldOfficeId) {
        FieldOfficeId = fieldOfficeId;
    }

    @Override
    public String toString() {
        // All 31 declared fields are printed in declaration order; nothing inherited from
        // BaseModel is included. Ints and longs print bare and Strings in single quotes. A fresh
        // instance therefore prints OnboardId=0, UUID='null', VolunteerId=0, ContractStart='null'
        // and so on through FieldOfficeId=0. A field added to the class must be added here by
        // hand.
        return "Onboard{" +
                "OnboardId=" + OnboardId +
                ", UUID='" + UUID + '\'' +
                ", VolunteerId=" + VolunteerId +
                ", ContractStart='" + ContractStart + '\'' +
                ", ContractEnd='" + ContractEnd + '\'' +
                ", IsActive=" + IsActive +
                ", ZoneBlockId='" + ZoneBlockId + '\'' +
                ", JobRoleId=" + JobRoleId +
                ", LineManagerId=" + LineManagerId +
                ", ProjectCoordinatorId=" + ProjectCoordinatorId +
                ", WrittenAssessmentConducted=" + WrittenAssessmentConducted +
                ", WrittenAssessmentFilePath='" + WrittenAssessmentFilePath + '\'' +
                ", InterviewConducted=" + InterviewConducted +
                ", InterviewNoteFilePath='" + InterviewNoteFilePath + '\'' +
                ", ReferenceCheckConducted=" + ReferenceCheckConducted +
                ", ReferenceCheckTypeOne='" + ReferenceCheckTypeOne + '\'' +
                ", ReferenceCheckTypeTwo='" + ReferenceCheckTypeTwo + '\'' +
                ", ReferenceCheckFilePathOne='" + ReferenceCheckFilePathOne + '\'' +
                ", ReferenceCheckFilePathTwo='" + ReferenceCheckFilePathTwo + '\'' +
                ", CriminalDeclarationSigned=" + CriminalDeclarationSigned +
                ", CriminalDeclarationFilePath='" + CriminalDeclarationFilePath + '\'' +
                ", PoliceCheckDone=" + PoliceCheckDone +
                ", PoliceCheckFilePath='" + PoliceCheckFilePath + '\'' +
                ", ChildSafeguardSigned=" + ChildSafeguardSigned +
                ", ChildSafeguardFilePath='" + ChildSafeguardFilePath + '\'' +
                ", CodeOfConductSigned=" + CodeOfConductSigned +
                ", CodeOfConductFilePath='" + CodeOfConductFilePath + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                '}';
    }
}
