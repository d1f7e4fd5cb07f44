package com.AllaNor.MDConnectLib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.AllaNor.MDConnectLib.R;
import com.pdfview.PDFView;

import java.io.File;

/**
 * PDF tab of the document screens. Shows the newest PDF in the folder documents are downloaded
 * to, <external cache>/<app name>/Download, which the host screens delete when left. Without one
 * the view stays empty.
 */
public class PDFDocFragment extends Fragment {
    public PDFView pdfView;

    public PDFDocFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdfdoc, container, false);
        pdfView = (PDFView) view.findViewById(R.id.pdfView);

        File file = GetDownloadedPdf();
        if (file != null) {
            pdfView.fromFile(file).show();
        }
        return view;
    }

    /**
     * The most recently modified ".pdf" file (any letter case) in the download folder, or null.
     */
    public File GetDownloadedPdf() {
        // getExternalCacheDir() is null when external storage is unavailable.
        File cacheDir = requireContext().getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File dir = new File(cacheDir.getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "Download");
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        File newest = null;
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".pdf")
                    && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest;
    }
}
