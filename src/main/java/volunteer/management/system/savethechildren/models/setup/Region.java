/*
 * Describes one region as public fields: an id, a name, a source, a source id and an active flag.
 * Its accessors read or assign those fields without checks.
 */
package volunteer.management.system.savethechildren.models.setup;

public class Region {

    public int RegionId;
    public String RegionName;
    /**
     * Source and SourceId are strings, so SourceId is kept apart from the int RegionId and is not
     * converted.
     */
    public String Source;
    public String SourceId;
    /**
     * An int flag, not a boolean; any value is accepted, and it is 0 until set.
     */
    public int IsActive;


    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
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

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    /**
     * With RegionId 2 and name North this returns Region{RegionId=2, RegionName='North',
     * Source='null', SourceId='null', IsActive=0}.
     */
    @Override
    public String toString() {
        return "Region{" +
                "RegionId=" + RegionId +
                ", RegionName='" + RegionName + '\'' +
                ", Source='" + Source + '\'' +
                ", SourceId='" + SourceId + '\'' +
                ", IsActive=" + IsActive +
                '}';
    }
}
