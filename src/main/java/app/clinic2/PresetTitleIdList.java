package app.clinic2;

import java.util.ArrayList;

// Title IDs that are left out of the education title list
public final class PresetTitleIdList extends ArrayList<String> {
   /**
    * Matching uses exact string equality, so a server titleid with surrounding spaces is not
    * excluded.
    */
   public PresetTitleIdList() {
      this.add("3110014");
      this.add("3110015");
      this.add("3110016");
      this.add("3110017");
   }
}
