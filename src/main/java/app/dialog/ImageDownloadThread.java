/*
 * Runs the advertisement download off the UI thread. It calls
 * AdvertisementFragment.installCertificate, opens an HTTPS GET to the given address with a connect
 * timeout of 20000 ms (20 s), decodes the body into bitmapHolder[0] and then posts message 0 to
 * the handler, whose ResultHandler updates the dialog.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

// Downloads the advertisement image and notifies the handler when done
public final class ImageDownloadThread extends Thread {

    public final String url;
    public final Bitmap[] bitmapHolder;
    public final Handler handler;
    public final AdvertisementFragment fragment;

    public ImageDownloadThread(AdvertisementFragment advertisementFragment, String url, Bitmap[] bitmaps, Handler handler) {
        super();
        this.fragment = advertisementFragment;
        this.url = url;
        this.bitmapHolder = bitmaps;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpsURLConnection httpsURLConnection;
        try {
            AdvertisementFragment.installCertificate(this.fragment, this.fragment.getActivity());
            httpsURLConnection = (HttpsURLConnection) new URL(this.url).openConnection();
            try {
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setConnectTimeout(20000);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException | CertificateException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // A failure here leaves the connection null; the next block then throws on it, its
            // catch logs the error and the slot stays null.
            httpsURLConnection = null;
        }
        try {
            InputStream stream = httpsURLConnection.getInputStream();
            this.bitmapHolder[0] = BitmapFactory.decodeStream(stream);
            // Closing the stream hands the connection back for reuse.
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent whether or not the download worked, so the dialog always leaves its loading state;
        // ResultHandler picks its branch from its own field, not this message code.
        this.handler.sendEmptyMessage(0);
    }
}
