/*
 * Relays messages from a WorkThread to every registered client Handler. onCreate creates MHandler
 * on the main thread and hands it to a WorkThread that is built and started on a separate thread.
 * Each message that thread sends to MHandler is copied to all handlers in the static list.
 * onStartCommand also broadcasts a message with a fixed code, and onDestroy disconnects and stops
 * the thread.
 */
package id.co.tortevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import id.co.tortevo.utils.WorkThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WorkService extends Service {
    public class LocalBinder extends Binder {
        public WorkService getServerInstance(){
            return WorkService.this;
        }
    }

    IBinder binder = new LocalBinder();

    /**
     * Static, so registrations outlive any one service instance. registerHandler skips a handler
     * that is already present.
     */
    private static List<Handler> clientHandlers = new ArrayList<Handler>(5);
    public static void registerHandler(Handler handler){
        if(!clientHandlers.contains(handler)) clientHandlers.add(handler);
    }
    public static void unregisterHandler(Handler handler){
        if(clientHandlers.contains(handler)) clientHandlers.remove(handler);
    }
    public static void broadcastMessage(Message msg){
        for(int i=0; i<clientHandlers.size(); i++){
            // A Message can sit in only one queue at a time, so each client gets its own copy.
            Message msgClone = Message.obtain(msg);
            clientHandlers.get(i).sendMessage(msgClone);
        }
    }

    public static WorkThread workThread;
    private static Handler workHandler;

    static class MHandler extends Handler{
        WeakReference<WorkService> mService;
        MHandler(WorkService service){
            this.mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            broadcastMessage(msg);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Created on the main thread, where onCreate runs, so handleMessage and the broadcast it
        // makes also run there.
        workHandler = new MHandler(this);
        new Thread(){
            @Override
            public void run() {
                workThread = new WorkThread(workHandler);
                workThread.start();
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sending from a background thread is allowed, and each handler receives its copy on its
        // own looper.
        new Thread(){
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 100300;
                broadcastMessage(msg);
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // workThread may not have been set yet by the thread from onCreate; the field is cleared
        // afterwards.
        if (workThread != null) {
            workThread.disconnect();
            workThread.disconnectBle();
            workThread.quitLooper();
        }
        workThread = null;
    }
}
