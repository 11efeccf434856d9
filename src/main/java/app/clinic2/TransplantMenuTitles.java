/*
 * Fixed list of the five menu titles. The item listener also passes the tapped title on as the
 * sub-page name.
 */
package app.clinic2;

import java.util.ArrayList;

/**
 * This order fixes the positions handled by TransplantMenuFragment's item listener and must match
 * TransplantMenuIcons.
 */
public final class TransplantMenuTitles  extends ArrayList<String>  {
    public TransplantMenuTitles() {
        super();
        add("移植團隊介紹");
        add("器官移植影片介紹");
        add("藥物及營養衛教");
        add("即時公佈欄");
        add("生理量測輸入");
    }
}
