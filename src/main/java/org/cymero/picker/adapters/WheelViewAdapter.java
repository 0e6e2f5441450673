package org.cymero.picker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Adapter class implementation
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * Adapter class implementation
     * @param index the item index
     * @param cachedView the old view instance, if possible we could later reuse
     * @param parent the parent group instance 
     * @return the view instance
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Adapter class implementation
     * @param cachedView the old view instance, if possible we could later reuse
     * @param parent the parent group instance 
     * @return empty view instance
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Adapter class implementation
     * @param observer the observer instance
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Adapter class implementation
     * @param observer the observer instance
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
