/*
 * Describes one job role: its id, its name, an int for whether a written assessment is required,
 * and five location ids from region down to zone block. All fields are public and the accessors
 * only read or assign them.
 */
package volunteer.management.system.savethechildren.models.setup;

public class JobRole {

    public int JobRoleId;
    public String JobRoleName;
    /**
     * An int, not a boolean, so this class accepts any value; it stays 0 until set, and code that
     * reads it decides which values mean the assessment is required.
     */
    public int WrittenAssesmentRequired;
    /**
     * The location ids are stored independently and are not checked against each other.
     */
    public int RegionId;
    public int CountryId;
    public int ProgramId;
    public int FieldOfficeId;
    public int ZoneBlockId;

    public int getJobRoleId() {
        return JobRoleId;
    }

    public void setJobRoleId(int jobRoleId) {
        JobRoleId = jobRoleId;
    }

    public String getJobRoleName() {
        return JobRoleName;
    }

    public void setJobRoleName(String jobRoleName) {
        JobRoleName = jobRoleName;
    }

    public int getWrittenAssesmentRequired() {
        return WrittenAssesmentRequired;
    }

    public void setWrittenAssesmentRequired(int writtenAssesmentRequired) {
        WrittenAssesmentRequired = writtenAssesmentRequired;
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

    public int getZoneBlockId() {
        return ZoneBlockId;
    }

    public void setZoneBlockId(int zoneBlockId) {
        ZoneBlockId = zoneBlockId;
    }

    /**
     * Strings print quoted and ints bare, so a role with id 4 and name Driver and nothing else set
     * returns JobRole{JobRoleId=4, JobRoleName='Driver', WrittenAssesmentRequired=0, RegionId=0,
     * CountryId=0, ProgramId=0, FieldOfficeId=0, ZoneBlockId=0}.
     */
    @Override
    public String toString() {
        return "JobRole{" +
                "JobRoleId=" + JobRoleId +
                ", JobRoleName='" + JobRoleName + '\'' +
                ", WrittenAssesmentRequired=" + WrittenAssesmentRequired +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                ", ZoneBlockId=" + ZoneBlockId +
                '}';
    }
}
