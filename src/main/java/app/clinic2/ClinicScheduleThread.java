/*
 * Fetches a clinic's absence notices on a background thread and reports back in two ways: the
 * response date is posted to the UI thread through TimeDisplayRunnable, and a Message whose bundle
 * holds "msg" goes to the handler. The JSON body is parsed into HealthNoticeFields. Outside
 * filterMode 2, the first shown entry whose schDate equals clinicId supplies msg. In mode 2, every
 * shown entry is stored in the fragment's itemsByDate and msg stays empty.
 */
package app.clinic2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.List;

import app.api.ApiClient;
import app.clinic.HealthNoticeFields;
import app.util.AppUtils;

public final class ClinicScheduleThread extends Thread {

    public final ClinicListFragment fragment;
    public final ApiClient clinicApi;
    public final String clinicId;
    public final Handler handler;

    public ClinicScheduleThread(final ClinicListFragment f, final ApiClient api, final String clinicId, final Handler handler) {
        this.fragment = f;
        this.clinicApi = api;
        this.clinicId = clinicId;
        this.handler = handler;
    }

    @Override
    public final void run() {
        //醫師代停診
        ClinicListFragment f = this.fragment;
        Context applicationContext = f.requireContext();
        String orgCode = AppUtils.getHospitalId(applicationContext);
        String url = "https://appreg.hospital-a.example/HospitalWeb/hospital_rest/clinicscheduleabsdele/clinic/allmsg/" + orgCode + "/" + this.clinicId + "?apid=YOUR_APP_ID";
        ApiClient.ServerResponse result = ApiClient.fetchServerTime(url);
        f.requireActivity().runOnUiThread(new TimeDisplayRunnable(f, result.date));

        Gson gson = new Gson();
        com.google.gson.reflect.TypeToken typeToken = new ClinicScheduleTypeToken();
        List<HealthNoticeFields> list = (List<HealthNoticeFields>) gson.fromJson(result.body, typeToken.getType());
        String msg = "";

        // A null parse result skips both branches, so the handler still receives an empty "msg".
        if (list != null) {
            if (f.filterMode != 2) {
                for (HealthNoticeFields bean : list) {
                    if (bean.getSchDate().equals(this.clinicId) && "1".equals(bean.getIsShow())) {
                        msg = bean.getMsg();
                        break;
                    }
                }
            } else {
                for (HealthNoticeFields bean : list) {
                    if ("1".equals(bean.getIsShow())) {
                        // Keyed by schDate, so a later shown entry with the same date replaces an
                        // earlier one.
                        f.itemsByDate.put(bean.getSchDate(), bean);
                    }
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        Message message = new Message();
        message.setData(bundle);
        this.handler.sendMessage(message);
    }
}
