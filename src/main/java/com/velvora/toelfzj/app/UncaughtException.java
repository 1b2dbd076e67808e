/*
 * Installs a process-wide handler that, on any uncaught exception, shows a non-cancellable dialog
 * with the stack trace and exits the process when its button is pressed. getInstance must run
 * first, then init to register, and setContext must supply the Context the dialog is built with.
 */
package com.velvora.toelfzj.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class UncaughtException implements Thread.UncaughtExceptionHandler
{

	private static UncaughtException mUncaughtException;
	private Context context;

	public synchronized static UncaughtException getInstance()
	{
		if (mUncaughtException == null)
		{
			mUncaughtException = new UncaughtException();
		}
		return mUncaughtException;
	}

	public void init()
	{
		// Registers the static instance, so getInstance must have run before this or null is
		// registered.
		Thread.setDefaultUncaughtExceptionHandler(mUncaughtException);
	}
	
	public void setContext(Context context){
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		showDialog(ex);
	}

	private void showDialog(final Throwable ex)
	{
		System.out.println("我这里输出了");
		new Thread(){
			public void run() {
				// The dialog is built on a new thread, which needs its own Looper prepared and
				// looped to show the dialog and handle its button click.
				Looper.prepare();
				new AlertDialog.Builder(context)
				.setTitle("崩溃信息，请告知张三")
				.setCancelable(false)
				.setMessage(getStack(ex))
				.setNeutralButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						}).create().show();
				Looper.loop();
			};
			// Returns null for null input; otherwise prints the full trace into a byte buffer,
			// falling back to the exception's toString if that fails.
			private String getStack(Throwable e) {
				if (e == null) {
					return null;
				}
				ByteArrayOutputStream baos = null;
				PrintStream print = null;
				String error = null;
				try {
					baos = new ByteArrayOutputStream();
					print = new PrintStream(baos);
					e.printStackTrace(print);
					error = baos.toString();
				} catch (Exception e1) {
					error = e.toString();
				}finally{
					try {
						baos.close();
						print.close();
					} catch (Exception e2) {
					}
				}
				return error;
			}
		}.start();
	}
}
