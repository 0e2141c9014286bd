/*
 * Activity that only inflates the activity_help_load_font layout as its content; it keeps no state
 * and wires no listeners.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.TextFonts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

public class HelpLoadFontActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_load_font);
    }
}
