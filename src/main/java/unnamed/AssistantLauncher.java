/*
 * Runs on the event thread and starts a named AssistantThread, which builds the assistant window.
 */
package unnamed;

final class AssistantLauncher
implements Runnable {
	final FirstUseTipsAction action;
	
	AssistantLauncher( FirstUseTipsAction a) {
		action = a;
	}
	
	@Override
	public final void run() {
		new AssistantThread( this, "LogMX_AssistantWindow").start();
	}
}
