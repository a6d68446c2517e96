/*
 * The screen decodes the file named by Blur_Constants.urlForShareImage into the preview once, on
 * create. The share button wraps that same file in a FileProvider content URI. The path must
 * already be set when this screen starts, because nothing here chooses it.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_Constants;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;

import java.io.File;

/**
 * Shows the image that Save has just written and shares it through the FileProvider.
 */
public class Blur_ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_activity_share);

        ImageView shareImage = findViewById(R.id.shareImage);
        // decodeFile returns null for a missing or undecodable file, which leaves the preview
        // empty instead of throwing.
        shareImage.setImageBitmap(BitmapFactory.decodeFile(Blur_Constants.urlForShareImage));

        findViewById(R.id.shareBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority must match a provider declared for the app, or getUriForFile
                // throws IllegalArgumentException. The edit screen's test checks this same
                // authority string.
                Uri imageUri = FileProvider.getUriForFile(Blur_ShareActivity.this, getPackageName() + ".my.package.name.provider", new File(Blur_Constants.urlForShareImage));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The read grant lets the receiving app open the content URI without any file
                // access of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
    }
}
