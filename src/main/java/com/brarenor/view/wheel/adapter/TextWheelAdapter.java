/*
 * Turns item text from a subclass into TextView rows for a wheel, with one item drawn at a larger
 * size. getItemView builds or reuses a row view through createView, finds its TextView through
 * getTextView, fills it from getItemText and picks the size by comparing the index with the
 * current item. Every TextView handed out is recorded in an internal list that callers can read
 * through getItemViews. Rows built with the -1 resource get default styling from
 * configureTextView.
 */
package com.brarenor.view.wheel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class TextWheelAdapter extends ObservableWheelAdapter 
{
	/**
	 * Both sizes belong to each instance and are set by its constructor.
	 */
	private int textSize = 14;
    private int selectedTextSize = 24;
    
	protected Context context;
	protected LayoutInflater inflater;

	protected int itemResourceId;
	protected int textViewResourceId;
	protected int emptyItemResourceId;
	
	// Text settings
	private int textColor = 0xff101010;
	private int itemTextSize = 24;

	/**
	 * Index of the item drawn with selectedTextSize; a constructor passing 24 and 14 gives item 2
	 * size 24 and every other item size 14 when currentItem is 2.
	 */
	private int currentItem = 0;

	// Cache of layout items
	private ArrayList<View> itemViews = new ArrayList<View>();

	// Constructor
	protected TextWheelAdapter( Context context,
								int itemResource, 
								int itemTextResource, 
								int currentItem,
								int selectedTextSize,
								int textSize)
	{
		this.context = context;
		this.itemResourceId = itemResource;
		this.textViewResourceId = itemTextResource;
		this.currentItem = currentItem;
		this.selectedTextSize = selectedTextSize;
		this.textSize = textSize;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A resource of 0 yields null, -1 builds a bare TextView in code, and any other value is
	 * inflated without attaching to the parent.
	 */
	private View createView(int itemResource, ViewGroup parent) 
	{
		View view;
		switch (itemResource) 
		{
			case 0:
				view = null;
				break;
			case -1:
				view = new TextView(context);
				break;
			default:
				view = inflater.inflate(itemResource, parent, false);
				
			break;
		}

		return view;
	}
	
	private TextView getTextView(View view, int textResource) 
	{	
		TextView text = null;
		try 
		{
			// With id 0 the row itself must be the TextView; otherwise the id is looked up inside
			// the row, and a non-TextView there ends in IllegalStateException.
			if (textResource == 0 && view instanceof TextView) 
			{
				text = (TextView) view;
			} 
			else if (textResource != 0) 
			{
				text = (TextView) view.findViewById(textResource);
			}
		} 
		catch (ClassCastException e) 
		{
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
	
		return text;
	}

	@Override
	public View getItemView(int index, View view, ViewGroup parent) 
	{
		View wheelViewItem = null;
		
		// Indexes outside 0 to getItemsCount() minus one return null instead of a row.
		if (index >= 0 && index < getItemsCount()) 
		{
			if (view == null) 
				view = createView(itemResourceId, parent);
	
			TextView text = getTextView(view, textViewResourceId);
	
			if(itemViews.contains(text) == false)
				itemViews.add(text);
	
			if (text != null) 
			{
				CharSequence textContent = getItemText(index);
				// Null text from the subclass is shown as an empty row.
				if (textContent == null) textContent = "";
	
				text.setText(textContent);
	
				if(index == currentItem)
					text.setTextSize(selectedTextSize);
				else
					text.setTextSize(textSize);
	
				// Only rows built in code get the default styling, so inflated layouts keep their
				// own look.
				if (itemResourceId == -1)
					configureTextView(text);
			}
	
			wheelViewItem = view;
		}
	
		return wheelViewItem;
	}

	@Override
	public View getEmptyView(View view, ViewGroup parent) 
	{
		View emptyView;
		
		// While emptyItemResourceId stays 0, createView gives null here when no view is passed in.
		if (view == null) 
			emptyView = createView(emptyItemResourceId, parent);
		else
			emptyView = view;
	
		if (emptyItemResourceId == -1 && emptyView instanceof TextView) 
			configureTextView((TextView) emptyView);
		
		return emptyView;
	}

	protected abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) 
	{
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// This fixed size is applied after getItemView sets the size, so for code-built rows it
		// replaces the selected or normal size.
		view.setTextSize(itemTextSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	public ArrayList<View> getItemViews() 
	{
		return itemViews;
	}
	
	public void setTextViewResourceId(int resourceId)
	{
		this.textViewResourceId = resourceId;
	}
}
