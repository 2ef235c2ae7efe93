package com.pelralia.peanutobstetrics.app.UI;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Every action other than the enter key returns false, so the TextView keeps its default handling.
 */
class ComplainEnterKeyListener implements TextView.OnEditorActionListener {
	private final ComplainActivity	activity;

	ComplainEnterKeyListener(final ComplainActivity activity) {
		super();
		this.activity = activity;
	}

	// Consumes the enter key; IME actions come without a key event
	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}
}
