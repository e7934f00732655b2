/*
 * A mutable holder for one volunteer type: its numeric id and name, three int settings, and five
 * numeric ids for region, country, program, field office and zone block. Each of the ten public
 * fields has a getter and setter that pass the value through unchanged, and toString prints them
 * all.
 */
package volunteer.management.system.savethechildren.models.setup;

public class VolunteerType {

    public int VolunteerTypeId = 0;
    public String VolunteerTypeName;
    public int CountryOfOrigin = 0;
    /**
     * The check fields are kept as ints, not booleans; any int is stored, and the code gives no
     * meaning to particular values.
     */
    public int ReferenceCheckRequired = 0;
    public int PoliceOrRegulatoryAuthorityCheckRequired = 0;
    /**
     * The location ids start at 0 until set; 0 is only the initial value and the class does not
     * treat it specially.
     */
    public int RegionId = 0;
    public int CountryId = 0;
    public int ProgramId = 0;
    public int FieldOfficeId = 0;
    /**
     * ZoneBlockId is an int here, while CSTraining keeps its ZoneBlockId as a String, so copying
     * between the two needs a conversion.
     */
    public int ZoneBlockId = 0;



    /**
     * Empty constructor; callers fill the object through the setters or the public fields.
     */
    public VolunteerType() {
    }



    public int getVolunteerTypeId() {
        return VolunteerTypeId;
    }

    public void setVolunteerTypeId(int volunteerTypeId) {
        VolunteerTypeId = volunteerTypeId;
    }

    public String getVolunteerTypeName() {
        return VolunteerTypeName;
    }

    public void setVolunteerTypeName(String volunteerTypeName) {
        VolunteerTypeName = volunteerTypeName;
    }

    public int getCountryOfOrigin() {
        return CountryOfOrigin;
    }

    public void setCountryOfOrigin(int countryOfOrigin) {
        CountryOfOrigin = countryOfOrigin;
    }

    public int getReferenceCheckRequired() {
        return ReferenceCheckRequired;
    }

    public void setReferenceCheckRequired(int referenceCheckRequired) {
        ReferenceCheckRequired = referenceCheckRequired;
    }

    public int getPoliceOrRegulatoryAuthorityCheckRequired() {
        return PoliceOrRegulatoryAuthorityCheckRequired;
    }

    public void setPoliceOrRegulatoryAuthorityCheckRequired(int policeOrRegulatoryAuthorityCheckRequired) {
        PoliceOrRegulatoryAuthorityCheckRequired = policeOrRegulatoryAuthorityCheckRequired;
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

    @Override
    public String toString() {
        // Only VolunteerTypeName is quoted, since it is the one String field; with nothing set the
        // output begins VolunteerType{VolunteerTypeId=0, VolunteerTypeName='null'.
        return "VolunteerType{" +
                "VolunteerTypeId=" + VolunteerTypeId +
                ", VolunteerTypeName='" + VolunteerTypeName + '\'' +
                ", CountryOfOrigin=" + CountryOfOrigin +
                ", ReferenceCheckRequired=" + ReferenceCheckRequired +
                ", PoliceOrRegulatoryAuthorityCheckRequired=" + PoliceOrRegulatoryAuthorityCheckRequired +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                ", ZoneBlockId=" + ZoneBlockId +
                '}';
    }
}
