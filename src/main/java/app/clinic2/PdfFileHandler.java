package app.clinic2;

import android.os.Handler;
import android.os.Message;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class PdfFileHandler extends Handler {
	public final PdfViewFragment owner;
	public PdfFileHandler(PdfViewFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		// The download has ended, with or without a file: the loading dialog closes either way.
		owner.loadingDialog.dismiss();

		// Opens the cache-dir file "jaltaza_DownloadedFile.pdf" and keeps the stream on the owner.
		// If the file is absent, only the stack trace is printed and nothing is shown.
		File pdfFile = new File(owner.getActivity().getCacheDir(), "jaltaza_" + "DownloadedFile.pdf");

		try {
			FileInputStream pdfStream = owner.pdfStream = new FileInputStream(pdfFile);
			PDFView pdfView = owner.pdfView;

			PDFView.Configurator configurator = pdfView.fromStream(
					pdfStream);
			configurator.enableSwipe(true);
			configurator.swipeHorizontal(false);
			configurator.enableDoubletap(true);
			configurator.defaultPage(0);
			configurator.onPageChange(new OnPageChangeListener() {
				public void onPageChanged(int page, int pageCount) {
				}
			});

			configurator.onLoad(new OnLoadCompleteListener(){
				public void loadComplete(int nbPages) {
				}
			});

			configurator.enableAnnotationRendering(false);
			configurator.password(null);
			configurator.load();

		} catch (FileNotFoundException exn) {
			exn.printStackTrace();
		}

	}
}
