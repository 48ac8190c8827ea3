/*
 * Handles executor messages on the main looper. Each known code rethrows an Error recorded by a_2
 * on the main thread, and code 0 then runs the task's b() callback. Unknown codes throw a
 * RuntimeException.
 */
package com.brivelor.cloud.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class g extends Handler {
    public g(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        a_2 task = (a_2) msg.obj;
        switch (msg.what) {
            case 0:
                if (task.b instanceof Error) {
                    throw (Error) task.b;
                }
                // Reached only when no Error was recorded, so b() runs on the main thread after
                // the worker has finished.
                task.a.b();
                break;
            case 1:
                if (task.b instanceof Error) {
                    throw (Error) task.b;
                }
                break;
            case 2:
                if (task.b instanceof Error) {
                    throw (Error) task.b;
                }
                break;
            default:
                throw new RuntimeException("Unknown message id");
        }
    }
}
