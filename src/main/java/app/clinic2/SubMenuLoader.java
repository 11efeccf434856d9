/*
 * Background thread that fetches the sub-menu entries for the owner fragment's menuId and appends
 * them to three lists owned by the caller. run builds a JSON request with the hospital id,
 * language, token and menu id, and posts it. For each element of the reply's "resultList", it adds
 * the id, name and URL at the same index of the three lists. A JSON error ends the parsing, but
 * the handler still receives empty message 0. In that case the lists hold only the entries added
 * before the error.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

public final class SubMenuLoader extends Thread
{
    public final AutoIncreaseFragment owner;
    public final ApiClient api;
    public final ArrayList submenuIds;
    public final ArrayList submenuNames;
    public final ArrayList submenuUrls;
    public final Handler handler;

    public SubMenuLoader(AutoIncreaseFragment owner, ApiClient api, ArrayList submenuIds, ArrayList submenuNames, ArrayList submenuUrls, Handler handler) {
        this.owner = owner;
        this.api = api;
        this.submenuIds = submenuIds;
        this.submenuNames = submenuNames;
        this.submenuUrls = submenuUrls;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        AutoIncreaseFragment owner = this.owner;
        Context context = owner.requireContext();
        String hospitalId = AppUtils.getHospitalId(owner.requireContext());
        String apToken = AppUtils.getApToken(owner.requireContext());
        String menuId = owner.menuId;

        // JsonBuilder supplies the base object; the four fields below are added to it.
        JSONObject params = JsonBuilder.create(api);

        try
        {
            params.put("hospitalID", hospitalId);
            params.put("language", "zh-TW");
            params.put("apToken", apToken);
            params.put("menuID", menuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = HttpPoster.post(context, context, "https://service.hospital.example:2443/APPService/Service/Menu/GetSubMenu", params);

        try
        {
            JSONObject resultObject = new JSONObject(result);
            JSONArray submenuList   = resultObject.getJSONArray("resultList");

            // Each element must have all three keys. getString throws on a missing one, which ends
            // the loop with earlier elements already added to all three lists.
            for(int i = 0; i < submenuList.length(); i++)
            {
                String submenuId   = submenuList.getJSONObject(i).getString("submenuID");
                String submenuName = submenuList.getJSONObject(i).getString("submenuName");
                String submenuUrl  = submenuList.getJSONObject(i).getString("submenuURL");

                submenuIds.add(submenuId);
                submenuNames.add(submenuName);
                submenuUrls.add(submenuUrl);
            }
        } catch (JSONException e) {
            e.toString();
        }

        // Sent after every list write, so a receiver that reads the lists on this message sees the
        // finished contents.
        handler.sendEmptyMessage(0);
    }
}
