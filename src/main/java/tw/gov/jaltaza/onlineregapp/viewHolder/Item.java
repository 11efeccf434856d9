/*
 * Base of the list rows; each subclass returns a constant from getViewType, and that constant
 * tells the two kinds apart.
 */
package tw.gov.jaltaza.onlineregapp.viewHolder;

/**
 * A row of the department list (RegistrationListAdapter): a group (GroupItem, type 3841) or a
 * department (ChildItem, type 3842).
 */
public abstract class Item {
    /** The department's notice, shown when its clinic list opens; "" when it has none. */
    public String notice = "";

    public abstract int getViewType();
}
