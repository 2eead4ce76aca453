/*
 * Offers three in-app donation packages and shows which ones are already owned. onCreateView binds
 * the views, takes the billing helper from MainActivity, builds the purchase-finished callback and
 * fills the rows through setPrices. Tapping a row starts the purchase flow for its SKU unless that
 * package is owned. When a purchase ends, a dialog reports the result. On success the matching
 * flag in SingletonInAppBilling is set, setPrices refreshes the rows, and the order id is stored
 * ciphered in the activity's preferences. Package 1 belongs to the ice-cream row, package 2 to the
 * taco row, and package 3 to the beer row, whose text and background are the cinema views.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.CipherAES;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Purchase;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.interfaces.PurchaseDialog;

public class DonateFragment extends Fragment {


    @BindView(R.id.txtIceCream)
    TextView txtIceCream;
    @BindView(R.id.linIcecream)
    LinearLayout linIcecream;
    @BindView(R.id.txtTaco)
    TextView txtTaco;
    @BindView(R.id.linTaco)
    LinearLayout linTaco;
    @BindView(R.id.txtCinema)
    TextView txtCinema;
    /**
     * Clickable row for package 3; its label is txtCinema and its background relCinemaBG.
     */
    @BindView(R.id.linBeer)
    LinearLayout linBeer;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.relIcecreamBG)
    RelativeLayout relIcecreamBG;
    @BindView(R.id.relTacoBG)
    RelativeLayout relTacoBG;
    @BindView(R.id.relCinemaBG)
    RelativeLayout relCinemaBG;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;
    /**
     * Raw resource id of the animation to play, with -1 for none. setPrices checks ice cream, taco
     * and cinema in that order, so the last owned package wins: with packages 1 and 3 owned, the
     * cinema animation plays. Nothing resets it to -1.
     */
    private int anim = -1;

    public DonateFragment() {
        // Required empty public constructor
    }


    public static DonateFragment newInstance(String param1, String param2) {
        DonateFragment fragment = new DonateFragment();
        return fragment;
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

        View view = inflater.inflate(R.layout.fragment_donate, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Casts the host to MainActivity. The helper it returns may be null, which the click
        // handler checks.
        mHelper = ((MainActivity)getActivity()).getmHelper();

        // Rebuilt on every view creation; the callback uses getActivity and the bound views
        // through setPrices.
        purchaseFinishedListener =  new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase)
            {
                // The dialog is told success as the negation of isFailure, and its own callback
                // decides whether to record the purchase.
                DialogsHelper.purchaseFinish(getActivity(), (!result.isFailure()), result.getMessage(), new PurchaseDialog() {
                    @Override
                    public void PurchaseDialogFinish(boolean succes) {
                        if(succes) {
                            // Three separate comparisons: only an exact SKU match sets a package's
                            // flag, and an unknown SKU sets none but still refreshes the rows and
                            // stores the order id.
                            if(purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro1()) == 0)
                            {
                                SingletonInAppBilling.setHaveDonationPRO1(true);
                            }
                            if(purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro2()) == 0)
                            {
                                SingletonInAppBilling.setHaveDonationPRO2(true);
                            }
                            if(purchase.getSku().compareTo(SingletonInAppBilling.getSkuPackagePro3()) == 0)
                            {
                                SingletonInAppBilling.setHaveDonationPRO3(true);
                            }
                            // Refreshes the rows from the new flags before the order id is
                            // persisted.
                            setPrices();

                            // The same ciphered order id goes under two keys. Any exception from
                            // ciphering or writing skips the commit, so neither value is saved.
                            SharedPreferences.Editor ed = ((MainActivity) getActivity()).getEd();
                            try {
                                ed.putString(getString(R.string.purchaseOrder), CipherAES.cipher(purchase.getOrderId()));
                                ed.putString(getString(R.string.shareAndRewarded), CipherAES.cipher(purchase.getOrderId()));
                                ed.commit();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }else
                        {
                            // A failed or cancelled purchase is only logged; flags and rows stay
                            // as they were.
                            Log.d("Purchase", "error donation line 122");
                        }
                    }
                });
            }
        };


        // First fill of the rows from whatever ownership flags are already set.
        setPrices();



        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @OnClick({R.id.linBeer, R.id.linIcecream, R.id.linTaco})
    public void onViewClicked(View view) {
        // Runs on every click whenever a helper exists, before any ownership or setup check.
        if(mHelper != null){
            mHelper.flagEndAsync();
        }

        try {


            switch (view.getId()) {
                case R.id.linBeer:
                    // A flow starts only when the helper exists, the package is not owned and
                    // setup is done; otherwise the click does nothing. This flag check also covers
                    // rows still clickable before setPrices has disabled them.
                    if(mHelper != null && SingletonInAppBilling.isHaveDonationPRO3()==false) {
                        if (mHelper.isSetupDone()) {
                            mHelper.launchPurchaseFlow(getActivity(),
                                    SingletonInAppBilling.getSkuPackagePro3(), MainActivity.getFinishPurchase(),
                                    purchaseFinishedListener, getString(R.string.app_name));
                        }
                    }
                    break;
                case R.id.linIcecream:
                    if(mHelper != null && SingletonInAppBilling.isHaveDonationPRO1()==false) {
                        if (mHelper.isSetupDone()) {
                            mHelper.launchPurchaseFlow(getActivity(),
                                    SingletonInAppBilling.getSkuPackagePro1(), MainActivity.getFinishPurchase(),
                                    purchaseFinishedListener, getString(R.string.app_name));
                        }
                    }
                    break;
                case R.id.linTaco:
                    if(mHelper != null && SingletonInAppBilling.isHaveDonationPRO2()==false) {
                        if (mHelper.isSetupDone()) {
                            mHelper.launchPurchaseFlow(getActivity(),
                                    SingletonInAppBilling.getSkuPackagePro2(), MainActivity.getFinishPurchase(),
                                    purchaseFinishedListener, getString(R.string.app_name));
                        }
                    }
                    break;
            }
        }catch (IabHelper.IabAsyncInProgressException ex){
            ex.printStackTrace();
        }
    }


    /**
     * Set in onCreateView; it stays null if MainActivity has no helper.
     */
    private IabHelper mHelper;
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    /**
     * Also called from the purchase callback, which may run after the view is gone.
     */
    public void setPrices(){
        // Each block checks only its text view, relying on the row and background views being
        // bound and cleared together with it, as the binding class does.
        if(txtIceCream != null) {
            if (!SingletonInAppBilling.isHaveDonationPRO1()) {
                txtIceCream.setText(SingletonInAppBilling.getFinalPricepackage_PRO1());
            } else {
                // An owned package's row stops taking clicks and shows the thanks text with the
                // withdraw background instead of a price.
                linIcecream.setClickable(false);
                txtIceCream.setText(getActivity().getString(R.string.thanks));
                relIcecreamBG.setBackgroundResource(R.drawable.bg_withdraw);
                anim = R.raw.donateus_icecream;

            }
        }

        if(txtTaco != null) {
            if (!SingletonInAppBilling.isHaveDonationPRO2()) {
                txtTaco.setText(SingletonInAppBilling.getFinalPricepackage_PRO2());
            } else {
                linTaco.setClickable(false);
                txtTaco.setText(getActivity().getString(R.string.thanks));
                relTacoBG.setBackgroundResource(R.drawable.bg_withdraw);
                anim = R.raw.donateus_taco;

            }
        }

        if(txtCinema != null) {
            if (!SingletonInAppBilling.isHaveDonationPRO3()) {
                txtCinema.setText(SingletonInAppBilling.getFinalPricepackage_PRO3());
            } else {
                linBeer.setClickable(false);
                txtCinema.setText(getActivity().getString(R.string.thanks));
                relCinemaBG.setBackgroundResource(R.drawable.bg_withdraw);
                anim = R.raw.donateus_cine;
            }
        }

        // Resource ids are positive, so the -1 default skips the animation when nothing is owned.
        if(anim > 0){
            animationView.invalidate();
            animationView.setAnimation(anim);
            animationView.loop(true);
            animationView.playAnimation();
        }

    }
}
