package com.selnorix.bodylanguagepsychologysecrets;

import android.net.Uri;

public final class UriUtils {
    private static final int DISPLAY_LENGTH = 40;

    private UriUtils() {
    }

    // The app's own links use the scheme "andromo".
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    // The address as a person reads it, decoded.
    public static String getDisplayText(Uri uri) {
        return Uri.decode(uri.toString());
    }

    // tel://123 and tel:123 both give tel:123.
    public static Uri getPhoneUri(Uri uri) {
        String number = uri.getEncodedSchemeSpecificPart();
        if (number.startsWith("//")) {
            number = number.substring(2);
        }
        String fragment = uri.getEncodedFragment();
        return Uri.parse("tel:" + number + (fragment == null ? "" : "#" + fragment));
    }

    public static boolean isLocalUri(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    public static String shortenForDisplay(String text) {
        return text.length() <= DISPLAY_LENGTH ? text : text.substring(0, DISPLAY_LENGTH - 1) + "\u2026";
    }
}
