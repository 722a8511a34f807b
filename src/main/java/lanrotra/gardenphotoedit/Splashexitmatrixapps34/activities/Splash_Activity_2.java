/*
 * Home screen whose two buttons each start another activity: btn_start opens FrameActivity, and
 * btn_mycreation opens My_Creation_Activity. Both buttons share this activity as their listener.
 * onClick tells them apart by view id, and this screen is not finished when another opens.
 */
package lanrotra.gardenphotoedit.Splashexitmatrixapps34.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import lanrotra.gardenphotoedit.R;
import lanrotra.gardenphotoedit.activity.FrameActivity;
import lanrotra.gardenphotoedit.activity.My_Creation_Activity;

/**
 * The home screen: Start opens the frame grid, My Creation the saved images.
 */
public class Splash_Activity_2 extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_mycreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(this, FrameActivity.class));
                break;
            case R.id.btn_mycreation:
                startActivity(new Intent(this, My_Creation_Activity.class));
                break;
        }
    }
}
