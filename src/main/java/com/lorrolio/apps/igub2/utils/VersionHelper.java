package com.lorrolio.apps.igub2.utils;

public final class VersionHelper {
    /**
     * Compare two version strings
     *
     * @param version1 a string of ordinal numbers separated by decimal points.
     * @param version2 a string of ordinal numbers separated by decimal points.
     * @return The result is  a negative integer if version1 precedes version2;
     * The result is a positive integer if version1 follows version2.;
     * The result is 0  if version1 and version2 is equally ordered.
     */
    public static int compare(String version1, String version2) {
        // It first compares the segments both versions have in common.
        int resultPrefix = 0;
        // Each segment goes through Integer.parseInt, so an empty or non-numeric segment throws
        // NumberFormatException. A null version throws before that.
        if (version1.equals(version2))
            return resultPrefix;
        int fromIndex1 = 0, fromIndex2 = 0;
        int index1, index2;
        Integer ver1 = 0;
        Integer ver2 = 0;
        while (true) {
            index1 = version1.indexOf('.', fromIndex1);
            index2 = version2.indexOf('.', fromIndex2);

            //Peek segment
            if (index1 < 0)
                ver1 = Integer.parseInt(version1.substring(fromIndex1));
            else
                ver1 = Integer.parseInt(version1.substring(fromIndex1, index1));
            if (index2 < 0)
                ver2 = Integer.parseInt(version2.substring(fromIndex2));
            else
                ver2 = Integer.parseInt(version2.substring(fromIndex2, index2));
            // Segments compare as numbers, not text: "1.2" vs "1.10" gives 2 < 10, a negative
            // result.
            resultPrefix = ver1.compareTo(ver2);
            // When a version has no more dots, its index is -1 and its fromIndex becomes 0. After
            // the loop, the larger fromIndex marks the longer version. If both are 0, both ran out
            // together.
            fromIndex1 = index1 + 1;
            fromIndex2 = index2 + 1;
            if (resultPrefix != 0 || index1 < 0 || index2 < 0) {
                break;
            }
        }
        // Equal common prefix: the longer version wins only if its remaining segments are not all zero
        if (resultPrefix == 0) {
            // Trailing zero segments don't count: "1.0.0" vs "1" returns 0, while "1.0.1" vs "1"
            // returns 1.
            if (fromIndex1 > fromIndex2) {
                return containsNonZeroValue(version1, fromIndex1) ? 1 : 0;
            } else if (fromIndex1 < fromIndex2) {
                return containsNonZeroValue(version2, fromIndex2) ? -1 : 0;
            }
        }
        return resultPrefix;
    }

    private static boolean containsNonZeroValue(String versionS, int fromIndex) {
        for (int index = fromIndex; index < versionS.length(); index++) {
            char letter = versionS.charAt(index);
            // Any character other than '0' or '.' counts as non-zero, even a non-digit.
            if ((letter != '0') && letter != '.') {
                return true;
            }
        }
        return false;
    }
}
