/*
 * Describes one country entry as public fields: an id, a name, the region it belongs to, a calling
 * code and an active flag. Its accessors only read or assign those fields.
 */
package volunteer.management.system.savethechildren.models.setup;

public class Country {
    public int CountryId;
    public String CountryName;
    public int RegionId;
    /**
     * Stored as text rather than a number, so any prefix or leading zero the caller supplies is
     * kept as given.
     */
    public String CountryCallingCode;
    /**
     * An int flag, not a boolean; this class does not limit its value, and it is 0 until set.
     */
    public int IsActive;

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public String getCountryCallingCode() {
        return CountryCallingCode;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        CountryCallingCode = countryCallingCode;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    /**
     * Numbers print bare and strings print quoted, so an entry with only CountryId 5 set gives
     * Country{CountryId=5, CountryName='null', RegionId=0, CountryCallingCode='null', IsActive=0}.
     */
    @Override
    public String toString() {
        return "Country{" +
                "CountryId=" + CountryId +
                ", CountryName='" + CountryName + '\'' +
                ", RegionId=" + RegionId +
                ", CountryCallingCode='" + CountryCallingCode + '\'' +
                ", IsActive=" + IsActive +
                '}';
    }
}
