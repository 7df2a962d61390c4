/*
 * Shows an incoming-call screen over the lock screen for a call described by the launching intent.
 * onCreate reads the call id, an expiry in seconds and a video flag, and finishes at once for a
 * malformed, closed or expired call. Otherwise it wakes the screen, builds the layout in code with
 * both buttons disabled, wires them to CallButtonListener and posts expiryTask on the main
 * handler. dismissCall silences the ringtone and cancels the notification keyed by the id's hash;
 * it runs on both stop and destroy, and destroy also drops queued callbacks and shuts down the
 * executor.
 */
package ru.belrebex.communicator;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import unnamed.CallButtonListener;
import unnamed.IndexedTask;
import unnamed.LockScreenWindow;

@SuppressWarnings("deprecation")
public final class IncomingCallActivity extends Activity {
    public final Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Single background thread, interrupted by shutdownNow in onDestroy.
     */
    public final ExecutorService executor=Executors.newSingleThreadExecutor();
    /**
     * Stopped and set to null by dismissCall, so a second dismissCall does nothing to it.
     */
    public Ringtone ringtone;
    /**
     * Defaults to an empty string so the pattern check and hashCode never see null.
     */
    public String callId="";
    /**
     * Absolute time in epoch milliseconds, compared directly with System.currentTimeMillis().
     */
    public long expiryMillis;
    public boolean isVideo;
    public TextView statusView;
    public Button acceptButton,rejectButton;
    public boolean timerStarted;
    public boolean callEnded;
    /**
     * Created with index 1 and this activity, posted from onCreate and removed along with every
     * other handler callback in onDestroy.
     */
    public final IndexedTask expiryTask=new IndexedTask(1,this);
    @Override
    protected void onCreate(Bundle saved){
        super.onCreate(saved);
        String id=getIntent().getStringExtra("id");this.callId=id!=null?id:"";
        // The extra is in seconds: 90 becomes 90000 ms. A missing extra gives 0, which is always
        // at or before now, so the call is rejected.
        this.expiryMillis=getIntent().getLongExtra("expiry",0)*1000;
        this.isVideo=getIntent().getBooleanExtra("video",false);
        // matches() needs the whole id to be exactly 32 lowercase hex characters, so uppercase or
        // 33 characters fail.
        Pattern p=Pattern.compile("[a-f0-9]{32}");
        // Calls that were already closed or have expired are not shown.
        if(!p.matcher(this.callId).matches()||getSharedPreferences("cs_closed_calls",MODE_PRIVATE).getLong(this.callId,0)>System.currentTimeMillis()||expiryMillis<=System.currentTimeMillis()){
            // Returning here skips the window flags and views for a rejected call.
            finish();return;
        }
        // From O_MR1 the lock-screen behaviour is set through LockScreenWindow; older releases use
        // the equivalent window flags.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1){
            LockScreenWindow.showWhenLocked(this);LockScreenWindow.turnScreenOn(this);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Keeps the display awake while the prompt is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout layout=new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not density-scaled.
        layout.setPadding(32,32,32,32);
        layout.setBackgroundColor(Color.rgb(10,11,23));
        ImageView logo=new ImageView(this);
        logo.setImageResource(R.drawable.cs_logo);
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The height is a fixed 100 pixels.
        layout.addView(logo,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100));
        // The status view is kept in statusView so its placeholder text can be replaced later.
        TextView status=new TextView(this);status.setText("Проверка вызова…");status.setTextSize(26);status.setTextColor(Color.WHITE);status.setGravity(Gravity.CENTER);statusView=status;layout.addView(status);
        TextView type=new TextView(this);type.setText(isVideo?"Входящий видеозвонок":"Входящий аудиозвонок");type.setTextSize(18);type.setTextColor(Color.CYAN);type.setGravity(Gravity.CENTER);type.setPadding(0,24,0,48);layout.addView(type);
        // Both buttons start disabled, so taps do nothing until something enables them.
        Button accept=new Button(this);accept.setText("Принять");accept.setTextColor(Color.WHITE);accept.setBackgroundColor(Color.rgb(22,130,70));accept.setEnabled(false);acceptButton=accept;
        Button reject=new Button(this);reject.setText("Отклонить");reject.setTextColor(Color.WHITE);reject.setBackgroundColor(Color.rgb(190,40,50));reject.setEnabled(false);rejectButton=reject;
        layout.addView(acceptButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));layout.addView(rejectButton,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Index 0 is passed for accept and 1 for reject, sharing one listener class.
        acceptButton.setOnClickListener(new CallButtonListener(this,0));rejectButton.setOnClickListener(new CallButtonListener(this,1));
        // Posting rather than running directly lets the first run happen after onCreate returns,
        // on the main looper.
        handler.post(expiryTask);
    }
    public void dismissCall(){
        if(ringtone!=null)ringtone.stop();
        ringtone=null;
        // The id is the same one used for the notification, so its hashCode picks that
        // notification; cancelling an absent id does nothing.
        getSystemService(NotificationManager.class).cancel(this.callId.hashCode());
    }
    @Override
    protected void onStop(){dismissCall();super.onStop();}
    @Override
    protected void onDestroy(){
        // A null token removes every pending callback and message, including expiryTask.
        handler.removeCallbacksAndMessages(null);
        dismissCall();
        executor.shutdownNow();
        super.onDestroy();
    }
}
