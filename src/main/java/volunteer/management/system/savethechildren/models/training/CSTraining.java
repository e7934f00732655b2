/*
 * A mutable record of one training session: ids, topic, date, duration, venue, remarks, attachment
 * path, validity date, facilitator and location ids, plus a list of CSTrainingMember entries. It
 * extends BaseModel. Getters and setters pass values through unchanged. toString prints the
 * session and, through the list, each entry's own toString.
 */
package volunteer.management.system.savethechildren.models.training;

import java.util.List;

import volunteer.management.system.savethechildren.models.utils.BaseModel;

public class CSTraining extends BaseModel {

    /**
     * TrainingId is a long, like TrainingId in CSTrainingMember, CSTrainingList and
     * TraineeDetails, so values move between these classes without narrowing.
     */
    public long TrainingId=0;
    /**
     * Held as a plain String; no format is checked. This field is unrelated to java.util.UUID,
     * which is not imported here.
     */
    public String UUID;
    public int TrainingTopicId=0;
    /**
     * Dates and duration are free Strings, so any text is accepted and no date parsing happens in
     * this class.
     */
    public String TrainingDate;
    public String TrainingDuration;
    public String TrainingVenue;
    public String TrainingRemarks;
    public String TrainingAttachmentPath;
    public String ValidTill;
    public int FacilitatorId=0;
    /**
     * ZoneBlockId is a String here although the other location ids are ints and ZoneBlock keeps it
     * as an int, so values must be converted when moved between them.
     */
    public String ZoneBlockId;
    public int RegionId=0;
    public int CountryId=0;
    public int ProgramId=0;
    public int FieldOfficeId=0;

    /**
     * Starts null, not empty, so code reading it must handle null before iterating.
     */
    public List<CSTrainingMember> CSTrainingMember;

    public CSTraining() {
    }

    public long getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(long trainingId) {
        TrainingId = trainingId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        // The parameter shares the field's name, so this.UUID is needed; a bare UUID = UUID would
        // assign the parameter to itself and leave the field unchanged.
        this.UUID = UUID;
    }

    public int getTrainingTopicId() {
        return TrainingTopicId;
    }

    public void setTrainingTopicId(int trainingTopicId) {
        TrainingTopicId = trainingTopicId;
    }

    public String getTrainingDate() {
        return TrainingDate;
    }

    public void setTrainingDate(String trainingDate) {
        TrainingDate = trainingDate;
    }

    public String getTrainingDuration() {
        return TrainingDuration;
    }

    public void setTrainingDuration(String trainingDuration) {
        TrainingDuration = trainingDuration;
    }

    public String getTrainingVenue() {
        return TrainingVenue;
    }

    public void setTrainingVenue(String trainingVenue) {
        TrainingVenue = trainingVenue;
    }

    public String getTrainingRemarks() {
        return TrainingRemarks;
    }

    public void setTrainingRemarks(String trainingRemarks) {
        TrainingRemarks = trainingRemarks;
    }

    public String getTrainingAttachmentPath() {
        return TrainingAttachmentPath;
    }

    public void setTrainingAttachmentPath(String trainingAttachmentPath) {
        TrainingAttachmentPath = trainingAttachmentPath;
    }

    public String getValidTill() {
        return ValidTill;
    }

    public void setValidTill(String validTill) {
        ValidTill = validTill;
    }

    public int getFacilitatorId() {
        return FacilitatorId;
    }

    public void setFacilitatorId(int facilitatorId) {
        FacilitatorId = facilitatorId;
    }

    public String getZoneBlockId() {
        return ZoneBlockId;
    }

    public void setZoneBlockId(String zoneBlockId) {
        ZoneBlockId = zoneBlockId;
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

    public List<volunteer.management.system.savethechildren.models.training.CSTrainingMember> getCSTrainingMember() {
        return CSTrainingMember;
    }

    public void setCSTrainingMember(List<volunteer.management.system.savethechildren.models.training.CSTrainingMember> CSTrainingMember) {
        // Stores the caller's list reference itself, so later changes to that list show up here;
        // the parameter shadows the field, hence the this. prefix.
        this.CSTrainingMember = CSTrainingMember;
    }

    @Override
    public String toString() {
        // The member list is printed by List.toString, which calls each element's toString, e.g.
        // [CSTrainingMember{RowId=0, ...}]; a null list prints as null.
        return "CSTraining{" +
                "TrainingId=" + TrainingId +
                ", UUID='" + UUID + '\'' +
                ", TrainingTopicId=" + TrainingTopicId +
                ", TrainingDate='" + TrainingDate + '\'' +
                ", TrainingDuration='" + TrainingDuration + '\'' +
                ", TrainingVenue='" + TrainingVenue + '\'' +
                ", TrainingRemarks='" + TrainingRemarks + '\'' +
                ", TrainingAttachmentPath='" + TrainingAttachmentPath + '\'' +
                ", ValidTill='" + ValidTill + '\'' +
                ", FacilitatorId=" + FacilitatorId +
                ", ZoneBlockId='" + ZoneBlockId + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                ", CSTrainingMember=" + CSTrainingMember +
                '}';
    }
}
