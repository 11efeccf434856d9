/*
 * Four fixed video page URLs, held in the order added, the same count as OrganTransplantTitleList
 * has titles.
 */
package app.clinic2;

import java.util.ArrayList;

public final class VideoUrlList extends ArrayList<String> {
    public VideoUrlList() {
        add("https://www.youtube.com/watch?v=sXdPCEJqEiM");
        add("https://www.youtube.com/watch?v=i63wn31COvE");
        add("https://www.youtube.com/watch?v=muvW8iGiCqs");
        add("https://www.youtube.com/watch?v=5cC8GcBCcZI");
    }
}
