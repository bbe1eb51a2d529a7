/*
 * Base wheel adapter that keeps data-set observers in a list created on first registration, and
 * returns no view for empty slots unless a subclass overrides it.
 */
package com.brarenor.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableWheelAdapter implements WheelAdapter
{
	private List<DataSetObserver> observers;

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) 
	{
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		if (observers == null) 
			observers = new LinkedList<DataSetObserver>();
	
		observers.add(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) 
	{
		// Before any registration the list is still null, so the check turns an early unregister
		// into a no-op.
		if (observers != null) 
			observers.remove(observer);
	}
}
