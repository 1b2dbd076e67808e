/*
 * Lists places as one text row each, showing each place map's "name" entry. Rows come from the
 * store's getUnusedCities() list, which is read only when reloadPlaces() runs, so the adapter is
 * empty until then. After each reload it notifies the registered observers, such as the hosting
 * list view, through its own DataSetObservable, and the view then reads getCount() and getView()
 * again.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaceListAdapter implements ListAdapter {


    private static final String TAG = PlaceListAdapter.class.getSimpleName();

    /**
     * Holds the registered observers; notifyPlacesChanged() calls notifyChanged() on each of them.
     */
    private final DataSetObservable observers = new DataSetObservable();



    private Context context;
    private SeatCityStore provider;
    private List<Map<String, String>> places;

    /**
     * Kept in the row's tag so a recycled row finds its label without calling findViewById again.
     */
    class ViewHolder{

        TextView label;
    }

    @Override
    public Object getItem(int position) {
        return getPlace(position);
    }

    public PlaceListAdapter(Context context, SeatCityStore provider) {
        this.context = context;
        this.provider = provider;
        this.places = new ArrayList<Map<String, String>>();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    public void notifyPlacesChanged() {
        observers.notifyChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return places.size();
    }


    public Map<String, String> getPlace(int i) {
        return places.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which matches hasStableIds() returning false.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a row is inflated and its holder
        // is stored in the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_place_dialog_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.place_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> item = getPlace(position);
        // A place with no "name" entry passes null, which TextView shows as empty text.
        String name = item.get("name");
        holder.label.setText(name);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return places.isEmpty();
    }

    public void reloadPlaces() {
        // Swaps in the list that the store returns, then notifies the observers so the view reads
        // the new list.
        this.places = provider.getUnusedCities();
        notifyPlacesChanged();
    }
}
