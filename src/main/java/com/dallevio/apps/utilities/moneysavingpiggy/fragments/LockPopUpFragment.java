/*
 * A dialog offering three choices: unlock by watching a rewarded video, decline, or go to the
 * donation menu. Tapping unlock shows a loading dialog, registers this fragment as the ad listener
 * and requests an ad. When the ad loads, the loading dialog is hidden and the video is shown; when
 * the video completes, the ResponseListener receives true and the dialog closes. A failed load
 * only hides the loading dialog. A ResponseListener must be set before a video can complete, and
 * the ad's listener is removed in onDestroyView.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseListener;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

/**
 * Dialog that offers to unlock a feature by watching a rewarded video.
 * Use the {@link LockPopUpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LockPopUpFragment extends DialogFragment implements RewardedVideoAdListener {

    Unbinder unbinder;
    private OnFragmentInteractionListener mListener;
    /**
     * Shared by loading, showing and completion; onCreateView overwrites it with the app-wide
     * rewarded ad instance.
     */
    private RewardedVideoAd rewardedVideoAd;
    private ResponseListener responseListener;


    public LockPopUpFragment() {
        // Required empty public constructor
    }

    /**
     * Skips the request when an ad is already loaded; the ad unit id comes from a string resource.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getActivity().getResources().getString(R.string.video_rewarded_ad_unit_id),
                    new AdRequest.Builder().build());
        }
    }

    public static LockPopUpFragment newInstance() {
        LockPopUpFragment fragment = new LockPopUpFragment();
        return fragment;
    }

    /**
     * Shows nothing if no ad is loaded yet.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_block, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this, view);
        // Taken on every view creation, so a value passed to setRewardedVideoAd beforehand does
        // not survive.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Ad callbacks that come after the dialog is gone no longer reach it.
        rewardedVideoAd.setRewardedVideoAdListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d("", "");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("", "");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d("fail", "fail int: " + errorCode);
        // The user is back on the dialog and can try again or decline.
        SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("", "");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("", "");
        // The loading dialog is hidden before the video appears over it.
        SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
        showRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("", "");
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The ad is destroyed only if it still reports being loaded; the response and dismissal
        // follow either way.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.destroy(getActivity());
        }
        // Throws if setResponseListener was never called.
        responseListener.response(true);
        this.dismiss();
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("", "");
    }

    /**
     * Handles all three buttons; ButterKnife wires them in LockPopUpFragment_ViewBinding.
     */
    @OnClick({R.id.popUpUnlock, R.id.popUpNoThanks, R.id.popUpDonate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.popUpUnlock:

                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
                // The listener is attached only on tap, so ad callbacks start after the user asks
                // to unlock; the load's answer hides the loading dialog.
                rewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedVideoAd();

                break;
            case R.id.popUpNoThanks:
                // Declining closes the dialog without calling the ResponseListener.
                this.dismiss();
                break;
            case R.id.popUpDonate:
                // Closes the dialog and asks MainActivity to switch its menu to entry 2; this
                // requires the host to be a MainActivity.
                this.dismiss();
                ((MainActivity) getActivity()).cleanMenu(2);

                break;
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Any ad set here is replaced when onCreateView runs.
     */
    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    /**
     * Optional callback for a host activity; it is used when the attached
     * context implements it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
