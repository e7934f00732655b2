/*
 * Names one kind of ID number and ties it to a location through five int ids, from region down to
 * zone block. The fields are public and the accessors only read or assign them.
 */
package volunteer.management.system.savethechildren.models.setup;

public class IDNumberType {

    public int IDNumberTypeId;
    public String IDNumberTypeName;
    /**
     * The five location ids are stored independently; nothing here checks that they form a
     * consistent chain, and each is 0 when not set.
     */
    public int RegionId;
    public int CountryId;
    public int ProgramId;
    public int FieldOfficeId;
    public int ZoneBlockId;

    public int getIDNumberTypeId() {
        return IDNumberTypeId;
    }

    /**
     * The parameter has the same name as the field, so "this." is needed; without it the line
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setIDNumberTypeId(int IDNumberTypeId) {
        this.IDNumberTypeId = IDNumberTypeId;
    }

    public String getIDNumberTypeName() {
        return IDNumberTypeName;
    }

    /**
     * The same shadowing applies here: "this." selects the field over the parameter.
     */
    public void setIDNumberTypeName(String IDNumberTypeName) {
        this.IDNumberTypeName = IDNumberTypeName;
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
     * Prints all seven fields; with only the id 2 set this returns IDNumberType{IDNumberTypeId=2,
     * IDNumberTypeName='null', RegionId=0, CountryId=0, ProgramId=0, FieldOfficeId=0,
     * ZoneBlockId=0}.
     */
    @Override
    public String toString() {
        return "IDNumberType{" +
                "IDNumberTypeId=" + IDNumberTypeId +
                ", IDNumberTypeName='" + IDNumberTypeName + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                ", ZoneBlockId=" + ZoneBlockId +
                '}';
    }
}
