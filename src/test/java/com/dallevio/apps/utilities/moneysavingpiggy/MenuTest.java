/*
 * Checks the drawer menu of MainActivity and where each row leads. The links start browser
 * intents, and the language screen restarts Main in the chosen language. Feedback is posted to an
 * HTTP API, the rate dialog sends low ratings to feedback and four stars or more to the store, and
 * a Twitter share removes the ads. Started activities are read from the Robolectric shadow, and
 * results go back through receiveResult to drive the activity's result handling.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/** The drawer menu and its rows. */
public class MenuTest extends AppTestCase {

    private ShadowActivity.IntentForResult lastForResult() {
        // Takes the next activity started for a result, together with its request code, from the
        // shadow's queue.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void drawerShowsTheMenuAndItsLinksOpenTheBrowser() {
        click(R.id.imgMenu);
        // The drawer slides in as frames are drawn.
        for (int frame = 0; frame < 20; frame++) {
            // Each of the twenty passes draws the whole window into a 480 by 800 bitmap and then
            // runs pending work.
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            Device.idle();
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
        click(R.id.linPrivacyPolicy);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(main.getString(R.string.privacy_policy_url), browser.getDataString());
        click(R.id.iconFacebook);
        assertEquals(main.getString(R.string.follow_us_facebook), shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.linLoanCalculator);
        assertEquals(main.getString(R.string.link_LoanCalulator), shadowOf(main).getNextStartedActivity().getDataString());
        // Remove Ads moves the view pager to page 2, the same page the lock popup's donate button
        // opens.
        click(R.id.linRemoveAds);
        assertEquals(2, main.viewpagerHome.getCurrentItem());
    }

    @Test
    public void languageScreenRestartsMainInTheChosenLanguage() {
        click(R.id.linLanguage);
        ShadowActivity.IntentForResult started = lastForResult();
        // 500 is the request code Main starts the language screen with, and that started intent is
        // used to build the screen.
        assertEquals(500, started.requestCode);
        LanguageSettingsActivity languages = Robolectric.buildActivity(LanguageSettingsActivity.class, started.intent).setup().get();
        click(languages.findViewById(R.id.btnSpanish));
        // Choosing Spanish writes "es" to preferences and finishes the language screen.
        assertTrue(languages.isFinishing());
        assertEquals("es", prefs().getString(main.getString(R.string.preferences_language), null));

        // Handing the screen's result code back to Main makes it finish and start itself again,
        // and the new instance shows its labels in Spanish.
        shadowOf(main).receiveResult(started.intent, shadowOf(languages).getResultCode(), null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        MainActivity spanish = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Inicio", spanish.getTxtTitle().getText().toString());
        assertEquals("Editar", spanish.getTxtEdit().getText().toString());
    }

    private void sendFeedback() {
        // Opens the feedback dialog, fills in the mail and message fields and sends them.
        click(R.id.linFeedback);
        View popup = dialog("feedbak dialog");
        ((EditText) popup.findViewById(R.id.txtMail)).setText("ana@example.com");
        ((EditText) popup.findViewById(R.id.txtContentMail)).setText("Love the piggies");
        click(popup.findViewById(R.id.popUpFeedbackBoton));
    }

    private String awaitSnackbar() throws InterruptedException {
        String snackbar = null;
        // Polls every 100 ms up to 30 times, about 3 s in all, and returns null if no snackbar
        // appeared.
        for (int i = 0; i < 30 && snackbar == null; i++) {
            Thread.sleep(100);
            snackbar = snackbar();
        }
        return snackbar;
    }

    @Test
    public void feedbackReachesTheApiAndASnackbarThanksTheUser() throws Exception {
        // A local server on a free loopback port answers every request with 503 and no body. The
        // feedback.api.url system property points the send at it, so no thanks snackbar may
        // appear.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        refusing.start();
        System.setProperty("feedback.api.url", "http://localhost:" + refusing.getAddress().getPort() + "/");
        sendFeedback();
        assertNull(awaitSnackbar());
        refusing.stop(0);
        // The property is pointed back at the fake feedback server so the second send can succeed.
        System.setProperty("feedback.api.url", Device.feedbackServer.getUrl());

        // The message count taken before sending is the index of the new message, and the loop
        // waits up to about 5 s for it to arrive.
        int before = Device.feedbackServer.getMessages().size();
        sendFeedback();
        for (int i = 0; i < 50 && Device.feedbackServer.getMessages().size() == before; i++) {
            Thread.sleep(100);
        }
        Map<String, String> message = Device.feedbackServer.getMessages().get(before);
        assertEquals("Love the piggies", message.get("message"));
        assertEquals("ana@example.com", message.get("email"));
        assertEquals("Piggy goals", message.get("appname"));
        assertEquals("Thanks for your feedback", awaitSnackbar());
    }

    @Test
    public void rateUsOpensTheStoreFromFourStarsAndFeedbackBelow() {
        click(R.id.linRateUs);
        View popup = dialog("rateus dialog");
        ((RatingBar) popup.findViewById(R.id.ratingBar)).setRating(3);
        // A rating of 3 opens the feedback dialog instead of the store and still sets the rated
        // flag.
        click(popup.findViewById(R.id.popUpAction));
        assertNotNull(dialog("feedbak dialog"));
        assertTrue(prefs().getBoolean(main.getString(R.string.preferences_rate), false));

        click(R.id.linRateUs);
        popup = dialog("rateus dialog");
        ((RatingBar) popup.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 opens this package's store page through a market URI.
        click(popup.findViewById(R.id.popUpAction));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aShareThroughTwitterOrFacebookHidesTheAdsForGood() {
        assertEquals(View.VISIBLE, main.homeFragment.getAdView().getVisibility());
        click(R.id.linSharerewarded);
        click(dialog("share dialog").findViewById(R.id.popUpFacebook));
        ShadowActivity.IntentForResult facebook = lastForResult();
        // 64207 and 65642 are the request codes the Facebook and Twitter shares are started with,
        // and the Twitter one opens the tweet intent URL.
        assertEquals(64207, facebook.requestCode);
        click(R.id.linSharerewarded);
        click(dialog("share dialog").findViewById(R.id.popUpTwitter));
        ShadowActivity.IntentForResult tweet = lastForResult();
        assertEquals(65642, tweet.requestCode);
        assertTrue(tweet.intent.getDataString().startsWith("https://twitter.com/intent/tweet"));

        // Only the tweet's OK result is fed back. That alone shows the thanks snackbar, stores the
        // shareAndRewarded flag and hides both ad views.
        shadowOf(main).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        assertEquals("Thanks for sharing: ads removed", snackbar());
        assertTrue(prefs().getBoolean(main.getString(R.string.shareAndRewarded), false));
        assertEquals(View.GONE, main.homeFragment.getAdView().getVisibility());
        assertEquals(View.GONE, main.addFragment.getAdView().getVisibility());
    }
}
