/*
 * Interface a wheel uses to get its item count, item rows, filler rows for empty slots, and to
 * attach or detach observers of data changes.
 */
package com.brarenor.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WheelAdapter
{
  public abstract int getItemsCount();
  
  public abstract View getItemView(int index, View convertView, ViewGroup parent); 
  public abstract View getEmptyView(View convertView, ViewGroup parent); 
  
  public abstract void registerDataSetObserver(DataSetObserver observer);
  
  public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
