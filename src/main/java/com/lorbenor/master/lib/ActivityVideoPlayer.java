/*
 * Shows a FragmentVideoPlayer in the secondary layout. The activity passes on, as the fragment's
 * arguments, the Bundle its Intent carried under "bundle". It also routes the back image's clicks
 * to the normal back handling.
 */
package com.lorbenor.master.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lorbenor.master.R;
import com.lorbenor.master.backend.AppInfo;

public class ActivityVideoPlayer extends AppCompatActivity {

    private AppInfo appInfo;
    private FragmentVideoPlayer fragment = new FragmentVideoPlayer();
    private ImageView imageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);

        appInfo = AppInfo.getInstance();

        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);

        // These arguments must be set before the commit, because the fragment reads path and flags
        // from them in onCreateView.
        Bundle savedBundle = getIntent().getBundleExtra("bundle");
        fragment.setArguments(savedBundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // Unlike commit, this does not throw if state was already saved, though the transaction
        // may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityVideoPlayer.this.onBackPressed();
            }
        });
    }
}
