package com.solrino.library.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An alternative to extending {@code Activity} or {@code Fragment} to simplify view usage.
 */
public class ViewFinder {

	/**
	 * Lookups and resources go through this source, so the same helpers work for a View or a
	 * Window.
	 */
	private final ViewSource source;

	/**
	 * Constructs a view finder for the given view.
	 */
	public ViewFinder(View view) {
		source = new ViewBackedSource(view);
	}

	/**
	 * Constructs a view finder for the given window.
	 */
	public ViewFinder(Window window) {
		source = new WindowBackedSource(window);
	}

	/**
	 * Constructs a view finder for the given {@code activity}.
	 */
	public ViewFinder(Activity activity) {
		// Lookups go through the activity's window and so see whatever content is set on it.
		this(activity.getWindow());
	}

	/**
	 * Finds the specified view by ID.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
        // The cast is unchecked: a wrong type fails with ClassCastException at the caller's
        // assignment, not here. An unknown id returns null, and the set methods below then throw
        // NullPointerException.
        return (V) source.findViewById(id);
    }

	/**
	 * Finds the specified {@code ImageView} by ID.
	 */
	public ImageView findImageView(int id) {
		return (ImageView) findView(id);
	}

	/**
	 * Finds the specified {@code TextView} by ID.
	 */
	public TextView findTextView(int id) {
		return (TextView) findView(id);
	}

	/**
	 * Finds the specified {@code CompoundButton} by ID.
	 */
	public CompoundButton findCompoundButton(int id) {
		return (CompoundButton) findView(id);
	}

	/**
	 * Finds the specified {@code TextView} by ID and sets the given text on it.
	 * 
	 * @return The text view that was found.
	 */
	public TextView setText(int id, CharSequence text) {
		TextView view = (TextView) findView(id);
		view.setText(text);
		return view;
	}

	/**
	 * Finds the specified {@code TextView} by ID and sets the text to the string resource with
	 * the given ID.
	 * 
	 * @return The text view that was found.
	 * 
	 * @see #setText(int, CharSequence)
	 */
	public TextView setTextRes(int id, int textRes) {
		// The string is resolved from the source's resources: the view's own, or those of the
		// window's context.
		return setText(id, source.getResources().getString(textRes));
	}

	/**
	 * Finds the specified view by ID and sets the given click listener on it.
	 * 
	 * @return The view that was found.
	 */
	public View setOnClickListener(int id, OnClickListener listener) {
		View view = findView(id);
		view.setOnClickListener(listener);
		return view;
	}

	/**
	 * Finds the specified view by ID and sets the given {@code Runnable} as its click listener.
	 * 
	 * @return The view that was found.
	 */
	public View setOnClickRunnable(int id, final Runnable runnable) {
		// The clicked View is discarded; the runnable cannot tell which view fired.
		return setOnClickListener(id, new OnClickListener() {
			@Override
			public void onClick(View v) {
				runnable.run();
			}
		});
	}

	/**
	 * Finds all views by the given IDs and sets the given {@code OnClickListener} on them.
	 */
	public void setOnClickListeners(OnClickListener listener, int... ids) {
		// Ids are handled in order, so a missing id throws after the earlier ids already have the
		// listener.
		for (int id : ids) {
			findView(id).setOnClickListener(listener);
		}
	}

	/**
	 * Finds all views by the given IDs and sets the given {@code Runnable}s as their click
	 * listeners.
	 */
	public void setOnClickRunnables(final Runnable runnable, int... ids) {
		// One listener instance is shared by all the given ids.
		setOnClickListeners(new OnClickListener() {
			@Override
			public void onClick(View v) {
				runnable.run();
			}
		}, ids);
	}

	/**
	 * Finds the {@code ImageView} by the given ID and sets the given drawable resource ID as the
	 * image.
	 */
	public ImageView setImageResource(int id, int drawableRes) {
		ImageView imageView = findImageView(id);
		// The drawable is resolved through the image view's own Resources.
		imageView.setImageDrawable(imageView.getResources().getDrawable(drawableRes));
		return imageView;
	}

	/**
	 * Finds the specified view by ID and sets the given check change listener on it.
	 * 
	 * @return The compound button that was found.
	 */
	public CompoundButton setOnCheckedChangeListener(int id,
			OnCheckedChangeListener listener) {
		CompoundButton compoundButton = (CompoundButton) findView(id);
		compoundButton.setOnCheckedChangeListener(listener);
		return compoundButton;
	}

	/**
	 * Finds the specified check box by ID and sets the given {@code Runnable} as a check change
	 * listener.
	 * 
	 * @see #setOnCheckedChangeListener(int, OnCheckedChangeListener)
	 */
	public CompoundButton setOnCheckedRunnable(int id, final Runnable runnable) {
		// The checked state is discarded, so the runnable runs on both check and uncheck.
		return setOnCheckedChangeListener(id, new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				runnable.run();
			}
		});
	}

	/**
	 * Finds all compound buttons by ID and sets the given check change listener on them.
	 * 
	 * @see #setOnCheckedChangeListener(int, OnCheckedChangeListener)
	 */
	public void setOnCheckedChangeListeners(OnCheckedChangeListener listener, int... ids) {
		for (int id : ids) {
			findCompoundButton(id).setOnCheckedChangeListener(listener);
		}
	}

	/**
	 * Finds all compound buttons by ID and sets the given {@code Runnable} as their check change
	 * listener.
	 * 
	 * @see #setOnCheckedChangeListener(int, OnCheckedChangeListener)
	 */
	public void setOnCheckedRunnables(final Runnable runnable, int... ids) {
		// One listener instance is shared by all the given ids, and it ignores the checked state.
		setOnCheckedChangeListeners(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				runnable.run();
			}
		}, ids);
	}

	private static interface ViewSource {
		View findViewById(int id);

		Resources getResources();
	}

	private static class ViewBackedSource implements ViewSource {
		private final View view;

		ViewBackedSource(View view) {
			this.view = view;
		}

		@Override
		public View findViewById(int id) {
			return view.findViewById(id);
		}

		@Override
		public Resources getResources() {
			return view.getResources();
		}
	}

	private static class WindowBackedSource implements ViewSource {
		private final Window window;

		WindowBackedSource(Window window) {
			this.window = window;
		}

		@Override
		public View findViewById(int id) {
			return window.findViewById(id);
		}

		@Override
		public Resources getResources() {
			// A Window has no Resources of its own, so those of its context are used.
			return window.getContext().getResources();
		}
	}
}
