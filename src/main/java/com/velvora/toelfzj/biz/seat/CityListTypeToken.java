package com.velvora.toelfzj.biz.seat;

import com.velvora.toelfzj.Models.CityBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the generic type of a city list for deserialization.
class CityListTypeToken extends  TypeToken<List<CityBean>> {
    /**
     * Kept only as a field; Gson reads the list type from this subclass's generic superclass.
     */
    final SeatCityStore store;

    CityListTypeToken(SeatCityStore store) {
        this.store = store;
    }
}
