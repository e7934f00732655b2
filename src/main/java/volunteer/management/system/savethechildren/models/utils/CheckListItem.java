/*
 * Bundles the values for one checklist entry: an icon resource, a title looked up from a string
 * resource, a record count, a size, a stored screen height and a Class<?> to open. The constructor
 * computes each value once from its arguments. The count and screen height are therefore
 * snapshots, and later changes are not reflected unless the setters are called.
 */
package volunteer.management.system.savethechildren.models.utils;

import base.library.droidTool.DroidTool;

public class CheckListItem {

    public DroidTool dt;
    public int ItemDataCount;
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;
    public int ItemSize;
    public int ScreenSize;
    public Class<?> ActivityName;

    /**
     * dt must be non-null, because the count, the title and the stored screen height are all read
     * through it; repo is passed whole to repoCount.
     */
    public CheckListItem(DroidTool dt, int mImgRes, int mTextResId, Class[] repo, Class<?> mActivityName) {
        this.dt = dt;
        ItemDataCount = dt.tools.repoCount(repo);
        ItemIcon = mImgRes;
        // Both the looked-up title and its resource id are kept, so the id is still available
        // after the text has been resolved.
        ItemTitle = dt.gStr(mTextResId);
        ItemResId = mTextResId;
        // ItemSize always starts at 4 whatever the arguments are; only setItemSize changes it.
        ItemSize = 4;
        ScreenSize = dt.pref.getInt("screenHeight");
        ActivityName = mActivityName;
    }

    public DroidTool getDt() {
        return dt;
    }

    public void setDt(DroidTool dt) {
        this.dt = dt;
    }

    public int getItemDataCount() {
        return ItemDataCount;
    }

    public void setItemDataCount(int itemDataCount) {
        this.ItemDataCount = itemDataCount;
    }

    public int getItemIcon() {
        return ItemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.ItemIcon = itemIcon;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.ItemTitle = itemTitle;
    }

    public int getItemSize() {
        return ItemSize;
    }

    public void setItemSize(int itemSize) {
        this.ItemSize = itemSize;
    }

    public int getScreenSize() {
        return ScreenSize;
    }

    public void setScreenSize(int screenSize) {
        this.ScreenSize = screenSize;
    }

    public int getItemResId() {
        return ItemResId;
    }

    public void setItemResId(int itemResId) {
        this.ItemResId = itemResId;
    }

    public Class<?> getActivityName() {
        return ActivityName;
    }

    public void setActivityName(Class<?> activityName) {
        this.ActivityName = activityName;
    }
}
