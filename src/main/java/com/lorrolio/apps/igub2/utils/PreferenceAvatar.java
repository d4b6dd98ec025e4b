package com.lorrolio.apps.igub2.utils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;

/**
 * A preference that shows the user's avatar as a circle at its end. It shows the photo of the
 * signed-in user until load gives it a new image. The image view is added to the preference's
 * widget frame in code, so no layout of its own is needed.
 */
public class PreferenceAvatar extends Preference {
    private static final int AVATAR_SIZE_DP = 48;
    private Uri uri = null;

    public PreferenceAvatar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PreferenceAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceAvatar(Context context) {
        super(context);
    }

    /**
     * Shows the image at uri from now on. The row is bound again, so this works before the row
     * is shown too.
     */
    public void load(Context context, Uri uri) {
        this.uri = uri;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        // Rows of this class are only recycled among themselves, so the frame holds either
        // nothing or the image view added here before.
        ImageView avatar;
        if (widgetFrame.getChildCount() > 0 && widgetFrame.getChildAt(0) instanceof ImageView) {
            avatar = (ImageView) widgetFrame.getChildAt(0);
        } else {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE_DP, getContext().getResources().getDisplayMetrics());
            avatar = new ImageView(getContext());
            avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            widgetFrame.removeAllViews();
            widgetFrame.addView(avatar);
        }
        widgetFrame.setVisibility(View.VISIBLE);

        RequestOptions options = new RequestOptions().transform(new MyCircleTransform()).error(R.drawable.avatar);
        if (uri != null) {
            // The new avatar is a local file that may be written again under the same name, so
            // it is never taken from the cache.
            Glide.with(avatar)
                    .load(uri)
                    .apply(options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(avatar);
        } else {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            Glide.with(avatar)
                    .load(user != null ? user.getPhotoUrl() : null)
                    .apply(options)
                    .into(avatar);
        }
    }
}
