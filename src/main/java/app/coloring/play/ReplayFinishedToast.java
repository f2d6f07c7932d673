/*
 * Runnable that, when run, shows a long-duration "Replay Finished" toast using the editor's app
 * context.
 */
package app.coloring.play;

import android.widget.Toast;

class ReplayFinishedToast implements Runnable {
	ReplayFinishedToast(final EditorView owner) {
		this.owner = owner;
	}

	private final EditorView owner;

	@Override
	public void run() {
		Toast.makeText(owner.getAppContext(), "Replay Finished",
				Toast.LENGTH_LONG).show();
	}
}
