package com.weldevio.morningmantra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import stubs.AdNetwork;

/**
 * Helpers shared by the screens: image loading, the offline notice, plain dialogs and ads.
 */
public class Methods {

    /**
     * Loads url into imageView, with the om logo while loading and on failure. The progress bar is
     * hidden when the load ends, whether it worked or not.
     */
    public static void GlideImageSimple(ImageView imageView, String url, Context context, final ProgressBar progressBar) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.om_logo)
                .error(R.drawable.om_logo)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void DetectInternet(Activity activity) {
        if (!new ConnectionDetector(activity).isConnectingToInternet()) {
            showAlertDialog(activity, "No Internet Connection",
                    "You are not connected to the internet. Please check your connection.", false, true);
        }
    }

    /**
     * A dialog with an OK button that only closes it. success picks the info icon over the alert
     * icon; cancelable lets Back or a tap outside close it too.
     */
    public static void showAlertDialog(Context context, String title, String message, boolean success, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(success ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void ShowFullAds(Activity activity) {
        AdNetwork.showInterstitial(activity);
    }

    public static void FullScreenAds(Activity activity) {
        AdNetwork.showInterstitial(activity);
    }
}
