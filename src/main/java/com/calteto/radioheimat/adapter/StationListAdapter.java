/*
 * Binds a list of Station objects to list rows and narrows them by a name search. The constructor
 * makes originalData and filteredData the same list the caller passes in. A caller that changes
 * that list and calls notifyDataSetChanged therefore sees the change in the rows, since getCount,
 * getItem and getView all read filteredData. ItemFilter builds its matches from originalData, and
 * publishResults then swaps filteredData for the new list, so the two stay separate lists from
 * then on.
 */
package com.calteto.radioheimat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calteto.radioheimat.R;
import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.utils.AppFunction;
import com.calteto.radioheimat.utils.Debug;

import java.util.ArrayList;

public class StationListAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private ArrayList<Station> originalData = new ArrayList<>();
    private ArrayList<Station> filteredData = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private StationInterfaceClick stationInterfaceClick;

    public StationListAdapter(Context fromContext, ArrayList<Station> stationArrayList, StationInterfaceClick stationInterfaceClick) {
        this.mContext = fromContext;
        // Both fields hold the caller's list itself, not copies; the fragments rely on this when
        // they refill that list in place.
        this.originalData = stationArrayList;
        this.filteredData = stationArrayList;
        this.stationInterfaceClick = stationInterfaceClick;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids follow the current filtered order rather than the
        // station.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        StationHolder mStationHolder;

        // A row is inflated only when there is no recycled view to reuse; the holder stored as its
        // tag saves the findViewById lookups on later reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.item_list_station, null);
            mStationHolder = new StationHolder(convertView);
            convertView.setTag(mStationHolder);
        } else {
            mStationHolder = (StationHolder) convertView.getTag();
        }
        final Station station = filteredData.get(pos);

        Debug.e("station adapter",station.toString());

        if (!TextUtils.isEmpty(station.getName())) {
            // For example "Rock &amp; Pop" becomes "rock & pop" before capsFirst runs. An empty
            // name clears the text a recycled row still holds.
            mStationHolder.stationNameTextView.setText(AppFunction.capsFirst(station.getName().toLowerCase().replace("&amp;", "&")));
        } else {
            mStationHolder.stationNameTextView.setText("");
        }
        mStationHolder.stationCategoryTextView.setText(AppFunction.capsFirst(station.getGenre()));

        // The logo is loaded from the app's assets by the station's logo name. Clearing the
        // drawable when none is found keeps a recycled row from showing another station's logo.
        if (AppFunction.getLogoFromAsset(mContext, station.getLogo()) != null) {
            mStationHolder.stationImageView.setImageBitmap(AppFunction.getLogoFromAsset(mContext, station.getLogo()));
        } else {
            mStationHolder.stationImageView.setImageDrawable(null);
        }

        // An id of -1 draws a red-stroked frame around the logo; any other id draws a green one.
        if (station.getId() != -1) {
            mStationHolder.stationImageView.setBackgroundResource(R.drawable.rectangle_background_green_stroke);
        } else {
            mStationHolder.stationImageView.setBackgroundResource(R.drawable.rectangle_background_red_stroke);
        }

        // The listener is replaced on every bind, so a click passes the station now at this
        // position to the callback, not the one from the row's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stationInterfaceClick != null) {
                    stationInterfaceClick.openStation(station);
                }
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Callbacks the hosting screen implements; openStation receives the tapped station.
     */
    public interface StationInterfaceClick {

        void openStation(Station station);
        void openStationInfo();
    }

    private class StationHolder {

        TextView stationNameTextView;
        TextView stationCategoryTextView;
        ImageView stationImageView;
        ImageView stationInfoView;

        StationHolder(View view) {
            stationNameTextView = (TextView) view.findViewById(R.id.tv_station_name);
            stationCategoryTextView = (TextView) view.findViewById(R.id.tv_station_category);
            stationImageView = (ImageView) view.findViewById(R.id.iv_station_image);
            stationInfoView = (ImageView) view.findViewById(R.id.iv_station_info);
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // This runs on the Filter's worker thread. Matching is a case-insensitive substring
            // test on the name: the query "Rock" becomes "rock", which keeps "Classic Rock" but
            // not "Jazz FM".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<Station> list = originalData;

            int count = list.size();
            final ArrayList<Station> nlist = new ArrayList<>(count);
            Station station;

            // An empty query copies every station, which restores the full list.
            if (filterString.length() == 0) {
                nlist.addAll(originalData);
            } else {

                for (int i = 0; i < count; i++) {
                    station = list.get(i);
                    if (station.getName().toLowerCase().contains(filterString)) {
                        nlist.add(station);
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread and replaces filteredData with the new list. Changes made
            // to the original list after this point show only once the filter runs again.
            filteredData = (ArrayList<Station>) results.values;
            notifyDataSetChanged();
        }
    }

}
