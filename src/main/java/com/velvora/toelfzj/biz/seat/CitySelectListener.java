/*
 * Applies a city picked in the options picker. Only the first column index is used: it selects
 * that city, adds it to seatCache's used cities and then redraws the city view.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class CitySelectListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener
{
    final SeatMainFragment fragment;
    
    CitySelectListener(SeatMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v)
    {
        // options2 and options3 are ignored; options1 must be a valid index into cities.
        fragment.selectedCity = fragment.cities.get(options1);
        fragment.seatCache.addUsedCity(fragment.selectedCity);
        fragment.updateCityView();
    }
}
