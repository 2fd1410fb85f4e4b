package com.ixtatia.partscan.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.model.validators.VinValidation;
import com.googlecode.tesseract.android.TessBaseAPI;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs OCR on a bitmap and picks a VIN out of the recognized text. Each instance holds one
 * TessBaseAPI taken from PartScanApplication and should give it back through release().
 */
public class OCRUtilities
{
    private String TAG = OCRUtilities.class.getName();
    private Activity mActivity;
    private TessBaseAPI mTessBaseAPI;

    public OCRUtilities(Activity activity)
    {
        mActivity = activity;
        try
        {
            // If the take is interrupted, mTessBaseAPI stays null and decodeWithOcr returns null
            // for every bitmap; the interrupt is kept for the caller.
            mTessBaseAPI = ((PartScanApplication) activity.getApplication()).takeNextFreeTesseractApi();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Counterpart of the take in the constructor; the same mTessBaseAPI, even if null, is handed
     * back to the application.
     */
    public void release()
    {
        try
        {
            ((PartScanApplication) mActivity.getApplication()).releaseTesseractApi(mTessBaseAPI);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null bitmap, a missing engine, an interruption or text that holds no
     * valid VIN.
     */
    public String decodeWithOcr(Bitmap bitmap)
    {
        try
        {
            if (bitmap != null && mTessBaseAPI != null)
            {
                return recognize(bitmap);
            }
        } catch (InterruptedException e)
        {
            e.getMessage();
        }
        return null;
    }

    private String recognize(Bitmap bitmap) throws InterruptedException
    {
        String decodedVin = null;
        mTessBaseAPI.setImage(bitmap);

        String ocrResult = mTessBaseAPI.getUTF8Text();
        // The text is read before clear(), so the engine can take the next image while the string
        // is searched.
        mTessBaseAPI.clear();

        decodedVin = searchRecognizedTextForVin(ocrResult);

        if (!TextUtils.isEmpty(ocrResult) && decodedVin != null)
        {
            return decodedVin;
        } else
        {
            return null;
        }
    }

    /**
     * Tries, for each line in order: the whole line, a 17-character window of it, the line without
     * spaces, a window of that, then each single word. The first valid candidate wins, so lines
     * earlier in the OCR text take priority.
     */
    private String searchRecognizedTextForVin(String ocrResult)
    {
        String[] lines = ocrResult.split("\\r?\\n"); // Split OCR result into
        // lines

        for (String line : lines)
        {
            line = line.trim();

            String vin = validateVin(line); // full line is a vin number?
            if (!TextUtils.isEmpty(vin))
            {
                return StringUtils.deleteWhitespace(line);
            } else
            {
                vin = validateVin(PartScanUtils.correctVinBarcodeValue(line, false)); // shortened line with vin number inside?
                // Skips a result identical to the input, which correctVinBarcodeValue returns when
                // no window validates.
                if ((vin != null) && (!vin.equals(line)))
                {
                    return StringUtils.deleteWhitespace(vin);
                }
            }
            // Catches a VIN that OCR split with spaces, e.g. "WDB 1234..." joined into one token.
            String lineWithoutSpaces = StringUtils.deleteWhitespace(line).trim(); // full line with eliminated spaces within, is a vin number?
            vin = validateVin(lineWithoutSpaces);
            if (!TextUtils.isEmpty(vin))
            {
                return lineWithoutSpaces;
            } else
            {
                vin = validateVin(PartScanUtils.correctVinBarcodeValue(lineWithoutSpaces, false)); // shortened line with vin number inside?
                if ((vin != null) && (!vin.equals(lineWithoutSpaces)))
                {
                    return StringUtils.deleteWhitespace(vin);
                }
            }

            // try to handle vin on single words as some OCR engines sometimes tend to separate the vin into multiple words
            String[] words = line.split("\\s+");
            for (String word : words)
            {
                word = word.trim();
                vin = validateVin(word); // full word is a vin number?
                if (!TextUtils.isEmpty(vin))
                {
                    return StringUtils.deleteWhitespace(word);
                } else
                {
                    vin = validateVin(PartScanUtils.correctVinBarcodeValue(word, false)); // shortened word with vin number inside?
                    // Words are compared ignoring case, unlike the line checks above.
                    if ((vin != null) && (!vin.equalsIgnoreCase(word)))
                    {
                        return StringUtils.deleteWhitespace(vin);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the input with all whitespace removed if it passes VinValidation, otherwise null. A
     * null argument throws on trim().
     */
    public String validateVin(String content)
    {
        String vin = null;

        content = StringUtils.deleteWhitespace(content.trim());

        if (VinValidation.validateVin(content).equals(VinValidation.VV_OK))
        {
            vin = content;
        }
        return vin;
    }

} // end of class OCRUtilities
