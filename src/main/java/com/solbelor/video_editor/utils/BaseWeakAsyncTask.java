/*
 * AsyncTask base class that holds its target only through a weak reference, so a running task does
 * not keep the target alive. Each of the three stages reads the reference again and passes the
 * target to the matching abstract method. A stage is skipped if the target has already been
 * collected.
 */
package com.solbelor.video_editor.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class BaseWeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends AsyncTask<Params, Progress, Result> {

	protected final WeakReference<WeakTarget> mTarget;

	public BaseWeakAsyncTask(WeakTarget target) {
		mTarget = new WeakReference<WeakTarget>(target);
	}

	@Override
	protected void onPreExecute() {
		final WeakTarget target = mTarget.get();
		if (target != null)
			onPreExecute(target);
	}

	@Override
	protected Result doInBackground(Params... params) {
		// If the target is gone, no background work runs and null becomes the task's result.
		final WeakTarget target = mTarget.get();
		if (target != null)
			return doInBackground(target, params);
		else
			return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		final WeakTarget target = mTarget.get();
		if (target != null)
			onPostExecute(target, result);
	}

	protected abstract void onPreExecute(final WeakTarget target);

	protected abstract Result doInBackground(final WeakTarget target,
			Params... params);

	protected abstract void onPostExecute(final WeakTarget target,
			Result result);

}
