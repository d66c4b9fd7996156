/*
 * Keeps the binder link from this process to LockerForegroundService and relays traffic both ways.
 * bindForegroundService starts the bind; onServiceConnected hands the binder to a main-looper
 * handler (message 0), which wraps it, links death, registers callbackStub so the foreground side
 * can send commands back into CommandDispatcher, calls display, then drains queued intents one per
 * message 1. forwardIntent queues intents while no service is held and starts a bind;
 * forwardCommand drops commands in that case. The service reference, the intent queue and the
 * flags are shared between binder threads and the main thread, and the forwarding, death and
 * handler paths take lock around them.
 */
package com.bridera.lockersuit.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.bridera.locker.AppLogger;
import com.bridera.locker.ForegroundService;
import com.bridera.locker.IBackgroundService;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.foreground.LockerForegroundService;

import java.util.ArrayList;
import java.util.List;

public class ForegroundProxy implements ServiceConnection, IBinder.DeathRecipient {

	private static ForegroundProxy instance;
	private ForegroundService remoteService;
	private Context context;
	private CommandDispatcher dispatcher;
	/**
	 * Intents that arrive before the connection is up, replayed in arrival order once it is;
	 * emptied whenever the connection is cleared.
	 */
	private List<Intent> pendingIntents = new ArrayList<Intent>();
	/**
	 * True from a bind request until onServiceConnected, so a burst of forwardIntent calls issues
	 * only one bind.
	 */
	private boolean binding = false;
	/**
	 * Set when the binder dies; the next connection is then stopped and unbound instead of used.
	 */
	private boolean reconnectPending = false;

	private ForegroundProxy(Context context) {
		this.context = context;
		initDispatcher();
	}

	/**
	 * Double-checked creation; the context from the first call is the one kept.
	 */
	public static ForegroundProxy getInstance(Context context) {
		if (instance == null) {
			synchronized (ForegroundProxy.class) {
				if (instance == null) {
					instance = new ForegroundProxy(context);
				}
			}
		}
		return instance;
	}

	public void initDispatcher() {
		dispatcher = new CommandDispatcher(context);
	}

	public void bindForegroundService() {
		binding = true;
		// A deliberate bind clears any pending teardown, so the connection it produces is used
		// normally.
		reconnectPending = false;
		ComponentName componentName = new ComponentName(context, LockerForegroundService.class);
		bindToService(componentName);
	}

	private void bindToService(ComponentName service) {
		Intent newIntent = new Intent();
		newIntent.setComponent(service);
		context.bindService(newIntent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbindForegroundService() {
		try {
			// Unbinding when not bound throws IllegalArgumentException, which is swallowed so this
			// can be called repeatedly.
			context.unbindService(ForegroundProxy.this);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder service) {
		binding = false;
		// The binder is posted to the main looper so connection setup runs under lock on one
		// thread, in order with the flush messages.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = service;
		handler.sendMessage(msg);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		clearConnection();
	}

	public void forwardCommand(int arg, Bundle data, Bundle retData, IBinder callback) throws RemoteException {
		synchronized (lock) {
			// With no service, the command is dropped rather than queued and retData stays
			// unchanged.
			if (remoteService != null) {
				remoteService.sendCommand(arg, data, retData, callback);
			}
		}
	}

	public void forwardIntent(Intent intent) throws RemoteException {
		synchronized (lock) {
			if (remoteService != null) {
				remoteService.start(intent);
			} else {
				// Queued until message 0 sets the service; the binding flag keeps repeated calls
				// from binding again.
				pendingIntents.add(intent);
				if (!binding) {
					bindForegroundService();
				}
			}
		}
	}

	private void flushPendingIntents() {
		if (pendingIntents.size() == 0) {
			return;
		}
		try {
			// Only the head intent is sent per call, then message 1 is posted again, so three
			// queued intents take three handler rounds and other main-loop messages can run
			// between them.
			remoteService.start(pendingIntents.get(0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The head is removed even when start throws, so a failing intent is not retried.
		pendingIntents.remove(0);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void binderDied() {
		synchronized (lock) {
			// Runs on a binder thread, hence the lock; the flag makes the next onServiceConnected
			// tear that connection down.
			reconnectPending = true;
			clearConnection();
		}
	}

	private void clearConnection() {
		remoteService = null;
		pendingIntents.clear();
	}

	private Object lock = new Object();
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (lock) {
				// Only message 0 may run without a service; flush messages left after a disconnect
				// are ignored.
				if (msg.what != 0 && remoteService == null) {
					return;
				}
				switch (msg.what) {
				case 0:
					IBinder remote = (IBinder) msg.obj;
					if (remote != null) {
						remoteService = ForegroundService.Stub.asInterface(remote);
						try {
							// A connection that arrives after a binder death is not used: the
							// remote side is told to stop, the binding is released and the state
							// cleared, and no flush is posted.
							if (reconnectPending) {
								reconnectPending = false;
								remoteService.stop();
								unbindForegroundService();
								clearConnection();
								return;
							}
							// Order matters: death link and callback registration come before
							// display and before queued intents are flushed, so replayed intents
							// reach a service that can already call back.
							remote.linkToDeath(ForegroundProxy.this, 0);
							remoteService.registerCallback(callbackStub);
							remoteService.display(GlobalConfig.getMopubAdUnit(ForegroundProxy.this.context));
							//清除之前暂存的Intent
							handler.sendEmptyMessage(1);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					if (pendingIntents.size() != 0) {
						flushPendingIntents();
					}
					break;
				}

			}
		}
	};

	/**
	 * The binder handed to the foreground side; its methods run on binder threads of this process.
	 */
	private IBackgroundService.Stub callbackStub = new IBackgroundService.Stub() {
		@Override
		public void stop() throws RemoteException {
			// A stop request from the foreground side unbinds and forgets the service; queued
			// intents are kept.
			unbindForegroundService();
			synchronized (lock) {
				remoteService = null;
			}
		}

		@Override
		public void start(int arg, Bundle data, Bundle retData, IBinder callback) throws RemoteException {
			// Times the dispatch and logs the duration in milliseconds together with the command
			// id.
			long start = System.currentTimeMillis();
			dispatcher.dispatchCommand(arg, data, retData, callback);
			long end = System.currentTimeMillis();
            AppLogger.logInfo("trace", "bg process handle command: " + arg + "   hold time: " + (end - start));
		}
	};
}
