/*
 * Describes one program: its id, its name, the region and country it belongs to, a source and a
 * source id, and two int flags. All fields are public and each accessor pair only reads or assigns
 * one field, with no validation.
 */
package volunteer.management.system.savethechildren.models.setup;

public class Programs {
    public int ProgramId;
    public String ProgramName;
    /**
     * RegionId and CountryId are kept as given, and nothing here checks that they match each
     * other.
     */
    public int RegionId;
    public int CountryId;
    /**
     * Source and SourceId are strings, so SourceId stays separate from the int ProgramId and is
     * not converted.
     */
    public String Source;
    public String SourceId;
    /**
     * IsMapped and IsDisplay are ints with no range set by this class, and both are 0 until
     * assigned.
     */
    public int IsMapped;
    public int IsDisplay;

    public int getProgramId() {
        return ProgramId;
    }

    public void setProgramId(int programId) {
        ProgramId = programId;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setProgramName(String programName) {
        ProgramName = programName;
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
     * With only ProgramId 9 set this returns Programs{ProgramId=9, ProgramName='null', RegionId=0,
     * CountryId=0, Source='null', SourceId='null', IsMapped=0, IsDisplay=0}.
     */
    @Override
    public String toString() {
        return "Programs{" +
                "ProgramId=" + ProgramId +
                ", ProgramName='" + ProgramName + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", Source='" + Source + '\'' +
                ", SourceId='" + SourceId + '\'' +
                ", IsMapped=" + IsMapped +
                ", IsDisplay=" + IsDisplay +
                '}';
    }
}
