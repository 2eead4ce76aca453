/*
 * Builds a side navigation menu by inflating one layout into this LinearLayout and keeping
 * references to its item views. clickFromMenu routes each click by comparing the clicked view's id
 * with those views. Items for feedback, rating and sharing open dialogs through Popup. The other
 * matched items pick a string resource holding a link, which ModuleMenuUtilities.goToLinks opens.
 * clickFromMenu also opens the preferences and editor that shareAndGetRewarded later uses to
 * record a one-time share flag, so it must run first, and setActivity must be called before a
 * share click for the dialog to get an activity.
 */
package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

/**
 * Class que se encargara de inflar el layout del navigation drawer para usarlo en las diferentes apps
 */
@SuppressWarnings("ALL")
public class MenuModule extends LinearLayout {


    /**
     * Kept from the constructor so that shareAndGetRewarded can read resource strings without a
     * context argument.
     */
    private Context context;
    /**
     * Stays null until setActivity is called, and is passed unchanged to the share dialog.
     */
    private Activity activity;

    //items en Drawer Lateral
    public LinearLayout linRemoveAds, linPrivacyPolicy, linLanguage, linFeedback, linSharerewarded, linFstats, linClashMate, linTournamentFinder, linDeckFinder, linRateUs;
    /**
     * The social icons are matched in clickFromMenu just like the rows and map to link strings.
     */
    private ImageView iconFacebook, iconTwitter, iconInstagram;

    public LinearLayout linContentGames, linContentApps, linTipcalculator, linXpressVote, linQuickConverter, linTaxCalculator, linCurrency, linLoanCalculator, lin52Challenge;

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    private boolean IS_FOR_APPS=true;
    /**
     * Assigned only inside clickFromMenu, on every click, together with the editor below;
     * shareAndGetRewarded depends on both being set.
     */
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor ed;

    public MenuModule(Context context) {

        super(context);
        this.context = context;


        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls on this can find them; without it every lookup returns null.
        inflate(context, R.layout.navigation_view, this);


        //controles del Navigation Drawer
        linRemoveAds = (LinearLayout) findViewById(R.id.linRemoveAds);
        // Each id must exist in navigation_view; a missing one leaves the field null, and
        // clickFromMenu calls getId on every view it reaches in its chain.
        linPrivacyPolicy = (LinearLayout) findViewById(R.id.linPrivacyPolicy);
        linLanguage = (LinearLayout) findViewById(R.id.linLanguage);
        linFeedback= (LinearLayout) findViewById(R.id.linFeedback);
        linSharerewarded = (LinearLayout) findViewById(R.id.linSharerewarded);
        linFstats = (LinearLayout) findViewById(R.id.linFstats);
        linClashMate = (LinearLayout) findViewById(R.id.linClashMate);
        linTournamentFinder = (LinearLayout) findViewById(R.id.linTournamentFinder);
        linDeckFinder = (LinearLayout) findViewById(R.id.linDeckFinder);
        linRateUs = (LinearLayout) findViewById(R.id.linRateUs);
        iconFacebook = (ImageView) findViewById(R.id.iconFacebook);
        iconTwitter = (ImageView) findViewById(R.id.iconTwitter);
        iconInstagram = (ImageView) findViewById(R.id.iconInstagram);


        //UI member del linearLayout Abajo que contiene las apps
        linContentGames = (LinearLayout) findViewById(R.id.linContentGames);
        linContentApps = (LinearLayout) findViewById(R.id.linContentApps);
        linTipcalculator = (LinearLayout) findViewById(R.id.linTipcalculator);
        linXpressVote = (LinearLayout) findViewById(R.id.linXpressVote);
        linQuickConverter = (LinearLayout) findViewById(R.id.linQuickConverter);
        linTaxCalculator = (LinearLayout) findViewById(R.id.linTaxCalculator);
        linCurrency = (LinearLayout) findViewById(R.id.linCurrency);
        linLoanCalculator = (LinearLayout) findViewById(R.id.linLoanCalculator);
        lin52Challenge = (LinearLayout) findViewById(R.id.lin52Challenge);


    }

    /**
     * Maneja los clicks del menu: abre popups o el link correspondiente
     */
    public void clickFromMenu(View view, Context context)
    {

        // The file name comes from the preferences_name resource, the same name ChangeLanguage
        // uses, so all of them share one preferences file.
        sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.preferences_name), Context.MODE_PRIVATE);
        ed = sharedPrefs.edit();

        // -1 means "no link to open"; the branches that open dialogs, and any id that matches
        // nothing, leave it at -1 so the final check skips goToLinks.
        int stringId=-1;


        //TOP SECTION
        if(view.getId()==linPrivacyPolicy.getId()) {
            stringId=R.string.privacy_policy_url;
        }
        else if(view.getId()==linFeedback.getId())
        {
            // The dialog gets its coordinator layout from the billing singleton, not from this
            // view.
            Popup.Feedback(context,SingletonInAppBilling.Instance().getCoordinatorLayout());

        } else if(view.getId()==linRateUs.getId())
        {
            Popup.RatePopup(context);
        }
        else if(view.getId()==linSharerewarded.getId())
        {
            // Uses the activity field, so without an earlier setActivity call the dialog receives
            // null.
            Popup.ShareAndReward(context,activity);
        }
        else if(view.getId()==linFstats.getId())
        {
            stringId=R.string.linkFstats;
        }
        else if(view.getId()==linClashMate.getId())
        {
            stringId=R.string.link_ClashMate;
        }
        else if(view.getId()==linTournamentFinder.getId())
        {
            stringId=R.string.link_TournamentFinder;
        }
        else if(view.getId()==linDeckFinder.getId())
        {
            stringId=R.string.link_DeckFinder;
        }

        else if(view.getId()==iconFacebook.getId())
        {
            stringId=R.string.follow_us_facebook;
        }
        else if(view.getId()==iconInstagram.getId())
        {
            stringId=R.string.follow_us_instagram;
        }
        else if(view.getId()==iconTwitter.getId())
        {
            stringId=R.string.follow_us_twitter;
        }



        //BOTTOM SECTION
        else if(view.getId()==linTipcalculator.getId())
        {
            stringId=R.string.link_tipCalculator;
        }
        else if(view.getId()==linXpressVote.getId())
        {
            stringId=R.string.link_xpressVote;
        }
        else if(view.getId()==linQuickConverter.getId())
        {
            stringId=R.string.link_quickConverter;
        }
        else if(view.getId()==linTaxCalculator.getId())
        {
            stringId=R.string.link_TaxCalculator;
        }
        else if(view.getId()==linCurrency.getId())
        {
            stringId=R.string.link_currency;
        }
        else if(view.getId()==linLoanCalculator.getId())
        {
            stringId=R.string.link_LoanCalulator;
        }
        else if(view.getId()==lin52Challenge.getId())
        {
            stringId=R.string.link_52Challenge;
        }


        //Abrir link
        if(stringId !=-1) {

            // Example: a tap on linPrivacyPolicy sets stringId to R.string.privacy_policy_url, and
            // this line opens that string's URL in a viewing app.
            ModuleMenuUtilities.goToLinks(context,context.getResources().getString(stringId));

        }

    }

    public void setActivity(Activity activity)
    {
        this.activity=activity;
    }


    /**
     * Shows the success snackbar and stores the flag only while the key is absent, so it acts once
     * per install; only the key's presence counts, not its stored value.
     */
    public void shareAndGetRewarded()
    {
        if (!sharedPrefs.contains(context.getResources().getString(R.string.shareAndRewarded))) {
            DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(),context.getResources().getString(R.string.share_success),getResources().getColor(R.color.colorAccent));
            ed.putBoolean(context.getResources().getString(R.string.shareAndRewarded), true);
            // commit writes synchronously, so a second call right after this one already finds the
            // key and does nothing.
            ed.commit();

        }
    }

}
