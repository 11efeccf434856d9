/*
 * Shows a PDF under the title from the submenuName argument, while submenuURL is stored in pdfUrl.
 * onCreateView opens a loading dialog and starts PdfDownloader with a PdfFileHandler. That handler
 * dismisses the dialog and loads the cached file into pdfView, keeping the opened stream in
 * pdfStream.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import tw.gov.jaltaza.onlineregapp.R;

public class PdfViewFragment extends Fragment {

	public String pdfTitle = "";
	public String pdfUrl = "";
	public PDFView pdfView;
	/**
	 * Shown in onCreateView and dismissed by PdfFileHandler.
	 */
	public ProgressDialog loadingDialog;

	public final BackClickListener backListener = new BackClickListener();
	public FileInputStream pdfStream = null;

	final class BackClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			if (v.getId() == R.id.btnBack) {
				getActivity().onBackPressed();
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fragment_pdf_view, container, false);
		pdfTitle = getArguments().getString("submenuName");
		pdfUrl = getArguments().getString("submenuURL");

		TextView headerTitle = localView.findViewById(R.id.txvHeaderTitle);
		headerTitle.setText(pdfTitle);

		Button backMenu = localView.findViewById(R.id.btnBack);
		backMenu.setOnClickListener(backListener);

		pdfView = localView.findViewById(R.id.pdfView);
		loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
		loadingDialog.show();
		PdfFileHandler handler = new PdfFileHandler(this);
		PdfDownloader loader = new PdfDownloader(this, handler);
		loader.start();

		return localView;
	}

	/**
	 * Resolves a host name to an address and rethrows UnknownHostException as an unchecked
	 * RuntimeException, so callers need no checked handling.
	 */
	public static InetAddress resolveHost(String host) {
		try {
			return InetAddress.getByName(host);
		} catch (UnknownHostException exn) {
			throw new RuntimeException(exn);
		}
	}
}
