// Stands in for the TUTK sample P2P live-view screen (com.tutk.sample_iotcamera). There is no P2P
// video here: the screen only shows which camera (UID) it was opened for.
package com.tutk.sample_iotcamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.entity.Equipment;

public class LiveviewActivity extends Activity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        Equipment e = (Equipment) getIntent().getSerializableExtra("H3P2P");
        status.setText(e == null ? "" : e.getEquipmentTerminal() + " UID " + e.getEquipmentName());
        setContentView(status);
    }
}
