/*
 * Runs a task's work off the main thread and delivers its result back on the main thread. execute
 * calls onPreExecute synchronously and queues doInBackground on a single static daemon thread
 * shared by every subclass. Once the work returns, it posts onPostExecute to the main looper. A
 * slow task therefore delays every task queued after it.
 */
package com.galriro.library.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Small copy of the platform AsyncTask: onPreExecute runs on the calling thread, doInBackground
 * on one shared background thread (tasks run one after another, as with the platform's default
 * executor), and onPostExecute is posted to the main looper.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncTask");
			// A waiting task must not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Call on the main thread. Each task runs once; calling execute again runs it again.
	 */
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		// The handler is made per call so that it always posts to the current main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		onPreExecute();
		SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// params is the same array that was passed to execute. If doInBackground throws,
				// the run ends here and onPostExecute is never posted.
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}
}
