/*
 * Public-field staff record: integer id plus name, phone, department, position, checkin and events
 * strings.
 */
package com.pridatec.sanhebaoshi.bean;

public class StaffBean {

    public int id;
    public String name;
    public String phone;
    public String department;
    public String position;
    public String checkin;
    public String events;
}
