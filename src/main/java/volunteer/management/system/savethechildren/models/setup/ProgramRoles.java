/*
 * Pairs a program role id with its name as public fields, with plain accessors and a toString that
 * quotes both values.
 */
package volunteer.management.system.savethechildren.models.setup;

public class ProgramRoles {
    /**
     * This Id is a String, unlike the int ids of the other setup classes, so toString prints it in
     * quotes.
     */
    public String Id;
    public String ProgramRoleName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProgramRoleName() {
        return ProgramRoleName;
    }

    public void setProgramRoleName(String programRoleName) {
        ProgramRoleName = programRoleName;
    }

    @Override
    public String toString() {
        return "ProgramRoles{" +
                "Id='" + Id + '\'' +
                ", ProgramRoleName='" + ProgramRoleName + '\'' +
                '}';
    }
}
