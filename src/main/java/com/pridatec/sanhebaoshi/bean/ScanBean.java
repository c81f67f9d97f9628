/*
 * Holds the place that a scanned code resolves to: its id, functional name, last level and owning
 * project id. The class offers getters only. Being Serializable lets it travel in an Intent extra
 * or a Bundle.
 */
package com.pridatec.sanhebaoshi.bean;

import java.io.Serializable;

/**
 * The place a scanned code names.
 */
public class ScanBean implements Serializable {

    private int id;
    private String functional_name;
    private String last_level;
    private int project_id;

    public int getId() {
        return id;
    }

    public String getFunctional_name() {
        return functional_name;
    }

    public String getLast_level() {
        return last_level;
    }

    public int getProject_id() {
        return project_id;
    }
}
