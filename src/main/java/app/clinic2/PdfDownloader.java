package app.clinic2;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Downloads fragment.pdfUrl into a fixed cache file and sends message 0 when the call ends. The
 * same message covers success, HTTP error and network failure, so the handler has to check the
 * file itself.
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
        PdfViewFragment fragment;
        fragment = this.fragment;
        File cacheDir = fragment.i().getCacheDir();
        // Because the name is fixed, each download overwrites the previous file.
        final File file = new File(cacheDir, "jaltaza_DownloadedFile.pdf");
        try {
            g8.s_2 bootstrapClient = new g8.s_2();
            h8.b_2.a_2 builder = new h8.b_2.a_2();
            builder.a = bootstrapClient;
            g8.p_2.a_2 bootstrapUrlBuilder = new g8.p_2.a_2();
            // The client built below is given this DNS-over-HTTPS endpoint, so lookups for pdfUrl
            // depend on that public service being reachable.
            bootstrapUrlBuilder.d(null, "https://dns.google/dns-query");
            builder.b = bootstrapUrlBuilder.a();
            InetAddress[] addresses = {PdfViewFragment.resolveHost("8.8.8.8"), PdfViewFragment.resolveHost("8.8.4.4")};
            builder.e = new ArrayList(new l7.d(addresses, false));
            builder.c = false;
            h8.b_2 requestBuilderDnsOverHttps = builder.a();
            g8.s_2.a_2 clientBuilder = new g8.s_2.a_2();
            clientBuilder.a(requestBuilderDnsOverHttps);
            g8.s_2 clientDnsOverHttps = new g8.s_2(clientBuilder);
            g8.u_2.a_2 requestBuilder = new g8.u_2.a_2();
            requestBuilder.d(this.fragment.pdfUrl);
            final g8.u_2 request = requestBuilder.a();
            l8.d call = new l8.d(clientDnsOverHttps, request, false);
            // The call is asynchronous: run() returns right away, and the callbacks below arrive
            // on another thread.
            call.w(new g8.e_2() {
                @Override
                public final void b(l8.d call2, IOException e) {
                    Handler handler;
                    handler = PdfDownloader.this.handler;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public final void a(l8.d call2, g8.y_2 response) throws IOException {
                    Handler handler;
                    int code = response.m;
                    // Only a 2xx status writes the file. Other codes write nothing but still send
                    // message 0.
                    if (200 <= code && code < 300) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        g8.a0_2 body = response.p;
                        final long contentLength = body.a();
                        // The body is buffered whole in memory, so anything over Integer.MAX_VALUE
                        // bytes is refused.
                        if (contentLength > 2147483647L) {
                            throw new IOException(u7.h_2.h(Long.valueOf(contentLength), "Cannot buffer entire body for content length: "));
                        }
                        t8.f_2 source = body.c();
                        byte[] bytes;
                        try {
                            bytes = source.B();
                        } catch (Throwable e) {
                            a6.h_2.i(source, e);
                            throw e;
                        }
                        a6.h_2.i(source, null);
                        int length = bytes.length;
                        // -1 means no length was declared. Otherwise the number of bytes read must
                        // match the declared length exactly.
                        if (!(contentLength == -1 || contentLength == length)) {
                            throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
                        }
                        fileOutputStream.write(bytes);
                        fileOutputStream.close();
                    }
                    handler = PdfDownloader.this.handler;
                    handler.sendEmptyMessage(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
