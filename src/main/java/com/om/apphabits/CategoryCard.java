/*
 * Builds a dashboard card that shows per-category usage as a grid of icons with percentages. The
 * constructor keeps categories whose share of the day reaches 0.05 percent, sorts them with
 * UsageComparator, and fixes the column count from the screen width. When the card is bound,
 * b(View) fills in the subtitle, total time and app count, wires the share button and lays out the
 * grid through addRows. Each percentage is read as a share of a 24-hour day and turned into
 * seconds as percent / 100 * 86400.
 */
package com.om.apphabits;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public final class CategoryCard extends com.fima.cardsui.a.h {

	private int layoutId;
	private ArrayList<UsageRecord> usages;
	private CategoryRepository categories;
	private DeviceIdentity identity = DeviceIdentity.getInstance();
	/**
	 * ShareClickListener reads this through its card reference.
	 */
	com.google.analytics.tracking.android.p tracker = null;

	private String subtitle;
	private int columns = 0;
	/**
	 * Package-visible so the click listeners can build toasts. b(View) replaces it with the bound
	 * view's context.
	 */
	Context context;
	private int totalApps = 0;

	/**
	 * type_usage is indexed by category number, the same positions CategoryRepository uses, and
	 * holds each category's percent of the day.
	 */
	public CategoryCard(Context context, String subtitle, double[] type_usage, int total_apps) {
		super();

		this.tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());
		this.context = context;
		this.layoutId = R.layout.card_categories_data;
		this.totalApps = total_apps;
		this.subtitle = subtitle;

		this.categories = CategoryRepository.getInstance();

		this.usages = new ArrayList();
		// The loop below starts at index 1, so slot 0, whose title is R.string.category_none, is
		// never listed.
		this.usages.clear();

		// loop over the categories
		for (int i = 1; i < type_usage.length; i++) {
			// if percent usage is at least 0.05%, add to usage table
			if (type_usage[i] >= 0.05d) {
				// The index is stored as the record's count, which addRows later passes to
				// getTitle and getIconId.
				this.usages.add(new UsageRecord(this, i, type_usage[i]));
			}
		}

		// sort the list
		Collections.sort(this.usages, new UsageComparator(this));

		// lets calculate the number of columns
		float scale = this.context.getResources().getDisplayMetrics().density;
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

		// create an image template
		ImageView imageTemplate = new ImageView(this.context);
		imageTemplate.setImageResource(this.categories.getIconId(0));
		imageTemplate.setMaxHeight((int) (32.0F * scale + 0.5F));
		imageTemplate.setMaxWidth((int) (32.0F * scale + 0.5F));
		imageTemplate.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageTemplate.setAdjustViewBounds(true);

		// measure(0, 0) passes unspecified measure specs, so the view reports its natural size.
		imageTemplate.measure(0, 0);

		// create a text template
		TextView textTemplate = new TextView(this.context);
		// The widest label a cell should need, so the width of every cell is based on it.
		textTemplate.setText("100.00%");
		textTemplate.measure(0, 0);

		int width = metrics.widthPixels;
		int widthTemplate = imageTemplate.getMeasuredWidth() + textTemplate.getMeasuredWidth();
		double calculatedColumns = (double) width / (double) widthTemplate;

		// Example: a 1080 px wide screen with a 96 px icon and a 180 px label gives floor(1080 /
		// 276) = 3 columns.
		this.columns = (int) Math.floor(calculatedColumns);
	}

	/**
	 * Rows are ceil(size / columns), and k walks the sorted records row by row. The two breaks
	 * stop at the last record, so the last row can be short. For example, 7 records in 3 columns
	 * give rows of 3, 3 and 1. An empty list gives 0 rows.
	 */
	private void addRows(TableLayout tableLayout) {
		int k = 0;
		float scale = this.context.getResources().getDisplayMetrics().density;

		double usageRecordSize = this.usages.size();

		// calculate number of rows
		double doubleRows = usageRecordSize / (double) this.columns;
		int rows = (int) Math.ceil(doubleRows);

		for (int i = 0; i < rows; i++) {
			TableRow row = new TableRow(this.context);
			row.setGravity(Gravity.CENTER_VERTICAL);

			for (int j = 0; j < this.columns; j++) {
				String name = this.categories.getTitle(this.usages.get(k).count);
				String percent = new DecimalFormat("#.##").format(this.usages.get(k).percent) + "%";
				// Example: 12.5 percent gives floor(0.125 * 86400) = 10800 seconds.
				int totalSeconds = (int) Math.floor(this.usages.get(k).percent / 100.0 * 24.0 * 60.0 * 60.0);
				String usage = " (" + AppUtils.formatDuration(totalSeconds) + ")";

				// add image view
				ImageView imageView = new ImageView(this.context);
				imageView.setImageResource(this.categories.getIconId(this.usages.get(k).count));
				imageView.setMaxHeight((int) (32.0F * scale + 0.5F));
				imageView.setMaxWidth((int) (32.0F * scale + 0.5F));
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setAdjustViewBounds(true);
				// The icon and, below, the percent text both get listeners holding the same three
				// strings.
				imageView.setOnClickListener(new CategoryItemClickListener(this, name, percent, usage));

				// add percent text view
				TextView percentView = new TextView(this.context);
				percentView.setText(percent);
				percentView.setGravity(Gravity.CENTER_VERTICAL);

				percentView.setOnClickListener(new ToastClickListener(this, name, percent, usage));

				row.addView(imageView);
				row.addView(percentView);

				k++;
				if (k == usageRecordSize) {
					break;
				}
			}
			// -2 is WRAP_CONTENT for both width and height.
			tableLayout.addView(row, new TableLayout.LayoutParams(-2, -2));

			// list end?
			if (k == usageRecordSize) {
				break;
			}
		}
	}

	/**
	 * Returns the layout id set in the constructor.
	 */
	@Override
	protected final int b() {
		return this.layoutId;
	}

	/**
	 * Fills the inflated card view. Every step that needs a context comes after the context swap
	 * at the top.
	 */
	@Override
	protected final void b(View convertView) {

		// This must come before addRows, which builds its views with this context; the toast
		// listeners use it too.
		this.context = convertView.getContext();

		TextView subtitle = (TextView)convertView.findViewById(R.id.sub_title);
		subtitle.setText(this.subtitle);

		TextView total_time = (TextView)convertView.findViewById(R.id.total_time);
		double sum = 0;
		for (UsageRecord ur : this.usages) {
			sum += ur.percent;
		}
		// The cap keeps the total below a full day: floor(0.9998999786376953 * 86400) = 86391
		// seconds.
		if (sum > 99.98999786376953) {
			sum = 99.98999786376953;
		}
		int totalUserTime = (int) Math.floor(sum / 100.0 * 24.0 * 60.0 * 60.0);
		total_time.setText(this.context.getString(R.string.total_time) + " " + AppUtils.formatDuration(totalUserTime));

		TextView total_apps = (TextView)convertView.findViewById(R.id.total_apps);
		total_apps.setText(this.context.getString(R.string.total_apps) + " " + Integer.toString(this.totalApps));

		// table for the category usage
		TableLayout tl = (TableLayout)convertView.findViewById(R.id.tableLayout);

		// add share button
		ToggleButton button = (ToggleButton)convertView.findViewById(R.id.button_share);
		button.setOnClickListener(new ShareClickListener(this));


		// show the data table
		addRows(tl);

	}
}
