package com.selnorix.bodylanguagepsychologysecrets;

import android.net.Uri;

import java.util.Locale;

/**
 * Percent-encodes the text after "scheme:" so that the target app reads it. Letters, digits and
 * _-!.~'()* always stay; each bit of flags keeps more, and whatever is not kept (a space, a '#'
 * in a number or in a query value) is percent-encoded as UTF-8:
 * <pre>
 * bit 0  0x0001  '#' begins a fragment, kept as it is (without it, '#' is data: %23)
 * bit 1  0x0002  '@'
 * bit 2  0x0004  ':'
 * bit 3  0x0008  ',' and ';'
 * bit 4  0x0010  '+'
 * bit 5  0x0020  '?', and after it '=' and '&amp;'
 * bit 8  0x0100  '/'
 * bit 10 0x0400  '%' with two hex digits after it: text that is already encoded
 * bit 12 0x1000  a space is %20 (without it, '+')
 * </pre>
 * 5432 (tel, sms, market) = 0x1538, 5418 (mailto, geo) = 0x152A, 5383 (vnd.youtube) = 0x1507.
 */
public final class UriEncoder {
    private static final int[] KEPT_BITS = {0x0002, 0x0004, 0x0008, 0x0010, 0x0100};
    private static final String[] KEPT_CHARACTERS = {"@", ":", ",;", "+", "/"};

    private UriEncoder() {
    }

    public static Uri encode(Uri uri, int flags) {
        String address = uri.toString();
        int start = uri.getScheme() == null ? 0 : uri.getScheme().length() + 1;
        StringBuilder out = new StringBuilder(address.substring(0, start));
        boolean inQuery = false;
        for (int i = start; i < address.length(); i += Character.charCount(address.codePointAt(i))) {
            char c = address.charAt(i);
            if (c == '#' && (flags & 0x0001) != 0) {
                out.append(address.substring(i));
                break;
            }
            boolean keep = (c < 128 && Character.isLetterOrDigit(c)) || "_-!.~'()*".indexOf(c) >= 0;
            for (int bit = 0; bit < KEPT_BITS.length; bit++) {
                keep |= (flags & KEPT_BITS[bit]) != 0 && KEPT_CHARACTERS[bit].indexOf(c) >= 0;
            }
            if ((flags & 0x0020) != 0 && (c == '?' || (inQuery && (c == '=' || c == '&')))) {
                keep = true;
                inQuery = true;
            }
            if ((flags & 0x0400) != 0 && c == '%' && i + 2 < address.length()
                    && Character.digit(address.charAt(i + 1), 16) >= 0 && Character.digit(address.charAt(i + 2), 16) >= 0) {
                keep = true;
            }
            if (keep) {
                out.append(c);
            } else if (c == ' ') {
                out.append((flags & 0x1000) != 0 ? "%20" : "+");
            } else {
                out.append(Uri.encode(new String(Character.toChars(address.codePointAt(i)))));
            }
        }
        return Uri.parse(out.toString());
    }

    // An address without a scheme gets http://; the scheme and the host are lowercased.
    public static Uri normalize(Uri uri) {
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + uri);
        }
        Uri.Builder builder = uri.buildUpon().scheme(uri.getScheme().toLowerCase(Locale.ROOT));
        String authority = uri.getEncodedAuthority();
        if (authority != null) {
            int hostStart = authority.lastIndexOf('@') + 1;
            builder.encodedAuthority(authority.substring(0, hostStart) + authority.substring(hostStart).toLowerCase(Locale.ROOT));
        }
        return builder.build();
    }
}
