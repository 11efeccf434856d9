package app.clinic2;

import android.os.Handler;
import android.os.Message;

import com.github.barteksc.pdfviewer.PDFView;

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
		PdfViewFragment owner = this.owner;

		// Opens the cache-dir file "clinic_DownloadedFile.pdf" and keeps the stream on the owner.
		// If the file is absent, only the stack trace is printed and nothing is shown.
		File pdfFile = new File(owner.getActivity().getCacheDir(), "clinic_" + "DownloadedFile.pdf");

		try {
			FileInputStream pdfStream = owner.pdfStream = new FileInputStream(pdfFile);
			PDFView pdfView = owner.pdfView;

			PDFView.a_2 letter = pdfView.new a_2(
					new o1.b_2(pdfStream));
			letter.b = new int[]{0,2,1,3,3,3};
			letter.c = true;
			letter.i = false;
			letter.d = true;
			letter.h = 0;
			letter.f = new l1.b_2() {
				
			};

			letter.e = new l1.c_2(){

			};

			letter.j = false;
			letter.k = null;
			letter.a();

		} catch (FileNotFoundException exn) {
			exn.printStackTrace();
		}

	}
}
