/*
 * Checks the Binder plumbing of StringListener: a Recorder stub logs each callback as text, and
 * asInterface is tried both on a binder posing as another process, where calls must be marshalled
 * through the proxy, and on the local object.
 */
package tv.zalvetra.console.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringListenerTest {

	private static final class Recorder extends StringListenerStub {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onSuccess(String result) {
			calls.add("success " + result);
		}

		@Override
		public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
			// Logs the Bundle's "why" string, or null when no Bundle arrived, so the null case
			// shows in the log.
			calls.add("failure " + errorCode + " " + errorMessage + " " + (optionalData == null ? null : optionalData.getString("why")));
		}

		@Override
		public void onCancel() {
			calls.add("cancel");
		}
	}

	/** A binder of another process: it answers no local interface, so calls go through a Parcel. */
	private static IBinder remote(final Recorder recorder) {
		return new Binder() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return null;
			}

			@Override
			protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
				// Each transaction goes to the recorder's own stub onTransact, which decodes the
				// parcel and calls the matching method.
				return recorder.onTransact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void eachCallRoundTripsThroughTheProxy() throws Exception {
		final Recorder recorder = new Recorder();
		final StringListener proxy = StringListenerStub.asInterface(remote(recorder));
		assertTrue(proxy instanceof StringListenerProxy);

		final Bundle bundle = new Bundle();
		bundle.putString("why", "offline");
		proxy.onSuccess("receipt");
		proxy.onFailure(7, "no network", bundle);
		proxy.onFailure(8, "denied", null);
		proxy.onCancel();

		// The log shows that call order is kept, the Bundle string survives the parcel, and a null
		// Bundle arrives as null.
		assertEquals("[success receipt, failure 7 no network offline, failure 8 denied null, cancel]", recorder.calls.toString());
	}

	@Test
	public void inTheSameProcessAsInterfaceGivesTheLocalObject() {
		final Recorder recorder = new Recorder();
		// Given the stub itself, asInterface returns it unwrapped, and asBinder returns the stub
		// itself.
		assertSame(recorder, StringListenerStub.asInterface(recorder));
		assertSame(recorder, recorder.asBinder());
		assertNull(StringListenerStub.asInterface(null));
	}
}
