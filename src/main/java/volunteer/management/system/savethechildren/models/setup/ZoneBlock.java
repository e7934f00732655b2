/*
 * A mutable holder for one zone block: its id and name plus region, country and field office ids,
 * each exposed as a public field with a plain getter and setter, and printed by toString.
 */
package volunteer.management.system.savethechildren.models.setup;

public class ZoneBlock {

    /**
     * ZoneBlockId is an int, matching VolunteerType but not CSTraining, which stores its field of
     * the same name as a String.
     */
    public int ZoneBlockId = 0;
    public String ZoneBlockName;
    public int RegionId = 0;
    public int CountryId = 0;
    public int FieldOfficeId = 0;


    public ZoneBlock() {
    }



    public int getZoneBlockId() {
        return ZoneBlockId;
    }

    public void setZoneBlockId(int zoneBlockId) {
        ZoneBlockId = zoneBlockId;
    }

    public String getZoneBlockName() {
        return ZoneBlockName;
    }

    public void setZoneBlockName(String zoneBlockName) {
        ZoneBlockName = zoneBlockName;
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

    public int getFieldOfficeId() {
        return FieldOfficeId;
    }

    public void setFieldOfficeId(int fieldOfficeId) {
        FieldOfficeId = fieldOfficeId;
    }

    @Override
    public String toString() {
        // Prints all five fields; the name is quoted and shows as 'null' when unset.
        return "ZoneBlock{" +
                "ZoneBlockId=" + ZoneBlockId +
                ", ZoneBlockName='" + ZoneBlockName + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", FieldOfficeId=" + FieldOfficeId +
                '}';
    }
}
