/*
 * Static helpers for Android UI work: turning drawables into bitmaps and tinting them, deriving a
 * fainter color, reducing HTML to plain text, probing contacts and location availability, fading
 * views in or out, and converting between dp and pixels. No method keeps state between calls, so
 * they can be called in any order, and each works only from its arguments and the platform
 * services it queries.
 */
package com.lorrolio.apps.igub2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

public class Tools {

    /**
     * Bitmaps
     */

    public static Bitmap drawableToBitmap (Drawable drawable) {

        // A BitmapDrawable already wraps a bitmap, which is returned as it is instead of being
        // redrawn.
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable)drawable).getBitmap();

        int width = drawable.getIntrinsicWidth();
        // Drawables with no intrinsic size report -1. Clamping to 1 keeps createBitmap from
        // rejecting a zero or negative dimension.
        width = width > 0 ? width : 1;

        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The drawable's bounds are overwritten to fill the new canvas, and that change stays on
        // the drawable after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;

    }

    public static int getTransparentColor(int color) {
        int alpha = Color.alpha(color);
        // A fully transparent input gets alpha 50 so the result is not invisible too, and the 0.7
        // factor then makes it 35. For an opaque color, 255 * 0.7 = 178.5 truncates to 178, while
        // red, green and blue pass through unchanged.
        if (alpha == 0) alpha = 50;
        int alpha_2 = (int) (alpha * 0.7);
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        return Color.argb(alpha_2, red, green, blue);
    }

    public static String getHtml (final String html) {
        // Null and empty input return null, not an empty string, so callers must handle null.
        if (TextUtils.isEmpty(html)) return null;
        // From API 24 the one-argument fromHtml is deprecated, and legacy mode keeps its block
        // spacing. toString drops the spans and leaves plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    public static android.graphics.Bitmap tintImage(android.graphics.Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its color with the tint, so the
        // result is a one-color silhouette of the same size. The input bitmap is not drawn on.
        paint.setColorFilter(new PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        android.graphics.Bitmap bitmapResult = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvasResult = new android.graphics.Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    public static boolean accessContacts (Context context) {
        Cursor mCursor;
        try {
            // Querying contacts throws SecurityException when the read-contacts permission is
            // missing, and that is how access is tested. The cursor is closed at once because only
            // the query's success matters.
            mCursor = context.getContentResolver().query(android.provider.ContactsContract.Contacts.CONTENT_URI,null,null,null,null);
            if (mCursor != null) { mCursor.close(); }
            return true;
        } catch (SecurityException exception) {
            return false;
        }
    }

    /**
     * Location
     */

    public static boolean accessLocation (Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // enabledOnly is false, so a provider that meets the low-power criterion counts even when
        // it is disabled. The result tells whether such a provider exists, not whether a location
        // fix can be had.
        String bestProvider = locationManager.getBestProvider(criteria, false);
        return bestProvider != null;
    }

    /**
     * Animations Views
     **/

    public static void animateView (View view, int toVisibility, float toAlpha, int duration) {
        boolean show = toVisibility == View.VISIBLE;
        // When showing, alpha is reset to 0 and the view made visible so the fade starts from
        // nothing. When hiding, the view fades from its current alpha to 0 and only takes
        // toVisibility, such as GONE, in the end listener.
        if (show) view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(show ? toAlpha : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(toVisibility);
                    }
                });
    }

    public static float convertDpToPx(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Multiplies by the display density: at density 2.0, 16 dp gives 32 px.
        return dp * metrics.density;
    }

    public static float convertDpToPx(float dp) {
        // Reads the system resources instead of a context's, so no context is needed and only the
        // device display metrics count.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPxToDp(Context context, float px) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Inverse of convertDpToPx: at density 3.0, 48 px gives 16 dp.
        return px / metrics.density;
    }

}
