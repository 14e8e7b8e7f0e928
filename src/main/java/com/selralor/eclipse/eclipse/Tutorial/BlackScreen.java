package com.selralor.eclipse.eclipse.Tutorial;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selralor.eclipse.eclipse.MainActivity;

/**
 * The step after tutorial step 4: a plain black screen; a tap leads to the app.
 */
public class BlackScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View black = new View(this);
        black.setBackgroundColor(Color.BLACK);
        setContentView(black);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BlackScreen.this, MainActivity.class));
            }
        });
    }
}
