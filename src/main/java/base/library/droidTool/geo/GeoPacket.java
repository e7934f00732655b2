/*
 * A Serializable holder for the four geo ids: region, country, program and field office. Its
 * fields are public and each has a matching getter and setter. The no-argument constructor leaves
 * every id at 0.
 */
package base.library.droidTool.geo;

import java.io.Serializable;

public class GeoPacket implements Serializable {
    public int RegionId ;
    public int CountryId;
    public int ProgramId ;
    public int FieldOfficeId ;

    /**
     * Takes the ids in the same order as GeoManager's setGeo: region, country, program, office.
     */
    public GeoPacket(int RegionId, int CountryId, int ProgramId, int FieldOfficeId) {
        this.RegionId = RegionId;
        this.CountryId = CountryId;
        this.ProgramId = ProgramId;
        this.FieldOfficeId = FieldOfficeId;
    }

    public GeoPacket() {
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
}
