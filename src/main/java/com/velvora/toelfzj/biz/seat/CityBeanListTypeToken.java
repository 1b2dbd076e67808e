package com.velvora.toelfzj.biz.seat;

import com.velvora.toelfzj.Models.CityBean;

import java.util.List;

/**
 * Subclass of com.a.a.c.a_2 fixing the type argument List<CityBean>. It holds the owning store.
 */
class CityBeanListTypeToken extends com.a.a.c.a_2<List<CityBean>>
{
    final SeatCityStore store;

    CityBeanListTypeToken(SeatCityStore store)
    {
        this.store = store;
    }
}
