/*
 * Picker row for a region: name, sort and code strings, with name returned as the row text.
 */
package com.velvora.toelfzj.Models;

import com.bigkoo.pickerview.model.IPickerViewData;

public class CityBean implements IPickerViewData {

    /**
     * "status": "40182", "code": "1", "name": "台湾", "add_time":
     * "2015-12-17 15:22:13", "edit_time": "2015-12-17 15:22:13", "sort": "1"
     */
    public String name; // 显示的数据
    public String sort;
    public String code;

    @Override
    public String getPickerViewText() {
        return name;
    }

}
