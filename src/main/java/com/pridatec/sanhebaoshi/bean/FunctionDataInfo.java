/*
 * Keeps the selected menu entries in menu_list and the full grouped catalogue in group_list.
 * initList syncs each entry's isAdd flag with the selection, then changeFunction toggles one entry
 * at a time.
 */
package com.pridatec.sanhebaoshi.bean;

import com.pridatec.mclibrary.utils.currency.Utils;

import java.util.ArrayList;
import java.util.List;

public class FunctionDataInfo {

    public List<FunctionManageBean> group_list;
    public List<FunctionBean> menu_list;

    // Marks every grouped item that is already in menu_list and rebuilds menu_list in group order
    public void initList(){

        // The result goes into a separate list because isHas still reads the old menu_list during
        // the loop. Example: selected ids A,C and groups [A,B],[C] give A true, B false, C true,
        // and menu_list [A,C].
        List<FunctionBean> list=new ArrayList<>();

        // group_list must be set before this call; only a null menu_list inside a group is
        // skipped.
        for (FunctionManageBean data:group_list) {
            if (data.menu_list!=null){
                for (FunctionBean item:data.menu_list) {
                    item.isAdd=isHas(item.menu_id);
                    if (item.isAdd){
                        list.add(item);
                    }
                }
            }

        }
        menu_list=list;
    }

    public void changeFunction(FunctionBean data){
        if (data.isAdd){
            // remove matches by equals, which FunctionBean does not override, so only the same
            // instance is removed.
            menu_list.remove(data);
        }else {
            menu_list.add(data);
        }
        data.isAdd=!data.isAdd;
    }

    /**
     * Linear scan by menu_id. id must not be null, and false is returned when Utils.isEmptyList
     * reports menu_list empty.
     */
    public Boolean isHas(String id){
        if (!Utils.isEmptyList(menu_list)){
            for (FunctionBean data:menu_list) {
                if (id.equals(data.menu_id)){
                    return true;
                }
            }
        }
        return false;
    }

}
