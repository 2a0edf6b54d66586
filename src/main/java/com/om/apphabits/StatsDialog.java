/*
 * Shows a title-less dialog of usage stats for one app. onCreate sets the dialog_app_stats layout,
 * starts a blinking status text, and launches a StatsLoadTask. That task later stops the blink,
 * hides the text and fills cardsView. context, app, statusText and cardsView are package-visible
 * because StatsLoadTask reads them.
 */
package com.om.apphabits;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fima.cardsui.views.CardUI;
import com.google.analytics.tracking.android.p;

public final class StatsDialog extends Dialog {
	Context context;
	AppUsageInfo app;
	TextView statusText;
	CardUI cardsView;
	private Animation blinkAnimation;
	private DeviceIdentity identity = DeviceIdentity.getInstance();
	private p tracker = p.a(AppHabitsApplication.getAppContext());

	public StatsDialog(Context context, AppUsageInfo app) {
		super(context);
		this.context = context;
		this.app = app;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The dialog will not have a title bar.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Window features must be requested before content is set; requesting one after
		// setContentView throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_stats);
		((TextView) findViewById(R.id.textOk))
				.setOnClickListener(new StatsDialogDismissListener(this));
		blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
		// -1 equals Animation.INFINITE, so the text blinks until StatsLoadTask clears the
		// animation.
		blinkAnimation.setRepeatCount(-1);
		statusText = (TextView) findViewById(R.id.textView);
		statusText.setVisibility(View.VISIBLE);
		statusText.startAnimation(blinkAnimation);

		cardsView = (CardUI) findViewById(R.id.cardsview);
		cardsView.setClickable(false); // Disabling card click animation

		// Populating the dialog with cards, asynctask preferred to avoid
		// blocking UI and to get list view loading circle animation
		StatsLoadTask cardsLoader = new StatsLoadTask(this);
		// Started only after statusText and cardsView are assigned, since the task's onPostExecute
		// uses both.
		cardsLoader.execute(new Void[] { null });
	}
}
