package com.dallevio.mainmenu.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Offers sharing the app on Facebook or Twitter. Their result reaches the hosting activity's
 * onActivityResult with SingletonInAppBilling's request codes, where the reward is granted.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private Context context;

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_share, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.popUpFacebook).setOnClickListener(this);
        view.findViewById(R.id.popUpTwitter).setOnClickListener(this);
        view.findViewById(R.id.popUpNoThanks).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The shown dialog may not be the one the setters were called on, so the host is read here.
        Activity host = getActivity();
        // onClick needs the fragment attached: the host and its package name come from
        // getActivity().
        String link = "https://play.google.com/store/apps/details?id=" + host.getPackageName();
        if (view.getId() == R.id.popUpFacebook) {
            new ShareDialog(host).show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build());
        } else if (view.getId() == R.id.popUpTwitter) {
            // appendQueryParameter encodes the share text and link into one query value.
            Uri tweet = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("text", getString(R.string.share_text) + " " + link).build();
            // Started from this fragment: the activity receives the result under the fragment's
            // request index in the high 16 bits, which makes the tweet composer's request code.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, tweet),
                    SingletonInAppBilling.Instance().getTWEET_COMPOSER_REQUEST_CODE() & 0xffff);
        }
        // Every button closes the dialog, after any share has been started.
        dismiss();
    }
}
