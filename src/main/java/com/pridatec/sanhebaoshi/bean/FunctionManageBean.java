/*
 * Named group of FunctionBean entries that FunctionDataInfo.initList walks, skipping a null list.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.List;

public class FunctionManageBean {

    public String group_name;
    public List<FunctionBean> menu_list;

}
