package com.valmerix.bustime.ocrreader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import camera.TextRecognizer;

import com.valmerix.bustime.MyApplication;
import com.valmerix.bustime.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a bus-stop code from the camera's text; the first known stop code becomes the pending
 * stop that MainActivity opens on resume, and the activity finishes.
 */
public class OcrCaptureActivity extends AppCompatActivity {

    /**
     * Five digits standing alone: "12345" matches, but a run of six digits does not.
     */
    private static final Pattern STOP_CODE = Pattern.compile("\\b\\d{5}\\b");
    private TextRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The recognizer starts without waiting for the answer to this request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
        recognizer = new TextRecognizer(this::onTextBlocks);
        recognizer.start();
    }

    @Override
    protected void onDestroy() {
        recognizer.stop();
        super.onDestroy();
    }

    private void onTextBlocks(List<String> blocks) {
        // A frame that arrives after a code was found is ignored: the first match wins.
        if (isFinishing()) {
            return;
        }
        for (String block : blocks) {
            Matcher matcher = STOP_CODE.matcher(block);
            while (matcher.find()) {
                String code = matcher.group();
                // Only codes found in the table count, so other five-digit numbers in view are
                // passed over.
                if (MyApplication.getDatabase().stopDao().getByCode(code) != null) {
                    // Set before finish(), so the code is already there when MainActivity resumes.
                    MyApplication.setPendingStopCode(code);
                    finish();
                    return;
                }
            }
        }
    }
}
