package com.ixvano.android.sdk.cloudstoragebackup.internal.util;

import android.os.Build;
import android.os.StatFs;

import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

import java.util.HashMap;

public class Utility {
    /**
     * Get the available capacity of the storage that holds the input path.
     *
     * @param inputPath input
     * @return get available capacity(if Fail return -1)
     *
     */

    public static long getPathDeviceCapacity(String inputPath) {
        long capacityForDrive = 0;
        /* Input path is not set */
        if (inputPath == null
                || inputPath.equals("")) {
            return -1;
        }
        try {
            /* Capacity of where input path has get process */
            StatFs fs = new StatFs(inputPath);
            long blockSize = 0;
            long blockAvailable = 0;
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = fs.getBlockSizeLong();
                blockAvailable = fs.getAvailableBlocksLong();
            } else {
                blockSize = (long) fs.getBlockSize();
                blockAvailable = (long) fs.getAvailableBlocks();
            }
            // Both factors are long, so large volumes do not overflow int.
            capacityForDrive = blockSize * blockAvailable;
        } catch (IllegalArgumentException e) {
            /* Set -1 for capacity in case of error occurred */
            DcmLog.warning("size set -1", e);
            // Only IllegalArgumentException from StatFs maps to -1.
            capacityForDrive = -1;
        }
        return capacityForDrive;
    }

    /**
     * Parse input into key/value pairs.
     * Each separator splits the input in turn; the last separator splits a key from its value.
     *
     * @param input The part that you want to be parsed
     * @param searchString separators (regular expressions), outermost first
     * @param searchIteration index of the separator to use
     * @return parsed key/value pairs, or null if nothing was parsed
     */
    public static HashMap<String, String> getParseString(final String input, final String[] searchString, int searchIteration) {
        // Null is the result for empty input, no separators, an index past the end, or a separator
        // missing from the input.
        HashMap<String, String> outputMap = null;
        if (input == null
                || input.equals("")
                || searchString.length == 0
                || searchIteration >= searchString.length) {
            return outputMap;
        }
        String targetInput = input;
		/* Get index of search string */
        int index = input.indexOf(searchString[searchIteration]);
        // With separators {"&", "="}, the input "a=1" has no "&" and returns null even though it
        // contains "=".
        if (index < 0) {
            return outputMap;
        } else if (index == 0) {
			/* Drop the leading search string */
            targetInput = input.substring(searchString[searchIteration].length(), input.length());
        }
        // Example with {"&", "="}: "a=1&b=2" splits into "a=1" and "b=2", and each part gives one
        // pair, so the result is {a=1, b=2}.
        if (searchIteration + 1 < searchString.length) {
            /* Split the string */
            String[] muptiString = targetInput.split(searchString[searchIteration]);
            /* Parse each part with the next search string */
            for (int j = 0; j < muptiString.length; j++) {
            	/* Map string to restore the value */
                HashMap<String, String> mapMultiString = getParseString(muptiString[j], searchString, searchIteration + 1);
                /* If not null, then add it to the map output */
                if (mapMultiString != null) {
                    if (outputMap == null) {
                        outputMap = new HashMap<String, String>();
                    }
                    // Parts without the inner separator return null and are skipped. A repeated
                    // key keeps the value from the later part.
                    outputMap.putAll(mapMultiString);
                }
            }
        } else {
            outputMap = new HashMap<String, String>();
            /* Split the string */
            String[] muptiString = input.split(searchString[searchIteration]);
            // "a=1" gives key "a" and value "1". Both "a=" and "a=1=2" give key "a" with an empty
            // value.
            if (muptiString.length == 2) {
                outputMap.put(muptiString[0], muptiString[1]);
            } else {
                outputMap.put(muptiString[0], "");
            }
        }

        return outputMap;

    }
    /**Converts the status code
     * 00, 10, 20, 90
     * to
     * 0, 1, 2, 3
     *
     * @param code status code （00, 10, 20, 90）
     * @return scan status, or -1 for an unknown code
     */
    public static int convertScanStatusCodeType(final String code) {
        // The literal's equals is called, so a null code safely falls through to -1, as any
        // unlisted code does.
        int out = -1;
        if ("00".equals(code)) {

            out = 0;
        } else if ("10".equals(code)) {

            out = 1;
        } else if ("20".equals(code)) {

            out = 2;
        } else if ("90".equals(code)) {

            out = 3;
        }
        return out;
    }
}
