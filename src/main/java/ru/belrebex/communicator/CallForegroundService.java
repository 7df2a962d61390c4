/*
 * Keeps the app in the foreground during a call by posting an ongoing, low-importance call
 * notification and promoting the service with it. Each start with an intent builds the channel and
 * a notification. Tapping the notification reopens MainActivity, and its action reopens it with
 * the cs_end_call extra that MainActivity.onNewIntent reads to end the call. On R and later the
 * foreground type is microphone, plus camera when the intent asks for it. Every path returns
 * START_NOT_STICKY, so the system does not recreate the service after killing it.
 */
package ru.belrebex.communicator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import unnamed.ForegroundServiceStarter;

@SuppressWarnings("deprecation")
public final class CallForegroundService extends Service {
    @Override
    public IBinder onBind(Intent intent){return null;}
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // Without an intent there is no camera flag to read, so the service stops at once instead
        // of going foreground.
        if(intent==null){
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // Creating a channel whose id already exists does not reset its importance, so
            // repeating this on every start is harmless.
            manager.createNotificationChannel(new NotificationChannel("cs_active_call","Активный разговор",NotificationManager.IMPORTANCE_LOW));
        }
        Intent open=new Intent(this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The copy keeps MainActivity as target with the same flags; the distinct request codes
        // 801 and 802 keep the two PendingIntents apart, since extras alone do not make
        // PendingIntents differ.
        Intent end=new Intent(open).putExtra("cs_end_call",true);
        final Notification.Builder builder=Build.VERSION.SDK_INT>=Build.VERSION_CODES.O
            ?new Notification.Builder(this,"cs_active_call")
            :new Notification.Builder(this);
        Notification notification=builder
            .setSmallIcon(android.R.drawable.sym_call_outgoing)
            .setContentTitle("Secure Messenger")
            .setContentText("Активный разговор")
            .setOngoing(true)
            .setCategory(Notification.CATEGORY_CALL)
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setContentIntent(PendingIntent.getActivity(this,801,open,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT))
            .addAction(android.R.drawable.ic_menu_close_clear_cancel,"Завершить",PendingIntent.getActivity(this,802,end,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT))
            .build();
        try{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                boolean camera=intent.getBooleanExtra("camera",false);
                // For example, camera=true gives MICROPHONE|CAMERA, while a missing or false extra
                // gives MICROPHONE alone.
                ForegroundServiceStarter.start(this,notification,ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE|(camera?ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA:0));
            }else{
                startForeground(810,notification);
            }
        }catch(Exception exception){
            // If promotion throws, the service is stopped rather than left running without a
            // foreground notification.
            Log.w("CSCall","Foreground failed",exception);
            stopSelf();
        }
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy(){
        // Passing true also removes the call notification.
        stopForeground(true);
        super.onDestroy();
    }
}
