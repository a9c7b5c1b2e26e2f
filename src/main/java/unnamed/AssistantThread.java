/*
 * Builds an AssistantWindow off the event thread, reaching the main window through the launcher's
 * action and menu.
 */
package unnamed;

final class AssistantThread
extends Thread {
	private AssistantLauncher task;
	
	AssistantThread( AssistantLauncher t, String s) {
		super( s);
		task = t;
	}
	
	@Override
	public final void run() {
		new AssistantWindow( task.action.owner.owner);
	}
}
