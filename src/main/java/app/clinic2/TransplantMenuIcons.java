/*
 * Fixed list of five mipmap resource ids that TransplantSurgeryAdapter pairs with the titles by
 * position. A new row needs its icon added here at the same index.
 */
package app.clinic2;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * One icon per title, in the same order as TransplantMenuTitles.
 */
public final class TransplantMenuIcons  extends ArrayList<Integer>  {
    public TransplantMenuIcons() {
        super();
        add(R.mipmap.icon_team_intro);
        add(R.mipmap.icon_organ_video);
        add(R.mipmap.icon_drug_and_health);
        add(R.mipmap.icon_news_and_share);
        add(R.mipmap.icon_measurement);
    }
}
