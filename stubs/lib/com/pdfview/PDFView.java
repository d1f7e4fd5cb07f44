// Stand-in for the com.pdfview PDFView library (a PDF renderer view): keeps the file it was asked to show
// (getFile()) and draws nothing.
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File pendingFile;
    private File shownFile;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Chooses the PDF file; show() displays it. */
    public PDFView fromFile(File file) {
        pendingFile = file;
        return this;
    }

    public void show() {
        shownFile = pendingFile;
        invalidate();
    }

    /** The file last shown, or null. */
    public File getFile() {
        return shownFile;
    }
}
