package com.velvora.toelfzj.biz.seat;

import com.velvora.toelfzj.Models.CityBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the generic type of a city list for deserialization.
class CityListTypeTokenAlt extends TypeToken<List<CityBean>> {
    /**
     * Declares the same List of CityBean type as CityListTypeToken.
     */
    final SeatCityStore store;

    CityListTypeTokenAlt(SeatCityStore store) {
        this.store = store;
    }
}
