/*
 * Wraps a list of FunctionBean entries in a single public rows field.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.List;

public class FunctionSelectBean {

    public List<FunctionBean> rows;

}
