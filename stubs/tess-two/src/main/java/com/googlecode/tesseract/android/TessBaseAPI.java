/*
 * Stand-in for tess-two's com.googlecode.tesseract.android.TessBaseAPI (com.rmtheis:tess-two).
 * tess-two's native libraries are built for Android and do not load on the JVM that runs the app
 * here (Robolectric), so this class keeps only the members the app calls (the constructor, init,
 * setImage, getUTF8Text, clear, end) and hands each picture to Debian's `tesseract` command
 * (packages tesseract-ocr, tesseract-ocr-eng), with the library's default page mode (one block).
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TessBaseAPI {

    /** The command that does the recognition. */
    private static final String TESSERACT_COMMAND = "tesseract";
    /** tess-two's default page segmentation mode: PSM_SINGLE_BLOCK. */
    private static final String PAGE_SEG_MODE_SINGLE_BLOCK = "6";

    private String mLanguage;
    private File mTessdataDir;
    private File mImageFile;
    private boolean mEnded;

    public TessBaseAPI() {
    }

    /**
     * As in tess-two, datapath is the folder that holds the subfolder "tessdata" with
     * "<language>.traineddata". When that file is not there, the data installed with the
     * tesseract package is used.
     */
    public boolean init(String datapath, String language) {
        if (datapath == null || language == null) {
            throw new IllegalArgumentException("Data path and language must not be null!");
        }
        File tessdataDir = new File(datapath, "tessdata");
        mTessdataDir = new File(tessdataDir, language + ".traineddata").isFile() ? tessdataDir : null;
        mLanguage = language;
        return true;
    }

    /** Keeps the picture (as a PNG file) for the next getUTF8Text(). */
    public void setImage(Bitmap bmp) {
        checkNotEnded();
        clear();
        try {
            mImageFile = File.createTempFile("tessbaseapi", ".png");
            try (OutputStream out = new FileOutputStream(mImageFile)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not keep the image", e);
        }
    }

    /** The text recognised in the picture given to setImage, trimmed as tess-two trims it. */
    public String getUTF8Text() {
        checkNotEnded();
        if (mImageFile == null) {
            return null;
        }
        List<String> command = new ArrayList<>();
        command.add(TESSERACT_COMMAND);
        command.add(mImageFile.getAbsolutePath());
        command.add("stdout");
        command.add("-l");
        command.add(mLanguage);
        command.add("--psm");
        command.add(PAGE_SEG_MODE_SINGLE_BLOCK);
        if (mTessdataDir != null) {
            command.add("--tessdata-dir");
            command.add(mTessdataDir.getAbsolutePath());
        }
        try {
            Process process = new ProcessBuilder(command)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            if (process.waitFor() != 0) {
                return null;
            }
            return text.toString(StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new IllegalStateException("Could not run " + TESSERACT_COMMAND, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Drops the picture; the engine stays ready for the next one. */
    public void clear() {
        if (mImageFile != null) {
            mImageFile.delete();
            mImageFile = null;
        }
    }

    /** Closes the engine; it must not be used afterwards. */
    public void end() {
        clear();
        mEnded = true;
    }

    private void checkNotEnded() {
        if (mEnded) {
            throw new IllegalStateException("TessBaseAPI was ended");
        }
    }
}
