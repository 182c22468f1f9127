package com.cyrivio.writesome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's start, and where a saved stock's Continue returns to: permanent clients are first
 * picked from the database, non permanent clients go straight to their stock form.
 */
public class ChooseClientActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_client);

        Toolbar toolbar = findViewById(R.id.toolbar_choose);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        open(R.id.button_permanent, GetClientFromDataBAseActivity.class);
        open(R.id.button_non_permanent, StockTemporaryActivity.class);
    }

    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }
}
