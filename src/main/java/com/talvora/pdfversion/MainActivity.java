/*
 * Builds the launcher screen from activity_main and wires each of its four buttons to a fresh Pdf_
 * object, whose runIntent gets this activity as the context to start from.
 */
package com.talvora.pdfversion;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: one button per bundled PDF, each opening that PDF through its own class.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A new object is made on every tap. Each id must exist in the layout, or findViewById
        // returns null and this line throws.
        findViewById(R.id.Pdf_1614435932_c8240ae4dd).setOnClickListener(v -> new Pdf_1614435932_c8240ae4dd().runIntent(this));
        findViewById(R.id.Pdf_1614514636_8aa5630f56).setOnClickListener(v -> new Pdf_1614514636_8aa5630f56().runIntent(this));
        findViewById(R.id.Pdf_1614514769_96a0d93bd4).setOnClickListener(v -> new Pdf_1614514769_96a0d93bd4().runIntent(this));
        findViewById(R.id.Pdf_1614514840_a5298d0a59).setOnClickListener(v -> new Pdf_1614514840_a5298d0a59().runIntent(this));
    }
}
