/*
 * Pairs a facilitator type id with its name as two public fields whose accessors only read or
 * assign them.
 */
package volunteer.management.system.savethechildren.models.setup;

public class FacilitatorType {

    public int FacilitatorTypeId;
    public String FacilitatorTypeName;

    public int getFacilitatorTypeId() {
        return FacilitatorTypeId;
    }

    public void setFacilitatorTypeId(int facilitatorTypeId) {
        FacilitatorTypeId = facilitatorTypeId;
    }

    public String getFacilitatorTypeName() {
        return FacilitatorTypeName;
    }

    public void setFacilitatorTypeName(String facilitatorTypeName) {
        FacilitatorTypeName = facilitatorTypeName;
    }

    /**
     * For id 3 and name X this returns FacilitatorType{FacilitatorTypeId=3,
     * FacilitatorTypeName='X'}; an unset name prints as 'null'.
     */
    @Override
    public String toString() {
        return "FacilitatorType{" +
                "FacilitatorTypeId=" + FacilitatorTypeId +
                ", FacilitatorTypeName='" + FacilitatorTypeName + '\'' +
                '}';
    }
}
