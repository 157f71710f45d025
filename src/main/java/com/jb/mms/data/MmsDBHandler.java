/*
 * Runs insert, query, update and delete on "messaging.db" off the calling thread and hands results
 * back through overridable hooks. Each start method packs its request into a WorkerArgs and posts
 * it to a WorkerHandler on one HandlerThread shared by all instances, with the caller's token as
 * what and an operation code in arg1 (1 query, 2 insert, 3 update, 4 delete). The worker stores
 * the result in the same WorkerArgs and posts it back with the same token and code, and this
 * handler's handleMessage then calls the matching on...Result hook. Both sides hold the
 * MmsDBHandler.class lock while working, so the worker's database calls and hook dispatch never
 * run at the same time.
 */
package com.jb.mms.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.jb.mms.util.Loger;

public abstract class MmsDBHandler extends Handler {

    private Handler workerHandler; //sub Thread,Handle DB operation
    public MessagingDBHelper DBHelper;
    /**
     * Created once on first construction and reused, so every instance's requests are served in
     * order on the same thread.
     */
    private static Looper looper = null; //looper of the shared DB worker thread

    /**
     * Hooks do nothing by default; they run on the thread that created this handler and inside the
     * class lock, so a slow override also delays the worker's next database operation.
     */
    protected void onUpdateResult(int token, int n){
    }

    protected void onInsertResult(int token, long id){
    }

    /**
     * The cursor is not closed by this class, so the override that receives it is responsible for
     * closing it.
     */
    protected void onQueryResult(int token, Cursor c){
    }

    protected void onDeleteResult(int token, int n){
    }


    /**
     * One instance travels both ways: request fields and the reply handler go to the worker, and
     * the result comes back in the same object.
     */
    public final static class WorkerArgs {  //the sub Thread handle args
        public Handler handler;
        public String table;
        public String selection;
        public String[] selectionArgs;
        public String[] projection;
        public String orderBy;
        public Object result;
        public ContentValues values;

        protected WorkerArgs() {
        }
    }

    //sub Thread handler for operation Messaging.db
    public class WorkerHandler extends Handler {
        public SQLiteDatabase MessagingDB;

        public WorkerHandler(Looper looper, Context context) {
            super(looper);
        }

        //DB operation   The thread synchronized
        public void handleMessage(android.os.Message msg) {
            WorkerArgs args = (WorkerArgs) msg.obj;
            int token = msg.what;
            int op = msg.arg1;
            synchronized (MmsDBHandler.class) {
                try {
                    // If the database cannot be opened, the request is logged and dropped with no
                    // reply, so no hook fires for that token.
                    MessagingDB = DBHelper.getWritableDatabase();
                }catch (IllegalStateException e){
                    Loger.wf("DataBase can not open--mmsDBHandler");
                    return ;
                }catch (SQLiteException e){
                    Loger.wf("DataBase can not open--mmsDBHandler--SQLiteException");
                    return ;
                }

                switch (op) {
                    case 1:
                        // Results per code: a Cursor for 1, the new row ID as a Long for 2 (-1
                        // when the insert fails), and affected-row counts as Integer for 3 and 4;
                        // an unknown code leaves result null but a reply is still sent. Grouping
                        // and ordering are passed as null, so query rows come back in no requested
                        // order.
                        args.result = MessagingDB.query(
                                args.table, args.projection, args.selection, args.selectionArgs, null, null, null);
                        break;
                    case 2:  //Insert the operation
                        args.result = MessagingDB.insert(args.table, null, args.values);
                        break;
                    case 3:
                        args.result = MessagingDB.update(
                                args.table, args.values, args.selection, args.selectionArgs);
                        break;
                    case 4:
                        args.result = MessagingDB.delete(args.table, args.selection, args.selectionArgs);
                        break;
                    default:
                        break;
                }
            }
            // The reply is built from args.handler, the instance that started the request, so it
            // is delivered on that instance's thread.
            msg = args.handler.obtainMessage(token); //to UI thread
            msg.obj = args;
            msg.arg1 = op;
            msg.sendToTarget();
        }
    }

    public void closeDb(){
        // A later request opens the database again, because the worker calls getWritableDatabase
        // for every operation.
        DBHelper.close();
    }
    
    /**
     * Handler's no-argument super constructor binds this handler to the constructing thread's
     * Looper, so construction must happen on a thread that has one, and all results are delivered
     * there.
     */
    public MmsDBHandler(Context context) {
        // The class lock keeps two instances built at the same moment from starting two worker
        // threads.
        synchronized (MmsDBHandler.class) {
            if (looper == null) {
                HandlerThread thread = new HandlerThread("MmsDBHandler");
                thread.start();
                looper = thread.getLooper();
            }
        }
        // Each instance gets its own helper while sharing the single worker thread.
        DBHelper = new MessagingDBHelper(context);
        workerHandler = new WorkerHandler(looper, context);

    }

    //handle the main Thread DB msg
    public final void handleMessage(android.os.Message msg) {
        WorkerArgs args = (WorkerArgs)msg.obj;
        int token = msg.what;
        int op = msg.arg1;
        synchronized(MmsDBHandler.class) {
            switch (op) {
                case 1:
                    Cursor cursor = (Cursor)args.result;
                    // For an SQLite cursor, getCount runs the query and fills its window before
                    // the hook sees the cursor.
                    cursor.getCount();
                    onQueryResult(token, (Cursor)args.result);
                    break;
                case 2:
                    // The casts unbox the worker's results, whose types match the codes set by the
                    // start methods.
                    onInsertResult(token, (Long)(args.result));
                    break;
                case 3:
                    onUpdateResult(token, (Integer)(args.result));
                    break;
                case 4:
                    onDeleteResult(token, (Integer)(args.result));
                    break;
                default:
                    break;
            }
        }
    }

    public final void startDelete(String table, int token, String selection, String[] selectionArgs) {
        // The token becomes msg.what and comes back unchanged in onDeleteResult, letting one
        // subclass tell concurrent requests apart.
        android.os.Message msg = workerHandler.obtainMessage(token);
        msg.arg1 = 4;
        WorkerArgs args = new WorkerArgs();
        args.table = table;
        args.selection = selection;
        args.selectionArgs = selectionArgs;
        args.handler = this;
        msg.obj = args;
        workerHandler.sendMessage(msg);
    }

    public final void startInsert(String table, int token, ContentValues values) {
        android.os.Message msg = workerHandler.obtainMessage(token);
        msg.arg1 = 2;
        WorkerArgs args = new WorkerArgs();
        args.table = table;
        args.handler = this;
        args.values = values;
        msg.obj = args;
        workerHandler.sendMessage(msg);
    }

    //main Thread  Query DB
    public final void startQuery(String table, int token, String[] projection,
                                 String selection, String[] selectionArgs) {
        // Code 1 selects the query branch in both handlers; the token comes back in onQueryResult
        // together with the cursor.
        android.os.Message msg = workerHandler.obtainMessage(token);
        msg.arg1 = 1;

        WorkerArgs args = new WorkerArgs();
        args.handler = this;
        args.selection = selection;
        args.selectionArgs = selectionArgs;
        args.projection = projection;
        args.table = table;
        msg.obj = args;
        workerHandler.sendMessage(msg);
    }

    public final void startUpdate(String table, int token, String selection, String[] selectionArgs, ContentValues values) {
        android.os.Message msg = workerHandler.obtainMessage(token);
        msg.arg1 = 3;
        WorkerArgs args = new WorkerArgs();
        args.table = table;
        args.selection = selection;
        args.selectionArgs = selectionArgs;
        args.handler = this;
        args.values = values;
        msg.obj = args;
        workerHandler.sendMessage(msg);
    }

}
