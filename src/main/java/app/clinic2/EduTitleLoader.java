/*
 * Fetches education titles on a background thread and appends them to three caller-owned lists.
 * run builds a JSON request from the host fragment's hospital ID, app token and tcostId, posts it
 * through HttpPoster, and copies each resultList row's tcostid, titleid and ttldesc into the lists
 * at the same index, skipping title IDs held in PresetTitleIdList. It then sends empty message 0
 * on the given handler, after all list writes.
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

public final class EduTitleLoader extends Thread {
   public final ArrayList tcostIds;
   public final ArrayList titleIds;
   public final ArrayList titleDescs;
   public final ApiClient apiClient;
   public final HealthGuideSubMenuFragment host;
   public final Handler handler;

   public EduTitleLoader(final HealthGuideSubMenuFragment host, final ApiClient apiClient, final ArrayList tcostIds, final ArrayList titleIds, final ArrayList titleDescs, final Handler handler) {
      super();
      this.host = host;
      this.apiClient = apiClient;
      this.tcostIds = tcostIds;
      this.titleIds = titleIds;
      this.titleDescs = titleDescs;
      this.handler = handler;
   }

   @Override
   public final void run() {
      HealthGuideSubMenuFragment fragment = this.host;
      // requireContext throws IllegalStateException once the fragment is detached, which would end
      // the thread before any message is sent.
      Context context = fragment.requireContext();
      String hospitalId = AppUtils.getHospitalId(fragment.requireContext());
      String apToken = AppUtils.getApToken(fragment.requireContext());
      String tcostId = fragment.tcostId;
      JSONObject titleRequest = JsonBuilder.create(this.apiClient);

      try {
         titleRequest.put("hospitalID", hospitalId);
         titleRequest.put("language", "zh-TW");
         titleRequest.put("apToken", apToken);
         titleRequest.put("userToken", "");
         titleRequest.put("tcostid", tcostId);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String response = HttpPoster.post(context, context, "https://www7.hospital.example:2443/APPService/Service/Edu/GetEduTitle", titleRequest);

      try {
         JSONArray titleRows = (new JSONObject(response)).getJSONArray("resultList");
         PresetTitleIdList preTitleIds = new PresetTitleIdList();
         int i = 0;

         while(i < titleRows.length()) {
            String pTcostId = titleRows.getJSONObject(i).getString("tcostid");
            String pTitleId = titleRows.getJSONObject(i).getString("titleid");
            String pTtlDesc = titleRows.getJSONObject(i).getString("ttldesc");
            // A filtered row is dropped from all three lists, so they stay the same length.
            if (!preTitleIds.contains(pTitleId)) {
               this.tcostIds.add(pTcostId);
               this.titleIds.add(pTitleId);
               this.titleDescs.add(pTtlDesc);
            }

            ++i;
         }
      } catch (JSONException e) {
         e.toString();
      }

      // Sent on both the success and parse-failure paths; after a failure the lists hold only rows
      // parsed before it, possibly none.
      this.handler.sendEmptyMessage(0);
   }
}
