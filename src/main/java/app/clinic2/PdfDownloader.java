package app.clinic2;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.dnsoverhttps.DnsOverHttps;
import okio.BufferedSource;

/**
 * Downloads fragment.pdfUrl into a fixed cache file and sends message 0 when the call ends. The
 * same message covers success, HTTP error, a body that cannot be read, network failure and a
 * request that cannot be built, so the handler has to check the file itself.
 */
public final class PdfDownloader extends Thread {
    public final PdfViewFragment fragment;
    public final Handler handler;

    public PdfDownloader(PdfViewFragment fragment, PdfFileHandler handler) {
        super();
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        File cacheDir = fragment.getActivity().getCacheDir();
        // Because the name is fixed, each download overwrites the previous file.
        final File file = new File(cacheDir, "jaltaza_DownloadedFile.pdf");
        // The previous file goes first, so a failed download never shows an earlier document.
        file.delete();
        try {
            OkHttpClient bootstrapClient = new OkHttpClient();
            DnsOverHttps.Builder builder = new DnsOverHttps.Builder();
            builder.client(bootstrapClient);
            HttpUrl.Builder bootstrapUrlBuilder;
            // The client built below is given this DNS-over-HTTPS endpoint, so lookups for pdfUrl
            // depend on that public service being reachable.
            bootstrapUrlBuilder = HttpUrl.get("https://dns.google/dns-query").newBuilder();
            builder.url(bootstrapUrlBuilder.build());
            // The bootstrap addresses are a setting ("dns.bootstrap", comma-separated), the public ones by default.
            String[] bootstrap = System.getProperty("dns.bootstrap", "8.8.8.8,8.8.4.4").split(",");
            InetAddress[] addresses = {PdfViewFragment.resolveHost(bootstrap[0].trim()), PdfViewFragment.resolveHost(bootstrap[bootstrap.length - 1].trim())};
            builder.bootstrapDnsHosts(new ArrayList(Arrays.asList(addresses)));
            builder.includeIPv6(false);
            DnsOverHttps requestBuilderDnsOverHttps = builder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.dns(requestBuilderDnsOverHttps);
            OkHttpClient clientDnsOverHttps = clientBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.fragment.pdfUrl);
            final Request request = requestBuilder.build();
            Call call = clientDnsOverHttps.newCall(request);
            // The call is asynchronous: run() returns right away, and the callbacks below arrive
            // on another thread.
            call.enqueue(new Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    // Only a 2xx status writes the file. Other codes write nothing but still send
                    // message 0, and so does a body that cannot be read whole.
                    FileOutputStream fileOutputStream = null;
                    try {
                        if (200 <= code && code < 300) {
                            fileOutputStream = new FileOutputStream(file);
                            ResponseBody body = response.body();
                            final long contentLength = body.contentLength();
                            // The body is buffered whole in memory, so anything over Integer.MAX_VALUE
                            // bytes is refused.
                            if (contentLength > Integer.MAX_VALUE) {
                                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
                            }
                            BufferedSource source = body.source();
                            byte[] bytes;
                            try {
                                bytes = source.readByteArray();
                            } catch (Throwable e) {
                                source.close();
                                throw e;
                            }
                            source.close();
                            int length = bytes.length;
                            // -1 means no length was declared. Otherwise the number of bytes read must
                            // match the declared length exactly.
                            if (!(contentLength == -1 || contentLength == length)) {
                                throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
                            }
                            fileOutputStream.write(bytes);
                        }
                    } finally {
                        response.close();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A request that cannot be built ends the download too.
            handler.sendEmptyMessage(0);
        }
    }
}
