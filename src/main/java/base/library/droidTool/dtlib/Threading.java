package base.library.droidTool.dtlib;

import android.os.Handler;
import android.os.Looper;

import base.library.droidTool.DroidTool;

public class Threading {
    DroidTool dt;

    public Threading(DroidTool dt) {
        this.dt = dt;
    }

    public interface onDelayListener {
        void onResume();
    }

    /**
     * Calls the listener on the main thread after ms milliseconds.
     */
    public void delay(int ms, final onDelayListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }, ms);
    }

    /**
     * Blocks the calling thread, whichever it is, for ms milliseconds.
     */
    public void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
