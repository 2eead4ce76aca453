/*
 * Hosts the app's three-page screen (goal list, new goal, donate) in a view pager with a bottom
 * menu and a side drawer, and starts crash reporting, Facebook sharing, Firebase auth and in-app
 * billing in onCreate. Anonymous Firebase sign-in leads to verify(), which stores the ciphered
 * user id in shared preferences once and then checks the UDID and FCM token through Firebase.
 * Billing runs in two paths: IabHelper setup binds the billing service, whose connection loads
 * package prices, and an inventory query marks owned donation packages and hides ads through
 * activeFull(). cleanMenu keeps the pager page, menu icons, title and Edit button in step, while
 * TitleForHomeOrGoal carries the title for the home page between calls.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dallevio.apps.utilities.moneysavingpiggy.adapters.ViewPagerAdapter;
import com.dallevio.apps.utilities.moneysavingpiggy.fragments.AddFragment;
import com.dallevio.apps.utilities.moneysavingpiggy.fragments.DonateFragment;
import com.dallevio.apps.utilities.moneysavingpiggy.fragments.HomeFragment;
import com.dallevio.apps.utilities.moneysavingpiggy.helpers.HeightWrappingViewPager;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.CheckUDIDListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.UserUdId;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.CipherAES;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.MenuModule;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.Popup;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Inventory;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.viewpagerHome)
    HeightWrappingViewPager viewpagerHome;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.linMenuHome)
    RelativeLayout linMenuHome;
    @BindView(R.id.imgHomeMenu)
    ImageView imgHomeMenu;
    @BindView(R.id.linMenuNew)
    RelativeLayout linMenuNew;
    @BindView(R.id.imgNewMenu)
    ImageView imgNewMenu;
    @BindView(R.id.linMenuDonate)
    RelativeLayout linMenuDonate;
    @BindView(R.id.imgDonateMenu)
    ImageView imgDonateMenu;
    @BindView(R.id.imgBGHome)
    ImageView imgBGHome;
    @BindView(R.id.imgBGNew)
    ImageView imgBGNew;
    @BindView(R.id.imgBGDonate)
    ImageView imgBGDonate;
    ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.txtEdit)
    TextView txtEdit;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;
    HomeFragment homeFragment;
    AddFragment addFragment;
    DonateFragment donateFragment;
    ViewPagerAdapter viewPagerAdapter;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Timeout in milliseconds, exposed only through getGLOBAL_TIMEOUT; nothing in this class reads
     * it directly.
     */
    private long GLOBAL_TIMEOUT = 20000;
    private UserUdId userUdId;
    private Bundle extras;
    private FirebaseHelper firebaseHelper;
    /**
     * Back stack name under which goal details are added; goBackHome pops everything up to and
     * including this entry.
     */
    private String TAG_FRAGMENT = "HOME_FRAGMENT";
    private DialogsHelper dialogsHelper;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FinishFirebaseListener finishFirebaseListener;
    private MenuModule menuModule;
    /**
     * Title shown whenever the home page is selected: reset to the upper-cased home string by
     * goBackHome, set to the new-goal title by processFragment, or replaced by
     * setTitleForGoalFragment, and reapplied by cleanMenu(0) and goBackHome.
     */
    private String TitleForHomeOrGoal;



    //initializing wallet variables

    private static final int FINISH_PURCHASE = 10004;
    /**
     * Set when the billing service connects and cleared to null when it disconnects.
     */
    IInAppBillingService inAppBillingService;
    private ServiceConnection mServiceConn;
    private IabHelper mHelper;
    /**
     * Assigned in setUpFull after startSetup has been called; the setup callback and
     * onActivityResult read this field when they query the inventory.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener;
    private Bundle skuDetailsProducts;
    /**
     * Holds the result of getDetailPackageSelected; only element 0 is read, and it is stored as a
     * package's final price.
     */
    private String[] valsPackage;


    /**
     * Starts anonymous sign-in when there is no current user or no stored user id. When reached
     * from setUserUdID, onCreate has already registered the auth listener, so the finished sign-in
     * is passed on to verify().
     */
    private void authUserToFirebase() {
        if (mAuth != null) {
            if (mAuth.getCurrentUser() == null || !sharedPreferences.contains(getString(R.string.userFirebase))) {
                mAuth.signInAnonymously();
            }
        }
    }

    /**
     * Request code that the purchase flow must use so that onActivityResult hands the result to
     * mHelper.
     */
    public static int getFinishPurchase() {
        return FINISH_PURCHASE;
    }

    /**
     * Closes an open goal detail and returns to the goal list, or, when no detail is shown and
     * superBack is true, performs the default back action. homeFragment must already exist,
     * because setupViewPager creates it in onCreate.
     */
    private void goBackHome(boolean superBack) {
        if (homeFragment.getFragmentHome() != null) {
            if (homeFragment.getFragmentHome().getVisibility() == View.VISIBLE) {
                // If the fragment is showing a goal we need to clean the backstack so
                // that we can avoid to keep adding one to one every time we comeback to
                // the goal: the details are added under TAG_FRAGMENT
                getSupportFragmentManager().popBackStack(TAG_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // And then reaload the goals
                homeFragment.getAllGoals(this);
                // And set to gone the fragmentHome
                homeFragment.getFragmentHome().setVisibility(View.GONE);
                TitleForHomeOrGoal = getResources().getString(R.string.home).toUpperCase();
                txtEdit.setVisibility(View.VISIBLE);

            } else {
                if (superBack) {
                    super.onBackPressed();
                }
            }
        }
        // Runs on every path, including when the detail view is null, so the title always shows
        // the stored home or goal title afterwards.
        txtTitle.setText(TitleForHomeOrGoal);
    }

    /**
     * Hides the banner on the home and add pages only; the null checks cover fragments whose views
     * or ad views are not created yet.
     */
    private void hideAds() {
        if (homeFragment != null) {
            if (homeFragment.getAdView() != null) {
                homeFragment.getAdView().setVisibility(View.GONE);
            }
        }
        if (addFragment != null) {
            if (addFragment.getAdView() != null) {
                addFragment.getAdView().setVisibility(View.GONE);
            }
        }

    }

    /**
     * Prepares billing. Setup is asynchronous: once it succeeds, the service is bound (its
     * connection loads prices) and the inventory is queried with queryInventoryListener.
     */
    private void setUpFull() {


        //setting wallet initial conditions
        mHelper = new IabHelper(MainActivity.this, CipherAES.getBaseKey());

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On failure, the result is only logged, so neither prices nor owned packages are
                // loaded.
                if (!result.isSuccess()) {

                    Log.i("", "In-app Billing setup failed: " + result.getMessage());
                } else {

                    // The connection object has to be built before bindService, which is why the
                    // bind is skipped when mServiceConn is still null.
                    setmServiceConn();
                    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    try {
                        if (mServiceConn != null) {
                            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                            // The inventory query starts right after the bind request and does not
                            // wait for onServiceConnected.
                            mHelper.queryInventoryAsync(queryInventoryListener);
                        }
                    } catch (Exception error) {
                        Log.d("Error Inventory", "Error: " + error.getMessage());
                    }
                }
            }
        });


        queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                // A failed query returns before setPrices, so the donate page is not refreshed.
                if (result.isFailure()) {
                    return;
                }
                // Owning any one of the three packages turns on the full version. Each owned
                // package sets its own flag: for example, owning only PRO2 sets just the PRO2 flag
                // and then calls activeFull once.
                if (inv.hasPurchase(SingletonInAppBilling.getSkuPackagePro1()) || inv.hasPurchase(SingletonInAppBilling.getSkuPackagePro2()) || inv.hasPurchase(SingletonInAppBilling.getSkuPackagePro3())) {
                    if (inv.hasPurchase(SingletonInAppBilling.getSkuPackagePro1())) {
                        SingletonInAppBilling.setHaveDonationPRO1(true);
                    }
                    if (inv.hasPurchase(SingletonInAppBilling.getSkuPackagePro2())) {
                        SingletonInAppBilling.setHaveDonationPRO2(true);
                    }
                    if (inv.hasPurchase(SingletonInAppBilling.getSkuPackagePro3())) {
                        SingletonInAppBilling.setHaveDonationPRO3(true);
                    }
                    activeFull();
                }
                // Runs after every successful query, whether or not anything was bought.
                donateFragment.setPrices();
            }
        };


    }

    /**
     * The order of addFragment fixes the page indexes 0 home, 1 add and 2 donate, which cleanMenu,
     * onBackPressed and onViewClicked depend on.
     */
    private void setupViewPager() {
        homeFragment = new HomeFragment();
        addFragment = new AddFragment();
        donateFragment = new DonateFragment();
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(homeFragment, getString(R.string.home));
        viewPagerAdapter.addFragment(addFragment, getString(R.string.add));
        viewPagerAdapter.addFragment(donateFragment, getString(R.string.donate));
        // A limit of 3 keeps all three pages alive, so calls such as donateFragment.setPrices and
        // hideAds reach fragments that are not on screen.
        viewpagerHome.setOffscreenPageLimit(3);
        viewpagerHome.setAdapter(viewPagerAdapter);
        // extras come from the launch intent; onCreate sets the field before calling this method.
        if (extras != null) {
            homeFragment.setExtras(extras);
        }
    }

    /**
     * Grants the share reward once. Only the presence of the key is checked, so after this call or
     * after activeFull has written the same key, later shares do nothing.
     */
    private void shareAndGetRewarded() {
        if (!sharedPreferences.contains(getString(R.string.shareAndRewarded))) {

            DialogsHelper.showSnackBar(coordinator, getString(R.string.share_success), getResources().getColor(R.color.colorAccent));
            sharedPreferencesEditor.putBoolean(getString(R.string.shareAndRewarded), true);
            sharedPreferencesEditor.commit();
            hideAds();
        }

    }

    /**
     * Records the purchase by storing ciphered values under the purchase-order and share-reward
     * keys, then hides ads. If ciphering throws, the error is printed, nothing is saved, and ads
     * are still hidden for this session.
     */
    public void activeFull() {
        String orderID = "OrderID";


        try {
            sharedPreferencesEditor.putString(getString(R.string.purchaseOrder), CipherAES.cipher(orderID));
            sharedPreferencesEditor.putString(getString(R.string.shareAndRewarded), CipherAES.cipher("true"));
            sharedPreferencesEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideAds();
    }

    /**
     * Checks the given id (the Firebase uid passed in by verify) through UserUdId. The callback
     * ignores permitConnection: it always reads the FCM token, registers it for this id, and then
     * signals finishFirebaseListener if one is set.
     */
    public void checkUDID(String udid) {
        UserUdId.CheckFreeUDIDNode(udid, firebaseHelper, new CheckUDIDListener() {
            @Override
            public void checkUDIDFromFirebase(boolean permitConnection) {
                String regId = FirebaseInstanceId.getInstance().getToken();
                userUdId.checkFreeFCMToken(firebaseHelper, udid, regId);
                if (finishFirebaseListener != null) {
                    finishFirebaseListener.finishFirebase(true);
                }
            }
        }, userUdId, this);
    }

    /**
     * Switches the pager to the given page and restyles the bottom menu. All highlight backgrounds
     * are hidden first, so only the selected page's background ends up visible.
     */
    public void cleanMenu(int menu) {
        imgBGHome.setVisibility(View.GONE);
        imgBGNew.setVisibility(View.GONE);
        imgBGDonate.setVisibility(View.GONE);
        viewpagerHome.setCurrentItem(menu);
        switch (menu) {
            case 0:
                imgHomeMenu.setImageResource(R.drawable.home_active_icon);
                imgNewMenu.setImageResource(R.drawable.add);
                imgDonateMenu.setImageResource(R.drawable.donateus);
                imgBGHome.setVisibility(View.VISIBLE);
                // The home page shows the stored title, which may be a goal's title rather than
                // the home title.
                txtTitle.setText(TitleForHomeOrGoal);

                // Edit is shown only when no goal detail is open and the list has items. With 0
                // goals, or with a detail open, its visibility is left as it was.
                if (homeFragment.getFragmentHome() != null) {
                    if (homeFragment.getFragmentHome().getVisibility() != View.VISIBLE) {
                        if (homeFragment.getAdapter() != null) {
                            if (homeFragment.getAdapter().getItemCount() > 0) {
                                txtEdit.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            case 1:
                imgHomeMenu.setImageResource(R.drawable.home);
                imgNewMenu.setImageResource(R.drawable.new_active_icon);
                imgDonateMenu.setImageResource(R.drawable.donateus);
                imgBGNew.setVisibility(View.VISIBLE);
                txtTitle.setText(getResources().getString(R.string.new_goal).toUpperCase());
                txtEdit.setVisibility(View.GONE);
                break;
            case 2:
                imgHomeMenu.setImageResource(R.drawable.home);
                imgNewMenu.setImageResource(R.drawable.add);
                imgDonateMenu.setImageResource(R.drawable.donate_active_icon);
                imgBGDonate.setVisibility(View.VISIBLE);
                txtTitle.setText(getString(R.string.motivate_us));
                txtEdit.setVisibility(View.GONE);
                break;
            // Any other index only hides the backgrounds and switches the pager, leaving icons and
            // title unchanged.
            default:
                break;
        }

    }

    public CoordinatorLayout getCoordinator() {
        return coordinator;
    }

    public SharedPreferences.Editor getEd() {
        return sharedPreferencesEditor;
    }

    public long getGLOBAL_TIMEOUT() {
        return GLOBAL_TIMEOUT;
    }

    public SharedPreferences getSharedPrefs() {
        return sharedPreferences;
    }

    public String getTAG_FRAGMENT() {
        return TAG_FRAGMENT;
    }

    public TextView getTxtEdit() {
        return txtEdit;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public IabHelper getmHelper() {
        return mHelper;
    }

    /**
     * Handler for drawer menu items. It closes the drawer first, then handles language and
     * remove-ads items here and passes all others to MenuModule.
     */
    public void menuOption(View view) {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        if (view.getId() == menuModule.linLanguage.getId()) {
            // Request code 500 is handled in onActivityResult by restarting this activity, so the
            // chosen language takes effect.
            startActivityForResult(new Intent(this, LanguageSettingsActivity.class), 500);
        } else if (view.getId() == menuModule.linRemoveAds.getId()) {
            viewpagerHome.setCurrentItem(3);
        } else {
            menuModule.clickFromMenu(view, this);
        }
    }

    /**
     * Hides any loading dialog and shows an alert snackbar. It does nothing before onCreate has
     * created dialogsHelper.
     */
    public void noInternet() {
        if (dialogsHelper != null) {
            dialogsHelper.hideLoading();
            DialogsHelper.showSnackBar(coordinator, getResources().getString(R.string.error_internet), getResources().getColor(R.color.alert_snackbar));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the language screen: the activity finishes and relaunches itself so the
        // layout is built again with the new locale.
        if (requestCode == 500) {
            final Intent intent = new Intent(this, MainActivity.class);
            finish();
            startActivity(intent);
        } else {
            // Returning from a Facebook or tweet share counts as shared whether the result was OK
            // or cancelled, so the reward is granted and ads hidden in both cases.
            if ((requestCode == SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE() ||
                    requestCode == SingletonInAppBilling.Instance().getTWEET_COMPOSER_REQUEST_CODE()) &&
                    (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
                Utilities.shareAndGetRewarded(this, coordinator, true);
                hideAds();
            } else if (requestCode == FINISH_PURCHASE) {
                // mHelper gets the purchase result first; super is called a second time only if
                // mHelper did not handle it.
                if (!mHelper.handleActivityResult(requestCode, resultCode, data))
                    super.onActivityResult(requestCode, resultCode, data);
                // Only a completed purchase triggers a new inventory query, which updates the
                // package flags, hides ads and refreshes prices.
                if (resultCode == RESULT_OK) {
                    try {
                        mHelper.queryInventoryAsync(queryInventoryListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        switch (viewpagerHome.getCurrentItem()) {
            case 0:
                goBackHome(true);
                break;
            case 1:
                if (addFragment.isFragmentShowing()) {
                    addFragment.setFragmentShowing(false);
                    addFragment.back();
                    break;
                }
            // Reached directly from the donate page, or by fall-through from page 1 when the add
            // sub-screen is not showing.
            case 2:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the layout is inflated with the chosen
        // locale. ButterKnife.bind must run before any bound view is used below.
        ModuleMenuUtilities.ChangeLanguage(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
        menuModule = new MenuModule(this);
        menuModule.setActivity(this);
        navView.addView(menuModule);
        // The built-in drawer indicator is turned off and replaced by the configuration icon; the
        // drawer itself is opened from the imgMenu click.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);

        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerLayout.addDrawerListener(drawerToggle);
        toolbar.setNavigationIcon(R.drawable.configuration);
        drawerToggle.syncState();

        // This preferences instance and its single editor are shared with other classes through
        // getSharedPrefs and getEd.
        sharedPreferences = getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        firebaseHelper = FirebaseHelper.getInstance();
        dialogsHelper = new DialogsHelper(this);
        // The singleton receives the dialogs helper, the Firebase helper and the snackbar
        // container so that code outside this activity can reuse them.
        SingletonInAppBilling.Instance().setDialogsHelper(dialogsHelper);
        SingletonInAppBilling.Instance().setFirebaseHelper(firebaseHelper);
        SingletonInAppBilling.Instance().setCoordinatorLayout(coordinator);
        mAuth = firebaseHelper.getFirebaseAuth();
        TitleForHomeOrGoal = getResources().getString(R.string.home).toUpperCase();
        // A user who is signed in and already stored is verified at once. Otherwise a listener is
        // registered with mAuth to verify after sign-in.
        if (mAuth.getCurrentUser() != null && sharedPreferences.contains(getString(R.string.userFirebase))) {
            verify();
        } else {
            mAuthListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                    // verify is called only while no user id is stored. Once verify has saved it,
                    // later auth changes no longer call it from here.
                    if (firebaseAuth.getCurrentUser() != null && !sharedPreferences.contains(getString(R.string.userFirebase))) {
                        verify();
                    }
                }
            };
            mAuth.addAuthStateListener(mAuthListener);
        }

        // Needs sharedPreferences and mAuth, which are set above. It may start the anonymous
        // sign-in that the listener is waiting for.
        setUserUdID();
        // extras must be read before setupViewPager, which passes them to the home fragment.
        extras = getIntent().getExtras();
        setupViewPager();
        callbackManager = CallbackManager.Factory.create();

        // Asks for a rating when the user has not rated yet and the counter is above 2. For
        // example, a count of 3 shows the popup and resets the count to 0; a count of 2 does
        // nothing.
        if (!sharedPreferences.getBoolean(getString(R.string.preferences_rate), false) && sharedPreferences.getInt(getString(R.string.preferences_count_some_love), 0) > 2) {
            Popup.RatePopup(this);
            SingletonInAppBilling.Instance().setShowPopUp(true);
            sharedPreferencesEditor.putInt(getString(R.string.preferences_count_some_love), 0);
            sharedPreferencesEditor.commit();
        }

        shareDialog = new ShareDialog(this);
        // Only a successful share grants the reward; cancel and error are just logged.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareAndGetRewarded();
            }

            @Override
            public void onCancel() {
                Log.d("", "");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("", "");
            }
        });

        // Billing is set up last, after setupViewPager, because both billing callbacks call
        // donateFragment.setPrices.
        setUpFull();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (!homeFragment.isAdded()) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        verify();
        if (viewpagerHome.getCurrentItem() == 0 && homeFragment != null) {

            homeFragment.getAllGoals(this);
        }
        FirebaseHelper.subscribeUnsubscribeTopic(this, true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d("", "");

    }

    @OnClick({R.id.linMenuHome, R.id.linMenuNew, R.id.linMenuDonate, R.id.txtEdit, R.id.imgMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linMenuHome:
                cleanMenu(0);
                // cleanMenu(0) has just selected page 0, so this check passes and any open goal
                // detail is closed without the default back action.
                if (viewpagerHome.getCurrentItem() == 0) {
                    goBackHome(false);
                }
                break;
            case R.id.linMenuNew:
                cleanMenu(1);
                break;
            case R.id.linMenuDonate:
                cleanMenu(2);
                break;
            case R.id.txtEdit:
                if (homeFragment != null) {
                    if (homeFragment.getAdapter() != null) {
                        // Compares the label with the Edit string without regard to case. If it
                        // matches, delete controls are shown and the label becomes Done; otherwise
                        // the controls are hidden and the label becomes Edit.
                        if (txtEdit.getText().toString().toUpperCase().compareTo(getString(R.string.edit).toUpperCase()) == 0) {
                            // Errors while showing the controls are ignored, and the label still
                            // switches to Done.
                            try {
                                homeFragment.getAdapter().showAllDeleteControlls();
                            } catch (Exception e) {
                            }
                            txtEdit.setText(getString(R.string.done));
                        } else {
                            homeFragment.getAdapter().hideAllDeleteControlls();
                            txtEdit.setText(getString(R.string.edit));
                        }
                    }
                }


                break;
            case R.id.imgMenu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }

    /**
     * Closes the add page's sub-screen, switches to the home page and shows the goal there. The
     * title is set after cleanMenu(0), so it replaces the title that cleanMenu just applied.
     */
    public void processFragment(boolean isHome, GoalModel goal) {
        addFragment.setFragmentShowing(false);
        cleanMenu(0);
        addFragment.back();
        TitleForHomeOrGoal = getResources().getString(R.string.new_goal).toUpperCase();
        txtTitle.setText(TitleForHomeOrGoal);
        homeFragment.showFragment(goal, isHome);
    }

    /**
     * Only stores the title; it appears on the next cleanMenu(0) or goBackHome call, and
     * goBackHome replaces it again when it closes a detail.
     */
    public void setTitleForGoalFragment(String title) {
        TitleForHomeOrGoal = title;
    }

    /**
     * Builds the user record from the stored language (an empty string if none is stored) and the
     * current timestamp. It starts sign-in only while no Firebase user id is stored.
     */
    public void setUserUdID() {
        userUdId = new UserUdId(sharedPreferences.getString(getResources().getString(R.string.preferences_language), ""), Utilities.getCurrentTimeStamp());
        if (!sharedPreferences.contains(getString(R.string.userFirebase))) {
            authUserToFirebase();
        }

    }

    /**
     * Builds the billing connection. On connect it queries in-app SKU details for the singleton's
     * SKU list using billing API version 3, then stores the price of each of the three packages.
     */
    public void setmServiceConn() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                inAppBillingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                inAppBillingService = IInAppBillingService.Stub.asInterface(service);
                if (inAppBillingService != null) {
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", SingletonInAppBilling.getSKUList());


                    try {

                        skuDetailsProducts = inAppBillingService.getSkuDetails(
                                3, getPackageName(), "inapp", querySkus);

                        // The two-element array is replaced right away by the helper's returned
                        // array.
                        valsPackage = new String[2];
                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts,
                                SingletonInAppBilling.getSkuPackagePro1());


                        // A price is stored only when the package was found, so a missing package
                        // keeps whatever price the singleton already holds.
                        if (valsPackage[0] != null) {

                            SingletonInAppBilling.setFinalPricepackage_PRO1(valsPackage[0]);
                        }

                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts,
                                SingletonInAppBilling.getSkuPackagePro2());


                        if (valsPackage[0] != null) {

                            SingletonInAppBilling.setFinalPricepackage_PRO2(valsPackage[0]);
                        }

                        valsPackage = SingletonInAppBilling.getDetailPackageSelected(skuDetailsProducts,
                                SingletonInAppBilling.getSkuPackagePro3());


                        if (valsPackage[0] != null) {

                            SingletonInAppBilling.setFinalPricepackage_PRO3(valsPackage[0]);
                        }

                        // Runs once all three prices have been looked up; a RemoteException skips
                        // it.
                        donateFragment.setPrices();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Does nothing without a signed-in user. The ciphered uid is stored only once; if ciphering
     * throws, nothing is saved, so the next call tries again. checkUDID still runs on every call.
     */
    public void verify() {
        if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().getUid() != null) {
            if (!sharedPreferences.contains(getString(R.string.userFirebase))) {
                String user = null;
                try {
                    user = CipherAES.cipher(mAuth.getCurrentUser().getUid());
                    sharedPreferencesEditor.putString(getString(R.string.userFirebase), user);
                    sharedPreferencesEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            checkUDID(mAuth.getCurrentUser().getUid());
        }
    }
}
