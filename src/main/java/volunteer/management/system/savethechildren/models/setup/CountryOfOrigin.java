/*
 * Holds one country-of-origin entry as public fields whose accessors only read or assign them, and
 * toString lists all five fields.
 */
package volunteer.management.system.savethechildren.models.setup;

public class CountryOfOrigin {

    /**
     * Id and OriginCountryId are separate ints; nothing here ties one to the other, and both are 0
     * until set.
     */
    public int Id;
    public int OriginCountryId;
    public String OriginCountryName;
    /**
     * RegionId and CountryId are stored next to the origin country's own id and name, and this
     * class does not check that they agree with it.
     */
    public int RegionId;
    public int CountryId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getOriginCountryId() {
        return OriginCountryId;
    }

    public void setOriginCountryId(int originCountryId) {
        OriginCountryId = originCountryId;
    }

    public String getOriginCountryName() {
        return OriginCountryName;
    }

    public void setOriginCountryName(String originCountryName) {
        OriginCountryName = originCountryName;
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

    /**
     * With Id 1, OriginCountryId 7 and nothing else set, this returns CountryOfOrigin{Id=1,
     * OriginCountryId=7, OriginCountryName='null', RegionId=0, CountryId=0}.
     */
    @Override
    public String toString() {
        return "CountryOfOrigin{" +
                "Id=" + Id +
                ", OriginCountryId=" + OriginCountryId +
                ", OriginCountryName='" + OriginCountryName + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                '}';
    }
}
