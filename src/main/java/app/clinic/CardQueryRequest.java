/*
 * Builds the JSON body of a card lookup: the idNo argument is stored under the key cardNo, next to
 * idType and birthday.
 */
package app.clinic;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardQueryRequest extends JSONObject {
    public CardQueryRequest(String idNo, String idType, String birthday) throws JSONException {
        super();
        this.put("cardNo", idNo);
        this.put("idType", idType);
        this.put("birthday", birthday);
    }
}
