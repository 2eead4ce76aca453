package com.dallevio.apps.utilities.moneysavingpiggy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Offers English, Spanish and French; the choice is stored as the app's language and the screen
 * closes, after which MainActivity restarts in it.
 */
public class LanguageSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        findViewById(R.id.btnEnglish).setOnClickListener(this);
        findViewById(R.id.btnSpanish).setOnClickListener(this);
        findViewById(R.id.btnFrench).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than Spanish or French stores "en", so a new language button must get its
        // own branch here or it is saved as English.
        String language = view.getId() == R.id.btnSpanish ? "es" : view.getId() == R.id.btnFrench ? "fr" : "en";
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE).edit();
        editor.putString(getString(R.string.preferences_language), language);
        // commit writes synchronously, so the language is stored before finish returns control
        // with RESULT_OK.
        editor.commit();
        setResult(RESULT_OK);
        finish();
    }
}
