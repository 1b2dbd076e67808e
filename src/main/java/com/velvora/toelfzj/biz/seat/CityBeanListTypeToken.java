package com.velvora.toelfzj.biz.seat;

import com.velvora.toelfzj.Models.CityBean;

import java.util.List;

/**
 * Subclass of Gson's TypeToken fixing the type argument List<CityBean>. It holds the owning store.
 */
class CityBeanListTypeToken extends com.google.gson.reflect.TypeToken<List<CityBean>>
{
    final SeatCityStore store;

    CityBeanListTypeToken(SeatCityStore store)
    {
        this.store = store;
    }
}
