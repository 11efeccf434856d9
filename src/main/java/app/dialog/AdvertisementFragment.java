/*
 * Shows an advertisement image in a full-screen, title-less dialog. onCreateView reads the image
 * address from the "imgUrl" argument, shows the progress bar, hides the close button and starts an
 * ImageDownloadThread. That thread writes the bitmap into a one-element array and messages a
 * Handler whose ResultHandler (code 0) then hides the progress bar, reveals the close button and
 * sets the image. The close button, and the back key through AdDialog, both store isAdClose = true
 * in the "setting" preferences. installCertificate is called by the download thread before it
 * connects.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import tw.gov.jaltaza.onlineregapp.R;

public class AdvertisementFragment extends DialogFragment {
    public static final int requestCode = 0;
    public Button closeButton;
    public ProgressBar progressBar;
    public ImageView imageView;
    public String imageUrl = "";

    // Builds a TLS context that trusts the bundled app01p.cer certificate
    public static void installCertificate(AdvertisementFragment advertisementFragment, FragmentActivity activity) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Parses the single X.509 certificate in the app asset app01p.cer; the finally block
        // closes the asset stream even when parsing throws.
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        InputStream stream = activity.getResources().getAssets().open("app01p.cer");
        Certificate certificate;
        try {
            certificate = certificateFactory.generateCertificate(stream);
        } finally {
            stream.close();
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and password creates an empty key store, which then holds
        // only the bundled certificate under the alias "ca".
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_advertisement, viewGroup, false);
        Dialog dialog = getDialog();
        if (!(dialog == null || dialog.getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // FEATURE_NO_TITLE must be requested before the dialog
            // content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The arguments must carry "imgUrl"; its value replaces the empty default in imageUrl.
        this.imageUrl = getArguments().getString("imgUrl");
        Button button = (Button) inflate.findViewById(R.id.btnClose);
        this.closeButton = button;
        // Stays hidden until ResultHandler case 0 reveals it after the download attempt, so the
        // button cannot be used while the image loads.
        button.setVisibility(Button.INVISIBLE);
        this.closeButton.setOnClickListener(view -> {
            this.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isAdClose", true).apply();
            this.getDialog().cancel();
        });
        ProgressBar loadingBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        this.progressBar = loadingBar;
        loadingBar.setVisibility(ProgressBar.INVISIBLE);
        this.imageView = (ImageView) inflate.findViewById(R.id.imgView);
        String url = this.imageUrl;
        this.progressBar.setVisibility(ProgressBar.VISIBLE);
        // One-element array shared by the download thread, which fills slot 0, and ResultHandler,
        // which reads it after the message arrives; slot 0 stays null if the download fails.
        Bitmap[] bitmaps = new Bitmap[1];
        // The Handler is created here on the calling thread's looper, so the callback runs on the
        // UI thread; the trailing 0 selects the advertisement branch of ResultHandler.
        new ImageDownloadThread(this, url, bitmaps, new Handler(new ResultHandler(this, bitmaps, 0))).start();
        return inflate;
    }

    @Override

    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // MATCH_PARENT both ways, so the dialog fills the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Returning AdDialog makes a back press store the same isAdClose flag as the close button.
        return new AdDialog(this, getActivity(), getTheme());
    }
}
