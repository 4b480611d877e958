/*
 * Runs RpcClient against a dispatcher that wraps a service binder, with answer acting as the
 * service. The binder is either a plain Messenger or a compat binder that carries
 * MessengerCompatProxy.DESCRIPTOR.
 */
package app.camerax;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import cloudmessaging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tasks.TaskHandle;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private int n;
    private boolean redirect;

    // The service: replies "r" + request's "q" + count; the first reply redirects when asked to.
    private boolean answer(Message m) {
        Bundle b = new Bundle();
        // n counts replies across one test, so the first reply is rq1 and the reply after a
        // redirect is rq2.
        b.putString("r", "r" + m.getData().getString("q") + ++n);
        if (redirect && n == 1) {
            // With redirect set, the first reply carries this key; the client is expected to send
            // again, which gives rq2.
            b.putString("google.messenger", "");
        }
        Message reply = Message.obtain();
        reply.setData(b);
        try {
            m.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /**
     * The handler runs on the main looper, so no reply arrives until send idles it.
     */
    private final IBinder service = new Messenger(new Handler(Looper.getMainLooper(), this::answer)).getBinder();

    private class Compat extends Binder {
        Compat(String descriptor) {
            // A null owner makes a local lookup of this descriptor yield no interface, so calls
            // travel through onTransact.
            attachInterface(null, descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(MessengerCompatProxy.DESCRIPTOR);
            return answer(Message.CREATOR.createFromParcel(data));
        }
    }

    private static Object done(Object t) {
        assertTrue(((TaskHandle) t).isSuccessful());
        return ((TaskHandle) t).getResult();
    }

    private static String send(CameraCallbackDispatcher messenger) {
        Bundle b = new Bundle();
        b.putString("q", "q");
        TaskHandle sent = new RpcClient(messenger).send(b);
        shadowOf(Looper.getMainLooper()).idle();
        // send resolves to a task whose result is itself a task holding the reply Bundle, hence
        // the two unwraps.
        return ((Bundle) done(done(sent))).getString("r");
    }

    @Test
    public void rpc() throws RemoteException {
        assertEquals("rq1", send(new CameraCallbackDispatcher(service)));
    }

    @Test
    public void messengerWrapping() throws RemoteException {
        assertTrue(new CameraCallbackDispatcher(service).owner instanceof Messenger);
        CameraCallbackDispatcher compat = new CameraCallbackDispatcher(new Compat(MessengerCompatProxy.DESCRIPTOR));
        assertTrue(compat.target instanceof MessengerCompatProxy);
        assertEquals("rq1", send(compat));
    }

    @Test
    public void rpcRules() throws RemoteException {
        redirect = true;
        assertEquals("rq2", send(new CameraCallbackDispatcher(service)));
        TaskHandle failed = new TaskHandle();
        failed.setException(new RemoteException());
        // then passes a failed task back unchanged.
        assertSame(failed, new CameraCallbackDispatcher(new Bundle(), 3, null).then(failed));
        // A binder with any other descriptor makes the constructor throw.
        assertThrows(RemoteException.class, () -> new CameraCallbackDispatcher(new Compat("other")));
    }
}
