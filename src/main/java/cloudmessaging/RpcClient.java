/*
 * Sends a Bundle to a remote service as a Message and turns the reply into a task. sendRequest
 * builds a reply Messenger on the main looper. It then delivers through a platform Messenger or a
 * MessengerCompatProxy, whichever one the dispatcher holds. send chains a continuation onto that
 * task.
 */
package cloudmessaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.camerax.CameraCallbackDispatcher;

import executors.DirectExecutorHolder;

import tasks.TaskHandle;

public final class RpcClient {
    private final CameraCallbackDispatcher messenger;

    /** messenger is a role-24 dispatcher. */
    public RpcClient(CameraCallbackDispatcher messenger) {
        this.messenger = messenger;
    }

    /** The task completes with the data of the service's reply. */
    public TaskHandle sendRequest(Bundle data) {
        TaskHandle task = new TaskHandle();
        Message message = Message.obtain();
        message.setData(data);
        // The reply handler runs on the main looper and completes the task with the reply's data;
        // returning true marks the message as handled.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> {
            task.setResult(reply.getData());
            return true;
        }));
        try {
            // A non-null owner is used as a platform Messenger; otherwise target is used as the
            // proxy.
            if (messenger.owner != null) {
                ((Messenger) messenger.owner).send(message);
            } else {
                ((MessengerCompatProxy) messenger.target).send(message);
            }
        } catch (RemoteException e) {
            // A failed send fails the task right away instead of throwing to the caller.
            task.setException(e);
        }
        return task;
    }

    public TaskHandle send(Bundle data) {
        // The continuation is given the direct executor and a role-3 dispatcher that holds the
        // original request data.
        return sendRequest(data).continueWith(DirectExecutorHolder.INSTANCE, new CameraCallbackDispatcher(data, 3, this));
    }
}
