/*
 * Tests run under Robolectric so that android.net.Uri works on the JVM, and they pin exact outputs
 * of UriEncoder.encode for several flag values and schemes, of UriEncoder.normalize, and of the
 * UriUtils helpers. Each assertion compares a whole string, so any change in which characters get
 * escaped fails it.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriRulesTest {

    /**
     * Converts the encoded Uri back to text so that the assertions compare strings rather than Uri
     * objects.
     */
    private static String encode(String address, int flags) {
        return UriEncoder.encode(Uri.parse(address), flags).toString();
    }

    @Test
    public void encoderKeepsOnlyWhatItsBitsAllow() {
        assertEquals("tel:+1%20555,2;3%23", encode("tel:+1 555,2;3#", 5432));
        assertEquals("tel:a%40b%3Ac", encode("tel:a@b:c", 5432));
        assertEquals("mailto:a@b.c?s=x%2By&b=%231", encode("mailto:a@b.c?s=x+y&b=#1", 5418));
        assertEquals("vnd.youtube://ab%3Dc@d:e#t=1 2", encode("vnd.youtube://ab=c@d:e#t=1 2", 5383));
        // With flags 0, the space becomes '+' while ',' and '?' are percent-escaped.
        assertEquals("geo:a+b%2C%3F", encode("geo:a b,?", 0));
        // The valid escape %25 is kept, the bare % before zz becomes %25, and é becomes its UTF-8
        // bytes %C3%A9.
        assertEquals("sms:1?body=50%25%20off%25zz%C3%A9", encode("sms:1?body=50%25 off%zz\u00e9", 5432));
    }

    @Test
    public void normalizeAddsSchemeAndLowercasesSchemeAndHost() {
        assertEquals("http://example.com/Path", UriEncoder.normalize(Uri.parse("Example.COM/Path")).toString());
        assertEquals("https://User@host.com:8080/A?Q=1", UriEncoder.normalize(Uri.parse("HTTPS://User@Host.COM:8080/A?Q=1")).toString());
    }

    @Test
    public void uriUtilsBranches() {
        assertEquals(Uri.parse("tel:123"), UriUtils.getPhoneUri(Uri.parse("tel://123")));
        assertEquals(Uri.parse("tel:123"), UriUtils.getPhoneUri(Uri.parse("tel:123")));
        assertEquals("geo:0,0?q=a b", UriUtils.getDisplayText(Uri.parse("geo:0,0?q=a%20b")));
        assertTrue(UriUtils.isAppLink(Uri.parse("andromo://Html111283")));
        assertFalse(UriUtils.isAppLink(Uri.parse("https://x")));
        assertTrue(UriUtils.isLocalUri(Uri.parse("file:///android_asset/a.html")));
        assertFalse(UriUtils.isLocalUri(Uri.parse("https://x")));
        String longText = "https://example.com/a/very/long/path/that/goes/on";
        // The 49-character input is cut to 40 characters, counting the trailing ellipsis.
        assertEquals(40, UriUtils.shortenForDisplay(longText).length());
        assertTrue(UriUtils.shortenForDisplay(longText).endsWith("\u2026"));
        assertEquals("short", UriUtils.shortenForDisplay("short"));
    }
}
