package com.AllaNor.MDConnectLib.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.AllaNor.MDConnectLib.ImageView.TouchImageView;
import com.AllaNor.MDConnectLib.R;

import java.io.File;

/**
 * Images tab of the document screens. Shows the newest image in the folder documents are
 * downloaded to, <external cache>/<app name>/Download, in a zoomable view. The image types are
 * those Document_ViewActivity shows itself. Without one the view stays empty.
 */
public class ImageDocFragment extends Fragment {
    private static final String[] IMAGE_EXTENSIONS = {".bmp", ".jpeg", ".jpe", ".jpg", ".png"};
    public TouchImageView imgview;

    public ImageDocFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagedoc, container, false);
        imgview = (TouchImageView) view.findViewById(R.id.imgview);

        File file = GetDownloadedImage();
        if (file != null) {
            // decodeFile returns null for a file it cannot read as an image.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                imgview.setImageBitmap(bitmap);
            }
        }
        return view;
    }

    /**
     * The most recently modified image file in the download folder, or null.
     */
    public File GetDownloadedImage() {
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
            if (file.isFile() && IsImage(file.getName())
                    && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest;
    }

    private static boolean IsImage(String name) {
        String lower = name.toLowerCase();
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
