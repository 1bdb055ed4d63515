package com.selnorix.bodylanguagepsychologysecrets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    private IntentUtils() {
    }

    // A chooser over a plain-text share of the app's label and its store address.
    public static Intent createShareIntent(Context context) {
        String text = context.getApplicationInfo().loadLabel(context.getPackageManager())
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, context.getString(R.string.options_menu_share));
    }

    // Throws ActivityNotFoundException when no app takes the address.
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // sms:NUMBER?body=TEXT (or smsto:) becomes a SENDTO to NUMBER with TEXT as sms_body.
    public static Intent createMessageIntent(Uri uri, String scheme) {
        String text = uri.getEncodedSchemeSpecificPart();
        if (text.startsWith("//")) {
            text = text.substring(2);
        }
        int query = text.indexOf('?');
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme + ":" + (query < 0 ? text : text.substring(0, query))));
        if (query >= 0) {
            for (String parameter : text.substring(query + 1).split("&")) {
                if (parameter.startsWith("body=")) {
                    intent.putExtra("sms_body", Uri.decode(parameter.substring(5)));
                }
            }
        }
        return intent;
    }

    // andromo://NAME/PAGE opens the screen NAME with /PAGE as its page; false when there is none.
    public static boolean handleAppLink(Activity activity, Uri uri) {
        String page = uri.getPath();
        return uri.getHost() != null
                && NavigationHelper.openActivity(activity, uri.getHost(), page == null || page.isEmpty() ? null : page);
    }
}
