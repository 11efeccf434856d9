/*
 * Four labels added in the constructor; index p must stay aligned with IdTypeCodeList's index p.
 */
package app.clinic2;

import java.util.ArrayList;

/**
 * The ID type spinner's labels, in the order of the type codes "1".."4" of IdTypeCodeList.
 */
public final class IdTypeLabels extends ArrayList<String> {

    public IdTypeLabels() {
        add("身分證字號");
        add("病歷號");
        add("居留證號");
        add("護照號碼");
    }
}
