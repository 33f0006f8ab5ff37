/*
 * Acts as a pass-through activity. It reads a serialized PushModule from its launching intent and
 * re-targets that same intent, with all its extras, to the module's class. It then starts that
 * class and always finishes itself. MainActivity is launched single-top, so an instance already on
 * top is reused.
 */
package com.beldador.nothing.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;

import java.io.Serializable;

public class JPushctivity extends FragmentActivity {

    public static final String EXTRA_ACTIVITY_NAME = "activity_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush);
        launchTargetActivity();
    }

    private void launchTargetActivity() {
        try {
            Intent intent = getIntent();
            // If the extra is missing, module is null and the exception is swallowed, so only
            // finish() runs.
            PushModule module = (PushModule) intent.getSerializableExtra(EXTRA_ACTIVITY_NAME);
            if (module.clasName == MainActivity.class) {
                // setFlags replaces every flag on the intent, not only adding single-top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            intent.setClass(this, module.clasName);
            startActivity(intent);
        } catch (Exception e) {

        }
        finish();
    }

    public static class PushModule implements Serializable {

        public PushModule() {
        }

        public PushModule(Class clasName) {
            this.clasName = clasName;
        }

        public Class clasName;
    }
}
