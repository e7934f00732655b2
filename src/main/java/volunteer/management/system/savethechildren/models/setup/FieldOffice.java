/*
 * Describes one field office: its id, its name, the region and country it sits in, a source and a
 * source id, and two int flags. All fields are public, and each accessor pair only reads or
 * assigns one field, with no checks.
 */
package volunteer.management.system.savethechildren.models.setup;

public class FieldOffice {
    public int FieldOfficeId;
    public String OfficeName;
    /**
     * RegionId and CountryId are stored as given, and nothing here checks that the country lies in
     * the region.
     */
    public int RegionId;
    public int CountryId;
    /**
     * Source and SourceId are both strings, so SourceId is kept separate from the int
     * FieldOfficeId and is never converted to or from it.
     */
    public String Source;
    public String SourceId;
    /**
     * IsMapped and IsDisplay are ints rather than booleans; this class sets no allowed range for
     * them, and both are 0 until assigned.
     */
    public int IsMapped;
    public int IsDisplay;

    public int getFieldOfficeId() {
        return FieldOfficeId;
    }

    public void setFieldOfficeId(int fieldOfficeId) {
        FieldOfficeId = fieldOfficeId;
    }

    public String getOfficeName() {
        return OfficeName;
    }

    public void setOfficeName(String officeName) {
        OfficeName = officeName;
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

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getIsMapped() {
        return IsMapped;
    }

    public void setIsMapped(int isMapped) {
        IsMapped = isMapped;
    }

    public int getIsDisplay() {
        return IsDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        IsDisplay = isDisplay;
    }

    /**
     * Strings are quoted and ints printed bare, so an office with no source prints Source='null',
     * SourceId='null'.
     */
    @Override
    public String toString() {
        return "FieldOffice{" +
                "FieldOfficeId=" + FieldOfficeId +
                ", OfficeName='" + OfficeName + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", Source='" + Source + '\'' +
                ", SourceId='" + SourceId + '\'' +
                ", IsMapped=" + IsMapped +
                ", IsDisplay=" + IsDisplay +
                '}';
    }
}
