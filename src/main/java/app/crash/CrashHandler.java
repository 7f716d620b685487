/*
 * Prints the class name and thread to standard output, then the uncaught exception's stack trace.
 */
package app.crash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		System.out.println("ERROR:" + CrashHandler.class.getName());
		System.out.println("Thread: " + thread);
		e.printStackTrace();
	}

}
