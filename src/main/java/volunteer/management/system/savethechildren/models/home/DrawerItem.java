package volunteer.management.system.savethechildren.models.home;

/**
 * One row of the navigation drawer. The field names equal the view ids of drawer_item_layout:
 * ItemIcon is a drawable resource shown in an ImageView, ItemTitle the text beside it.
 */
public class DrawerItem {
    public int ItemIcon;
    public String ItemTitle;

    public DrawerItem(int itemIcon, String itemTitle) {
        this.ItemIcon = itemIcon;
        this.ItemTitle = itemTitle;
    }
}
