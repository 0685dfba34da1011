package com.zendavel.app.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header: dragging down while the list is at the top opens the header,
 * and releasing it past a threshold calls the refresh listener once. The header stays open until
 * onRefreshComplete. Gestures that do not pull are left to the ListView.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Called when the user releases the header past the threshold.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * IDLE means collapsed. PULL_TO_REFRESH means open but below the threshold, and
	 * RELEASE_TO_REFRESH means at or past it. REFRESHING holds the header at full content height
	 * until onRefreshComplete.
	 */
	private static final int IDLE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private LinearLayout header;
	private LinearLayout headerContent;
	private TextView txtStatus;
	private TextView txtLastUpdated;
	private ProgressBar progress;

	private int state = IDLE;
	/** How much of the header shows, in pixels; 0 when collapsed. */
	private int headerHeight;
	/** Y of the touch a pull is measured from, or -1 when no pull can start in this gesture. */
	private float startY = -1;
	/** True once the current gesture has become a pull; the rest of it is not given to the list. */
	private boolean isPulling;
	/**
	 * Measured as header opening, not finger travel, so the finger has to move twice this far.
	 */
	private int threshold;
	private int touchSlop;
	private boolean showLastUpdatedText;
	private long lastUpdated;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds the header in code and adds it before any adapter is set; it starts collapsed.
	 */
	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels, for example 180 px at density 3.0. With the halving, the finger must
		// travel 120 dp.
		threshold = (int) (60 * density);
		// Moves shorter than the slop stay taps or scrolls and never start a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int padding = (int) (10 * density);

		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);

		txtStatus = new TextView(context);
		txtStatus.setGravity(Gravity.CENTER);
		txtLastUpdated = new TextView(context);
		txtLastUpdated.setGravity(Gravity.CENTER);
		txtLastUpdated.setTextSize(12);
		txtLastUpdated.setVisibility(View.GONE);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		texts.addView(txtStatus);
		texts.addView(txtLastUpdated);

		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.setPadding(0, padding, 0, padding);
		headerContent.addView(progress);
		headerContent.addView(texts);

		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Marked not selectable, so the header takes no clicks or focus.
		addHeaderView(header, null, false);
		// A divider under the collapsed header would show as an extra line above the first row.
		setHeaderDividersEnabled(false);
		// The width is still 0 at this point, so the first content measurement is unconstrained.
		setState(IDLE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Shows or hides the "Last updated" line; it appears once a load has completed.
	 */
	public void setShowLastUpdatedText(boolean show) {
		showLastUpdatedText = show;
		updateLastUpdatedText();
		// Reapplied because showing or hiding the line changes the content height, and the padding
		// depends on it.
		setHeaderHeight(headerHeight);
	}

	/**
	 * Records the load time and closes a refreshing header. Safe to call when no refresh is
	 * running; a pull in progress is left alone.
	 */
	public void onRefreshComplete() {
		// Stamped even when no refresh ran, so the time shows after any completed load.
		lastUpdated = System.currentTimeMillis();
		if (state == REFRESHING) {
			setState(IDLE);
		} else {
			updateLastUpdatedText();
			// Keeps the current opening but recomputes the padding for the new text height.
			setHeaderHeight(headerHeight);
		}
	}

	/**
	 * The listener gets positions counted from the first adapter row, without the header; clicks
	 * on the header or on footers are not passed on.
	 */
	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with one header, position 3 becomes row 2.
				int row = position - getHeaderViewsCount();
				// Rows at or beyond the adapter's count are footers and are dropped.
				if (row >= 0 && row < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
					listener.onItemClick(parent, view, row, id);
				}
			}
		});
	}

	/**
	 * A downward drag from the top is taken from a row (rows with click listeners get the touch
	 * first) before the list starts scrolling: the pull's CANCEL would otherwise end a scroll that
	 * never reports idle to the list's scroll listener.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Stays -1 when the gesture starts with the list scrolled, so only gestures beginning
			// at the top are taken here.
			startY = isAtTop() ? ev.getY() : -1;
		} else if (onRefreshListener != null && state != REFRESHING && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& startY >= 0 && ev.getY() - startY > touchSlop && isAtTop()) {
			// Returns true once the pull starts, so this view keeps the rest of the gesture and
			// the rows get a cancel.
			return onTouchEvent(ev); // the pull starts here
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, every touch goes to the list unchanged, so no second pull can start.
		if (onRefreshListener == null || state == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that reaches the top while scrolling can still turn into a pull.
			if (startY < 0 && isAtTop()) {
				// Measured from the first MOVE at the top, so the header does not jump open by the
				// distance already scrolled.
				startY = ev.getY();
			}
			if (startY >= 0 && !isPulling && ev.getY() - startY > touchSlop && isAtTop()) {
				isPulling = true;
				// The list stops tracking this gesture, so it neither scrolls nor clicks.
				MotionEvent cancel = MotionEvent.obtain(ev);
				// obtain makes a copy of the event; recycle below returns that copy to the pool.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (isPulling) {
				// The header opens by half the finger's distance.
				int distance = (int) Math.max(0, (ev.getY() - startY) / 2);
				setState(distance >= threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				setHeaderHeight(distance);
				// Consumed, so the list does not scroll while the header is being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (isPulling) {
				isPulling = false;
				// A CANCEL never refreshes, even past the threshold.
				if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					setState(REFRESHING);
					// The state is set before the call, so a listener that calls onRefreshComplete
					// right away closes the header.
					onRefreshListener.onRefresh();
				} else {
					setState(IDLE);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// An empty list counts as at the top. Comparing against the top padding lets a padded list
		// still count.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case IDLE:
		case PULL_TO_REFRESH:
			txtStatus.setText("Pull to refresh");
			progress.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			txtStatus.setText("Release to refresh");
			// Progress stays hidden: this state is only reached from the pulling states, which
			// already hid it.
			break;
		case REFRESHING:
			txtStatus.setText("Refreshing...");
			progress.setVisibility(View.VISIBLE);
			break;
		}
		updateLastUpdatedText();
		// The texts are set first, since they decide the content height.
		if (state == IDLE) {
			// PULL_TO_REFRESH and RELEASE_TO_REFRESH leave the height to the caller, which sets it
			// from the finger.
			setHeaderHeight(0);
		} else if (state == REFRESHING) {
			setHeaderHeight(getContentHeight());
		}
	}

	private void updateLastUpdatedText() {
		// A value of 0 means no load has completed yet.
		if (showLastUpdatedText && lastUpdated > 0) {
			txtLastUpdated.setText("Last updated: "
					+ DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(lastUpdated)));
			txtLastUpdated.setVisibility(View.VISIBLE);
		} else {
			txtLastUpdated.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the bottom part of the header content at the given height: a negative top padding
	 * hides the rest, so 0 collapses the header completely.
	 */
	private void setHeaderHeight(int height) {
		headerHeight = height;
		// Example: with 80 px of content, a height of 30 gives a top padding of -50, so only the
		// lower 30 px show. A height above 80 gives positive padding that pushes the content down.
		header.setPadding(0, height - getContentHeight(), 0, 0);
	}

	private int getContentHeight() {
		// Limited to the list width so the text wraps as it will on screen. Before layout the
		// width is 0, so the measurement is unconstrained.
		int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measured on every call, so the height follows the current text and which lines are
		// visible.
		headerContent.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return headerContent.getMeasuredHeight();
	}
}
