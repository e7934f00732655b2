/*
 * Holds one link between a user and a role as public fields, read and written through plain
 * accessors with no checks, and printed by toString with the two String ids in single quotes.
 */
package volunteer.management.system.savethechildren.models.setup;

public class AspNetUserRoleList {

    public int Id;
    public int AppUserId;
    /**
     * UserId and RoleId are strings while Id and AppUserId are ints, so the two user ids cannot be
     * compared without converting one of them.
     */
    public String UserId;
    public String RoleId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(int appUserId) {
        AppUserId = appUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    @Override
    public String toString() {
        return "AspNetUserRoleList{" +
                "Id=" + Id +
                ", AppUserId=" + AppUserId +
                ", UserId='" + UserId + '\'' +
                ", RoleId='" + RoleId + '\'' +
                '}';
    }
}
