/*
 * Handles taps on the service menu by reading the title at the tapped position in the owner's
 * titles and acting on it. Known titles open a fragment, open a web page, start a background load
 * behind a progress dialog, or launch a payment app. After the switch a second, independent step
 * runs for every tap. "交通資訊" opens the traffic fragment, and any position at or past
 * firstLinkIndex opens that entry's url or service page. A tap can therefore trigger both a switch
 * case and the link step. The owner's titles, urls and codes lists must line up by position.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

public final class ServiceMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final AdvertisingFragment owner;


    public ServiceMenuItemClickListener(final AdvertisingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // String switch compares with equals; titles that match no case do nothing here and go on
        // to the link step below.
        switch (this.owner.titles.get(pos)) {
            case "行動掛號": {
                // The dialog is shown before the loader starts. The Handler is created on this UI
                // thread, so the loader's messages are handled there.
                ProgressDialog progressDialog = ProgressDialog.show(this.owner.getContext(), "",
                        this.owner.getString(R.string.loading), true);
                ApiClient api = new ApiClient();
                Handler handler = new Handler(new ResultMessageHandler(owner, progressDialog));
                new AnnouncementLoader(owner, api, handler).start();
                break;
            }
            case "進度查詢":
                AdvertisingFragment.openFragment(this.owner, new QueueProgressFragment());
                break;
            case "預約抽血":
                AdvertisingFragment.openFragment(this.owner, new DrawBloodListFragment());
                break;
            case "慢箋預約": {
                String url;
                // Only the hospital code "kmuh" gets the URL with the extra hid parameter.
                if (this.owner.hospitalCode.equals("kmuh")) {
                    url = "https://web.hospital.example/CDRWeb/register.do?method=main&hid=3A0";
                } else {
                    url = "https://web.hospital.example/CDRWeb/register.do?method=main";
                }
                AdvertisingFragment.openWebPage(this.owner, url, "慢箋預約");
                break;
            }
            case "行動繳費":
                if (this.owner.hospitalCode.equals("kmuh")) {
                    boolean installed = false;
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which leaves installed false and leads to the download prompt.
                        this.owner.getContext().getPackageManager().getPackageInfo("com.cphealthcare.EHealthpay", 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (installed) {
                        Intent launchIntent = this.owner.getContext().getPackageManager().getLaunchIntentForPackage("com.cphealthcare.EHealthpay");
                        this.owner.startActivity(launchIntent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getContext());
                        builder.setMessage("下載「醫指付APP」繳費");
                        builder.setPositiveButton("前往下載", new DownloadPayAppListener(this.owner));
                        // A null listener just closes the dialog; show() builds and displays it,
                        // so the result of create() is not needed.
                        builder.setNegativeButton("取消", null);
                        builder.create();
                        builder.show();
                    }
                } else {
                    String url = "https://apay.payment.example/PayByWebHospital/WebPayLogin.aspx";
                    // Other hospitals open the payment page in whatever app handles ACTION_VIEW
                    // for the URL.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    this.owner.startActivity(intent);
                }
                break;
            case "衛教資訊":
                AdvertisingFragment.openFragment(this.owner, new HealthGuideFragment());
                break;
            case "診斷書預約": {
                String url = "https://reg.partner-hospital.example/appreg/Default.aspx#Pages/EmgCertificate.aspx";
                AdvertisingFragment.openWebPage(this.owner, url, "診斷書預約");
                break;
            }
            case "健檢預約": {
                String url = "https://ehrs.partner-hospital.example/NewMedicineReservation/HealthyCheckReservation/WizardStep1";
                AdvertisingFragment.openWebPage(this.owner, url, "健檢預約");
                break;
            }
            case "檢驗報告": {
                String url = "https://ehrs.partner-hospital.example/WebQueryEmr/UserLogin/Login?ReturnUrl=%2FWebQueryEmr";
                AdvertisingFragment.openWebPage(this.owner, url, "檢驗報告");
                break;
            }
            // This case does nothing, so the tap is decided only by the link step below.
            case "認識醫院": {
                break;
            }
        }
        if (this.owner.titles.get(pos).equals("交通資訊")) {
            Fragment fragment = new TrafficInfoFragment();
            AdvertisingFragment.openFragment(this.owner, fragment);
        } else {
            // Positions below firstLinkIndex get no link handling. For example, with
            // firstLinkIndex 5, a tap at pos 6 whose url is "" opens the service page with title
            // and code 6, and a non-empty url opens that page instead.
            int i = this.owner.firstLinkIndex;
            if (pos >= i) {
                if (this.owner.urls.get(pos).equals("")) {
                    AdvertisingFragment.openServicePage(this.owner, this.owner.titles.get(pos), this.owner.codes.get(pos));
                } else {
                    AdvertisingFragment.openWebPage(this.owner, this.owner.urls.get(pos), this.owner.titles.get(pos));
                }
            }
        }
    }
}
