// Stand-in for the PDF pager library (es.voghdev.pdfviewpager): a ViewPager that, on creation, downloads
// the PDF at the URL into the app's files dir (named after the URL's last segment) and tells the listener.
// The caller then sets a PDFPagerAdapter on it.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getFilesDir(), FileUtil.extractFileNameFromURL(pdfUrl));
        new DownloadFile(listener).download(pdfUrl, destination.getAbsolutePath());
    }
}
