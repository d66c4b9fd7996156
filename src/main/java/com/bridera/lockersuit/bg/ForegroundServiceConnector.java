/*
 * Keeps one binding from this process to LockerForegroundService and relays traffic both ways.
 * Callers send intents and commands through the singleton, and an intent that arrives while there
 * is no remote interface is queued and starts a bind. When the binding connects, the binder is
 * posted to a main-looper handler. The handler wraps the binder, links to its death, registers the
 * callback stub, requests an ad, then drains the queue one intent per message. Commands from the
 * other process reach the callback stub and go to CommandDispatcher, while binder death or
 * disconnection clears the interface and the queue.
 */
package com.bridera.lockersuit.bg;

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

import com.bridera.locker.IBackgroundService;
import com.bridera.locker.IForegroundService;
import com.bridera.locker.Logger;
import com.bridera.locker.AppLog;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.fg.LockerForegroundService;

import java.util.ArrayList;
import java.util.List;

public class ForegroundServiceConnector implements ServiceConnection, IBinder.DeathRecipient {
	private static ForegroundServiceConnector instance;
	private CommandDispatcher commandHandler;
	private IForegroundService remoteService;
	/**
	 * Intents waiting for a connection, delivered oldest first. The list is cleared on disconnect
	 * or binder death, so anything queued at that moment is dropped.
	 */
	private List<Intent> pendingIntents = new ArrayList<Intent>();
	private boolean binding = false;
	private Context context;
	/**
	 * Set by binderDied and cleared by connect. If onServiceConnected arrives while it is still
	 * set, the handler stops the foreground service, unbinds and resets instead of keeping the new
	 * binder.
	 */
	private boolean foregroundDead = false;
	private Object lock = new Object();

	private ForegroundServiceConnector(Context context) {
		this.context = context;
		initCommandHandler();
	}

	/**
	 * Lazily creates the single instance, and the context from the first call is the one kept for
	 * all later binds.
	 */
	public static ForegroundServiceConnector getInstance(Context c) {
		if (instance == null) {
			synchronized (ForegroundServiceConnector.class) {
				if (instance == null) {
					instance = new ForegroundServiceConnector(c);
				}
			}
		}
		return instance;
	}

	public void initCommandHandler() {
		commandHandler = new CommandDispatcher(context);
	}

	public void connect() {
		binding = true;
		foregroundDead = false;
		ComponentName targetConn = new ComponentName(context, LockerForegroundService.class);
		bindForegroundService(targetConn);
	}

	private void bindForegroundService(ComponentName className) {
		Logger.d("svc_link", "bindForegroundService:");
		Intent targetIntent = new Intent();
		targetIntent.setComponent(className);
		context.bindService(targetIntent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		try {
			context.unbindService(this);
		} catch (IllegalArgumentException e) {
			// not bound
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.d("svc_link", "onServiceConnected:");
		binding = false;
		Message message = Message.obtain();
		message.what = 0;
		message.obj = service;
		// Message 0 carries the raw binder, and the handler does all setup of the remote interface
		// on the main looper.
		handler.sendMessage(message);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.d("svc_link", "onServiceDisconnected:");
		resetConnection();
	}

	public void dispatchCommand(int command, Bundle data, Bundle result, IBinder binder)
			throws RemoteException {
		try {
			synchronized (lock) {
				// Without a connection the command is dropped silently and result stays as the
				// caller passed it. A caller reading it then gets Bundle defaults, such as false
				// from getBoolean.
				if (remoteService == null) {
					return;
				}
				remoteService.handleCommand(command, data, result, binder);
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * Delivers at once when connected. Otherwise it queues the intent and starts a bind, and the
	 * handler replays the queue after connecting. Each call made while unbound calls connect
	 * again.
	 */
	public void notifyIncomingBroadcast(Intent intent) throws RemoteException {
		Logger.d("svc_link", "notifyIncomingBroadcast: " + remoteService + " " + binding);
		synchronized (lock) {
			if (remoteService != null) {
				remoteService.startWithIntent(intent);
			} else {
				pendingIntents.add(intent);
				connect();
			}
		}
	}

	/**
	 * Sends only the oldest queued intent, then posts message 1 again, so a queue of three intents
	 * takes three handler passes. A failure on one intent still moves on to the next.
	 */
	private synchronized void flushPendingIntents() {
		if (pendingIntents.size() != 0) {
			try {
				remoteService.startWithIntent(pendingIntents.remove(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}

	// 0: service connected (obj is the binder), 1: deliver the next pending intent
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Logger.d("svc_link", "msg.what :" + msg.what + "   isForegroundDead: " + foregroundDead);
			// Message 1 is ignored while no remote interface exists, since flushing needs one.
			if (msg.what != 0 && remoteService == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				IBinder binder = (IBinder) msg.obj;
				if (binder != null) {
					remoteService = IForegroundService.ForegroundServiceStub
							.asInterface(binder);
					try {
						if (foregroundDead) {
							foregroundDead = false;
							remoteService.stopForeground();
							unbind();
							resetConnection();
							break;
						}
						// Death link, callback registration, ad request and first flush run in
						// this order. An exception in any step skips the rest, including the
						// flush.
						binder.linkToDeath(ForegroundServiceConnector.this, 0);
						remoteService.registerCallback(remoteCallback);
						remoteService.showAd(GlobalConfig.getMopubAdUnit(), GlobalConfig.getAdMobUnit());
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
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
	};

	/**
	 * Receives calls from the foreground process. execute hands commands to CommandDispatcher and
	 * logs the milliseconds taken, and stop unbinds and drops the remote interface but leaves
	 * queued intents in place.
	 */
	private IBackgroundService.Stub remoteCallback = new IBackgroundService.Stub() {
		@Override
		public void execute(int command, Bundle data, Bundle result, IBinder binder)
				throws RemoteException {
			long now = System.currentTimeMillis();
			commandHandler.dispatch(command, data, result, binder);
			AppLog.d("trace", "bg process handle command: " + command + "   hold time: " + (System.currentTimeMillis() - now));
		}

		@Override
		public void stop() throws RemoteException {
			unbind();
			synchronized (lock) {
				remoteService = null;
			}
		}
	};

	@Override
	public void binderDied() {
		synchronized (lock) {
			foregroundDead = true;
			resetConnection();
		}
	}

	/**
	 * Drops the remote interface and every queued intent. The binding itself stays until unbind is
	 * called.
	 */
	private void resetConnection() {
		remoteService = null;
		pendingIntents.clear();
	}
}
