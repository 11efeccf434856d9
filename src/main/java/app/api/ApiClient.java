/*
 * Builds requests for the hospital's registration, patient, lab and push-platform services and
 * returns their reply bodies. Registration calls share one lazily built OkHttp client that
 * resolves host names over DNS over HTTPS, reaching the resolver through fixed bootstrap
 * addresses. The other calls open HttpsURLConnection objects and hand them to HttpHelper for
 * sending and reading. Most methods catch their own failures, print the stack trace and return ""
 * or a ServerResponse with a null date, so callers check for empty text instead of catching
 * exceptions.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.net.HttpHelper;
import app.util.AppUtils;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.dnsoverhttps.DnsOverHttps;

/**
 * The hospital API client. The registration server (appreg.../HospitalWeb, RegWeb) is reached
 * through a client that resolves host names with DNS over HTTPS; the other services through plain
 * HTTPS connections (app.net.HttpHelper). Every call returns the reply body, "" when the call
 * fails.
 */
public final class ApiClient {
    /** The DNS-over-HTTPS service and its bootstrap addresses (the "dns.bootstrap" setting overrides them). */
    public static final String DNS_URL = "https://dns.google/dns-query";
    /**
     * Comma-separated IP addresses used to reach the DNS-over-HTTPS host itself, so that host's
     * name is not looked up through the system resolver. Entries are trimmed, so a space after a
     * comma is allowed.
     */
    public static final String DNS_BOOTSTRAP = "8.8.8.8,8.8.4.4";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Built once by dnsClient and then shared by every caller; only assigned while holding the
     * class lock.
     */
    private static OkHttpClient dnsClient;

    /** A reply with the server's Date header (null when absent or the call failed). */
    public static final class ServerResponse {
        public final Date date;
        public final String body;

        public ServerResponse(Date date, String body) {
            this.date = date;
            this.body = body;
        }
    }

    /** The OkHttp client whose host names are resolved over DNS over HTTPS. */
    public static synchronized OkHttpClient dnsClient() {
        // The method is synchronized, so concurrent first calls build only one client.
        if (dnsClient == null) {
            OkHttpClient bootstrap = new OkHttpClient();
            List<InetAddress> hosts = new ArrayList<>();
            for (String address : System.getProperty("dns.bootstrap", DNS_BOOTSTRAP).split(",")) {
                try {
                    // A literal IP address needs no lookup here. Any entry that fails throws
                    // IllegalArgumentException out of dnsClient, which the get and post methods
                    // below catch.
                    hosts.add(InetAddress.getByName(address.trim()));
                } catch (UnknownHostException e) {
                    throw new IllegalArgumentException(address, e);
                }
            }
            DnsOverHttps dns = new DnsOverHttps.Builder().client(bootstrap).url(HttpUrl.get(DNS_URL))
                    .bootstrapDnsHosts(hosts).includeIPv6(false).build();
            // newBuilder shares the bootstrap client's connection pool and dispatcher and changes
            // only the Dns. The DoH lookups themselves run on the bootstrap client, so they never
            // go back through this resolver.
            dnsClient = bootstrap.newBuilder().dns(dns).build();
        }
        return dnsClient;
    }

    /** GETs url through the DNS-over-HTTPS client; null when the call fails. */
    public static Response getDnsHttpResponse(String url) {
        try {
            // The caller owns the returned Response and must close it. An error status still comes
            // back as a Response; null means only that the call could not be made.
            return dnsClient().newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** POSTs the JSON through the DNS-over-HTTPS client and returns the reply body. */
    public static String postDnsJson(String url, JSONObject body) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON)).build();
        try (Response response = dnsClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // The body is returned whatever the HTTP status, so an error page comes back as text.
            // try-with-resources closes the response on every path.
            return responseBody == null ? "" : responseBody.string();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** GETs url through the DNS-over-HTTPS client, keeping the server's time. */
    public static ServerResponse fetchServerTime(String url) {
        // A null resource is allowed in try-with-resources: close is skipped and the null check
        // returns an empty reply.
        try (Response response = getDnsHttpResponse(url)) {
            if (response == null) {
                return new ServerResponse(null, "");
            }
            ResponseBody body = response.body();
            // A missing or unparseable Date header gives a null date while the body is still
            // returned.
            return new ServerResponse(response.headers().getDate("Date"), body == null ? "" : body.string());
        } catch (IOException e) {
            e.printStackTrace();
            return new ServerResponse(null, "");
        }
    }

    /** The clinic sessions of a department for weekCount weeks from date (yyyy-MM-dd). */
    public static ServerResponse fetchClinicSchedule(int weekCount, Context context, String clinicId, String date) {
        // Path order is hospital id, clinic id, start date, then week count. For example,
        // weekCount 2 asks for the two weeks starting at date.
        return fetchServerTime("https://appreg.hospital.example/HospitalWeb/hospital_rest/onlineRegistration/listOpdDetail/"
                + AppUtils.getHospitalId(context) + "/" + clinicId + "/" + date + "/" + weekCount + "?apid=" + AppUtils.getAppId(context));
    }

    /** The registrations of a person, by id number (hidno) or chart number (hhisnum), with the birth date. */
    public static String queryCancelRegistration(Context context, String hidno, String hhisnum, String dateOfBirth) {
        String hid = AppUtils.getHospitalId(context);
        JSONObject body = new JSONObject();
        try {
            body.put("hid", hid);
            body.put("hidno", hidno);
            body.put("hhisnum", hhisnum);
            body.put("dateOfBirth", dateOfBirth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postDnsJson("https://appreg.hospital.example/HospitalWeb/hospital_rest/queryCancelRegistration/queryRegister/"
                + hid + "/device/cIdT", body);
    }

    /** Opens a JSON POST connection to a hospital service; null when the URL cannot be opened. */
    public static HttpsURLConnection openConnection(Context context, String url) {
        try {
            // The cast fails for a non-HTTPS URL. That ClassCastException, like an IOException,
            // yields null, which the service methods below pass to postJson without checking.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return connection;
        } catch (IOException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens url with the IntegrityKey header computed from integrityPayload (see HttpHelper). */
    public static HttpsURLConnection openRequestConnection(String url, String method, String integrityPayload) {
        // A new HttpHelper is made on every call.
        return new HttpHelper().openConnection(url, method, integrityPayload);
    }

    /** Sends the JSON on the connection and returns the reply body. */
    public static String postJson(HttpsURLConnection connection, JSONObject body) {
        return HttpHelper.postJson(connection, body);
    }

    /** The base request of the hospital services with the chosen hospital and the AP token. */
    private static JSONObject serviceRequest(Context context) throws JSONException {
        // hospitalID and apToken come from AppUtils for this context; getNewPatientRegister then
        // overwrites both with its own arguments.
        JSONObject request = new JSONObject();
        request.put("hospitalID", AppUtils.getHospitalId(context));
        request.put("language", "zh-TW");
        request.put("apToken", AppUtils.getApToken(context));
        request.put("userToken", "");
        return request;
    }

    /** Looks up the chart numbers (resultList[].hhisnum) of an id number. */
    public static String queryPatient(Context context, String idNo) {
        try {
            JSONObject request = serviceRequest(context);
            request.put("idNo", idNo);
            return postJson(openConnection(context, "https://www7.hospital.example:2443/APPService/Service/Patient/QueryPatient"), request);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The first-visit form notice (resultList[0].fillFormMsg, url) for a new patient. */
    public static String getNewPatientRegister(Context context, String hospitalId, String apToken, String hidNo, String birthday) {
        try {
            JSONObject request = serviceRequest(context);
            // Replaces the values serviceRequest put, so the caller's hospital and token are the
            // ones sent.
            request.put("hospitalID", hospitalId);
            request.put("apToken", apToken);
            request.put("hidno", hidNo);
            request.put("dateOfBirth", birthday);
            return postJson(openConnection(context, "https://www7.hospital.example:2443/APPService/Service/Webreg/getNewPatientRegister"), request);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Cancels a blood-draw booking (the fields of SaveDrawBlood). */
    public static String cancelDrawBlood(Context context, String hospitalId, String apToken, String hhisnum, String idNo,
                                         String birthday, String drawDateId, String drawTimeId) {
        // Built from scratch rather than through serviceRequest, so this request carries no
        // language field.
        JSONObject request = new JSONObject();
        try {
            request.put("hospitalID", hospitalId);
            request.put("apToken", apToken);
            request.put("userToken", "");
            request.put("hhisnum", hhisnum);
            request.put("idNo", idNo);
            request.put("hbirthdt", birthday);
            request.put("drawDateID", drawDateId);
            request.put("drawTimeID", drawTimeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJson(openConnection(context, "https://service.hospital.example:2443/LABService/lab/ord/CancelDrawBlood"), request);
    }

    /** The news board: type 0 lists all news, type 1 searches the keyword. */
    public static String fetchNews(int type, String keyword) {
        // A null keyword is sent as empty, and spaces are form-encoded: "a b" is sent as "a+b".
        return pushPlatformGet("News", "?type=" + type + "&keyword=" + encode(keyword));
    }

    /** The vital signs of a patient, all of them when both dates are "" (dates yyyy-MM-dd). */
    public static String queryVitals(String medicalNumber, String startDate, String endDate) {
        // Each value is encoded separately; "" dates produce "startDate=&endDate=".
        return pushPlatformGet("HospVital", "?medicalNumber=" + encode(medicalNumber) + "&startDate=" + encode(startDate) + "&endDate=" + encode(endDate));
    }

    private static String pushPlatformGet(String api, String query) {
        // The query string, with its leading "?", is passed as the integrity payload. The
        // IntegrityKey header is therefore computed over exactly the parameters sent.
        return HttpHelper.readResponse(openRequestConnection("https://push.hospital.example/PushPlatform/api/" + api + query, "GET", query));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not reached in practice; it
            // rethrows unchecked instead of returning a value.
            throw new IllegalStateException(e);
        }
    }
}
