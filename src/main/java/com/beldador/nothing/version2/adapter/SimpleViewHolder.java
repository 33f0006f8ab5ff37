/*
 * Provides a standalone RecyclerView row holder that caches child views by id and exposes
 * chainable setters for text, images, colors, alpha, progress, rating, tags, checked state and
 * listeners. The static create methods either wrap an existing view or inflate a layout into the
 * parent without attaching it. Each setter fetches its view through findView, casts it to the
 * widget type it needs and returns the holder.
 */
package com.beldador.nothing.version2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class SimpleViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Child views keyed by id; a null lookup result is stored as null and searched again on the
	 * next call.
	 */
	private SparseArray<View> mViews;
	
	/**
	 * The same view as itemView; findView searches only inside it.
	 */
	private View root;
	
	private Context context;

	public SimpleViewHolder(Context context, View itemView)
	{
		super(itemView);
		this.context = context;
		root = itemView;
		mViews = new SparseArray<>();
	}
	
	public static SimpleViewHolder create(Context context, View itemView)
	{
		return new SimpleViewHolder(context, itemView);
	}
	
	public static SimpleViewHolder create(Context context, ViewGroup parent, int layoutId)
	{
		View itemView = LayoutInflater.from(context).inflate(layoutId,
				parent, false);
		return new SimpleViewHolder(context, itemView);
	}


	/**
	 * The cast is unchecked, so the view at res must match the type the caller assigns it to or a
	 * ClassCastException follows.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int res)
	{
		View v = mViews.get(res);
		if (v == null)
		{
			v = root.findViewById(res);
			mViews.put(res, v);
		}
		return (T) v;
	}
	
	public View getView() {
		return root;
	}

	public SimpleViewHolder setText(int viewId, String text)
	{
		TextView tv = findView(viewId);
		tv.setText(text);
		return this;
	}

	public SimpleViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = findView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public SimpleViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = findView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public SimpleViewHolder setImageDrawable(int viewId, Drawable drawable)
	{
		ImageView view = findView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	public SimpleViewHolder setBackgroundColor(int viewId, int color)
	{
		View view = findView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public SimpleViewHolder setBackgroundResource(int viewId, int resId)
	{
		View view = findView(viewId);
		view.setBackgroundResource(resId);
		return this;
	}

	/**
	 * Takes a color value; setTextColorRes below takes a resource id and resolves it through the
	 * context.
	 */
	public SimpleViewHolder setTextColor(int viewId, int textColor)
	{
		TextView view = findView(viewId);
		view.setTextColor(textColor);
		return this;
	}
	public SimpleViewHolder setTextColorRes(int viewId, int textColorRes)
	{
		TextView view = findView(viewId);
		view.setTextColor(context.getResources().getColor(textColorRes));
		return this;
	}

	@SuppressLint("NewApi")
	public SimpleViewHolder setAlpha(int viewId, float value)
	{
		// From API 11 onward View.setAlpha is used directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			findView(viewId).setAlpha(value);
		} else
		{
			// Pre-honeycomb hack to set Alpha value
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			// A zero duration with fillAfter keeps the view at the given alpha after the animation
			// ends.
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			findView(viewId).startAnimation(alpha);
		}
		return this;
	}

	public SimpleViewHolder setVisible(int viewId, boolean visible)
	{
		View view = findView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public SimpleViewHolder linkify(int viewId)
	{
		TextView view = findView(viewId);
		Linkify.addLinks(view, Linkify.ALL);
		return this;
	}

	/**
	 * Applies one typeface to every id given. ORing in SUBPIXEL_TEXT_FLAG keeps the paint flags
	 * already set.
	 */
	public SimpleViewHolder setTypeface(Typeface typeface, int... viewIds)
	{
		for (int viewId : viewIds)
		{
			TextView view = findView(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	public SimpleViewHolder setProgress(int viewId, int progress)
	{
		ProgressBar view = findView(viewId);
		view.setProgress(progress);
		return this;
	}
	
	/**
	 * The max is set before the progress because ProgressBar clamps progress to the current max.
	 * With max 100, a call with progress 150 and max 200 would otherwise end at 100.
	 */
	public SimpleViewHolder setProgressMax(int viewId, int progress , int max)
	{
		ProgressBar view = findView(viewId);
		view.setMax(max) ;
		view.setProgress(progress);
		return this;
	}
	
	public SimpleViewHolder setMax(int viewId, int max)
	{
		ProgressBar view = findView(viewId);
		view.setMax(max);
		return this;
	}

	public SimpleViewHolder setRating(int viewId, float rating)
	{
		RatingBar view = findView(viewId);
		view.setRating(rating);
		return this;
	}

	/**
	 * Same order as setProgressMax, so the rating is not limited by the old max.
	 */
	public SimpleViewHolder setRatingMax(int viewId, float rating ,int max)
	{
		RatingBar view = findView(viewId);
		view.setMax(max);
		view.setRating(rating);
		return this;
	}
	
	public SimpleViewHolder setTag(int viewId, Object tag)
	{
		View view = findView(viewId);
		view.setTag(tag);
		return this;
	}

	/**
	 * As View.setTag(int, Object) requires, key must be a resource id.
	 */
	public SimpleViewHolder setTag(int viewId, int key, Object tag)
	{
		View view = findView(viewId);
		view.setTag(key, tag);
		return this;
	}

	/**
	 * The view must implement Checkable, or the cast throws ClassCastException.
	 */
	public SimpleViewHolder setChecked(int viewId, boolean checked)
	{
		Checkable view = (Checkable) findView(viewId);
		view.setChecked(checked);
		return this;
	}

	/**
	 * 关于事件的
	 */
	public SimpleViewHolder  setOnClickListener(int viewId,
			View.OnClickListener listener)
	{
		View view = findView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public SimpleViewHolder setOnTouchListener(int viewId,
			View.OnTouchListener listener)
	{
		View view = findView(viewId);
		view.setOnTouchListener(listener);
		return this;
	}

	public SimpleViewHolder setOnLongClickListener(int viewId,
			View.OnLongClickListener listener)
	{
		View view = findView(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}
}
