/*
 * Records one location a user is permitted for: a row id, the user's string id, and region,
 * country, program and field office ids. The fields are public, and each accessor only reads or
 * writes one of them.
 */
package volunteer.management.system.savethechildren.models.setup;

public class UserPermittedLocation {

    /**
     * An int row id, distinct from the String UserId; nothing here stops the same UserId from
     * appearing in several objects.
     */
    public int UserGlobalGeoId;
    public String UserId;
    /**
     * The four location ids are independent and default to 0; this class does not treat 0
     * specially or check that they nest.
     */
    public int RegionId;
    public int CountryId;
    public int ProgramId;
    public int FieldOfficeId;

    public int getUserGlobalGeoId() {
        return UserGlobalGeoId;
    }

    public void setUserGlobalGeoId(int userGlobalGeoId) {
        UserGlobalGeoId = userGlobalGeoId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    /**
     * UserId prints quoted and the ids print bare; an object with only the row id 1 set returns
     * UserPermittedLocation{UserGlobalGeoId=1, UserId='null', RegionId=0, CountryId=0,
     * ProgramId=0, FieldOfficeId=0}.
     */
    @Override
    public String toString() {
        return "UserPermittedLocation{" +
                "UserGlobalGeoId=" + UserGlobalGeoId +
                ", UserId='" + UserId + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                '}';
    }
}
