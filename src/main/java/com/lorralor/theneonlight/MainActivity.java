/*
 * Shows a MyCanvas as the whole content view and forwards pause and resume to it. It keeps the
 * window in sticky immersive mode by reapplying the hide flags whenever the bars reappear or focus
 * returns.
 */
package com.lorralor.theneonlight;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    MyCanvas myCanvas;
    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCanvas = new MyCanvas(this);

        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Zero means no hiding flags are set any more, so the bars are showing and
                        // the flags must be applied again.
                        if (visibility == 0) {
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                }
        );

        setContentView(myCanvas);
    }

    @Override
    public void onPause(){
        super.onPause();
        myCanvas.activityPaused();
    }

    @Override
    public void onResume(){
        super.onResume();
        myCanvas.activityResumed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Hides the status and navigation bars and lays content out as if they were gone, so the
     * canvas is not resized when they briefly show.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
